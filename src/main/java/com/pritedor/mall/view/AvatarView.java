/*
 * Custom view that inflates a layout holding one image view and fills it through Glide with a
 * circle-cropped avatar, taken from a User's avatar field, a URI string or a drawable resource.
 * Each config overload builds the same request: the default avatar image is shown while loading
 * and again if loading fails, and the result is cropped to a circle.
 */
package com.pritedor.mall.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.User;

public class AvatarView extends FrameLayout {
    private ImageView avatarImageView;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_avatar, this);
        // Looked up once after inflation; all three config overloads load into this view.
        avatarImageView = findViewById(R.id.avatar_image_view);
    }

    /**
     * Shows the user's avatar cropped to a circle
     */
    public void config(User user) {
        // Reads user.avatar directly, so a null user throws before Glide is reached.
        Glide.with(getContext())
                .load(user.avatar)
                .apply(new RequestOptions().placeholder(R.mipmap.img_avatar_nor)
                        .error(R.mipmap.img_avatar_nor)
                        .circleCrop()
                        .autoClone()).into(avatarImageView);
    }

    public void config(String avatarUri) {
        Glide.with(getContext())
                .load(avatarUri)
                .apply(new RequestOptions().placeholder(R.mipmap.img_avatar_nor)
                        .error(R.mipmap.img_avatar_nor)
                        .circleCrop()
                        .autoClone()).into(avatarImageView);
    }

    /**
     * Passing a resource id lets local drawables get the same circle crop and placeholder as
     * remote avatars.
     */
    public void config(@DrawableRes int resId) {
        Glide.with(getContext())
                .load(resId)
                .apply(new RequestOptions().placeholder(R.mipmap.img_avatar_nor)
                        .error(R.mipmap.img_avatar_nor)
                        .circleCrop()
                        .autoClone()).into(avatarImageView);
    }

}
