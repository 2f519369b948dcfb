/*
 * Binds VideoAudio entries where each item's own type chooses its row layout. Type 0 gives a
 * 110×68 dp image container with video badges, and any other type gives an 80×80 dp one with audio
 * badges. A filerType of 1 picks the free badge over the paid one. The cover is then loaded
 * through Glide with center crop and rounded corners, and the title, course count and play count
 * are written to text views.
 */
package com.pritedor.mall.module.community.adpter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritedor.mall.Application
import com.pritedor.mall.R
import com.pritedor.mall.modle.entry.VideoAudio
import com.pritedor.mall.utils.DensityUtils

class VideoAudioListAdapter(resourceId:Int,data:ArrayList<VideoAudio>) : BaseQuickAdapter<VideoAudio, BaseViewHolder>(resourceId,data) {
    override fun convert(helper: BaseViewHolder?, item: VideoAudio?) {
        val imageContainer = helper!!.getView<RelativeLayout>(R.id.image_container)
        val lock  = helper.getView<ImageView>(2131231456)
        if(item!!.type==0){
            // Layout params are replaced on every bind in both branches, so a recycled row that
            // last showed an audio item is resized when it shows a video item.
            imageContainer.layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(imageContainer.context,110f),DensityUtils.dp2px(imageContainer.context,68f))
            lock.setBackgroundResource(if(item.filerType == 1) R.mipmap.img_video_free else R.mipmap.img_video_paid)
        }else{
            imageContainer.layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(imageContainer.context,80f),DensityUtils.dp2px(imageContainer.context,80f))
            lock.setBackgroundResource(if(item.filerType == 1) R.mipmap.img_audio_free else R.mipmap.img_audio_paid)
        }
        val imageView = helper.getView<ImageView>(R.id.image)
        Glide.with(Application.sharedInstance)
                .load(item.cover)
                .apply(RequestOptions().transforms( CenterCrop(), RoundedCorners(10)))
                .into(imageView)
        helper.setText(R.id.title,item.title)
        helper.setText(R.id.sub_number,"${item.courseCount}课时")
        // The play count is shown as viewers, so playCount 340 reads "340人已观看".
        helper.setText(R.id.watch_count,"${item.playCount}人已观看")
    }
}
