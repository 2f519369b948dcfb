/*
 * Header for a single question, showing its title, a text label for its type and an optional title
 * image. Everything is filled in by config after the constructor has inflated the layout.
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

class KnowledgeShowHeaderView : FrameLayout {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_knowledge_show_header, this)
    }

    fun config(subject: Knowledge.Subject) {
        (findViewById(R.id.sub_title) as TextView).text = subject.title
        // Only types 1, 2 and 3 set a label; any other value leaves the previous text in place.
        when(subject.type) {
            1 -> (findViewById(R.id.type) as TextView).text = "单选"
            2 -> (findViewById(R.id.type) as TextView).text = "多选"
            3 -> (findViewById(R.id.type) as TextView).text = "判断"
        }
        // TextUtils.isEmpty treats both null and an empty string as no image, so the image view is
        // hidden in either case. Otherwise it is made visible again before Glide loads the URL,
        // which matters when a view that was hidden earlier is configured again.
        if (TextUtils.isEmpty(subject.titleImage)) {
            (findViewById(R.id.image) as ImageView).visibility = View.GONE
        } else {
            (findViewById(R.id.image) as ImageView).visibility = View.VISIBLE
            Glide.with(context).load(subject.titleImage).into(findViewById(R.id.image) as ImageView)
        }
    }
}
