/*
 * Shows the mall's products for one type at a time, with a tab per type. The tabs are built once,
 * from the first emission of the view model's type results, and selecting a tab stores its id in
 * type and calls refresh. refresh first swaps the Realm subscription that feeds the adapter with
 * the chosen type's channels, then starts the view model's load. The end of that load stops the
 * spinner, and a failure shows a toast and may open ReLoginActivity. A ReLoginEvent with its
 * refresh flag set reloads the current type, and the EventBus registration made in onLazyInitView
 * is released in onDestroy.
 */
package com.pritedor.mall.module.mall;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.entry.MallChannel;
import com.pritedor.mall.modle.entry.MallType;
import com.pritedor.mall.modle.entry.ReLoginEvent;
import com.pritedor.mall.module.account.ReLoginActivity;
import com.pritedor.mall.module.main.MainSearchActivity;
import com.pritedor.mall.module.mall.adapter.MallAdapter;
import com.pritedor.mall.module.mall.viewmodel.MallViewModel;
import com.pritedor.mall.module.product.ProductDetailActivity;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallFragment extends BaseFragment {

    public static MallFragment newInstance() {

        Bundle args = new Bundle();

        MallFragment fragment = new MallFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mall;
    }


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Id of the selected type. It starts at 0, so the first load and any refresh before a tab
     * selection use 0.
     */
    private int type = 0;
    /**
     * The current adapter-feeding subscription, kept so addFlowable can drop it when the type
     * changes.
     */
    private Disposable disposable;

    private MallViewModel viewModel;
    private MallAdapter mallAdapter;
    /**
     * Holds the MallType for each tab at the same index. Null types are skipped for both, which
     * keeps tab positions and list indices in step.
     */
    private ArrayList<MallType> mallTypeList = new ArrayList<>();

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        EventBus.getDefault().register(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Adds a 1dp bottom offset under every row as the gap between items.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dp2px(_mActivity, 1.0F));
            }
        });
        viewModel = new MallViewModel();

        // Starts empty; rows arrive through setNewData in addFlowable.
        mallAdapter = new MallAdapter(R.layout.item_mall_product, new ArrayList<>());

        //刷新
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(type);
            }
        });

        //设置类型标签tab
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();
                // TabLayout selects the first tab as it is added, before its type is put in
                // mallTypeList. This check therefore turns that selection into a no-op, and the i
                // == 0 branch below gives the first tab its selected look instead.
                if (mallTypeList.size() > position) {

                    MallType mallType = mallTypeList.get(tab.getPosition());

                    // type is set before refresh so that pull-to-refresh and re-login reload this
                    // tab's type.
                    type = mallType.realmGet$id();

                    View view = tab.getCustomView();
                    if (view != null) {
                        TextView text = view.findViewById(R.id.title);
                        text.setSelected(true);

                        ImageView imageView = view.findViewById(R.id.image);
                        Glide.with(_mActivity).
                                load(mallType.realmGet$imageSelected()).
                                into(imageView);

                    }

                    refresh(type);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Swaps back to the unselected image and clears the title's selected state.
                if (mallTypeList.size() > position) {
                    MallType mallType = mallTypeList.get(position);
                    View view = tab.getCustomView();
                    if (view != null) {
                        TextView text = view.findViewById(R.id.title);
                        text.setSelected(false);

                        ImageView imageView = view.findViewById(R.id.image);
                        Glide.with(_mActivity).
                                load(mallType.realmGet$image()).
                                into(imageView);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        //item点击事件
        mallAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // getItem yields null for a position outside the data, so such clicks are ignored.
                MallChannel mallChannel = mallAdapter.getItem(position);
                if (mallChannel == null) {
                    return;
                }

                // The product's id, title, desc and image go to the detail screen under these
                // keys.
                Intent intent = new Intent(_mActivity, ProductDetailActivity.class);
                intent.putExtra("id", mallChannel.realmGet$product().realmGet$id());
                intent.putExtra("title", mallChannel.realmGet$product().realmGet$title());
                intent.putExtra("desc", mallChannel.realmGet$product().realmGet$desc());
                intent.putExtra("image", mallChannel.realmGet$product().realmGet$image());
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(mallAdapter);

        //刷新数据
        refresh(type);

        //类型标签数据
        getCompositeSubscription().add(viewModel.typeFlowable.take(1).
                subscribe(new Consumer<RealmResults<MallType>>() {
                    @Override
                    public void accept(RealmResults<MallType> mallTypes) throws Exception {

                        // take(1) means this runs once, so mallTypeList starts empty here, and
                        // later changes to the type table do not rebuild the tabs.
                        tabLayout.removeAllTabs();

                        if (mallTypes != null && mallTypes.size() > 0) {
                            TabLayout.Tab tab;
                            MallType mallType;
                            for (int i = 0; i < mallTypes.size(); i++) {
                                mallType = mallTypes.get(i);

                                if (mallType == null) {
                                    continue;
                                }

                                tab = tabLayout.newTab();
                                tab.setCustomView(R.layout.item_mall_tab_layout);

                                View customView = tab.getCustomView();
                                if (customView != null) {

                                    TextView textView = customView.findViewById(R.id.title);
                                    ImageView imageView = customView.findViewById(R.id.image);
                                    // Index 0 uses the selected image because the first added tab
                                    // is the one TabLayout selects.
                                    if (i == 0) {
                                        textView.setSelected(true);

                                        Glide.with(_mActivity).
                                                load(mallType.realmGet$imageSelected()).
                                                into(imageView);
                                    } else {
                                        textView.setSelected(false);

                                        Glide.with(_mActivity).
                                                load(mallType.realmGet$image()).
                                                into(imageView);
                                    }

                                    textView.setText(mallType.realmGet$title());
                                }

                                tabLayout.addTab(tab);
                                mallTypeList.add(mallType);
                            }
                        }
                    }
                }));
    }

    @OnClick(R.id.search)
    void search() {
        startActivity(new Intent(_mActivity, MainSearchActivity.class));
    }

    /**
     * Reloads one type: the adapter is switched to typeId's data first, then the spinner shows
     * until the load succeeds or fails; the emitted value itself is unused.
     */
    private void refresh(int typeId) {
        addFlowable(typeId);

        refreshLayout.setRefreshing(true);
        getCompositeSubscription().add(viewModel.newType(typeId).subscribe(value -> {

            // These checks let a result that arrives after the views are unbound, when
            // refreshLayout is null, return without touching them.
            if (mallAdapter == null) {
                return;
            }

            // Load-more is re-enabled on both success and failure.
            mallAdapter.setEnableLoadMore(true);

            //刷新
            if (refreshLayout == null) {
                return;
            }
            refreshLayout.setRefreshing(false);

        }, throwable -> {

            if (mallAdapter == null) {
                return;
            }

            mallAdapter.setEnableLoadMore(true);

            //刷新
            if (refreshLayout == null) {
                return;
            }

            refreshLayout.setRefreshing(false);
            ToastUtils.showToast(throwable.getMessage());

            // Re-login is only considered when the error carries a cause; a cause message of
            // "1001" opens ReLoginActivity with refresh set to true.
            if (throwable.getCause() == null) {
                return;
            }

            if ("1001".equals(throwable.getCause().getMessage())) {
                Intent intent = new Intent(_mActivity, ReLoginActivity.class);
                intent.putExtra("refresh", true);
                _mActivity.startActivity(intent);
            }
        }));
    }

    private void addFlowable(int typeId) {
        // Drops the previous type's subscription from the composite before subscribing to the new
        // type, so the fragment holds at most one of them.
        if (disposable != null) {
            getCompositeSubscription().remove(disposable);
            disposable = null;
        }

        disposable = viewModel.newFlowable(typeId).subscribe(new Consumer<RealmResults<MallChannel>>() {
            @Override
            public void accept(RealmResults<MallChannel> mallChannels) throws Exception {
                // Each emission replaces the adapter's whole data set with the current results.
                mallAdapter.setNewData(mallChannels);
            }
        });

        getCompositeSubscription().add(disposable);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onLazyInitView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLogin(ReLoginEvent reLoginEvent) {
        // Events without the refresh flag are ignored; otherwise the current type is reloaded.
        if (reLoginEvent.refresh) {
            refresh(type);
        }
    }
}
