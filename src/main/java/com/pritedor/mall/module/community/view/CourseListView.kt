/*
 * Shows a list of courses in a RecyclerView. A tap does not navigate here; it posts the tapped
 * Course on the default EventBus for whichever subscriber handles it. setData swaps in a new list
 * together with the purchase flag the adapter uses when binding.
 */
package com.pritedor.mall.module.community.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritedor.mall.R
import com.pritedor.mall.modle.entry.Course
import com.pritedor.mall.module.community.adpter.CourseListAdapter
import io.realm.RealmList
import org.greenrobot.eventbus.EventBus

class CourseListView : FrameLayout {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors chain here, so inflation and adapter setup happen once per
     * instance.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_course_list, this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        adapter = CourseListAdapter(R.layout.item_course_list, ArrayList<Course>())
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The qualified this reaches the view's own adapter rather than the listener's
                // adapter parameter, and the Course object itself is posted as the event.
                EventBus.getDefault().post(this@CourseListView.adapter.getItem(position))
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    lateinit var adapter: CourseListAdapter
    /**
     * hasBuy is assigned before setNewData, so rows bound by the new data already see the updated
     * value.
     */
    fun setData(data: RealmList<Course>, hasBuy:Int) {
        adapter.hasBuy = hasBuy
        adapter.setNewData(data)


    }
}
