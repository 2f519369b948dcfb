/*
 * Shows a hidden product picker where the user chooses between a per-unit and a whole-box standard
 * and enters two quantities: actual and "air". Callers call config with a product, then show;
 * until show is called the view stays GONE. The two NumberView counters hold the quantities, and
 * the standard field holds the chosen packaging. On confirm, the standard and both counts go to
 * the registered ChooseProductViewListener.
 */
package com.pritedor.mall.module.product.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;

public class ChooseProductView extends FrameLayout {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.single)
    TextView single;
    @BindView(R.id.box)
    TextView box;
    @BindView(R.id.actual_number)
    NumberView actualNumber;
    @BindView(R.id.air_number)
    NumberView airNumber;

    @BindView(R.id.air_container)
    LinearLayout airContainer;

    /**
     * Selected packaging: 2 means the single unit and 1 means the whole box. It starts at 2 and is
     * switched by config and by the single and box buttons.
     */
    private int standard = 2;

    private ChooseProductViewListener listener;

    public ChooseProductView(@NonNull Context context) {
        this(context, null);
    }

    public ChooseProductView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind, because binding looks
     * the child views up by id under this view. Both counters start at 0, and the view is GONE
     * until show().
     */
    public ChooseProductView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_choose_product, this);
        ButterKnife.bind(this);
        actualNumber.setNum(0);
        airNumber.setNum(0);
        setVisibility(GONE);
    }

    public void setListener(ChooseProductViewListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing for a null product. It is meant to be called once per product, since it only
     * ever hides views and never makes them visible again.
     */
    public void config(DetailProduct product) {

        if (product == null) return;

        // The air-quantity row is hidden for user type 1 or pay type 1. Its counter then stays at
        // 0 unless set elsewhere, so confirm sends air as 0.
        if (Account.userType() == 1 || product.productPayType == 1) {
            airContainer.setVisibility(GONE);
        }

        single.setText("每" + product.singleUnitName);
        box.setText("整" + product.boxUnitName);

        // A negative single price marks the single option as unavailable. Box is then drawn as
        // selected and standard becomes 1, so confirm cannot send the single standard unless the
        // single button is clicked.
        if (product.getSingleMarketPrice() < 0) {
            single.setVisibility(GONE);
            box.setBackgroundResource(R.drawable.shape_product_selected);
            box.setTextColor(Color.parseColor("#FFFFFF"));
            standard = 1;
        }
        if (product.getBoxMarketPrice() < 0) {
            box.setVisibility(GONE);
        }

        Glide.with(Application.sharedInstance)
                .load(product.getProduct_img_url())
                .into(image);

        name.setText(product.getProduct_name());

        // Shows the price of whichever option exists, or a range when both do. For example, a
        // single price of 12.5 and a box price of 120 give the two formatted prices joined by " -
        // ".
        if (product.getSingleMarketPrice() < 0) {
            price.setText(Formatter.formatDouble(product.getBoxMarketPrice()));
        } else if (product.getBoxMarketPrice() < 0) {
            price.setText(Formatter.formatDouble(product.getSingleMarketPrice()));
        } else {
            price.setText(Formatter.formatDouble(product.getSingleMarketPrice()) + " - " +
                    Formatter.formatDouble(product.getBoxMarketPrice()));
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Handles the two standard buttons, confirm and close. Each standard button restyles both
     * buttons, so exactly one looks selected, and records its standard.
     */
    @OnClick({R.id.box, R.id.close, R.id.single, R.id.confirm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.single:
                single.setBackgroundResource(R.drawable.shape_product_selected);
                single.setTextColor(Color.parseColor("#FFFFFF"));
                box.setBackgroundResource(R.drawable.shape_product_unselected);
                box.setTextColor(Color.parseColor("#666666"));
                standard = 2;
                break;
            case R.id.box:
                box.setBackgroundResource(R.drawable.shape_product_selected);
                box.setTextColor(Color.parseColor("#FFFFFF"));
                single.setBackgroundResource(R.drawable.shape_product_unselected);
                single.setTextColor(Color.parseColor("#666666"));
                standard = 1;
                break;
            case R.id.confirm:
                // Confirm is refused while both counts are 0. For example, actual 0 and air 3
                // passes this check.
                if (actualNumber.getNum() + airNumber.getNum() == 0) {
                    ToastUtils.showToast("请选择商品数量");
                    return;
                }
                // The view is hidden and the choice delivered only when a listener is set. Without
                // one, confirm leaves the picker open.
                if (listener != null) {
                    setVisibility(GONE);
                    listener.onChoose(
                            standard,
                            actualNumber.getNum(),
                            airNumber.getNum());
                }
                break;
            case R.id.close:
                setVisibility(GONE);
                break;
        }
    }

    public interface ChooseProductViewListener {
        /**
         * Receives standard (1 for box, 2 for single) and the actual and air counts, all read at
         * confirm time.
         */
        void onChoose(int standard, int actual, int air);
    }
}
