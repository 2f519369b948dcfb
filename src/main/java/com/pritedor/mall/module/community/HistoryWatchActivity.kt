/*
 * Shows the watch history as a paged list. loadData(true) fetches page 1 and replaces the shared
 * data list, while loadData(false), triggered by the adapter's load-more, fetches pageNum and
 * appends. Each response sets pageNum from the server's nextPage, which decides whether more can
 * load, and an empty result shows the empty view. Tapping a row opens the video or audio detail
 * screen.
 */
package com.pritedor.mall.module.community

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.pritedor.mall.R
import com.pritedor.mall.base.BaseAppActivity
import com.pritedor.mall.modle.api.ComAPI
import com.pritedor.mall.module.community.adpter.HistoryWatchAdapter
import com.pritedor.mall.utils.ToastUtils
import com.pritedor.mall.view.EmptyView

class HistoryWatchActivity : BaseAppActivity() {
    /**
     * Holds every page loaded so far; the adapter is handed this same list on each response.
     */
    val data=ArrayList<JsonObject>()
    /**
     * Next page to request, taken from the last response's nextPage; 0 or below means no more
     * pages.
     */
    var pageNum:Int=1
    lateinit var adapter: HistoryWatchAdapter
    lateinit var emptyView:EmptyView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_watch)
        val rv=findViewById<RecyclerView>(R.id.recycler_view)
        rv.layoutManager=LinearLayoutManager(this@HistoryWatchActivity)
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object :android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                loadData(true)
            }
        })
        emptyView=EmptyView(this@HistoryWatchActivity)
        emptyView.config(0,"暂无历史记录")
        adapter= HistoryWatchAdapter(R.layout.item_history_watch,ArrayList())
        adapter.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                loadData(false)
            }
        },findViewById<RecyclerView>(R.id.recycler_view))
        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
              // type 0 opens VideoDetailActivity and any other value AudioDetailActivity; both get
              // the row's id and subId as Int extras.
              val data=this@HistoryWatchActivity.adapter.getItem(position)!!
              val type=data["type"].asInt
                val intent=Intent(this@HistoryWatchActivity,if (type==0) VideoDetailActivity::class.java else AudioDetailActivity::class.java)
                startActivity(intent.putExtra("id",data["id"].asInt)
                        .putExtra("subId",data["subId"].asInt))

            }

        })
        rv.adapter=adapter
        loadData(true)
       findViewById<ImageView>(R.id.back).setOnClickListener{
           finish()
       }
    }

    private fun loadData(refresh:Boolean){
       if (refresh){
           findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setRefreshing(true)
       }
        // A refresh always asks for page 1 and clears data before adding, so pull-to-refresh
        // resets paging; e.g. with pageNum at 3 a refresh still loads page 1 and pageNum becomes
        // that response's nextPage.
        ComAPI.historyWatch(if (refresh) 1 else pageNum)
                .subscribe({
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setRefreshing(false)
                     val arr=it["datas"].asJsonArray
                    if (refresh) data.clear()
                    arr.forEach {
                        data.add(it.asJsonObject)
                    }
                    if (data.size<=0){
                        adapter.setEmptyView(emptyView)
                    }
                    adapter.setNewData(data)
                   pageNum=it["nextPage"].asInt
                    // With nextPage=2 load-more stays on and the next scroll requests page 2; with
                    // 0 the list is marked as ended.
                    if (pageNum>0){
                        adapter.setEnableLoadMore(true)
                        adapter.loadMoreComplete()
                    }else{
                        adapter.setEnableLoadMore(false)
                        adapter.loadMoreEnd()
                    }
                },{
                    // On failure data and pageNum are unchanged, so a retried load-more asks for
                    // the same page.
                    adapter.loadMoreFail()
                    adapter.setEnableLoadMore(true)
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setRefreshing(false)
                    ToastUtils.showToast(it.message)
                })
    }
}
