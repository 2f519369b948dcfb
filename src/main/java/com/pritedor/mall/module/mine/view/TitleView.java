/*
 * Draws a three-tab selector whose indicator view slides under the tapped tab. A click works out
 * the distance from the current position and runs a 200 ms translate animation on the indicator.
 * When the animation ends, it moves the indicator for real with layout, records the new position,
 * recolors the tab text and tells the listener. position keeps the old tab until the animation
 * ends, and clicks on the selected tab or during the animation are dropped.
 */
package com.pritedor.mall.module.mine.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;

public class TitleView extends FrameLayout {

    @BindView(R.id.text_1)
    TextView text1;
    @BindView(R.id.text_2)
    TextView text2;
    @BindView(R.id.text_3)
    TextView text3;
    @BindView(R.id.show_text)
    View showText;

    /**
     * Index of the selected tab, from 0 to 2; it starts at 0 to match the white text1 set in the
     * constructor.
     */
    private int position = 0;
    private TitleViewSelectListener listener;

    public TitleView(@NonNull Context context) {
        this(context, null);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_title, this);
        ButterKnife.bind(this);
        text1.setTextColor(Color.WHITE);
    }

    public void setListener(TitleViewSelectListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.text_1, R.id.text_2, R.id.text_3})
    public void onViewClicked(View v) {
        Animation animation = showText.getAnimation();
        // Ignores taps while the indicator is still sliding, so position cannot change
        // mid-animation and each offset is measured from a settled indicator.
        if (animation != null && !animation.hasEnded()) return;
        switch (v.getId()) {
            case R.id.text_1:
                if (position == 0) return;
                // The offset uses the indicator width as the step between tabs: going from
                // position 2 to text_1 gives (0 - 2) * width, a slide left by two widths.
                animation(v, (0 - position) * showText.getWidth());
                break;
            case R.id.text_2:
                if (position == 1) return;
                animation(v, (1 - position) * showText.getWidth());
                break;
            case R.id.text_3:
                if (position == 2) return;
                animation(v, (2 - position) * showText.getWidth());
                break;
        }
    }

    private void animation(View v, int offsetX) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, offsetX, 0, 0);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // position still holds the old tab here, so this grays the tab being left.
                changePreTextColor(position);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int left = v.getLeft();
                int top = showText.getTop();
                int width = showText.getWidth();
                int height = showText.getHeight();

                // A translate animation moves only where the view is drawn, so layout here moves
                // the indicator itself to the tapped tab's left edge while keeping its top and
                // size.
                showText.clearAnimation();
                showText.layout(left, top, left + width, top + height);

                switch (v.getId()) {
                    case R.id.text_1:
                        position = 0;
                        break;
                    case R.id.text_2:
                        position = 1;
                        break;
                    case R.id.text_3:
                        position = 2;
                        break;
                }

                changeTextColor(position);

                // Reached only after a real change of tab, never for the initial selection or a
                // repeated tap.
                if (listener != null)
                    listener.onSelect(position);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        showText.startAnimation(translateAnimation);
    }

    /**
     * Sets only the white selected color; graying the previous tab is left to changePreTextColor
     * when the animation starts.
     */
    private void changeTextColor(int to){

        switch (to) {
            case 0:
                text1.setTextColor(Color.WHITE);
                break;
            case 1:
                text2.setTextColor(Color.WHITE);
                break;
            case 2:
                text3.setTextColor(Color.WHITE);
                break;
        }

    }

    private void changePreTextColor(int previous) {

        switch (previous) {
            case 0:
                text1.setTextColor(Color.parseColor("#ff333333"));
                break;
            case 1:
                text2.setTextColor(Color.parseColor("#ff333333"));
                break;
            case 2:
                text3.setTextColor(Color.parseColor("#ff333333"));
                break;
        }

    }

    public interface TitleViewSelectListener {
        void onSelect(int position);
    }

}
