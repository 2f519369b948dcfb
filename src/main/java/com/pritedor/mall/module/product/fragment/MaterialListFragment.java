/*
 * Shows a pull-to-refresh, paged list of materials for the id and mode passed to newInstance, with
 * MaterialViewModel fetching pages and MaterialListAdapter drawing rows. Refresh, load-more and an
 * UploadMaterialEvent all call loadData, which replaces the adapter data with the view model's
 * list and turns load-more on or off from the has-more flag. Row buttons delete (mode 1) or toggle
 * a favorite (other modes) through ProductAPI, and download media through DownLoadAPI. Media taps
 * open a photo viewer or a fullscreen video player. onLazyInitView must run first, since it
 * creates the adapter and view model the other methods use.
 */
package com.pritedor.mall.module.product.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.api.DownLoadAPI;
import com.pritedor.mall.modle.api.ProductAPI;
import com.pritedor.mall.modle.entry.Material;
import com.pritedor.mall.modle.entry.event.UploadMaterialEvent;
import com.pritedor.mall.module.product.PhotoViewActivity;
import com.pritedor.mall.module.product.adapter.MaterialListAdapter;
import com.pritedor.mall.module.product.viewmodel.MaterialViewModel;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 素材列表
 */
public class MaterialListFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Passed to both the adapter and the view model; 1 makes the row button delete, and 2 makes a
     * favorite toggle remove the row.
     */
    private int type;
    private MaterialViewModel materialViewModel;
    private MaterialListAdapter listAdapter;
    /**
     * Passed with the mode to the view model's orderList; its meaning lies with that call.
     */
    private int id;


    /**
     * The values go into the argument Bundle so they survive the fragment being recreated;
     * onLazyInitView reads them back.
     */
    public static MaterialListFragment newInstance(int id, int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("id", id);
        MaterialListFragment fragment = new MaterialListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_material_list;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Registered here and unregistered in onDestroy, so upload events trigger a refresh while
        // the fragment exists.
        EventBus.getDefault().register(this);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
            // A missing id keeps the field's current value, which is 0 on a fresh instance.
            id = bundle.getInt("id", id);
        }

        materialViewModel = new MaterialViewModel();

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Adds a 6dp gap below every row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dp2px(_mActivity, 6f));
            }
        });


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        // Built only after type is read, since the adapter fixes its mode at construction.
        listAdapter = new MaterialListAdapter(R.layout.item_material_list, new ArrayList<Material>(), type);
        // Load-more is tied to recyclerView so the adapter can detect when the list end is
        // reached.
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // A null item at this position ends the handler without doing anything.
                final Material item = listAdapter.getItem(position);
                if (item == null) return;

                switch (view.getId()) {
                    case R.id.tab_0: //收藏或删除
                        if (type == 1) { //删除
                            delete(item, position);
                        } else {
                            collect(item, position);
                        }
                        break;
                    case R.id.down_load:
                        ToastUtils.showToast("下载中");
                        // Image items are fetched from the base path and image count; all others
                        // are fetched by their video URL. The work runs on the IO scheduler and
                        // the result toast on the main thread.
                        if (item.type == 0) {
                            if (TextUtils.isEmpty(item.imgs)) return;
                            DownLoadAPI.downloadImages(item.imgs, item.imgsCount)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(res -> {
                                        ToastUtils.showToast("下载完成");
                                    }, err -> {
                                        ToastUtils.showToast("下载失败");
                                    });
                        } else {
                            DownLoadAPI.downloadMedia(item.videoUrl)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(res -> ToastUtils.showToast("下载完成"), err -> ToastUtils.showToast("下载失败"));
                        }
                        break;
                }
            }
        });
        listAdapter.setListAdapterListener(new MaterialListAdapter.MaterialListAdapterListener() {
            @Override
            public void onClick(Material item, int position) {
                // Image items open PhotoViewActivity at the tapped image index; any other type
                // plays videoUrl fullscreen, with the description passed to the player.
                if (item == null) return;
                if (item.type == 0) {
                    Intent intent = new Intent(_mActivity, PhotoViewActivity.class);
                    intent.putExtra("material", item);
                    intent.putExtra("position", position);
                    _mActivity.startActivity(intent);
                } else {
                    JZVideoPlayerStandard.startFullscreen(_mActivity, JZVideoPlayerStandard.class, item.videoUrl, item.desc);
                }
            }
        });

        recyclerView.setAdapter(listAdapter);

        loadData(true);
    }


    @Override
    public boolean onBackPressedSupport() {
        // If a video player takes the back press, the fragment stops there.
        if (JZVideoPlayer.backPress()) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases any playing video whenever the fragment pauses.
        JZVideoPlayer.releaseAllVideos();
    }

    private void collect(final Material item, final int position) {
        // Sends the item's id along with its current isCollect value.
        ProductAPI.collectMaterial(item.id, item.isCollect).subscribe(jsonObject -> {
            ToastUtils.showToast(jsonObject.get("data").getAsString());
            // In the favorites list (mode 2), a successful toggle removes the row, found by id; in
            // other modes the flag flips locally between 0 and 1 and the whole list is redrawn.
            if (type == 2) {
                int index = indexOfMaterial(item);
                if (index >= 0) listAdapter.remove(index);
            } else {
                item.isCollect = item.isCollect == 0 ? 1 : 0;
                listAdapter.notifyDataSetChanged();
            }
        }, error -> ToastUtils.showToast(error.getMessage()));
    }


    private void delete(final Material item, final int position) {
        // Nothing is sent to the server until the user confirms; cancel only dismisses the dialog.
        new AlertDialog.Builder(_mActivity)
                .setMessage("确定删除该素材吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ProductAPI.deleteMaterial(item.id).subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        ToastUtils.showToast(jsonObject.get("data").getAsString());
                        // Looks the item up again, as the list may have shifted before the reply arrived.
                        int index = indexOfMaterial(item);
                        if (index >= 0) listAdapter.remove(index);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showToast(throwable.getMessage());
                    }
                });
            }
        }).show();
    }


    /**
     * Matches by id rather than reference or position, so it still finds the item after other rows
     * were removed; returns -1 when the item is gone.
     */
    private int indexOfMaterial(Material item) {
        List<Material> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            Material m = data.get(i);
            if (m != null && m.id == item.id) return i;
        }
        return -1;
    }

    /**
     * refresh true reloads from the first page; false asks for the next page.
     */
    private void loadData(boolean refresh) {
        // Returns early if called before onLazyInitView built the adapter, or after unbinding
        // cleared the views.
        if (listAdapter == null) return;
        if (refreshLayout == null) return;
        if (refresh) {
            // Load-more is turned off during a refresh so a page request cannot run alongside it.
            listAdapter.setEnableLoadMore(false);
            refreshLayout.setRefreshing(true);
        }

        // Every success replaces the adapter data with materialViewModel.materials, so that list
        // is exactly what the user sees; hashMore decides whether load-more stays available.
        materialViewModel.orderList(id, type, refresh).subscribe(hashMore -> {
            // The views may be gone by the time the reply arrives.
            if (listAdapter == null) return;
            listAdapter.setNewData(materialViewModel.materials);
            if (hashMore) {
                listAdapter.setEnableLoadMore(true);
                listAdapter.loadMoreComplete();
            } else {
                listAdapter.setEnableLoadMore(false);
                listAdapter.loadMoreEnd();
            }

            if (refresh) {
                if (refreshLayout == null) return;
                refreshLayout.setRefreshing(false);
            }
        }, error -> {
            if (listAdapter != null) {
                // A failed refresh leaves load-more off; a failed page shows the load-more
                // footer's failure state.
                if (refresh) {
                    listAdapter.setEnableLoadMore(false);
                }
                listAdapter.loadMoreFail();
            }

            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }

            ToastUtils.showToast(error.getMessage());
        });
    }

    /**
     * Runs on the main thread; every upload success reloads the list from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccess(UploadMaterialEvent uploadMaterialEvent) {
        loadData(true);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onLazyInitView so the bus stops calling this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
