/*
 * Search screen that shows suggested keywords and past searches, then lists matching articles.
 * Suggested tags come from MainAPI.searchKey(), and history tags come from a live Realm query
 * sorted newest first, so the history list redraws itself when records are added or cleared.
 * Tapping a tag only fills the input; the search button saves the keyword to history, swaps the
 * suggestion panel for the result panel and fetches articles. Emptying the input swaps the panels
 * back.
 */
package com.pritedor.mall.module.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.MainAPI;
import com.pritedor.mall.modle.entry.Article;
import com.pritedor.mall.modle.entry.SearchHistory;
import com.pritedor.mall.module.community.ArticleDetailActivity;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class MainSearchActivity extends BaseAppActivity {

    @BindView(R.id.edit_key)
    EditText editKey;
    @BindView(R.id.all_tag)
    TagContainerLayout allTag;
    @BindView(R.id.history_tag)
    TagContainerLayout historyTag;

    private Realm historyRealm;
    private Disposable historyDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        ButterKnife.bind(this);
        // Replaces the suggestion tags with whatever the server returns; on failure the panel
        // keeps its empty state and a toast shows the error.
        MainAPI.searchKey().subscribe(stringArrayList -> {
            allTag.setTags(stringArrayList);
        }, throwable -> {
            ToastUtils.showToast(throwable.getMessage());
        });

        allTag.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                editKey.setText(text);
                editKey.setSelection(text.length());
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }

        });

        historyTag.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                editKey.setText(text);
                editKey.setSelection(text.length());
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        // The async query emits first while unloaded, which the isLoaded filter drops. After that
        // every change to SearchHistory, whether from doSearch() or the clear button, re-emits and
        // rebuilds the tags, newest first.
        historyRealm = Realm.getDefaultInstance();
        historyDisposable = historyRealm
                .where(SearchHistory.class)
                .findAllAsync()
                .sort("time", Sort.DESCENDING)
                .asFlowable()
                .filter(RealmResults::isLoaded)
                .subscribe(searchHistories -> {
                    ArrayList<String> strings = new ArrayList<>();
                    for (SearchHistory searchHistory : searchHistories) {
                        strings.add(searchHistory.realmGet$tag());
                    }
                    historyTag.removeAllTags();
                    historyTag.setTags(strings);
                });

        // Text is trimmed, so spaces alone count as empty and bring back the suggestion panel.
        // Typing new text never shows results by itself.
        RxTextView.textChangeEvents(editKey)
                .map(textViewTextChangeEvent -> textViewTextChangeEvent.text().toString().trim())
                .subscribe(s -> {
                    if (s.length() == 0) {
                        searchContainer.setVisibility(View.VISIBLE);
                        resultContainer.setVisibility(View.GONE);
                    }
                });

    }

    @BindView(R.id.search_container)
    LinearLayout searchContainer;
    @BindView(R.id.result_container)
    LinearLayout resultContainer;
    @BindView(R.id.all_article)
    TextView allArticle;
    @BindView(R.id.article_container)
    LinearLayout articleContainer;

    @OnClick(R.id.search)
    void search() {
        // A blank or all-space key is ignored, leaving both panels as they are.
        String key = editKey.getText().toString().trim();
        if (TextUtils.isEmpty(key)) return;
        // 展示数据
        searchContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        doSearch(key);
    }

    /**
     * Writes the keyword with the current time before asking the server, so it joins history even
     * if the search fails. createOrUpdate means a record with an existing primary key is
     * overwritten rather than added twice.
     */
    private void doSearch(String key) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        JsonObject object = new JsonObject();
        object.addProperty("tag", key);
        object.addProperty("time", System.currentTimeMillis());
        realm.createOrUpdateObjectFromJson(SearchHistory.class, object.toString());
        realm.commitTransaction();
        realm.close();

        // Results are drawn by addViews; a failed request leaves the previous result rows in place
        // and shows a toast.
        MainAPI.mainSearch(key)
                .subscribe(this::addViews, throwable -> {
                    ToastUtils.showToast(throwable.getMessage());
                });

    }

    /**
     * Rebuilds the result list from scratch: each article adds a 132.5dp row followed by a 5dp
     * divider, so three articles give six children.
     */
    private void addViews(ArrayList<Article> articles) {
        if (articles == null) return;

        // The link to all articles shows only with two or more results: one gives GONE, and three
        // give VISIBLE.
        allArticle.setVisibility(articles.size() < 2 ? View.GONE : View.VISIBLE);
        articleContainer.removeAllViews();

        for (int i = 0; i < articles.size(); i++) {
            Article article = articles.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_com_article, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(articleContainer.getContext(), 132.5f)));

            TextView title = view.findViewById(R.id.title);
            title.setText(article.title);

            TextView readLike = view.findViewById(R.id.read_like);
            // The read count and like count are joined with fixed labels into one line.
            readLike.setText(article.readCount + "阅读·" + article.likeCount + "喜欢");

            TextView time = view.findViewById(R.id.time);
            time.setText(article.create_time);

            ImageView image = view.findViewById(R.id.image);
            Glide.with(Application.sharedInstance).load(article.image).into(image);

            articleContainer.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lambda captures this loop's article, so each row opens its own article's
                    // detail screen with id, title, image and url.
                    if (article == null) return;
                    Intent intent = new Intent(MainSearchActivity.this, ArticleDetailActivity.class);
                    intent.putExtra("id", article.id);
                    intent.putExtra("title", article.title);
                    intent.putExtra("image", article.image);
                    intent.putExtra("url", article.url);
                    startActivity(intent);
                }
            });

            View viewDivider = new View(articleContainer.getContext());
            viewDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(articleContainer.getContext(), 5f)));
            viewDivider.setBackgroundColor(Color.parseColor("#F9F9F9"));
            articleContainer.addView(viewDivider);
        }
    }

    @OnClick(R.id.clear)
    public void onViewClicked() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<SearchHistory> historyRealmResults = realm.where(SearchHistory.class).findAll();
        if (historyRealmResults != null) historyRealmResults.deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    @OnClick(R.id.all_article)
    void moreArticle() {
        // Passes the current trimmed input and type 1 to the full article list; the keyword is
        // read again here, so edits made after the search are what get sent.
        Intent intent = new Intent(this, SearchArticleDetailActivity.class);
        intent.putExtra("keyword",editKey.getText().toString().trim());
        intent.putExtra("type",1);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (historyDisposable != null) historyDisposable.dispose();
        if (historyRealm != null) historyRealm.close();
        super.onDestroy();
    }

    @OnClick(R.id.close)
    void back(){
        finish();
    }
}
