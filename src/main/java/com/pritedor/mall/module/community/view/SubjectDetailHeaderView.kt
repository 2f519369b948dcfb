/*
 * Shows one quiz question as a header: config fills the title, the position counter, a
 * question-type label and an optional title image, finding each child of the inflated layout by id
 * on every call.
 */
package com.pritedor.mall.module.community.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.pritedor.mall.R
import com.pritedor.mall.modle.entry.Knowledge

class SubjectDetailHeaderView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Inflating into this view at construction makes the child ids used by config exist before its
     * first call.
     */
    init {
        FrameLayout.inflate(context, R.layout.view_subject_detail_header, this)
    }


    fun config(position: Int, total: Int, subject: Knowledge.Subject) {
        findViewById<TextView>(R.id.sub_title).text = subject.title
        findViewById<TextView>(R.id.paper_position).text = "第$position/${total}题"

        // Types 1, 2 and 3 map to fixed labels; any other value leaves the label's current text as
        // it was.
        when (subject.type) {
            1 -> {
                findViewById<TextView>(R.id.type).text = "单选"
            }
            2 -> {
                findViewById<TextView>(R.id.type).text = "多选"
            }
            3 -> {
                findViewById<TextView>(R.id.type).text = "判断"
            }
        }

        // With no title image the view is hidden so it takes no space; otherwise Glide loads the
        // image into it.
        if (TextUtils.isEmpty(subject.titleImage)) {
            findViewById<ImageView>(R.id.image).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.image).visibility = View.VISIBLE

            Glide.with(context).load(subject.titleImage).into(findViewById<ImageView>(R.id.image))
        }

    }
}
