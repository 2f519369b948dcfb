/*
 * A FrameLayout that inflates the course header into itself, switches between an intro view and a
 * lesson list with two tab labels, and fills both from the VideoAudio handed to config. The
 * add-study tap reaches the listener from setListener only after config has supplied data whose
 * hasCollect is 0. All three constructors end in the three-argument one, so the layout is inflated
 * and the lesson list shown whichever one is used.
 */
package com.pritedor.mall.module.community.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.pritedor.mall.R
import com.pritedor.mall.modle.entry.VideoAudio

/**
 * The course part of the video and audio screens: title, the "add to study" (or exchange) button,
 * and two tabs, the course intro and the lesson list. A tapped lesson is posted by the
 * CourseListView as a Course event.
 */
class VideoAudioGroupView : FrameLayout {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_video_audio_group, this)
        findViewById<TextView>(R.id.tab_intro).setOnClickListener { showTab(true) }
        findViewById<TextView>(R.id.tab_list).setOnClickListener { showTab(false) }
        findViewById<TextView>(R.id.add_study).setOnClickListener {
            // Only a course not yet on the study list can be added.
            if (videoAudio != null && videoAudio!!.hasCollect == 0) {
                listener?.addStudy()
            }
        }
        // Until a tab is tapped, the lesson list is visible and the intro is hidden.
        showTab(false)
    }

    private var listener: VideoAudioGroupViewListener? = null
    private var videoAudio: VideoAudio? = null

    fun setListener(listener: VideoAudioGroupViewListener) {
        this.listener = listener
    }

    fun config(videoAudio: VideoAudio) {
        this.videoAudio = videoAudio
        findViewById<TextView>(R.id.group_title).text = videoAudio.title
        findViewById<TextView>(R.id.group_info).text = "${videoAudio.playCount}人已学习 · 共${videoAudio.courseCount}课时"
        val addStudy = findViewById<TextView>(R.id.add_study)
        // The first matching case wins, so a collected course reads as already added even if it
        // needs points. For example, filerType 2, needScore 50 and hasBuy 0 on an uncollected
        // course gives the 50-points exchange label.
        addStudy.text = when {
            videoAudio.hasCollect == 1 -> "已加入学习"
            videoAudio.filerType == 2 && videoAudio.needScore > 0 && videoAudio.hasBuy == 0 -> "${videoAudio.needScore}积分兑换"
            else -> "加入学习"
        }
        // Disabling the button matches the hasCollect check in its click listener.
        addStudy.isEnabled = videoAudio.hasCollect == 0
        findViewById<CourseIntroView>(R.id.intro_view).config(videoAudio)
        findViewById<CourseListView>(R.id.course_list_view).setData(videoAudio.courses, videoAudio.hasBuy)
    }

    private fun showTab(intro: Boolean) {
        // The tab whose content is visible is drawn in red, the other in gray.
        findViewById<TextView>(R.id.tab_intro).setTextColor(Color.parseColor(if (intro) "#E2231A" else "#666666"))
        findViewById<TextView>(R.id.tab_list).setTextColor(Color.parseColor(if (intro) "#666666" else "#E2231A"))
        findViewById<View>(R.id.intro_view).visibility = if (intro) View.VISIBLE else View.GONE
        findViewById<View>(R.id.course_list_view).visibility = if (intro) View.GONE else View.VISIBLE
    }

    interface VideoAudioGroupViewListener {
        fun addStudy()
    }
}
