/*
 * Loads one knowledge quiz by the id passed in the intent and shows its title, question count,
 * time limit and top point reward. The start button then hands the loaded quiz to
 * DoKnowledgeActivity and closes this screen.
 */
package com.pritedor.mall.module.community

import android.content.Intent
import android.os.Bundle
import com.pritedor.mall.R
import com.pritedor.mall.base.BaseAppActivity
import com.pritedor.mall.modle.api.ComAPI
import com.pritedor.mall.modle.entry.Knowledge
import com.pritedor.mall.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_knowledge_detail.*
import java.io.Serializable

/**
 *
 * 知识详情页面
 */
class KnowledgeDetailActivity:BaseAppActivity(){
    /**
     * Stays null until the detail request succeeds, and the start button reads it.
     */
    var knowledge:Knowledge? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_knowledge_detail)
        ComAPI
                .knowledgeDetail(intent.getIntExtra("id",0))
                .subscribe({
                    knowledge = it
                    come.text = "题目选自对应资料"
                    text_title.text = it.title
                    // Integer division turns the time field into whole minutes, so 150 gives 2.
                    count_time.text = "共${it.count}题；限时${it.time/60}分钟"
                    reward.text = "答题成功最高可获得${it.point}积分"
                },{
                    ToastUtils.showToast(it.message)
                })
        begin.setOnClickListener {
            // Taps before the load finishes do nothing.
            if(knowledge==null) return@setOnClickListener
            startActivity(
                    Intent(this, DoKnowledgeActivity::class.java)
                            .putExtra("knowledge",knowledge as Serializable)
            )
            finish()
        }
    }
}
