/*
 * Shows the header of a shipment detail page: product image, item count, shipping status, carrier
 * and waybill number. A button copies the waybill number to the clipboard. The constructor
 * inflates the layout into this view and binds its children with ButterKnife. After that, config
 * fills them from an ExpressDetail, and a null detail leaves them untouched.
 */
package com.pritedor.mall.module.message.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.ExpressDetail;
import com.pritedor.mall.utils.ToastUtils;

public class DetailHeaderView extends FrameLayout {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.size)
    TextView size;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.com_name)
    TextView comName;
    @BindView(R.id.com_code)
    TextView comCode;

    public DetailHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public DetailHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_express_detail_header, this);

        // Binding must follow the inflate call, because the bound views exist only once the layout
        // is attached to this view.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.copy)
    public void onViewClicked() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The number is read back from the shown text by splitting on the full-width colon that
        // config writes after the label. For 运单编号：123 the second part is 123. Text without that
        // colon copies nothing and shows no toast.
        String[] splits = comCode.getText().toString().split("：");
        if (splits.length > 1) {
            cm.setText(splits[1]);

            ToastUtils.showToast("已复制");
        }
    }

    public void config(ExpressDetail detail) {
        if (detail == null) {
            return;
        }

        Glide.with(getContext()).load(detail.getProductImage()).into(image);

        // The count line is made visible only for two or more products; below that it keeps its
        // current visibility, and nothing here hides it again.
        if (detail.getProductNum() >= 2) {
            size.setVisibility(View.VISIBLE);
            size.setText(new StringBuilder().append("共").append(detail.getProductNum()).append("件商品").toString());
        }

        status.setText(detail.getShippingStatus());
        comName.setText("承运物流：" + detail.getExpressCom());
        comCode.setText("运单编号：" + detail.getExpressSN());
    }

}
