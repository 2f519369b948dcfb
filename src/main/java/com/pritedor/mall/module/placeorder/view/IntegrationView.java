/*
 * Overlay panel for choosing how many points to apply to an order and showing the resulting
 * deduction. It starts hidden. show() makes it visible and stores the order total and pay type.
 * Its first successful reply loads the available points, the step size and the starting deduction.
 * Every change to the useScore text runs through one Rx chain, which enables or greys the minus
 * and plus controls and asks AccountAPI.scoreMoney for the new deduction. The minus and plus
 * clicks only rewrite that text, so they reach the server through the same chain, and confirm
 * hands the chosen points and latest deduction to the listener, then hides the panel.
 */
package com.pritedor.mall.module.placeorder.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.functions.Function;

@SuppressLint("SetTextI18n")
public class IntegrationView extends FrameLayout {

    @BindView(R.id.dim)
    View dim;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.useful_score)
    TextView usefulScore;
    @BindView(R.id.cut_view)
    View cutView;
    @BindView(R.id.cut)
    LinearLayout cut;
    @BindView(R.id.use_score)
    TextView useScore;
    @BindView(R.id.add_view_0)
    View addView0;
    @BindView(R.id.add_view_1)
    View addView1;
    @BindView(R.id.add)
    RelativeLayout add;
    @BindView(R.id.integration_money)
    TextView integrationMoney;
    @BindView(R.id.confirm)
    TextView confirm;
    /**
     * Last value parsed from useScore, with empty text counted as 0; cut and add step from this
     * value.
     */
    private int inputScore = 0;
    /**
     * Deduction from the first show() reply or from the latest reply that matched inputScore;
     * confirm passes it to the listener.
     */
    private double money = 0;
    private int score;  //可用积分
    private int space;  //每积分单位
    /**
     * Cleared only inside the success callback of the first show() request, so a failed request is
     * tried again on the next show().
     */
    private boolean isFirst = true;
    /**
     * Set by show() and sent with every scoreMoney request from the text chain; while it is 0,
     * text changes leave the plus control's state untouched.
     */
    private double total;
    private int payType;
    /**
     * May stay null; confirm then only hides the panel.
     */
    private IntegrationViewListener listener;

    public void setListener(IntegrationViewListener listener) {
        this.listener = listener;
    }

    public IntegrationView(@NonNull Context context) {
        this(context, null);
    }

    public IntegrationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntegrationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this FrameLayout itself, which is why ButterKnife.bind(this)
        // can find the views as its children.
        inflate(context, R.layout.view_integration, this);
        ButterKnife.bind(this);
        this.setVisibility(GONE);
        RxTextView.textChangeEvents(useScore)
                .map(new Function<TextViewTextChangeEvent, Integer>() {
                    @Override
                    public Integer apply(@NonNull TextViewTextChangeEvent it) throws Exception {

                        // Empty text maps to 0, so clearing the field disables the minus control
                        // and requests the deduction for 0 points.
                        String text = it.text().toString();
                        if (text.length() > 0)
                            return Integer.parseInt(text);
                        else 
                            return 0;
                    }
                })
                .subscribe(inputScore1 -> {
                    inputScore = inputScore1;
                    // Minus is clickable only for a positive amount; the darker grey marks it
                    // enabled and the lighter grey disabled.
                    if(inputScore1>0){
                        cut.setClickable(true);
                        cutView.setBackgroundColor(Color.parseColor("#BDBDBD"));
                    }else {
                        cut.setClickable(false);
                        cutView.setBackgroundColor(Color.parseColor("#E5E5E5"));
                    }
                    if (total > 0) {
                        // Plus stays enabled only if one more step still fits both the available
                        // points and total*space. Example: score 100, space 10, total 5 gives a
                        // cap of 50; at input 40 both 100 ≥ 50 and 50 ≥ 50 hold, so it is enabled;
                        // at 50, 50 ≥ 60 fails, so it is disabled.
                        if (score >= inputScore1+space && total*space>=inputScore1+space) {
                            add.setClickable(true);
                            addView0.setBackgroundColor(Color.parseColor("#BDBDBD"));
                            addView1.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        } else {
                            add.setClickable(false);
                            addView0.setBackgroundColor(Color.parseColor("#E5E5E5"));
                            addView1.setBackgroundColor(Color.parseColor("#E5E5E5"));
                        }
                    }
                    // Every text change, including the ones the cut and add buttons cause, sends a
                    // new scoreMoney request; a reply updates money only if it matches the current input.
                    AccountAPI.scoreMoney(inputScore1, total, payType)
                            .subscribe(jsonObject -> {
                                // A reply without a data object leaves money and the label
                                // unchanged.
                                JsonObject data = jsonObject.getAsJsonObject("data");
                                if (data != null && inputScore1 == inputScore) {
                                    money = data.get("money").getAsDouble();
                                    integrationMoney.setText("抵扣" + Formatter.formatDouble(money).replaceAll("¥", "").concat("元"));
                                }
                            }, throwable -> {
                                // A failed request only shows a toast; money keeps its previous
                                // value.
                                ToastUtils.showToast(throwable.getMessage());
                            });

                }, throwable -> {
                });


    }


    @SuppressLint("CheckResult")
    public void show(double total, int payType) {
        this.setVisibility(VISIBLE);
        if (isFirst) {
            // The first request sends score while it is still 0 and uses the total argument, not
            // the field assigned below.
            AccountAPI.scoreMoney(score, total, payType)
                    .subscribe(jsonObject -> {
                        JsonObject data = jsonObject.getAsJsonObject("data");
                        if (data != null) {
                            score = data.get("score").getAsInt();
                            space = data.get("space").getAsInt();
                            money = data.get("money").getAsDouble();
                            usefulScore.setText("可用" + score + "积分");
                            integrationMoney.setText("抵扣" + Formatter.formatDouble(money).replaceAll("¥", "").concat("元"));
                            // With fewer points than one step, both controls are greyed and
                            // unclickable; otherwise they keep the state the text chain last gave
                            // them.
                            if (score < space) {
                                cut.setClickable(false);
                                cutView.setBackgroundColor(Color.parseColor("#E5E5E5"));
                                add.setClickable(false);
                                addView0.setBackgroundColor(Color.parseColor("#E5E5E5"));
                                addView1.setBackgroundColor(Color.parseColor("#E5E5E5"));
                            }
                        }
                        // Runs for any successful reply, even one without data, so the initial
                        // values are not requested again.
                        isFirst = false;
                    }, throwable -> {
                        ToastUtils.showToast(throwable.getMessage());
                    });

        }
        // Stored after the request starts; later text changes send these values with each
        // scoreMoney call.
        this.total = total;
        this.payType = payType;
    }


    @OnClick({R.id.close,  R.id.add, R.id.confirm,R.id.cut})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                this.setVisibility(GONE);
                break;
            case R.id.cut:
                // Only rewrites the text, and the text chain then recomputes button states and the
                // deduction. Example: input 30 with space 10 becomes "20".
                useScore.setText("" + (inputScore - space));
                break;
            case R.id.add:
                useScore.setText("" + (inputScore + space));
                break;
            case R.id.confirm:
                if (listener != null) {
                    // money may still hold the deduction for an earlier amount if the reply for
                    // the current inputScore has not arrived yet.
                    listener.integralMoney(inputScore, money);

                }
                this.setVisibility(GONE);
                break;
        }
    }

    /**
     * The bound listener makes content_container clickable, so taps on it are consumed here and do
     * nothing.
     */
    @OnClick(R.id.content_container)
    void onClick() {
    }

    /**
     * Receives the confirmed points and the deduction that goes with them.
     */
    public interface IntegrationViewListener {
        void integralMoney(int integral, double money);
    }
}
