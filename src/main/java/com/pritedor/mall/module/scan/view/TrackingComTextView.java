/*
 * Shows one tracking entry as exp_name：exp_code text with a delete control, and reports user
 * actions to a TrackingComTextViewListener. Tapping the row asks to choose the entry unless it is
 * already selected. Tapping delete shows a non-cancelable confirmation dialog and reports onDelete
 * only from the positive button. The row-tap check needs config to have run, since it ignores taps
 * while no TrackingCom is stored.
 */
package com.pritedor.mall.module.scan.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.TrackingCom;

public class TrackingComTextView extends FrameLayout {

    @BindView(R.id.com_num)
    TextView comNum;

    private TrackingCom trackingCom;
    private TrackingComTextViewListener listener;

    public void setListener(TrackingComTextViewListener listener) {
        this.listener = listener;
    }

    public TrackingComTextView(@NonNull Context context) {
        this(context, null);
    }

    public TrackingComTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackingComTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflate(context, R.layout.view_tracking_con_text, this);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected flag is set by the owner, such as ScanProductHeaderView.onChoose,
                // so the already-selected row does not resend onChoose.
                if (trackingCom != null && listener != null && !trackingCom.selected) {
                    listener.onChoose(trackingCom);
                }
            }
        });
    }

    public void config(TrackingCom trackingCom) {
        this.trackingCom = trackingCom;
        // The text is name, then a full-width colon, then code, so name A and code 123 show as
        // A：123.
        comNum.setText(trackingCom.exp_name + "：" + trackingCom.exp_code);
    }

    @OnClick(R.id.delete)
    void delete() {
        // setCancelable(false) means back or an outside tap cannot dismiss the dialog; only the
        // two buttons close it, and only the positive one notifies the listener.
        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setTitle("")
                .setMessage("删除后该快递单数据将消失，已录商品可重新扫描二维码")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onDelete(trackingCom);
                    }
                })
                .show();
    }

    public interface TrackingComTextViewListener {
        void onDelete(TrackingCom trackingCom);

        void onChoose(TrackingCom trackingCom);
    }
}
