/*
 * Shows a paged list of knowledge quizzes, filtered by a type chosen from a drop-down panel.
 * loadData is the single path for both pull-to-refresh and load-more: a refresh always asks for
 * page 1 and replaces the list, while load-more asks for the cursor from the previous response and
 * appends. The shared data list is handed to the adapter after each response, and the cursor
 * decides whether further paging stays enabled. Tapping a row opens KnowledgeDetailActivity with
 * that item's id.
 */
package com.pritedor.mall.module.community

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.pritedor.mall.R
import com.pritedor.mall.base.BaseAppActivity
import com.pritedor.mall.modle.api.ComAPI
import com.pritedor.mall.modle.entry.Knowledge
import com.pritedor.mall.module.community.adpter.KnowledgeQAAdapter
import com.pritedor.mall.utils.ToastUtils
import com.pritedor.mall.view.EmptyView
import kotlinx.android.synthetic.main.activity_knowledge_qa.*

/**
 *
 * 在线问答页面
 */
class KnowledgeQAActivity :BaseAppActivity() {

    // Filter sent with each list request; the three panel rows set it to 0, 1 or 2.
    var type = 0
    // Next page to request, overwritten by the cursor of every successful response; a value of 0
    // or less ends paging.
    var pageNum = 1
    // Items from all pages loaded since the last refresh.
    val data = ArrayList<Knowledge>()
    lateinit var adapter: KnowledgeQAAdapter
    lateinit var emptyView: EmptyView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_knowledge_qa)

        recycler_view.layoutManager = LinearLayoutManager(this)
        emptyView = EmptyView(this)
        emptyView.config(R.mipmap.img_nocontent,"没有相关内容")
        // Starts with an empty list; setNewData later swaps in data.
        adapter = KnowledgeQAAdapter(R.layout.item_knowledge_qa, ArrayList())
        adapter.setOnLoadMoreListener({
            loadData(false)
        },recycler_view)
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this,KnowledgeDetailActivity::class.java)
                    .putExtra("id",(adapter.getItem(position) as Knowledge).id))
        }

        refresh_layout.setOnRefreshListener {
            loadData(true)
        }
        recycler_view.adapter = adapter
        loadData(true)

        setListeners()

    }

    private fun loadData(refresh:Boolean){
        if(refresh)
            refresh_layout.setRefreshing(true)
        // A refresh ignores pageNum, so even after several pages it restarts at 1.
        ComAPI.knowledgeList(if(refresh) 1 else pageNum,type)
            .subscribe({
                if(refresh){
                    // Clearing only on success keeps the old rows visible if the refresh fails.
                    data.clear()
                    refresh_layout.setRefreshing(false)
                }
                data.addAll(it.t)
                if(data.size<=0){
                    adapter.setEmptyView(emptyView)
                }
                adapter.setNewData(data)

                // For example, a cursor of 3 makes the next load-more request page 3, while 0
                // shows the end footer and stops further loads.
                pageNum = it.cursor
                if(pageNum>0){
                    adapter.setEnableLoadMore(true)
                    adapter.loadMoreComplete()
                }else{
                    adapter.setEnableLoadMore(false)
                    adapter.loadMoreEnd()
                }
            },{
                // Stops the refresh spinner and marks load-more as failed, keeping it enabled so
                // scrolling can retry.
                refresh_layout.setRefreshing(false)
                adapter.loadMoreFail()
                adapter.setEnableLoadMore(true)
                ToastUtils.showToast(it.message)
            })
    }






    private fun setListeners(){
        menu.setOnClickListener {
            // The menu button toggles the filter panel open or closed.
            if(select_container.visibility==View.VISIBLE){
                select_container.visibility = View.GONE
            }else{
                select_container.visibility = View.VISIBLE
            }
        }
        all_container.setOnClickListener {

            // Highlights this row and resets the other two, so only one option looks selected.
            all_container.setBackgroundColor(Color.parseColor("#F8F8F8"))
            all.setTextColor(Color.parseColor("#E2231A"))
            all_icon.setBackgroundResource(R.mipmap.icon_select)

            net_container.setBackgroundColor(Color.WHITE)
            net.setTextColor(Color.parseColor("#666666"))
            net_icon.setBackgroundColor(Color.WHITE)

            agent_container.setBackgroundColor(Color.WHITE)
            agent.setTextColor(Color.parseColor("#666666"))
            agent_icon.setBackgroundColor(Color.WHITE)

            select_container.visibility = View.GONE
            // Picking the type already shown only closes the panel, without reloading.
            if(type==0) return@setOnClickListener
            type = 0
            loadData(true)
        }
        net_container.setOnClickListener {

            all_container.setBackgroundColor(Color.WHITE)
            all.setTextColor(Color.parseColor("#666666"))
            all_icon.setBackgroundColor(Color.WHITE)

            net_container.setBackgroundColor(Color.parseColor("#F8F8F8"))
            net.setTextColor(Color.parseColor("#E2231A"))
            net_icon.setBackgroundResource(R.mipmap.icon_select)

            agent_container.setBackgroundColor(Color.WHITE)
            agent.setTextColor(Color.parseColor("#666666"))
            agent_icon.setBackgroundColor(Color.WHITE)

            select_container.visibility = View.GONE
            if(type==1) return@setOnClickListener
            type = 1
            loadData(true)
        }
        agent_container.setOnClickListener {

            all_container.setBackgroundColor(Color.WHITE)
            all.setTextColor(Color.parseColor("#666666"))
            all_icon.setBackgroundColor(Color.WHITE)

            agent_container.setBackgroundColor(Color.parseColor("#F8F8F8"))
            agent.setTextColor(Color.parseColor("#E2231A"))
            agent_icon.setBackgroundResource(R.mipmap.icon_select)

            net_container.setBackgroundColor(Color.WHITE)
            net.setTextColor(Color.parseColor("#666666"))
            net_icon.setBackgroundColor(Color.WHITE)

            select_container.visibility = View.GONE
            if(type==2) return@setOnClickListener
            type = 2
            loadData(true)
        }
        back.setOnClickListener {
            finish()
        }
        // Tapping this view closes the panel.
        dimen.setOnClickListener {
            select_container.visibility = View.GONE
        }


    }
}
