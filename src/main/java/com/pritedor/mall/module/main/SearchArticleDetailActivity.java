/*
 * Shows a paged list of articles matching a keyword taken from the starting intent, and opens an
 * article's detail screen when a row is tapped. onCreate binds the views, sets up the list and
 * adapter, then calls loadData(true) for the first page. Later pages come from the adapter's
 * load-more callback calling loadData(false). SearchArticleDetailViewModel holds the article list
 * and reports through its observable whether more pages remain, which turns load-more on or off.
 */
package com.pritedor.mall.module.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.entry.Article;
import com.pritedor.mall.module.community.ArticleDetailActivity;
import com.pritedor.mall.module.main.adapter.SearchArticleDetailAdapter;
import com.pritedor.mall.module.main.viewmodel.SearchArticleDetailViewModel;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;

import java.util.ArrayList;

public class SearchArticleDetailActivity extends BaseAppActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SearchArticleDetailViewModel detailViewModel;
    private SearchArticleDetailAdapter articleDetailAdapter;
    private String keyword = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_article_derail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and that null replaces the
            // empty default.
            keyword = intent.getStringExtra("keyword");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds only a bottom gap of 5dp under every row; for example, on a density-2
                // screen dp2px gives 10 px.
                outRect.set(0, 0, 0, DensityUtils.dp2px(SearchArticleDetailActivity.this, 5.0F));
            }
        });
        detailViewModel = new SearchArticleDetailViewModel();
        articleDetailAdapter = new SearchArticleDetailAdapter(R.layout.item_com_article, new ArrayList<>());
        recyclerView.setAdapter(articleDetailAdapter);
        // Fires when the list scrolls near its end while load-more is enabled, and requests the
        // next page without resetting.
        articleDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);
        articleDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem yields null for a position outside the data, and in that case the tap is
                // ignored.
                Article article = articleDetailAdapter.getItem(position);
                if (article == null) {
                    return;
                }
                Intent intent = new Intent(SearchArticleDetailActivity.this, ArticleDetailActivity.class);
                // The article's id, title, image and url travel as extras under these keys for the
                // detail screen to read.
                intent.putExtra("id", article.id);
                intent.putExtra("title", article.title);
                intent.putExtra("image", article.image);
                intent.putExtra("url", article.url);
                startActivity(intent);
            }
        });
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            // Load-more is off during a refresh so a scroll cannot start a next-page request while
            // the first page is still loading; the success branch turns it back on.
            articleDetailAdapter.setEnableLoadMore(false);
        }
        detailViewModel.articleDetail(keyword, isRefresh).subscribe(has -> {
            if (articleDetailAdapter == null) {
                return;
            }
            // The adapter always shows the view model's current articles list, whether this call
            // was a refresh or a next page.
            articleDetailAdapter.setNewData(detailViewModel.articles);
            // has tells whether more pages remain: true re-arms load-more, while false shows the
            // end footer and stops further requests.
            if (has) {
                articleDetailAdapter.setEnableLoadMore(true);
                articleDetailAdapter.loadMoreComplete();
            } else {
                articleDetailAdapter.setEnableLoadMore(false);
                articleDetailAdapter.loadMoreEnd();
            }

        }, throwable -> {
            // On failure the message is shown as a toast; a failed next page keeps load-more on so
            // the footer shows its failed state, while a failed refresh leaves load-more disabled.
            ToastUtils.showToast(throwable.getMessage());
            if (articleDetailAdapter != null) {
                articleDetailAdapter.setEnableLoadMore(!isRefresh);
                articleDetailAdapter.loadMoreFail();
            }
        });
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }
}
