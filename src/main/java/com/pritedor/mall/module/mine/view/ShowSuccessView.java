/*
 * A success overlay that starts hidden, is filled in and shown by show, and hides again when
 * tapped. show writes the message, the score with a plus sign in front and the background
 * resource, then makes the view visible. onViewClicked sets it back to GONE, so the next show
 * starts from the hidden state.
 */
package com.pritedor.mall.module.mine.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;

public class ShowSuccessView extends FrameLayout
{
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.container)
    RelativeLayout container;

    public ShowSuccessView(@NonNull Context context)
    {
        this(context, null);
    }

    public ShowSuccessView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ShowSuccessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_show_success, this);

        ButterKnife.bind(this);
        // The overlay is hidden right after binding so it stays invisible until show is called.
        setVisibility(View.GONE);
    }

    public void show(String message, int score, int res)
    {
        this.message.setText(message);
        // score is turned into text with a leading plus; for example, 20 becomes "+20".
        this.score.setText("+" + score);
        // res must be a drawable or color resource id, since it goes to setBackgroundResource.
        container.setBackgroundResource(res);
        setVisibility(View.VISIBLE);
    }

    @OnClick(2131230897)
    public void onViewClicked()
    {
        setVisibility(View.GONE);
    }
}
