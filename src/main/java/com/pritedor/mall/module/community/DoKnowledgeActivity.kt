/*
 * Runs a timed quiz over the Knowledge passed in the "knowledge" extra. A ViewPager shows one
 * KnowledgeShowView per entry of datas, while a one-second countdown from knowledge.time updates
 * the timer label. Submitting happens either from the post_paper dialog or when the countdown
 * reaches zero, and both go through postPaper, which asks for confirmation only while time
 * remains. doPostPaper scores each subject locally, uploads the count and hands the server's
 * result to KnowledgeResultActivity. The back arrow and the back key share one exit confirmation.
 */
package com.pritedor.mall.module.community

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pritedor.mall.R
import com.pritedor.mall.base.BaseAppActivity
import com.pritedor.mall.modle.api.ComAPI
import com.pritedor.mall.modle.entry.Knowledge
import com.pritedor.mall.module.community.view.KnowledgeShowView
import com.pritedor.mall.utils.Formatter
import com.pritedor.mall.utils.ToastUtils
import com.pritedor.mall.view.ProgressDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DoKnowledgeActivity : BaseAppActivity() {
    var knowledge:Knowledge?=null
    private var disposable:Disposable?=null
    private var uploadDisposable:Disposable?=null
    /**
     * Seconds left as last shown by the countdown; it is 0 until the first tick one second after
     * onCreate, and postPaper reads it to decide whether to prompt.
     */
    private var endTime:Int=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_knowledge)
        knowledge= intent.getSerializableExtra("knowledge") as Knowledge
        findViewById<TextView>(R.id.count).text="第1/"+knowledge!!.count+"题"
        findViewById<ViewPager>(R.id.view_pager).adapter=Adapter()
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :android.support.v4.view.ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
              findViewById<TextView>(R.id.count).text="第${position+1}/"+knowledge!!.count+"题"
            }

        })
        // interval emits 0, 1, 2… from one second in, take(time+1) stops after time+1 values and
        // map counts them down; with time=3 the label shows 3, 2, 1, 0 and the 0 tick submits
        // without asking.
        val time=knowledge!!.time
        disposable=Observable.interval(1,TimeUnit.SECONDS,Schedulers.io()).take((time+1).toLong())
                .map { time-it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
               endTime=it.toInt()
                    findViewById<TextView>(R.id.end_time).text="计时"+Formatter.formatterEndTime(it)
                    if (it<=0){
                        postPaper()
                    }
                },{

                })
        findViewById<TextView>(R.id.post_paper).setOnClickListener{
            showDialog()
        }
        findViewById<ImageView>(R.id.back).setOnClickListener{
            finishing()
        }
    }

    /**
     * endTime at 0 means the countdown ran out, so the paper goes straight in; otherwise the user
     * confirms first.
     */
    private fun postPaper(){
        if (endTime<=0) {
            doPostPaper()
        }else{
            AlertDialog.Builder(this@DoKnowledgeActivity)
                    .setTitle("温馨提示").setMessage("确认交卷？")
                    .setNegativeButton("取消"){
                        di,i->di.dismiss()
                    }
                    .setPositiveButton("确认"){
                        di,i->
                        di.dismiss()
                        doPostPaper()
                    }
                    .show()
        }
    }
    /**
     * A subject is right, and gets isRight=true, only when each item's isSelect matches its
     * isCorrect flag, 1 meaning it should be selected; e.g. isCorrect [1,0] with only the first
     * item selected is right, while selecting both is wrong.
     */
    private fun doPostPaper(){
         var correctCount=0
         knowledge!!.datas.forEach{
             // a subject without items never counts as right
             var correct=it.items.isNotEmpty()
             it.items.forEach {sub->
                if (sub.isCorrect!=if (sub.isSelect) 1 else 0){
                    correct=false
                    // This leaves only the lambda for the current item, so later items are still
                    // checked, but correct cannot turn back to true.
                    return@forEach
                }
             }
             if (correct){
                 correctCount++
                 it.isRight=true
             }
         }
        val dialog=ProgressDialog(this)
        dialog.setMessage("提交中")
        dialog.show()
        // The response's data object must carry resultStr, point and resultLevel; they go to
        // KnowledgeResultActivity with the just-marked Knowledge, and this screen finishes so back
        // does not return to the quiz.
        uploadDisposable=ComAPI.uploadPaper(knowledge!!.id,correctCount).subscribe({
           dialog.dismiss()
         val data= it["data"].asJsonObject
         val intent=Intent(this@DoKnowledgeActivity,KnowledgeResultActivity::class.java)
            intent.putExtra("resultStr",data["resultStr"].asString)
            intent.putExtra("point",data["point"].asInt)
            intent.putExtra("resultLevel",data["resultLevel"].asInt)
            intent.putExtra("knowledge",knowledge)
            intent.putExtra("correctCount",correctCount)
            startActivity(intent)
            finish()
        },{
            // On failure the quiz stays open, so the user can submit again.
            dialog.dismiss()
            ToastUtils.showToast(it.message)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // disposable is assigned in onCreate, while uploadDisposable exists only once a submit has
        // started.
        disposable!!.dispose()
        uploadDisposable?.dispose()
    }
    override fun onBackPressed() {
        finishing()
    }
    private fun finishing(){
        AlertDialog.Builder(this@DoKnowledgeActivity)
                .setTitle("温馨提示").setMessage("是否退出测试")
                .setNegativeButton("取消"){
                    di,i->di.dismiss()
                }
                .setPositiveButton("确认"){
                    di,i->
                    finish()
                }
                .show()
    }
    private fun showDialog(){
        AlertDialog
                .Builder(this)
                .setTitle("温馨提示")
                .setItems(arrayOf("交卷","继续答题")){
                 dia,i->
                    when(i){
                        0-> postPaper()
                        1-> dia.dismiss()
                    }
                }
                .create()
                .show()
    }
    /**
     * Each page is a fresh KnowledgeShowView that also serves as the page key, which is why
     * isViewFromObject compares directly and destroyItem can remove obj as a View.
     */
    inner class Adapter:PagerAdapter(){
        override fun isViewFromObject(view: View, obj: Any): Boolean=view==obj

        override fun getCount(): Int =knowledge!!.datas.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view= KnowledgeShowView(this@DoKnowledgeActivity)
            val data=knowledge!!.datas[position]
            view.config(data)
            container.addView((view))
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

    }
}
