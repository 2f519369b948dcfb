/*
 * Shows a paged list of video and audio course items for the category given by the intent's "type"
 * extra, with its data held in a VideoAudioViewModel. Pull-to-refresh, scroll-to-load-more, the
 * initial load and a changed filter in SelectCourseView all go through loadData. loadData
 * subscribes to the view model's request and copies viewModel.videoAudios into the adapter.
 * Tapping an item opens a video or audio detail screen.
 */
package com.pritedor.mall.module.community

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritedor.mall.R
import com.pritedor.mall.base.BaseAppActivity
import com.pritedor.mall.module.community.adpter.VideoAudioListAdapter
import com.pritedor.mall.module.community.view.SelectCourseView
import com.pritedor.mall.module.community.viewmodel.VideoAudioViewModel
import com.pritedor.mall.utils.ToastUtils
import com.pritedor.mall.view.EmptyView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class TrainingCourseActivity : BaseAppActivity(), SelectCourseView.SelectCourseViewListener {

    lateinit var viewModel: VideoAudioViewModel
    lateinit var emptyView: EmptyView
    lateinit var adapter: VideoAudioListAdapter
    var type = 0
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_course)

        type = intent.getIntExtra("type", 0)

        val titleTv = findViewById<TextView>(R.id.activity_title)
        titleTv.text = intent.getStringExtra("title")

        viewModel = VideoAudioViewModel(type)

        emptyView = EmptyView(this)
        emptyView.config(R.mipmap.img_nocontent, "暂无相关内容")

        adapter = VideoAudioListAdapter(R.layout.item_training_course, arrayListOf())

        findViewById<SelectCourseView>(R.id.select_course_view).setListener(this)

        // 设置列表布局属性
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            loadData(true)
        }

        // 设置加载更多回调
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadData(false)

        }, findViewById<RecyclerView>(R.id.recycler_view))

        // An item type of 0 opens the video detail screen and any other value opens the audio one;
        // both screens get the item's id and subId.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)!!.let {
                if (it.type == 0) {
                    startActivity(Intent(this, VideoDetailActivity::class.java)
                            .putExtra("id", it.id)
                            .putExtra("subId", it.subId))
                } else {
                    startActivity(Intent(this, AudioDetailActivity::class.java)
                            .putExtra("id", it.id)
                            .putExtra("subId", it.subId))
                }
            }
        }

        loadData(true)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.filter).setOnClickListener {
            // The filter and sort buttons open the same SelectCourseView, passing 0 or 1 to
            // show(), and selections come back through onSelect.
            findViewById<SelectCourseView>(R.id.select_course_view).show(0)
        }

        findViewById<TextView>(R.id.sort).setOnClickListener {
            findViewById<SelectCourseView>(R.id.select_course_view).show(1)
        }
    }

    override fun onSelect(tagType: Int, filterType: Int, sortType: Int) {
        // Picking the same tag, filter and sort again returns early, so no duplicate reload is
        // started.
        if (tagType == viewModel.tagType && filterType == viewModel.filterType && sortType == viewModel.sortType) {
            return
        }
        viewModel.tagType = tagType
        viewModel.filterType = filterType
        viewModel.sortType = sortType
        loadData(true)
    }

    private fun loadData(refresh: Boolean) {
        if (refresh) {
            // Load-more stays off while a refresh runs, so a page request cannot start during the
            // refresh; the success or error handler turns it back on.
            adapter.setEnableLoadMore(false)
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setRefreshing(true)
        }
        disposables.add(viewModel.loadData(refresh).subscribe(Consumer {
            if (viewModel.videoAudios.size <= 0) {
                adapter.setEmptyView(emptyView)
            }
            // The adapter's data is replaced with the view model's whole list after every request,
            // for refreshes and for load-more alike.
            adapter.setNewData(viewModel.videoAudios)
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setRefreshing(false)
            // The emitted Boolean says whether more pages remain: true re-arms load-more, and
            // false shows the end-of-list state.
            if (it) {
                adapter.setEnableLoadMore(true)
                adapter.loadMoreComplete()
            } else {
                adapter.setEnableLoadMore(false)
                adapter.loadMoreEnd()
            }
        }, Consumer {
            // After a failure, load-more is turned back on so the user can retry, the spinner
            // stops, and the error message is shown as a toast.
            adapter.loadMoreFail()
            adapter.setEnableLoadMore(true)
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setRefreshing(false)
            ToastUtils.showToast(it.message)
        }))
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
