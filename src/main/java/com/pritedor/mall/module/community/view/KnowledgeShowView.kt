/*
 * Shows one quiz question: inflates a layout holding a RecyclerView, puts a
 * KnowledgeShowHeaderView above the answer options, and lists the options through SubjectAdapter.
 * config must be called once the view exists; it wires the adapter and the click handler that
 * changes each option's isSelect flag. SubjectDetailFooterView reads that same isSelect flag later
 * to build the "你的答案" line.
 */
package com.pritedor.mall.module.community.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritedor.mall.R
import com.pritedor.mall.modle.entry.Knowledge
import com.pritedor.mall.utils.Formatter
import kotlinx.android.synthetic.main.view_knowledge_show.view.*

class KnowledgeShowView : FrameLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_knowledge_show, this)
    }

    // Builds a new adapter, header and layout manager on every call, so calling it again replaces
    // the previous list and its selection handling.
    fun config(subject: Knowledge.Subject) {
        val adapter = SubjectAdapter(R.layout.item_knowledge_subject,subject.items)
        val view = KnowledgeShowHeaderView(context)
        // The header takes layout position 0, so option rows start after it; convert subtracts
        // headerLayoutCount to get each row's option index.
        adapter.addHeaderView(view)
        view.config(subject)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter =adapter
        adapter.onItemChildClickListener =BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            if (view.id == R.id.a_b_c) {
                val item = adapter.getItem(position)
                // Type 2 toggles each option; other types keep a single selection
                if (subject.type == 2) {
                    item!!.isSelect = !item.isSelect
                }else{
                    // Single-choice case: every item is set true or false by comparing ids. For
                    // example, tapping the item with id 7 selects only items whose id is 7 and
                    // clears all others, so items sharing an id are selected together.
                    for (subjectItem in adapter.data) {
                        subjectItem.isSelect = subjectItem.id==item!!.id
                    }
                }
                // A full refresh is needed because single choice may change every row's
                // background, not just the tapped one.
                adapter.notifyDataSetChanged()
            }
        }
    }

    inner class SubjectAdapter(resourceId: Int,private val subjectItems: ArrayList<Knowledge.SubjectItem>) : BaseQuickAdapter<Knowledge.SubjectItem, BaseViewHolder>(resourceId,subjectItems) {
        override fun convert(helper: BaseViewHolder?, item: Knowledge.SubjectItem?) {
            // The option label comes from the row's index with the header left out. For example,
            // with one header, layoutPosition 3 gives index 2, which is passed to
            // Formatter.formatterA.
            helper!!.setText(R.id.a_b_c, Formatter.formatterA(helper.layoutPosition - this.headerLayoutCount))
            helper.setText(R.id.sub_item_title, item!!.title)
            helper.addOnClickListener(R.id.a_b_c)
            helper.setBackgroundRes(R.id.a_b_c, if(item.isSelect) R.drawable.shape_choose_circle_correct else R.drawable.shape_choose_circle_nor)
        }

        /**
         * Returns the same list that was passed to the constructor.
         */
        fun getSubjectData(): ArrayList<Knowledge.SubjectItem> {
            return subjectItems
        }
    }
}
