package com.pritedor.mall.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.pritedor.mall.R;

/**
 * The list footer shown while the next page loads, when loading failed and at the end.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
