/*
 * Builds the mall home screen: a pull-to-refresh list of mixed home entries, an unread-message
 * badge, a promotional popup and shortcut buttons that open other screens. On view creation it
 * creates a MainViewModel, subscribes the list adapter to the model's entry stream and starts a
 * refresh. Each refresh also re-queries the message count. Taps on list items arrive as EventBus
 * JumpEvent posts, and ReLoginEvent posts trigger another refresh. The fragment is registered with
 * EventBus from onCreate until onDestroy. View fields are filled and cleared by
 * MainFragment_ViewBinding, so async callbacks check them for null before use.
 */
package com.pritedor.mall.module.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.api.MainAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.JumpEvent;
import com.pritedor.mall.modle.entry.MainBanner;
import com.pritedor.mall.modle.entry.MultipleEntry;
import com.pritedor.mall.modle.entry.ReLoginEvent;
import com.pritedor.mall.modle.entry.RecommendBig;
import com.pritedor.mall.modle.entry.RecommendNorProduct;
import com.pritedor.mall.module.account.ReLoginActivity;
import com.pritedor.mall.module.cart.ShoppingCartAgentActivity;
import com.pritedor.mall.module.cart.ShoppingCartVisitorActivity;
import com.pritedor.mall.module.cloud.MyCloudHouseActivity;
import com.pritedor.mall.module.community.AudioDetailActivity;
import com.pritedor.mall.module.community.VideoDetailActivity;
import com.pritedor.mall.module.main.adapter.MultipleItemAdapter;
import com.pritedor.mall.module.main.view.ActivityAlertPopupView;
import com.pritedor.mall.module.main.viewmodel.MainViewModel;
import com.pritedor.mall.module.message.MineMessageActivity;
import com.pritedor.mall.module.order.TeamOrderActivity;
import com.pritedor.mall.module.placeorder.SoonOrderAgentActivity;
import com.pritedor.mall.module.placeorder.SoonOrderVisitorActivity;
import com.pritedor.mall.module.product.ProductDetailActivity;
import com.pritedor.mall.module.setting.MostWebViewActivity;
import com.pritedor.mall.module.setting.PersonalDataActivity;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the popup listener so the alert view's image tap comes back through onClick(String).
 */
public class MainFragment extends BaseFragment implements ActivityAlertPopupView.ActivityAlertPopupViewListener {

    /**
     * Always attaches an empty argument Bundle; callers get a bare fragment with no configuration.
     */
    public static MainFragment newInstance() {
        Bundle bundle = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers before any view exists, so a ReLoginEvent can arrive before onViewCreated;
     * refresh() guards against the still-null viewModel for that case.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * The four view fields below are set by MainFragment_ViewBinding and reset to null by its
     * unbind(), which is why later callbacks test them for null.
     */
    @BindView(R.id.alert_popup_view)
    ActivityAlertPopupView alertPopupView;
    @BindView(R.id.msg_num)
    TextView msgNum;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private MainViewModel viewModel;
    private MultipleItemAdapter itemAdapter;

    /**
     * Wiring order matters here: the adapter must be attached and the entry stream subscribed
     * before results arrive, and the popup listener must be set before the popup request can
     * answer.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        viewModel = new MainViewModel();
        itemAdapter = new MultipleItemAdapter(new ArrayList<>());
        itemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Handles child views inside list rows; ids not listed here do nothing.
                switch (view.getId()){

                    case R.id.active:
                        Intent intent = new Intent(_mActivity, MostWebViewActivity.class);
                        intent.putExtra("url", "http://shop.example/admin/upload/app-static/materials.html");
                        startActivity(intent);
                        break;
                    case R.id.team_order:
                        // Only user type 2 reaches the team order screen; every other type ignores
                        // the tap.
                        if (Account.userType() == 2) {
                            Intent intent1 = new Intent(_mActivity, TeamOrderActivity.class);
                            startActivity(intent1);
                        }
                        break;
                    case R.id.soon_order:
                        // Type 1 opens the visitor quick-order screen, and any other value,
                        // including 2, opens the agent one.
                        if (Account.userType() == 1) {
                            Intent intent1 = new Intent(_mActivity, SoonOrderVisitorActivity.class);
                            startActivity(intent1);
                        } else {
                            Intent intent1 = new Intent(_mActivity, SoonOrderAgentActivity.class);
                            startActivity(intent1);
                        }
                        break;
                    case R.id.my_air:
                        // As with team orders, only user type 2 opens the cloud house screen.
                        if (Account.userType() == 2) {
                            Intent intent1 = new Intent(_mActivity, MyCloudHouseActivity.class);
                            startActivity(intent1);
                        }
                        break;
                }
            }
        });
        recyclerView.setAdapter(itemAdapter);

        // The spinner is shown by hand for the first load, because setRefreshing is not triggered
        // by the programmatic refresh() call below; refresh()'s callbacks turn it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        refresh();

        // List content reaches the adapter only through this stream, replacing all rows on each
        // emission; refresh() itself just signals completion. The subscription is tracked by the
        // fragment's composite so it can be disposed with it.
        getCompositeSubscription().add(
                viewModel.mainEntryObservable.subscribe(new Consumer<ArrayList<MultipleEntry>>() {
                    @Override
                    public void accept(ArrayList<MultipleEntry> multipleEntries) throws Exception {
                        itemAdapter.setNewData(multipleEntries);
                    }
                })
        );


        alertPopupView.setListener(this);
        // Reads imageUrl and url from the response; a missing key throws inside the try and is
        // only printed, so no popup shows. The popup appears only when imageUrl is non-empty and
        // the view is still bound.
        MainAPI.getActivity().subscribe(object -> {
            try {
                String imageUrl = object.get("imageUrl").getAsString();
                String jumpUrl = object.get("url").getAsString();
                if (alertPopupView != null && !TextUtils.isEmpty(imageUrl)) {
                    alertPopupView.show(imageUrl, jumpUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, throwable -> {
            ToastUtils.showToast(throwable.getMessage());
        });

    }

    /**
     * Asks the view model to reload, then on success or failure re-enables load-more and stops the
     * spinner. On failure it also toasts the message. The unread badge is refreshed in parallel on
     * every call, whatever the list request returns.
     */
    private void refresh() {
        if (viewModel == null) return;
        viewModel.refresh()
                .subscribe(integer -> {
                    if (itemAdapter == null) return;
                    itemAdapter.setEnableLoadMore(true);
                    if (refreshLayout == null) return;
                    refreshLayout.setRefreshing(false);
                }, throwable -> {
                    if (itemAdapter == null) return;
                    itemAdapter.setEnableLoadMore(true);
                    if (refreshLayout == null) return;
                    refreshLayout.setRefreshing(false);
                    ToastUtils.showToast(throwable.getMessage());

                    // Only errors wrapping a cause can lead to re-login; when the cause message
                    // equals "1001" the re-login screen opens with refresh=true.
                    if (throwable.getCause() == null) return;
                    if ("1001".equals(throwable.getCause().getMessage())) {
                        Intent intent = new Intent(_mActivity, ReLoginActivity.class);
                        intent.putExtra("refresh",true);
                        _mActivity.startActivity(intent);
                    }

                });
        messages();
    }

    /**
     * Routes list taps by event type: 3 is a banner with a URL, 1 and 2 are recommended products.
     * Other types are ignored. The payload in event.o is cast to the class that matches the type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jump(JumpEvent event) {
        if (event == null) return;

        Intent intent;
        switch (event.type) {
            case JumpEvent.BANNER:
                MainBanner banner = (MainBanner) event.o;
                if (banner == null) return;
                String url = banner.realmGet$url();

                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("tyt://")) {
                        if (url.contains("course-video")) {
                            int vid = Integer.parseInt(Uri.parse(url).getQueryParameter("id"));
                            int groupId = Integer.parseInt(Uri.parse(url).getQueryParameter("subId"));
                            intent = new Intent(_mActivity, VideoDetailActivity.class);
                            intent.putExtra("id", vid);
                            intent.putExtra("subId", groupId);
                            startActivity(intent);
                        } else if (url.contains("course-audio")) {
                            int vid = Integer.parseInt(Uri.parse(url).getQueryParameter("id"));
                            int groupId = Integer.parseInt(Uri.parse(url).getQueryParameter("subId"));
                            intent = new Intent(_mActivity, AudioDetailActivity.class);
                            intent.putExtra("id", vid);
                            intent.putExtra("subId", groupId);
                            startActivity(intent);
                        } else if (url.contains("product-detail")) {
                            int id = Integer.parseInt(Uri.parse(url).getQueryParameter("id"));
                            String title = Uri.parse(url).getQueryParameter("title");
                            String image = Uri.parse(url).getQueryParameter("image");
                            intent = new Intent(_mActivity, ProductDetailActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("title", title);
                            intent.putExtra("image", image);
                            startActivity(intent);
                        } else if (url.contains("mine-info")) {
                            startActivity(new Intent(_mActivity, PersonalDataActivity.class));
                        }
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        intent = new Intent(_mActivity, MostWebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }

                break;
            // BIG and NOR send the same four extras to the product detail screen and differ only
            // in the payload class.
            case JumpEvent.BIG:
                RecommendBig recommendBig = (RecommendBig) event.o;
                if (recommendBig == null) return;
                intent = new Intent(_mActivity, ProductDetailActivity.class);
                intent.putExtra("id", recommendBig.realmGet$id());
                intent.putExtra("title", recommendBig.realmGet$title());
                intent.putExtra("desc", recommendBig.realmGet$desc());
                intent.putExtra("image", recommendBig.realmGet$image());
                startActivity(intent);
                break;
            case JumpEvent.NOR:
                RecommendNorProduct product = (RecommendNorProduct) event.o;
                if (product == null) return;
                intent = new Intent(_mActivity, ProductDetailActivity.class);
                intent.putExtra("id", product.realmGet$id());
                intent.putExtra("title", product.realmGet$title());
                intent.putExtra("desc", product.realmGet$desc());
                intent.putExtra("image", product.realmGet$image());
                startActivity(intent);
                break;
        }
    }

    /**
     * Reloads only when the event asks for it; a ReLoginEvent with refresh false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLogin(ReLoginEvent event) {
        if (event.refresh) {
            refresh();
        }
    }

    /**
     * Unregisters before the base teardown so no event is delivered to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.shopping_cart)
    void cart() {
        // Type 2 opens the agent cart and type 1 the visitor cart; any other value leaves the tap
        // with no effect.
        int userType = Account.userType();
        if (userType == 2) {
            Intent intent = new Intent(_mActivity, ShoppingCartAgentActivity.class);
            startActivity(intent);

        } else if (userType == 1) {
            Intent intent = new Intent(_mActivity, ShoppingCartVisitorActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.msg_container)
    void msg() {
        // The message screen is started for a result so the badge can be recounted when it
        // returns.
        startActivityForResult(new Intent(_mActivity, MineMessageActivity.class), 1024);
    }

    @OnClick(R.id.search)
    void search() {
        startActivity(new Intent(_mActivity, MainSearchActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK that carries data recounts messages.
        if (resultCode == Activity.RESULT_OK && data != null) {
            messages();
        }
    }

    /**
     * Shows totalNum on the badge and hides it when the count is zero or negative. The count is
     * read before the null check, so a missing totalNum field goes to the error handler as an
     * exception.
     */
    private void messages() {
        MainAPI.messages()
                .subscribe(object -> {
                    int totalNum = object.get("totalNum").getAsInt();
                    if (msgNum == null) return;
                    if (totalNum <= 0) {
                        msgNum.setVisibility(View.GONE);
                    } else {
                        msgNum.setVisibility(View.VISIBLE);
                        String num;
                        // Counts of 100 and above are capped: 150 shows "99+", 42 shows "42", and
                        // 0 hides the badge.
                        if (totalNum >= 100) num = "99+";
                        else num = totalNum + "";
                        msgNum.setText(num);
                    }
                }, throwable -> {
                    ToastUtils.showToast(throwable.getMessage());
                });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main;
    }

    /**
     * Called by the alert popup with its jump URL; only http and https URLs open a screen, in the
     * in-app web view.
     */
    @Override
    public void onClick(String url) {
        Intent intent;
        if (url.startsWith("tyt://")) {
            url.contains("mine-deductible");
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            intent = new Intent(_mActivity, MostWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
