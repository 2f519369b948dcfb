/*
 * Renders one Course per row, taking icons and title color from the course's fields and from the
 * adapter-wide hasBuy flag. The type field picks video or audio icons, and isPlaying picks the
 * current or other variant of each. filerType together with hasBuy decides the lock icon and
 * whether one extra view is shown. hasBuy is a public var; rows only pick up a new value when they
 * are bound again.
 */
package com.pritedor.mall.module.community.adpter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritedor.mall.R
import com.pritedor.mall.modle.entry.Course
import com.pritedor.mall.utils.Formatter

class CourseListAdapter(resourceId:Int,data:ArrayList<Course>) : BaseQuickAdapter<Course, BaseViewHolder>(resourceId, data) {
    /**
     * 0 means not bought; any other value counts as bought in every check below.
     */
    var hasBuy = 0
    val data:ArrayList<Course> = data

    override fun convert(helper: BaseViewHolder?, item: Course?) {
        if(item!!.type == 0){
            helper!!.setBackgroundRes(R.id.is_playing,if(item.isPlaying == 1) R.mipmap.icon_video_current else R.mipmap.icon_video_other)
        }else{
            helper!!.setBackgroundRes(R.id.is_playing,if(item.isPlaying == 1) R.mipmap.icon_audio_ccrrent else R.mipmap.icon_audio_other)
        }
        helper.setTextColor(R.id.title,Color.parseColor(if(item.hasPlay == 0) "#333333" else "#999999"))
        // This runs after the grey/dark choice on purpose, so a playing course is red whether or
        // not it has been played.
        if(item.isPlaying == 1){
            helper.setTextColor(R.id.title, Color.parseColor("#E2231A"))
        }
        helper.setText(R.id.title,item.title)
        helper.setText(R.id.durition, Formatter.secToTimeZh(item.duration.toLong()))
        // When filerType is 0 the lock always shows unlocked, and the extra view appears only
        // while hasBuy is 0.
        if(item.filerType == 0){
            if(hasBuy == 0){
                helper.setVisible(2131231456,true)
            }else{
                helper.setVisible(2131231456,false)
            }
            helper.setBackgroundRes(R.id.lock,R.mipmap.icon_unlock)
        }else{
            helper.setVisible(2131231456,false)
            helper.setBackgroundRes(R.id.lock,if(hasBuy==0) R.mipmap.icon_lock else R.mipmap.icon_unlock)
        }
    }
}
