/*
 * Placeholder view for empty content: it inflates an image, a message and their container, binds
 * them with ButterKnife, and config sets the message and either shows the image or hides it.
 */
package com.pritedor.mall.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritedor.mall.R;
import com.pritedor.mall.utils.DensityUtils;

public class EmptyView extends FrameLayout {

    @BindView(R.id.image) ImageView imageView;
    @BindView(R.id.content) TextView content;
    @BindView(R.id.container) LinearLayout container;

    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_empty, this);
        // Binding must follow inflate, since the bound views only exist once the layout is
        // attached.
        ButterKnife.bind(this);
    }

    public void config(@DrawableRes int imageResId, String msg) {
        // An id of 0 or less means no image: the image view is hidden, and the container's top
        // margin is set to 200dp so the message alone sits lower.
        if (imageResId > 0) {
            imageView.setBackgroundResource(imageResId);
        } else {
            // LayoutParams here is FrameLayout.LayoutParams, so the cast needs the container's
            // parent to be a FrameLayout.
            LayoutParams params = (LayoutParams) container.getLayoutParams();
            params.topMargin = DensityUtils.dp2px(getContext(), 200);
            container.setLayoutParams(params);

            imageView.setVisibility(GONE);
        }
        content.setText(msg);
    }
}
