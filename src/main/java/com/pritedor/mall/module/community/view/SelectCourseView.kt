/*
 * A course filter and sort panel that stays hidden until show is called. show picks either the
 * filter section or the sort section. The filter section has two three-way button groups, and each
 * tap records a choice in tagType or filterType and restyles its group. The sort rows record
 * sortType. Confirm, or a tap on either sort row, sends all three current values to the listener
 * and hides the panel. A listener must be set before any of those taps.
 */
package com.pritedor.mall.module.community.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.pritedor.mall.R
import kotlinx.android.synthetic.main.view_select_course.view.*

class SelectCourseView : FrameLayout {

    // Set by the tag buttons: all_filter gives 0, agent_filter gives 1, net_filter gives 2.
    private var tagType: Int = 0
    // Set by the price buttons: free_pay gives 0, free gives 1, pay gives 2.
    private var filterType = 0
    // Set by the sort rows: newer_container gives 0, buzz_container gives 1.
    private var sortType = 0
    private var listener: SelectCourseViewListener? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_select_course, this)
        // The panel starts hidden; show makes it visible.
        visibility = GONE
        addListeners()
    }

    fun getTagType(): Int {
        return tagType
    }

    fun setTagType(tagType: Int) {
        this.tagType = tagType
    }

    fun getFilterType(): Int {
        return filterType
    }

    fun setFilterType(filterType: Int) {
        this.filterType = filterType
    }

    fun getSortType(): Int {
        return sortType
    }

    fun setSortType(sortType: Int) {
        this.sortType = sortType
    }

    fun getListener(): SelectCourseViewListener? {
        return listener
    }

    fun setListener(listener: SelectCourseViewListener?) {
        this.listener = listener
    }

    private fun addListeners() {
        // In each button group, the tapped button takes the selected shape and red text, and the
        // other two take the unselected shape and grey text. This keeps exactly one button
        // highlighted per group. Tag and price taps only store a value; nothing is reported until
        // confirm is tapped.
        all_filter.setOnClickListener {
            all_filter.setBackgroundResource(R.drawable.shape_course_selected)
            all_filter.setTextColor(Color.parseColor("#E2231A"))
            agent_filter.setBackgroundResource(R.drawable.shape_course_unselect)
            agent_filter.setTextColor(Color.parseColor("#666666"))
            net_filter.setBackgroundResource(R.drawable.shape_course_unselect)
            net_filter.setTextColor(Color.parseColor("#666666"))
            setTagType(0)
        }

        agent_filter.setOnClickListener {
            agent_filter.setBackgroundResource(R.drawable.shape_course_selected)
            agent_filter.setTextColor(Color.parseColor("#E2231A"))
            all_filter.setBackgroundResource(R.drawable.shape_course_unselect)
            all_filter.setTextColor(Color.parseColor("#666666"))
            net_filter.setBackgroundResource(R.drawable.shape_course_unselect)
            net_filter.setTextColor(Color.parseColor("#666666"))
            setTagType(1)
        }

        net_filter.setOnClickListener {
            net_filter.setBackgroundResource(R.drawable.shape_course_selected)
            net_filter.setTextColor(Color.parseColor("#E2231A"))
            agent_filter.setBackgroundResource(R.drawable.shape_course_unselect)
            agent_filter.setTextColor(Color.parseColor("#666666"))
            all_filter.setBackgroundResource(R.drawable.shape_course_unselect)
            all_filter.setTextColor(Color.parseColor("#666666"))
            setTagType(2)
        }

        // The price group works like the tag group above but writes filterType instead of tagType.
        free_pay.setOnClickListener {
            free_pay.setBackgroundResource(R.drawable.shape_course_selected)
            free_pay.setTextColor(Color.parseColor("#E2231A"))
            free.setBackgroundResource(R.drawable.shape_course_unselect)
            free.setTextColor(Color.parseColor("#666666"))
            pay.setBackgroundResource(R.drawable.shape_course_unselect)
            pay.setTextColor(Color.parseColor("#666666"))
            setFilterType(0)
        }

        free.setOnClickListener {
            free.setBackgroundResource(R.drawable.shape_course_selected)
            free.setTextColor(Color.parseColor("#E2231A"))
            free_pay.setBackgroundResource(R.drawable.shape_course_unselect)
            free_pay.setTextColor(Color.parseColor("#666666"))
            pay.setBackgroundResource(R.drawable.shape_course_unselect)
            pay.setTextColor(Color.parseColor("#666666"))
            setFilterType(1)
        }

        pay.setOnClickListener {
            pay.setBackgroundResource(R.drawable.shape_course_selected)
            pay.setTextColor(Color.parseColor("#E2231A"))
            free_pay.setBackgroundResource(R.drawable.shape_course_unselect)
            free_pay.setTextColor(Color.parseColor("#666666"))
            free.setBackgroundResource(R.drawable.shape_course_unselect)
            free.setTextColor(Color.parseColor("#666666"))
            setFilterType(2)
        }

        confirm.setOnClickListener {
            // The listener is force-unwrapped, so tapping confirm with no listener set throws and
            // the panel stays open.
            listener!!.onSelect(getTagType(), getFilterType(), getSortType())
            dismiss()
        }

        // Unlike the filter buttons, a sort row reports at once and closes the panel. It also
        // sends whatever tag and filter values are currently stored, even if they were never
        // confirmed.
        newer_container.setOnClickListener {
            newer_container.setBackgroundColor(Color.parseColor("#F8F8F8"))
            buzz_container.setBackgroundColor(Color.parseColor("#FFFFFF"))
            newer.setTextColor(Color.parseColor("#E2231A"))
            buzz.setTextColor(Color.parseColor("#666666"))
            // The tick icon is set on the chosen row, and the other row's icon area is painted
            // plain white to hide its tick.
            newer_image.setBackgroundResource(R.mipmap.icon_select)
            buzz_image.setBackgroundResource(R.color.white)
            setSortType(0)

            listener!!.onSelect(getTagType(), getFilterType(), getSortType())
            dismiss()
        }

        buzz_container.setOnClickListener {
            buzz_container.setBackgroundColor(Color.parseColor("#F8F8F8"))
            newer_container.setBackgroundColor(Color.parseColor("#FFFFFF"))
            buzz.setTextColor(Color.parseColor("#E2231A"))
            newer.setTextColor(Color.parseColor("#666666"))
            buzz_image.setBackgroundResource(R.mipmap.icon_select)
            newer_image.setBackgroundResource(R.color.white)
            setSortType(1)

            listener!!.onSelect(getTagType(), getFilterType(), getSortType())
            dismiss()
        }

        // Tapping dimen only hides the panel. The stored values are kept and are sent with the
        // next report.
        dimen.setOnClickListener { dismiss() }
    }

    // Type 0 shows only the filter section and type 1 shows only the sort section. Any other value
    // still makes the panel visible but leaves both sections as they were.
    fun show(type: Int) {
        visibility = VISIBLE
        when (type) {
            0 -> {
                filter_container.visibility = VISIBLE
                sort_container.visibility = GONE
            }
            1 -> {
                filter_container.visibility = GONE
                sort_container.visibility = VISIBLE
            }
        }
    }

    fun dismiss() {
        visibility = View.GONE
    }

    // Receives the three stored values at once: tag, price filter and sort.
    interface SelectCourseViewListener {
        fun onSelect(tagType: Int, filterType: Int, sortType: Int)
    }
}
