/*
 * Keeps a paged list of articles: loadData fetches one page, merges it into articles, stores the
 * returned cursor and emits whether that cursor is still positive.
 */
package com.pritedor.mall.module.community.viewmodel

import com.pritedor.mall.base.BaseViewModel
import com.pritedor.mall.modle.api.ComAPI
import com.pritedor.mall.modle.entry.Article

import io.reactivex.Observable

class ArticleListViewModel : BaseViewModel() {
    val articles = ArrayList<Article>()
    var cursor = 1


    fun loadData(refresh: Boolean): Observable<Boolean> {
        // A refresh requests page 1 and clears the list first; doOnNext runs before map, so the
        // list changes before cursor does.
        return ComAPI.articleList(if (refresh) 1 else cursor).doOnNext {
            if (refresh) {
                articles.clear()
            }

            if (it.t!!.size > 0) {
                articles.addAll(it.t)
            }
        }.map {
            cursor = it.cursor

            cursor > 0
        }
    }

}
