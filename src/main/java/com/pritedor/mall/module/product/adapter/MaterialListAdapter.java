/*
 * Binds each Material to a list row: author, date and description, a label chosen by review
 * status, an action button whose icon and text depend on the list mode, and either an image grid
 * or a sized video cover chosen by the item's type. Taps on images and video covers go to the
 * MaterialListAdapterListener along with an image index. The action and download buttons go
 * through the base adapter's child-click mechanism instead. The mode is fixed at construction: 1
 * makes the action a delete button, and any other value makes it a favorite toggle driven by
 * isCollect.
 */
package com.pritedor.mall.module.product.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.Material;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.view.AvatarView;

import java.util.List;

/**
 * 素材列表适配器
 */
public class MaterialListAdapter extends BaseQuickAdapter<Material, BaseViewHolder> {

    /**
     * Receives taps on images and video covers; it may stay null, in which case those taps do
     * nothing.
     */
    private MaterialListAdapterListener listAdapterListener;
    /**
     * Only compared against 1 in this class, so every other value gets the favorite-button layout.
     */
    private int type; //1-自己上传的素材 2-收藏的素材

    /**
     * Can be set after rows are bound, because the click handlers read this field when a tap
     * happens, not when the row is bound.
     */
    public void setListAdapterListener(MaterialListAdapterListener listAdapterListener) {
        this.listAdapterListener = listAdapterListener;
    }

    public MaterialListAdapter(int layoutResId, @Nullable List<Material> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    /**
     * Called by the base adapter on each bind, often with a recycled holder whose views still show
     * another item.
     */
    @Override
    protected void convert(final BaseViewHolder holder, Material item) {

        // The status label is shown only in mode 1 (the layout hides it); other modes still run the
        // status switch below on the hidden label.
        if (type == 1) {
            holder.setBackgroundRes(R.id.tab_icon_0, R.mipmap.btn_delete_product);
            holder.setText(R.id.tab_text_0, "删除");
            holder.setGone(R.id.status, true);
        } else {
            // An isCollect of 1 means favorited; any other value shows the unfavorited icon and
            // text.
            holder.setBackgroundRes(R.id.tab_icon_0, item.isCollect == 1 ? R.mipmap.icon_collection_p : R.mipmap.icon_collection_n);
            holder.setText(R.id.tab_text_0, item.isCollect == 1 ? "已收藏" : "收藏");
        }

        // Maps 0, 1 and 2 to the pending, rejected and approved review labels, each with its own
        // text color.
        switch (item.status) {
            case 0:
                holder.setText(R.id.status, "审核中");
                holder.setTextColor(R.id.status, Color.parseColor("#F6B336"));
                break;
            case 1:
                holder.setText(R.id.status, "审核未通过");
                holder.setTextColor(R.id.status, Color.parseColor("#FF6D89"));
                break;
            case 2:
                holder.setText(R.id.status, "审核通过");
                holder.setTextColor(R.id.status, Color.parseColor("#36C4C1"));
                break;
        }

        AvatarView avatarView = holder.getView(R.id.avatar);
        holder.setText(R.id.user_name, item.userName);
        holder.setText(R.id.date, Formatter.formatPublishTime(item.date));

        holder.setText(R.id.desc, item.desc);


        LinearLayout imageContainer = holder.getView(R.id.image_container);
        RelativeLayout videoContainer = holder.getView(R.id.video_container);
        ImageView coverImage = holder.getView(R.id.image);

        // Each media branch shows its own container and hides the other, so a recycled row does
        // not keep the previous item's media visible.
        if (item.type == 0) {  //图片类型
            imageContainer.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            addPic(imageContainer, item.imgs, item.imgsCount, item);
        }

        if (item.type == 1) { //视频类型
            imageContainer.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            addVideo(videoContainer, item.videoCover, item.videoWidth, item.videoHeight, item, coverImage);
        }

        avatarView.config(item.userAvatar);

        // These two clicks reach the fragment's item-child listener with the row position, unlike
        // media taps, which use listAdapterListener.
        holder.addOnClickListener(R.id.tab_0)
                .addOnClickListener(R.id.down_load);
    }

    /**
     * 添加视频
     */
    private void addVideo(RelativeLayout container, String url, int videoWidth, int videoHeight, final Material material, ImageView imageView) {
        int width;
        int height;
        // Fits the cover into a 210dp box while keeping its aspect ratio. For example, 1920x1080
        // gives a ratio of about 1.78, so the cover is 210dp wide and about 118dp high. 720x1280
        // gives 0.5625, so about 118dp wide and 210dp high. A square video, or one where either
        // size is not positive, gets 210dp by 210dp.
        if (videoWidth > 0 && videoHeight > 0) {
            float ratio = (float) videoWidth / (float) videoHeight;
            if (ratio > 1) { //横向
                width = DensityUtils.dp2px(container.getContext(), 210f);
                height = DensityUtils.dp2px(container.getContext(), 210f / ratio);

            } else { //竖向
                width = DensityUtils.dp2px(container.getContext(), 210f * ratio);
                height = DensityUtils.dp2px(container.getContext(), 210f);
            }

        } else {
            width = DensityUtils.dp2px(container.getContext(), 210f);
            height = DensityUtils.dp2px(container.getContext(), 210f);
        }

        RequestOptions options = new RequestOptions();
        // override only sets the size Glide decodes the bitmap at; the ImageView's own layout size
        // is not changed here.
        options.override(width, height);
        Glide.with(container.getContext()).load(url).apply(options).into(imageView);
        // A tap on the cover background reports image index 0 for this item.
        container.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listAdapterListener != null) {
                    listAdapterListener.onClick(material, 0);
                }
            }
        });
    }

    /**
     * 添加图片
     */
    private void addPic(LinearLayout imageContainer, String path, int imgsCount, final Material item) {
        // Keeps the existing child only when the container holds exactly one ImageView and this
        // item also has one image; any other case, including every multi-image item, clears the
        // container and rebuilds it.
        if (imageContainer.getChildCount() != 1 || imgsCount != 1
                || !(imageContainer.getChildAt(0) instanceof ImageView)) {
            imageContainer.removeAllViews();
        }

        // An item with zero images leaves the container empty.
        if (imgsCount == 0) return;

        if (imgsCount == 1) {
            View v = imageContainer.getChildAt(0);
            // Reuses the kept view, or creates one when the container was just cleared.
            ImageView imageView = v != null && v instanceof ImageView ? (ImageView) v : new ImageView(imageContainer.getContext());
            LinearLayout.LayoutParams layoutParams;
            // A fresh view gets new params; a reused one has its params adjusted in place, which
            // relies on them being the LinearLayout params it got when it was added here.
            if (imageContainer.getChildCount() == 0) {
                layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(imageContainer.getContext(), 210f), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(imageContainer.getContext(), 210f);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            imageView.setLayoutParams(layoutParams);

            if (imageContainer.getChildCount() == 0) {
                imageContainer.addView(imageView);
            }
            // Image URLs are the path plus ".index.jpg"; a single image is always index 0, so path
            // "a/b" loads "a/b.0.jpg".
            Glide.with(imageContainer.getContext())
                    .load(path + ".0.jpg")
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listAdapterListener != null) {
                        listAdapterListener.onClick(item, 0);
                    }
                }
            });
        } else {
            // Tile side for the three-column grid is the window width minus 44dp, split in three.
            // For example, if 44dp is 132px on a 1080px-wide window, each tile is (1080 - 132) / 3
            // = 316px square.
            int imgWidtn = (DensityUtils.getWindowWidth() - DensityUtils.dp2px(imageContainer.getContext(), 44f)) / 3;
            // Starts a new row at every multiple of 3 and fills it with up to three tiles; 5
            // images give one row with indexes 0 to 2 and a second with 3 and 4.
            for (int position = 0; position < imgsCount; ++position) {
                if (position % 3 == 0) {
                    LinearLayout itemLinearLayout = new LinearLayout(imageContainer.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Rows after the first get a 6dp top margin, and tiles after the first in a
                    // row get a 6dp left margin, giving 6dp gaps both ways.
                    if (position > 0) {
                        layoutParams.setMargins(0, DensityUtils.dp2px(imageContainer.getContext(), 6f), 0, 0);
                    }
                    itemLinearLayout.setLayoutParams(layoutParams);
                    imageContainer.addView(itemLinearLayout);

                    for (int i = position; i < position + 3 && i < imgsCount; ++i) {
                        ImageView imageView = new ImageView(itemLinearLayout.getContext());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(imgWidtn, imgWidtn);
                        if (i > position) {
                            param.setMargins(DensityUtils.dp2px(itemLinearLayout.getContext(), 6f), 0, 0, 0);
                        }
                        imageView.setLayoutParams(param);
                        itemLinearLayout.addView(imageView);
                        Glide.with(itemLinearLayout.getContext())
                                .load(path + "." + i + ".jpg")
                                .into(imageView);
                        // Copies the loop index into a final local so each tap reports its own
                        // image index.
                        final int position2 = i;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listAdapterListener != null) {
                                    listAdapterListener.onClick(item, position2);
                                }
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * position is the tapped image's index within the item, 0 for a single image or a video cover.
     */
    public interface MaterialListAdapterListener {
        void onClick(Material item, int position);
    }

}
