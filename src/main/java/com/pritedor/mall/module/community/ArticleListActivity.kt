/*
 * Shows a paged list of articles with pull-to-refresh and scroll-to-bottom loading, and opens a
 * detail screen when an item is tapped. onCreate wires up the RecyclerView, the adapter and the
 * listeners, then starts the first load. Both the refresh listener and the adapter's load-more
 * listener go through loadData. loadData asks ArticleListViewModel for data and then pushes the
 * view model's articles list back into the adapter. The Boolean the view model emits decides
 * whether more pages may be requested.
 */
package com.pritedor.mall.module.community

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.pritedor.mall.R
import com.pritedor.mall.base.BaseAppActivity
import com.pritedor.mall.modle.entry.Article
import com.pritedor.mall.module.community.adpter.ArticleListAdapter
import com.pritedor.mall.module.community.viewmodel.ArticleListViewModel
import com.pritedor.mall.utils.DensityUtils
import com.pritedor.mall.utils.ToastUtils

import io.reactivex.functions.Consumer

class ArticleListActivity : BaseAppActivity() {

    private lateinit var listAdapter: ArticleListAdapter
    private lateinit var viewMode: ArticleListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_list)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Both lateinit fields are assigned here, before any listener or loadData call can read
        // them.
        listAdapter = ArticleListAdapter(R.layout.item_com_article, ArrayList())
        viewMode = ArticleListViewModel()
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Every item gets a 5 dp gap below it, converted to pixels for this screen
                    // through DensityUtils.
                    outRect!!.bottom = DensityUtils.dp2px(this@ArticleListActivity, 5F)
                }
            }
        )
        findViewById<RecyclerView>(R.id.recycler_view).adapter = listAdapter
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            loadData(true)
        }
        // Load-more calls loadData with false, unlike pull-to-refresh and the first load, so the
        // view model is told this is not a fresh load; the RecyclerView passed here is the list
        // the adapter watches for its end.
        listAdapter.setOnLoadMoreListener({
            loadData(false)
        }, findViewById(R.id.recycler_view))
        // Extras are sent under the keys id, title, image and url, so ArticleDetailActivity must
        // read these same keys.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            val item = listAdapter.getItem(position) as Article
            val intent = Intent(this, ArticleDetailActivity::class.java)
            intent.putExtra("id", item.id)
            intent.putExtra("title", item.title)
            intent.putExtra("image", item.image)
            intent.putExtra("url", item.url)
            startActivity(intent)
        }
        // The first request goes through the refresh path, so the spinner shows and load-more
        // stays off until the result arrives.
        loadData(true)

    }

    private fun loadData(refresh: Boolean) {
        if (refresh) {
            // Load-more is switched off during a refresh so that scrolling to the end cannot start
            // a second request alongside it.
            listAdapter.setEnableLoadMore(false)
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        }
        viewMode.loadData(refresh)
            .subscribe(
                Consumer {
                    // The adapter's data is replaced with the view model's articles on every
                    // success, after a refresh and after a load-more alike, so that list must hold
                    // every page meant to be shown.
                    listAdapter.setNewData(viewMode.articles)
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                    // True means more pages may follow, so load-more is re-enabled and its footer
                    // reset; false disables load-more and shows the end footer.
                    if (it) {
                        listAdapter.setEnableLoadMore(true)
                        listAdapter.loadMoreComplete()
                        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                    } else {
                        listAdapter.setEnableLoadMore(false)
                        listAdapter.loadMoreEnd()
                    }
                }, Consumer {
                    // On error, load-more is turned back on so the user can retry by scrolling,
                    // and the throwable's message is shown as a toast.
                    listAdapter.loadMoreFail()
                    listAdapter.setEnableLoadMore(true)
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                    ToastUtils.showToast(it.message)

                }
            )
    }

}
