/*
 * Shows one product in two swipeable tabs, a detail page and a material page, both built from the
 * product id passed in the launching intent, and lets the user share a link to it. onCreate reads
 * the extras, binds the views, then builds the fragment list that the inner PagerAdapter serves by
 * position. The share button opens the popup, and the popup calls back into onShareTo with the
 * chosen platform. There the same link is either copied or handed to ShareAPI, together with the
 * title, description and image taken from the intent.
 */
package com.pritedor.mall.module.product;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseActivity;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.api.ShareAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.module.product.fragment.ProductDetailFragment;
import com.pritedor.mall.module.product.fragment.ProductMaterialFragment;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.SharePopupView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class ProductDetailActivity extends BaseActivity implements SharePopupView.LiveSharePopupViewListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.share_popup_view)
    SharePopupView sharePopupView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Filled once in onCreate; the adapter reads it by index, so its order must match titles.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private String[] titles = new String[]{"详情", "素材"};

    private int id;
    private String image;
    private String title;
    private String desc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras leave id at 0 and the text fields null, and they are passed on unchanged
        // to the fragments and the share call.
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
            title = intent.getStringExtra("title");
            desc = intent.getStringExtra("desc");
            image = intent.getStringExtra("image");
        }

        // Views must be bound before viewPager, tabLayout and sharePopupView are used below.
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);

        fragments.add(ProductDetailFragment.newInstance(id));
        fragments.add(ProductMaterialFragment.newInstance(id));

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Tab labels come from getPageTitle, so the tabs get their text only after the adapter is
        // attached.
        tabLayout.setupWithViewPager(viewPager);

        sharePopupView.setListener(this);
    }

    @Override
    public void onShareTo(SHARE_MEDIA platform) {
        // The link carries the goods id, the current user's id as seller and the user type, so the
        // shared page is tied to both this product and the sharer.
        String mobileH5Url = "http://mall.example/yunmall/weixin/mall?goods_id=" + id +
                "&seller_id=" + Account.user().realmGet$userId() + "&user_type=" + Account.userType();
        if (platform == null) {
            // no platform chosen: copy the link to the clipboard instead
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("分享链接", mobileH5Url);
            clipboardManager.setPrimaryClip(mClipData);
            ToastUtils.showToast("复制链接成功");
        } else {
            ShareAPI.shareLink(platform, title, desc, mobileH5Url, image, this)
                    .subscribe(s -> {
                        // The popup closes only when the share emits a result; an error leaves it
                        // open.
                        sharePopupView.dismiss();
                    }, throwable -> {
                    });
        }
    }

    @OnClick(R.id.share)
    void share() {
        if (sharePopupView != null) {
            sharePopupView.show();
        }
    }

    /**
     * Page count is fragments.size(), and getPageTitle indexes titles with the same position, so
     * both must stay the same length.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @OnClick(R.id.back)
    void onClick() {
        finish();
    }
}
