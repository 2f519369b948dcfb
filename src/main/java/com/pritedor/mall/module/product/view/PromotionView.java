/*
 * Shows a timed promotion for a product: the sale price plus either a countdown to the sale start
 * or the remaining stock. config chooses the state, and a running countdown ends by switching to
 * the stock display and calling the PromotionViewListener. The countdown subscription is held in
 * disposable until onDestory is called.
 */
package com.pritedor.mall.module.product.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.utils.Formatter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PromotionView extends FrameLayout {

    @BindView(R.id.p_price)
    TextView pPrice;
    @BindView(R.id.tag)
    TextView tag;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.parent)
    LinearLayout parent;

    /**
     * Holds only the countdown started by the latest config call. It stays null when the sale has
     * already started.
     */
    private Disposable disposable;
    private PromotionViewListener listener;

    public void setListener(PromotionViewListener listener) {
        this.listener = listener;
    }

    public PromotionView(@NonNull Context context) {
        this(context, null);
    }

    public PromotionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_promotion, this);
        ButterKnife.bind(this);
    }

    /**
     * Compares the sale start time in seconds with the current time in seconds. The countdown runs
     * only while the start is still in the future.
     */
    public void config(DetailProduct product) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        pPrice.setText("" + product.getSalePrice());
        if (product.getSaleStartTime() > System.currentTimeMillis() / 1000) {
            int sec = (int) (product.getSaleStartTime() - System.currentTimeMillis() / 1000);
            // Ticks once a second on an io thread; take(sec) lets through values 0..sec-1, and map
            // turns them into remaining seconds. For example, sec 3 shows 3, 2, 1 on the main
            // thread, each tick one second apart, and then completes.
            disposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                    .take(sec).map(v -> sec - v)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(v -> {
                                tips.setText("距开始  " + Formatter.secToTimeZh(v));
                            }, e -> {
                            }, () -> {
                                begin(product.getSaleStock());
                                if (listener != null) {
                                    listener.onBegin();
                                }
                            }
                    );
        } else {
            // Sale already running: stock above zero shows the count, and stock of zero or less
            // shows the sold-out style with 0.
            if (product.getSaleStock() > 0) {
                begin(product.getSaleStock());
            } else {
                parent.setBackgroundResource(R.drawable.shape_promotion_bg_3);
                tips.setText("商品仅剩: " + 0 + "件");
                tag.setBackgroundResource(R.drawable.shape_promotion_3);
            }
        }
    }

    /**
     * Stops the countdown so its callbacks no longer touch the views. It is a no-op when no
     * countdown was started.
     */
    public void onDestory() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Switches the background and tag to the running-sale style and shows the remaining stock.
     */
    private void begin(int num) {
        tips.setText("商品仅剩: " + num + "件");
        parent.setBackgroundResource(R.drawable.shape_promotion_bg_2);
        tag.setBackgroundResource(R.drawable.shape_promotion_2);
    }

    public interface PromotionViewListener {
        void onBegin();
    }
}
