/*
 * Shows the user's study entries as a paged list and lets each one be opened or removed.
 * newInstance stores the type in the arguments, and onLazyInitView reads it back before building
 * the adapter and requesting page 1. Each load-more request asks for the page given by the cursor
 * of the previous response. Page results build up in the shared data list. Removal goes through an
 * action sheet, and a successful call drops the row from the adapter.
 */
package com.pritedor.mall.module.community.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.baoyz.actionsheet.ActionSheet
import com.pritedor.mall.R
import com.pritedor.mall.base.BaseFragment
import com.pritedor.mall.modle.api.ComAPI
import com.pritedor.mall.modle.entry.VideoAudio
import com.pritedor.mall.module.community.AudioDetailActivity
import com.pritedor.mall.module.community.VideoDetailActivity
import com.pritedor.mall.module.community.adpter.MyStudyListAdapter
import com.pritedor.mall.utils.ToastUtils
import com.pritedor.mall.view.EmptyView
import io.reactivex.functions.Consumer

class MyStudyListFragment : BaseFragment() {

    companion object {
        /**
         * Putting type into the arguments is what lets onLazyInitView read it back, since it does
         * not read the property directly.
         */
        fun newInstance(type: Int ): MyStudyListFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = MyStudyListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    var type: Int = 0

    override fun getLayoutResource(): Int {
        return R.layout.fragment_my_study
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The arguments must have been set, normally through newInstance, or the non-null
        // assertion throws.
        type = arguments!!.getInt("type",0)

        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(_mActivity)
        adapter = MyStudyListAdapter(R.layout.item_my_study, ArrayList(), type)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        emptyView = EmptyView(_mActivity)
        emptyView.config(0, "您还没有加入学习内容")
        // Load-more passes false, so the request uses the cursor stored in pageNum rather than
        // page 1.
        adapter.setOnLoadMoreListener({
            loadData(false)
        }, view!!.findViewById(R.id.recycler_view))
        adapter.setOnItemChildClickListener { _, view, position ->
            val videoAudio = this.adapter.getItem(position)
            when (view.id) {
                R.id.opter -> {
                    showOp(videoAudio, position)
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = this.adapter.getItem(position)
            // A type of 0 opens the video detail screen and any other value opens the audio one;
            // both receive the item's id and subId.
            startActivity(Intent(_mActivity, if (type == 0 )VideoDetailActivity::class.java else AudioDetailActivity::class.java)
                    .putExtra("id", item!!.id)
                    .putExtra("subId", item.subId))
        }

        loadData(true)


    }

    /**
     * Asks the user to confirm removal, then calls addStudy with the item's id and 1. On success
     * it shows the response's data string, removes the row and shows the empty view once nothing
     * is left.
     */
    private fun showOp(videoAudio: VideoAudio?, position: Int) {
        ActionSheet.createBuilder(_mActivity, fragmentManager).setCancelButtonTitle("取消")
                .setOtherButtonTitles("移除")
                .setCancelableOnTouchOutside(true).setListener(object : ActionSheet.ActionSheetListener {
                    override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
                        ComAPI.addStudy(videoAudio!!.id,1)
                                .subscribe(Consumer {
                                    val asString = it.get("data").asString
                                    ToastUtils.showToast(asString)
                                    // The item is looked up again, as the list may have
                                    // changed while the request was pending.
                                    val index = adapter.data.indexOf(videoAudio)
                                    if (index >= 0) adapter.remove(index)
                                    // The empty view is only attached here when the last row goes,
                                    // so it is not shown while items remain.
                                    if (adapter.data.size <= 0){
                                        adapter.setEmptyView(emptyView)
                                    }
                                }, Consumer {
                                    ToastUtils.showToast(it.message)
                                })
                    }

                    override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {}
                }).show()
    }

    /**
     * Keeps every page loaded so far; the same list is handed to setNewData after each response.
     */
    val data: ArrayList<VideoAudio> = ArrayList()
    /**
     * Holds the cursor from the last response; a value of zero or less means there are no further
     * pages.
     */
    var pageNum = 1
    private fun loadData(refresh: Boolean) {
        // A refresh always asks for page 1, whatever pageNum currently holds.
        ComAPI.myStudy(type,if (refresh) 1 else pageNum)
                .subscribe({
                    if (refresh) {
                        // Clearing only on refresh lets load-more append, so page two is added
                        // after page one.
                        data.clear()
                    }
                    data.addAll(it.t)
                    if (data.size <= 0) {
                        adapter.setEmptyView(emptyView)
                    }
                    adapter.setNewData(data)
                    pageNum = it.cursor
                    // For example, a cursor of 2 keeps load-more on and the next scroll requests
                    // page 2, while a cursor of 0 calls loadMoreEnd and stops paging.
                    if (pageNum > 0) {
                        adapter.setEnableLoadMore(true)
                        adapter.loadMoreComplete()
                    } else {
                        adapter.setEnableLoadMore(false)
                        adapter.loadMoreEnd()
                    }
                }, {
                    // On failure pageNum is left unchanged and load-more stays on, so the next
                    // scroll retries the same page.
                    adapter.loadMoreFail()
                    adapter.setEnableLoadMore(true)
                    ToastUtils.showToast(it.message)
                })
    }

    /**
     * Both lateinit fields are assigned in onLazyInitView before loadData or showOp can run; any
     * earlier access throws.
     */
    lateinit var emptyView: EmptyView
    lateinit var adapter: MyStudyListAdapter
}
