/*
 * Hosts three material lists for one product. Each is a MaterialListFragment for the same id with
 * type 0, 1 or 2, loaded as sibling root fragments in fragment_container with the first one shown.
 * The three tab labels switch which list is visible and restyle themselves through refreshTitle,
 * while tapping the tab already shown asks that list to refresh instead. The upload button opens
 * UploadMaterialActivity with the same product id.
 */
package com.pritedor.mall.module.product.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bilibili.boxing_impl.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.module.product.UploadMaterialActivity;

/**
 * Description: 商品的素材
 */
public class ProductMaterialFragment extends BaseFragment {

    @BindView(R.id.all)
    TextView all;
    @BindView(com.pritedor.mall.R.id.mine)
    TextView mine;
    @BindView(com.pritedor.mall.R.id.store)
    TextView store;

    /**
     * Filled in onLazyInitView; indexes 0, 1 and 2 match the all, mine and store tabs.
     */
    private BaseFragment[] fragments = new BaseFragment[3];

    /**
     * Read from the arguments in onLazyInitView, so it stays 0 until then.
     */
    private  int    id = 0;//商品id

    public static ProductMaterialFragment newInstance(int id){
        Bundle args = new Bundle();
        args.putInt("id", id);
        ProductMaterialFragment fragment = new ProductMaterialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        Bundle bundle = getArguments();
        if( bundle != null ){
            id = bundle.getInt("id", 0);
        }
        // The second argument selects which list each fragment shows; all three get the same
        // product id.
        fragments[0] = MaterialListFragment.newInstance(id, 0);
        fragments[1] = MaterialListFragment.newInstance(id, 1);
        fragments[2] = MaterialListFragment.newInstance(id, 2);
        //加载多个同级根Fragment
        loadMultipleRootFragment(com.pritedor.mall.R.id.fragment_container, 0, fragments[0], fragments[1], fragments[2]);
    }

    @Override
    protected int getLayoutResource() {
        return com.pritedor.mall.R.layout.fragment_product_material;
    }

    @OnClick({ R.id.all, com.pritedor.mall.R.id.mine, com.pritedor.mall.R.id.store})
    public void onViewClicked(View view) {
        if( fragments == null ){
            return;
        }
        BaseFragment baseFragment = null;
        switch (view.getId()) {
            case R.id.all:
                baseFragment = fragments[0];
                refreshTitle(true, false, false);
                break;
            case com.pritedor.mall.R.id.mine:
                baseFragment = fragments[1];
                refreshTitle(false, true, false);
                break;
            case com.pritedor.mall.R.id.store:
                baseFragment = fragments[2];
                refreshTitle(false, false, true);
                break;
        }
        // An unmatched view id leaves nothing to show.
        if( baseFragment == null ){
            return;
        }
        //显示隐藏的fragment
        if( baseFragment.isHidden()){
            // The chosen list becomes visible in place of the one currently shown.
            showHideFragment(baseFragment);
        }else {//已经显示的，刷新一次
            // multiSelected is the refresh hook for a tab tapped while its list is already
            // visible.
            baseFragment.multiSelected();
        }
    }

    /**
     * Each caller passes exactly one true flag, giving that tab the selected background and text
     * color and the other two the unselected style.
     */
    private void refreshTitle(boolean isAll, boolean isMine, boolean isStore){
        all.setBackgroundResource( isAll ? com.pritedor.mall.R.drawable.shape_material_title_select : com.pritedor.mall.R.drawable.shape_material_title_unselect);
        all.setTextColor(Color.parseColor(isAll ? "#F23030" : "#333333"));
        mine.setBackgroundResource( isMine ? com.pritedor.mall.R.drawable.shape_material_title_select : com.pritedor.mall.R.drawable.shape_material_title_unselect);
        mine.setTextColor(Color.parseColor(isMine ? "#F23030" : "#333333"));
        store.setBackgroundResource( isStore ? com.pritedor.mall.R.drawable.shape_material_title_select : com.pritedor.mall.R.drawable.shape_material_title_unselect);
        store.setTextColor(Color.parseColor(isStore ? "#F23030" : "#333333"));
    }

    @OnClick(com.pritedor.mall.R.id.upload)
    void uploadMaterial(){
        Intent intent = new Intent(_mActivity, UploadMaterialActivity.class);
        // Passes the same id the lists were created with, which is still 0 if onLazyInitView has
        // not run.
        intent.putExtra("id", id);
        _mActivity.startActivity(intent);

    }
}
