/*
 * Binds upload slots, one per path string: an empty or null string shows the add area and hides
 * the image, and any other string shows its image container with a 150 by 150 thumbnail. Taps on
 * the add area and the delete button go to the base adapter's child-click listener with the slot
 * position.
 */
package com.pritedor.mall.module.product.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bilibili.boxing.BoxingMediaLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;

import java.util.List;

public class UploadMaterialAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public UploadMaterialAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, String item) {
        holder.setGone(R.id.image_container, !TextUtils.isEmpty(item));
        holder.setGone(R.id.add_container, TextUtils.isEmpty(item));
        holder.addOnClickListener(R.id.add_container).addOnClickListener(R.id.delete);
        ImageView imageView = holder.getView(R.id.image);
        BoxingMediaLoader.getInstance().displayThumbnail(imageView, item, 150, 150);
    }
}
