/*
 * Pages keyword search results into the public articles list. A refresh clears the list and asks
 * for page 1; otherwise it requests the cursor from the last response. The list changes before
 * observeOn, on the thread the API emits on, while the Boolean reaches the main thread.
 */
package com.pritedor.mall.module.main.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.MainAPI;
import com.pritedor.mall.modle.entry.Article;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchArticleDetailViewModel extends BaseViewModel {

    private int cursor = 1;
    public List<Article> articles = new ArrayList<>();

    public Observable<Boolean> articleDetail(String keyword, boolean isRefresh) {
        return (isRefresh ? MainAPI.search(keyword, 1) : MainAPI.search(keyword, cursor))
                .doOnNext(articleTicket -> {
                    if (isRefresh)
                        articles.clear();
                    if (articleTicket.t != null && articleTicket.t.size() > 0) {
                        articles.addAll(articleTicket.t);
                    }
                })
                .map(articleTicket -> {
                    this.cursor = articleTicket.cursor;
                    // False when the returned cursor is not positive or the page is empty, meaning
                    // no further page should be loaded.
                    return cursor > 0 && articleTicket.t != null && articleTicket.t.size() > 0;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
