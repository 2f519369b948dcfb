/*
 * Footer of the order confirmation list that shows the delivery fee, the user's score balance and
 * a toggle for using score. Each tap flips a local flag and reports it through the listener. When
 * the flag turns false this view sets the off image itself, while showIntegration is the only
 * method here that sets the on image. config sets the fee text, and setVisible hides the score
 * row.
 */
package com.pritedor.mall.module.placeorder.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.utils.Formatter;

public class ConfirmOrderFooterView extends FrameLayout {
    @BindView(R.id.dispatch_money)
    TextView dispatchMoney;
    @BindView(R.id.integration)
    TextView integration;
    @BindView(R.id.use_integration)
    ImageView useIntegration;
    private ConfirmOrderFooterViewListener footerViewListener;

    @BindView(R.id.score_container)
    LinearLayout scoreContainer;

    public void setFooterViewListener(ConfirmOrderFooterViewListener footerViewListener) {
        this.footerViewListener = footerViewListener;
    }

    /**
     * The toggle state starts false and flips on every tap, whether or not a listener is set.
     */
    private boolean open=false;
    public ConfirmOrderFooterView(@NonNull Context context) {
        this(context, null);
    }

    public ConfirmOrderFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfirmOrderFooterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_confirm_order_footer, this);
        ButterKnife.bind(this);
        // The score is read from Account.user() once, at construction, so later changes to it do
        // not update this text.
        integration.setText("共有"+ Account.user().realmGet$score()+"积分");

    }

    @OnClick(R.id.use_integration)
    void onClick() {
        open=!open;
        // With no listener, the flag still flips but the image is left unchanged.
        if(footerViewListener!=null){
            footerViewListener.onOpenScore(open);
            if(!open){
                disMissIntegration();
            }
        }
    }

    public void showIntegration(){
        useIntegration.setBackgroundResource(R.mipmap.btn_turn_on);
    }
    public void disMissIntegration(){
        useIntegration.setBackgroundResource(R.mipmap.btn_turn_off);
    }

    public interface ConfirmOrderFooterViewListener {
        void onOpenScore(boolean checked);
    }

    public void config(double money){
        // The fee is shown with a leading "+ "; for example, 5.0 becomes "+ " followed by
        // Formatter's rendering of 5.0.
        dispatchMoney.setText("+ "+ Formatter.formatDouble(money));
    }

    public void setVisible(){
        // This hides the score row, and nothing in this class shows it again.
        scoreContainer.setVisibility(GONE);
    }
}
