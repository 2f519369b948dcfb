/*
 * Binds VideoAudio entries for a study list. The constructor's type, not each item's, sets the
 * layout for every row: 0 gives a 110×68 dp image box with video badges, and any other value gives
 * an 80×80 dp box with audio badges. A filerType of 1 picks the free badge, and any other value
 * picks the paid one. After Glide loads the cover, the title and the course and watched counts are
 * filled in. The opter view is registered for child clicks, so its taps reach the host through the
 * adapter's child-click callback.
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

class MyStudyListAdapter(resourceId:Int,data:ArrayList<VideoAudio>,private val type:Int) : BaseQuickAdapter<VideoAudio, BaseViewHolder>(resourceId,data) {
    override fun convert(helper: BaseViewHolder?, item: VideoAudio?) {
        val imageContainer = helper!!.getView<RelativeLayout>(R.id.image_container)
        val lock  = helper.getView<ImageView>(2131231456)
        if(type==0){
            imageContainer.layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(imageContainer.context,110f),DensityUtils.dp2px(imageContainer.context,68f))
            // Both branches assert item non-null, which lets every later line use item without
            // another check.
            lock.setBackgroundResource(if(item!!.filerType == 1) R.mipmap.img_video_free else R.mipmap.img_video_paid)
        }else{
            imageContainer.layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(imageContainer.context,80f),DensityUtils.dp2px(imageContainer.context,80f))
            lock.setBackgroundResource(if(item!!.filerType == 1) R.mipmap.img_audio_free else R.mipmap.img_audio_paid)
        }
        val imageView = helper.getView<ImageView>(R.id.image)
        Glide.with(Application.sharedInstance)
                .load(item.cover)
                .apply(RequestOptions().transforms( CenterCrop(), RoundedCorners(10)))
                .into(imageView)
        helper.setText(R.id.title,item.title)
        // The count comes before its unit, so courseCount 12 shows as "12课时".
        helper.setText(R.id.sub_number,"${item.courseCount}课时")
        helper.setText(R.id.watch_count,"已看${item.watchedCount}课时")
        // Registration is repeated on every bind, so recycled rows keep the opter listener.
        helper.addOnClickListener(R.id.opter)
    }
}
