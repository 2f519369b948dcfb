/*
 * Shows one quiz question in detail, using the subject passed in the Intent. The title says
 * whether it was answered right. A header shows the question number out of the total, and a footer
 * is built from the subject. Between them, SubjectAdapter draws each option with its letter and a
 * circle colour that marks the correct answer and a wrong choice.
 */
package com.pritedor.mall.module.community

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritedor.mall.R
import com.pritedor.mall.base.BaseAppActivity
import com.pritedor.mall.modle.entry.Knowledge
import com.pritedor.mall.module.community.view.SubjectDetailFooterView
import com.pritedor.mall.module.community.view.SubjectDetailHeaderView
import com.pritedor.mall.utils.Formatter

class SubjectDetailActivity : BaseAppActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subject_detail)

        val subject = intent.getSerializableExtra("subject") as Knowledge.Subject
        // position is the 1-based question number, and total is the number of questions in the
        // quiz. Both go only to the header view.
        val position = intent.getIntExtra("position",0)
        val total = intent.getIntExtra("total",0)

        findViewById<TextView>(R.id.my_title).text = if (subject.isRight) "答对" else "错题"

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)

        val adapter = SubjectAdapter(R.layout.item_knowledge_subject,subject.items)

        val headerView = SubjectDetailHeaderView(this)
        headerView.config(position,total,subject)
        adapter.addHeaderView(headerView)

        val footerView = SubjectDetailFooterView(this)
        footerView.config(subject)
        adapter.addFooterView(footerView)

        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    inner class SubjectAdapter(layoutResId : Int, private val itemList : ArrayList<Knowledge.SubjectItem>) : BaseQuickAdapter<Knowledge.SubjectItem,BaseViewHolder>(layoutResId,itemList){
        override fun convert(helper: BaseViewHolder?, item: Knowledge.SubjectItem?) {
            // The header takes the first layout position, so subtracting headerLayoutCount gives
            // the 0-based option index; with one header, layout position 1 becomes option 0.
            helper!!.setText(R.id.a_b_c,Formatter.formatterA(helper.layoutPosition - headerLayoutCount))
            helper.setText(R.id.sub_item_title,item!!.title)
            // A correct option always gets the correct circle. A wrong option gets the error
            // circle only if the user picked it, and the normal circle otherwise.
            if (item.isCorrect == 1){
                helper.setBackgroundRes(R.id.a_b_c,R.drawable.shape_choose_circle_correct)
            }
            if (item.isCorrect == 0 && item.isSelect){
                helper.setBackgroundRes(R.id.a_b_c,R.drawable.shape_choose_circle_error)
            }else if (item.isCorrect == 0 && !item.isSelect) {
                helper.setBackgroundRes(R.id.a_b_c,R.drawable.shape_choose_circle_nor)
            }
        }

        /**
         * Returns the same list that was passed to the constructor, which is the subject's items
         * list.
         */
        fun getSubjectItems() : ArrayList<Knowledge.SubjectItem>{
            return itemList
        }
    }
}
