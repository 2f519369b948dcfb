/*
 * Shows the outcome of a finished knowledge quiz and lets the user drill into each question.
 * onCreate reads the quiz, rating text, points and correct count from the launching Intent, adds
 * the points to the stored User in Realm, and fills in the totals and the star rating. It then
 * splits the quiz's subjects into rows of up to five, and ResultAdapter draws one circle per
 * subject. A tap on a circle maps the row and circle back to the subject and its 1-based question
 * number before SubjectDetailActivity is opened.
 */
package com.pritedor.mall.module.community

import android.content.Intent
import android.graphics.Color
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
import com.pritedor.mall.modle.entry.User
import com.pritedor.mall.module.mine.view.ShowSuccessView
import com.pritedor.mall.module.setting.MostWebViewActivity
import com.pritedor.mall.utils.Formatter

import io.realm.Realm

class KnowledgeResultActivity : BaseAppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_knowledge_result)
        val knowledge = intent.getSerializableExtra("knowledge") as Knowledge
        val resultStr = intent.getStringExtra("resultStr")
        val point = intent.getIntExtra("point", 0)
        // The score change must sit between beginTransaction and commitTransaction, because Realm
        // only lets a managed object be changed inside a write transaction; the instance is closed
        // once the write is committed.
        if (savedInstanceState == null) {
            val realm = Realm.getDefaultInstance()
            realm.beginTransaction()
            val user = realm.where(User::class.java)
                    .findFirst()
            user!!.score += point
            realm.commitTransaction()
            realm.close()
        }


        //正确题目的数量
        val correctCount = intent.getIntExtra("correctCount", 0)
        // Levels 3, 2 and 1 light that many stars; any other value leaves the layout's own star
        // images.
        configStar(intent.getIntExtra("resultLevel",0))
        findViewById<ShowSuccessView>(R.id.success_view).show("答题评级:" + resultStr + "!", point, R.mipmap.popup__reward)
        findViewById<TextView>(R.id.total_count).text = "" + knowledge.count
        findViewById<TextView>(R.id.right_count).text = "" + correctCount
        // Integer division truncates the rate, so 7 correct out of 9 gives 700 / 9 = 77, shown as
        // "77%".
        findViewById<TextView>(R.id.rate).text = "" + (100 * correctCount / knowledge.count) + "%"

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        val data = arrayListOf<ResultData>()
        // group the subjects into rows of up to five
        knowledge.datas.forEachIndexed { index, _ ->
            if (index % 5 == 0) {
                val sub = arrayListOf<Knowledge.Subject>()
                // The last index of the row is capped at the end of the list; with 12 subjects,
                // rows start at 0, 5 and 10 and end at 4, 9 and 11, giving rows of 5, 5 and 2.
                val to = if (index + 5 < knowledge.datas.size) index + 4 else knowledge.datas.size -1
                for (i in index..to) {
                    sub.add(knowledge.datas[i])
                }
                data.add(ResultData(sub))
            }
        }


        val adapter = ResultAdapter(R.layout.item_knowledge_result, data)
        adapter.setOnItemChildClickListener (object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The adapter position is also the row number, since this adapter adds no header,
                // and each row starts at subject position * 5.
                val result = adapter.getItem(position) as ResultData?
                val pos = position * 5
                var subject : Knowledge.Subject? = null
                // The index sent on is the 1-based question number: in the second row (position
                // 1), text_3 gives 1 * 5 + 3 = 8, which is data[2] of that row, the eighth subject
                // overall.
                var index = pos
                when (view!!.id) {
                    R.id.text_1 -> {
                        subject = result!!.data[0]
                        index = pos + 1
                    }
                    R.id.text_2 -> {
                        subject = result!!.data[1]
                        index = pos + 2
                    }
                    R.id.text_3 -> {
                        subject = result!!.data[2]
                        index = pos + 3
                    }
                    R.id.text_4 -> {
                        subject = result!!.data[3]
                        index = pos + 4
                    }
                    R.id.text_5 -> {
                        subject = result!!.data[4]
                        index = pos + 5
                    }
                }
                // The subject is sent as a Serializable extra, so SubjectDetailActivity works on
                // its own copy of the subject.
                startActivity(Intent(this@KnowledgeResultActivity,SubjectDetailActivity::class.java)
                        .putExtra("subject",subject)
                        .putExtra("position", index)
                        .putExtra("total", knowledge.count))
            }
        })
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<TextView>(R.id.re_begin).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Restarts the quiz by its id and finishes this screen, so going back from the new
                // quiz skips this old result.
                startActivity(Intent(this@KnowledgeResultActivity,KnowledgeDetailActivity::class.java)
                        .putExtra("id",knowledge.id))
                finish()
            }
        })

        findViewById<ImageView>(R.id.info).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the explanation of the results as a web page with a fixed title.
                startActivity(Intent(this@KnowledgeResultActivity,MostWebViewActivity::class.java)
                        .putExtra("title","答题结果说明")
                        .putExtra("url","http://shop.example/admin/upload/app-static/testing-agreement.html"))
            }
        })
        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun configStar(resultLevel : Int){
        when (resultLevel){
            3 ->{
                findViewById<ImageView>(R.id.star_1).setBackgroundResource(R.mipmap.img_littlestar_g)
                findViewById<ImageView>(R.id.star_2).setBackgroundResource(R.mipmap.img_littlestar_g)
                findViewById<ImageView>(R.id.star_3).setBackgroundResource(R.mipmap.img_littlestar_g)
            }
            2 ->{
                findViewById<ImageView>(R.id.star_1).setBackgroundResource(R.mipmap.img_littlestar_g)
                findViewById<ImageView>(R.id.star_2).setBackgroundResource(R.mipmap.img_littlestar_g)
            }
            1 ->{
                findViewById<ImageView>(R.id.star_1).setBackgroundResource(R.mipmap.img_littlestar_g)
            }
        }
    }

    class ResultData(val data : ArrayList<Knowledge.Subject>)

    /**
     * Binds one row per ResultData; the five circles text_1 to text_5 stand for the subjects of
     * that row, in order.
     */
    class ResultAdapter(layoutResId : Int, private val resultList : ArrayList<ResultData>) : BaseQuickAdapter<ResultData, BaseViewHolder>(layoutResId, resultList) {
        override fun convert(helper: BaseViewHolder?, item: ResultData?) {
            val count = item!!.data.size
            // The first question number in the row is layoutPosition * 5 + 1; for layoutPosition 2
            // with 2 subjects the label reads "题目：11-12", and with 1 subject just "题目：11".
            val start = helper!!.layoutPosition * 5 + 1
            helper.setText(R.id.subject_count,"题目：" + start + (if (count > 1) "-" + (helper.layoutPosition * 5 + count) else "" ))
            // With BaseQuickAdapter, setGone shows a view when the flag is true and hides it with
            // GONE when false, so a short last row hides its unused circles.
            helper.setGone(R.id.text_1,count > 0)
            helper.setGone(R.id.text_2,count > 1)
            helper.setGone(R.id.text_3,count > 2)
            helper.setGone(R.id.text_4,count > 3)
            helper.setGone(R.id.text_5,count > 4)
            item.data.forEachIndexed { index, subject ->
                when(index){
                    0 -> parse(helper,subject, R.id.text_1)
                    1 -> parse(helper,subject, R.id.text_2)
                    2 -> parse(helper,subject, R.id.text_3)
                    3 -> parse(helper,subject, R.id.text_4)
                    4 -> parse(helper,subject, R.id.text_5)
                }
            }
            // These child views forward their clicks to the listener set in onCreate with
            // setOnItemChildClickListener.
            helper!!.addOnClickListener(R.id.text_1).addOnClickListener(R.id.text_2)
                    .addOnClickListener(R.id.text_3).addOnClickListener(R.id.text_4)
                    .addOnClickListener(R.id.text_5)
        }

        /**
         * Returns the same list instance that was passed to the constructor.
         */
        fun getResultData() : ArrayList<ResultData>{
            return resultList
        }

        private fun parse(helper: BaseViewHolder, subject: Knowledge.Subject, viewId : Int){
            val textView = helper.getView<TextView>(viewId)
            // Subjects of type 2 show the label "多选" in smaller text. Other types pass the index
            // of the selected option to Formatter.formatterA.
            if (subject.type == 2){
                helper.setText(viewId,"多选")
                (textView as TextView).textSize = 12F
            }else{
                helper.setText(viewId,Formatter.formatterA(getPosition(subject)))
                textView.textSize = 16F
            }
            // A right answer gets dark text on the normal circle, and a wrong one gets red text on
            // the wrong-answer circle.
            if(subject.isRight){
                textView.setTextColor(Color.parseColor("#333333"))
                helper.setBackgroundRes(viewId,R.drawable.shape_choose_circle_nor)
            }else{
                textView.setTextColor(Color.parseColor("#FE5A68"))
                helper.setBackgroundRes(viewId,R.drawable.shape_choose_circle_wrong)
            }
        }

        private fun getPosition(subject: Knowledge.Subject) : Int{
            // Returns the index of the last selected option, or -1 when no option is selected.
            var index = -1
            subject.items.forEachIndexed { pos, subjectItem ->
                if (subjectItem.isSelect){
                    index = pos
                }
            }
            return index
        }
    }
}
