/*
 * Fills each search-result row with an Article's title, read and like counts, creation time and
 * picture, and loads the picture with Glide.
 */
package com.pritedor.mall.module.main.adapter;

import android.support.annotation.Nullable;
import android.support.v4.R;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.Application;
import com.pritedor.mall.modle.entry.Article;

import java.util.List;

public class SearchArticleDetailAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {

   public SearchArticleDetailAdapter(int layoutResId, @Nullable List<Article> data) {
      super(layoutResId, data);
   }

   @Override
   protected void convert(BaseViewHolder helper, Article item) {
      helper.setText(R.id.title, item.title);
      // The counts are joined into one label: readCount 12 and likeCount 3 give 12阅读·3喜欢.
      helper.setText(com.pritedor.mall.R.id.read_like, item.readCount + "阅读·" + item.likeCount + "喜欢");
      helper.setText(com.pritedor.mall.R.id.time, item.create_time);
      ImageView imageView = helper.getView(com.yalantis.ucrop.R.id.image);
      // Glide is bound to the application instance, so the load is not tied to the row's activity
      // lifecycle.
      Glide.with(Application.sharedInstance).load(item.image).into(imageView);
   }
}
