/*
 * Shows a course's teacher avatar, name and description, along with the course description. The
 * layout is inflated once in the constructor, and config fills it from a VideoAudio.
 */
package com.pritedor.mall.module.community.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.pritedor.mall.R
import com.pritedor.mall.modle.entry.VideoAudio
import com.pritedor.mall.view.AvatarView

class CourseIntroView : FrameLayout {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_course_intro, this)
    }

    /**
     * Each call looks the child views up again and overwrites their contents, so it can be called
     * repeatedly with different items.
     */
    fun config(videoAudio: VideoAudio) {
        findViewById<AvatarView>(R.id.avatar).config(videoAudio.teacherAvatar)
        findViewById<TextView>(R.id.name).text = videoAudio.teacherName
        findViewById<TextView>(R.id.teacher_desc).text = videoAudio.teacherDesc
        findViewById<TextView>(R.id.intro).text =videoAudio.courseDesc
    }
}
