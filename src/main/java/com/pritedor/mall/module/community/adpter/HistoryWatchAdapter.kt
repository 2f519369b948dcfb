package com.pritedor.mall.module.community.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.pritedor.mall.R
import com.pritedor.mall.utils.Formatter

class HistoryWatchAdapter(val resource:Int,data:ArrayList<JsonObject>) : BaseQuickAdapter<JsonObject, BaseViewHolder>(resource, data) {
    val data:ArrayList<JsonObject> = data
    override fun convert(helper: BaseViewHolder?, item: JsonObject?) {
        // A date header shows when the row is first or when the previous row's date (the day
        // shown in the header) differs from this one's.
        var date = item!!.get("date").asLong
        if(helper!!.layoutPosition>0){
            val lastObj = getItem(helper.layoutPosition-1)
            if(Formatter.formatTime(lastObj!!.get("date").asLong) == Formatter.formatTime(date)){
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
