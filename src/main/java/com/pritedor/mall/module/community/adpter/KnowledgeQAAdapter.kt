/*
 * Shows each Knowledge item as a numbered row with its practice count and star count, greying the
 * title when isDone is 1.
 */
package com.pritedor.mall.module.community.adpter

import android.graphics.Color
import android.support.v4.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritedor.mall.modle.entry.Knowledge

class KnowledgeQAAdapter(resourceId:Int,data:ArrayList<Knowledge>) : BaseQuickAdapter<Knowledge, BaseViewHolder>(resourceId, data) {
    val data:ArrayList<Knowledge> = data
    override fun convert(helper: BaseViewHolder?, item: Knowledge?) {
        // Numbering is 1-based from the row's layout position, so the third row reads "3: "
        // followed by its title.
        helper!!.setText(R.id.title,"${helper.layoutPosition+1}: ${item!!.title}")
        helper.setText(com.pritedor.mall.R.id.practice_count,"${item.practiceCount}人已练习")
        helper.setText(com.pritedor.mall.R.id.stars,"X  ${item.stars}")
        if(item.isDone == 1){
            helper.setTextColor(R.id.title,Color.parseColor("#999999"))
        }else{
            helper.setTextColor(R.id.title,Color.parseColor("#333333"))
        }
    }
}
