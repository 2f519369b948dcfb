/*
 * Binds each TrackingCom in a BaseQuickAdapter list to a row layout, with its exp_name as the
 * title and its image loaded into the row's ImageView.
 */
package com.pritedor.mall.module.scan.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.modle.entry.TrackingCom;
import com.yalantis.ucrop.R;

import java.util.List;

public class ChooseTrackingComAdapter extends BaseQuickAdapter<TrackingCom, BaseViewHolder> {

    public ChooseTrackingComAdapter(int layoutResId, @Nullable List<TrackingCom> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrackingCom item) {
        helper.setText(R.id.title,item.exp_name);
        ImageView imageView = helper.getView(R.id.image);
        // The load is tied to the ImageView's context and targets that view, so when a row is
        // recycled Glide replaces the earlier request for it.
        Glide.with(imageView.getContext()).load(item.image).into(imageView);
    }
}
