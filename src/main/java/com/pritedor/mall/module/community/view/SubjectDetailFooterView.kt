/*
 * Shows the answer summary under a question. config colours the "your answer" line by whether the
 * answer was right, fills in the correct and chosen answers, and shows the explanation text. Both
 * answer strings come from one scan of subject.items: an option is included when its isCorrect
 * flag is 1 for the correct answer, or when its isSelect flag is set for the chosen one.
 */
package com.pritedor.mall.module.community.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.pritedor.mall.R
import com.pritedor.mall.modle.entry.Knowledge
import com.pritedor.mall.utils.Formatter

class SubjectDetailFooterView : FrameLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_subject_detail_footer, this)
    }

    fun config(subject: Knowledge.Subject) {
        // The colour is set before the text, on the same TextView; both follow subject.isRight
        // alone, not a comparison of the two answer strings.
        if (subject.isRight) {
            findViewById<TextView>(R.id.your) .setTextColor(Color.parseColor("#6ACF4F"))
        } else {
            findViewById<TextView>(R.id.your) .setTextColor(Color.parseColor("#FE5A68"))
        }
        findViewById<TextView>(R.id.right_an).text = "正确答案：" +getRightABC(subject)
        findViewById<TextView>(R.id.your).text = "你的答案：" +getYourABC(subject)
        findViewById<TextView>(R.id.desc).text = subject.desc
    }

    /**
     * Scans the items in list order with a zero-based counter. For example, if only items 0 and 2
     * have isCorrect 1, the result is formatterA(0) followed by formatterA(2). The result is an
     * empty string when no item matches or the list is empty.
     */
    private fun getRightABC(subject: Knowledge.Subject): String {
        var muStr = ""
        var i=0
        for (item in subject.items){
            if(item.isCorrect==1){
                muStr += Formatter.formatterA(i)
            }
            i++
        }
        return muStr
    }

    /**
     * Same scan as getRightABC, but it tests isSelect, so it reflects the choices made in
     * KnowledgeShowView.
     */
    private fun getYourABC(subject: Knowledge.Subject): String {
        var muStr = ""
        var i=0
        for (item in subject.items){
            if(item.isSelect){
                muStr += Formatter.formatterA(i)
            }
            i++
        }
        return muStr
    }
}
