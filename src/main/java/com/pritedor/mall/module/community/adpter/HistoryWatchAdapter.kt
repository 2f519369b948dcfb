package com.pritedor.mall.module.community.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.pritedor.mall.R
import com.pritedor.mall.utils.Formatter

class HistoryWatchAdapter(val resource:Int,data:ArrayList<JsonObject>) : BaseQuickAdapter<JsonObject, BaseViewHolder>(resource, data) {
    val data:ArrayList<JsonObject> = data
    override fun convert(helper: BaseViewHolder?, item: JsonObject?) {
        // A date header shows when the row is first or when the previous row's date differs from
        // this one by at least 24*3600 (one day in seconds, e.g. 90000 apart).
        var date = item!!.get("date").asLong
        if(helper!!.layoutPosition>0){
            val lastObj = getItem(helper.layoutPosition-1)
            // Assumes rows are sorted newest first; a negative gap also counts as the same day.
            if((lastObj!!.get("date").asLong - date)<24*3600){
                helper.setGone(R.id.date_container,false)
            }else{
                helper.setGone(R.id.date_container,true)
            }
        }else{
            helper.setGone(R.id.date_container,true)
        }
        helper.setText(R.id.date,Formatter.formatTime(date))
        helper.setText(R.id.title, item.get("title").asString)
        helper.setText(R.id.desc,item.get("subTitle").asString)
    }
}
