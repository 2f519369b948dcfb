/*
 * Binds each Article to a list row. The title and a combined read/like count go into text views,
 * then Glide loads the article image into the row's ImageView, center-cropped and then given
 * rounded corners.
 */
package com.pritedor.mall.module.community.adpter

import android.support.v4.R
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritedor.mall.Application
import com.pritedor.mall.modle.entry.Article

class ArticleListAdapter(layoutResId: Int, data: MutableList<Article>?) : BaseQuickAdapter<Article, BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder?, item: Article?) {
        helper!!.setText(R.id.title,item!!.title)
        // Both counts share one view, so readCount 120 and likeCount 8 show as "120阅读·8喜欢".
        helper.setText(com.pritedor.mall.R.id.read_like,"${item.readCount}阅读·${item.likeCount}喜欢")
        val imageView = helper.getView<ImageView>(com.yalantis.ucrop.R.id.image)
        // The request uses the application-wide instance rather than the row's view, and
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // bitmap.
        Glide.with(Application.sharedInstance)
                .load(item.image)
                .apply(RequestOptions().transforms( CenterCrop(), RoundedCorners(10)))
                .into(imageView)
    }
}
