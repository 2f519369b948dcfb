/*
 * Shows the community feed: a swipe-to-refresh list whose rows come from ComViewModel and are
 * drawn by MultipleItemAdapter, plus buttons and EventBus events that open detail and list
 * screens. onLazyInitView builds the list, wires the listeners, starts the first refresh and
 * subscribes to the view model's entry stream. Each emission on that stream replaces the adapter
 * data. refresh asks the view model to reload and only updates load-more and spinner state, since
 * the rows themselves arrive through the stream. Events reach this fragment between registration
 * in onLazyInitView and unregistration in onDestroy.
 */
package com.pritedor.mall.module.community;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.entry.ComBanner;
import com.pritedor.mall.modle.entry.ComJumpEvent;
import com.pritedor.mall.modle.entry.ComMultipleEntry;
import com.pritedor.mall.modle.entry.ReLoginEvent;
import com.pritedor.mall.modle.entry.VideoAudio;
import com.pritedor.mall.module.account.ReLoginActivity;
import com.pritedor.mall.module.community.adpter.MultipleItemAdapter;
import com.pritedor.mall.module.community.viewmodel.ComViewModel;
import com.pritedor.mall.module.product.ProductDetailActivity;
import com.pritedor.mall.module.setting.MostWebViewActivity;
import com.pritedor.mall.module.setting.PersonalDataActivity;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityFragment extends BaseFragment {
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
  private ComViewModel viewModel;
  private MultipleItemAdapter itemAdapter;

  public static CommunityFragment newInstance() {
    Bundle args = new Bundle();
    CommunityFragment fragment = new CommunityFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected int getLayoutResource() {
    return R.layout.fragment_community;
  }

  @Override public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    // Registers for ReLoginEvent and ComJumpEvent, which are delivered on the main thread;
    // onDestroy undoes this registration.
    EventBus.getDefault().register(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        // Adapter positions 0 to 2 get no gap, and every later row gets a 5 dp top margin
        // converted to pixels, so position 3 is offset and position 2 is not; a view with no
        // adapter position (-1) also gets none.
        int p = parent.getChildAdapterPosition(view);
        if (p > 2) {
          outRect.set(0, DensityUtils.dp2px(_mActivity, 5), 0, 0);
        }
      }
    });
    viewModel = new ComViewModel();
    itemAdapter = new MultipleItemAdapter(new ArrayList<>());
    recyclerView.setAdapter(itemAdapter);
    // The spinner is shown at once for the initial load started further down.
    refreshLayout.setRefreshing(true);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        refresh();
      }
    });
    // Child clicks inside rows are routed by view id. The video and audio ids, and their "more"
    // ids, both open TrainingCourseActivity with type 0 or 1 and a title string, qa and article
    // open their own list screens, and any other id is ignored.
    itemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent;
        switch (view.getId()) {
          case R.id.video:
          case R.id.more_video:
            intent = new Intent(_mActivity, TrainingCourseActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("title", "培训课程");
            startActivity(intent);
            break;
          case R.id.audio:
          case R.id.more_audio:
            intent = new Intent(_mActivity, TrainingCourseActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("title", "教学资料");
            startActivity(intent);
            break;
          case R.id.qa:
            intent = new Intent(_mActivity, KnowledgeQAActivity.class);
            startActivity(intent);
            break;
          case R.id.article:
            intent = new Intent(_mActivity, ArticleListActivity.class);
            startActivity(intent);
            break;
        }
      }
    });
    // The first load starts before the entry stream is subscribed; refresh handles the spinner and
    // paging state, while the stream delivers the rows.
    refresh();
    getCompositeSubscription().add(
        viewModel.comEntryObservable.subscribe(new Consumer<ArrayList<ComMultipleEntry>>() {
          @Override public void accept(ArrayList<ComMultipleEntry> comMultipleEntries)
              throws Exception {
            // Each emission replaces the whole list rather than appending to it.
            itemAdapter.setNewData(comMultipleEntries);
          }
        }));
  }

  /**
   * Load-more is switched off for the duration of the reload. The boolean result then decides the
   * paging state: true re-enables paging and completes it, and false marks the list as ended.
   */
  private void refresh() {
    refreshLayout.setRefreshing(true);
    itemAdapter.setEnableLoadMore(false);
    getCompositeSubscription().add(viewModel.refresh().subscribe(b -> {
      // The result may arrive after the views are released, and refreshLayout is set to null by
      // the view binding's unbind, so the checks stop late callbacks from touching cleared fields.
      if (itemAdapter == null) return;
      if (b) {
        itemAdapter.setEnableLoadMore(true);
        itemAdapter.loadMoreComplete();
      } else {
        itemAdapter.setEnableLoadMore(false);
        itemAdapter.loadMoreEnd();
      }
      if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }, e -> {
      if (itemAdapter == null) return;
      itemAdapter.setEnableLoadMore(false);
      itemAdapter.loadMoreFail();
      if (refreshLayout == null) return;
      refreshLayout.setRefreshing(false);
      ToastUtils.showToast(e.getMessage());
      // ReLoginActivity is opened, with refresh set to true in its extras, only when the error has
      // a cause whose message is exactly "1001".
      if (e.getCause() == null) return;
      if ("1001".equals(e.getCause().getMessage())) {
        Intent intent = new Intent(_mActivity, ReLoginActivity.class);
        intent.putExtra("refresh", true);
        _mActivity.startActivity(intent);
      }
    }));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReLogin(ReLoginEvent event) {
    // Reloads the feed only when the event's refresh flag is set.
    if (event.refresh) refresh();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void jump(ComJumpEvent event) {
    // event.o holds a ComBanner for BANNER and a VideoAudio for VIDEO and AUDIO; other event types
    // do nothing.
    switch (event.type) {
      case ComJumpEvent.BANNER:
        String url = ((ComBanner) event.o).realmGet$url();
        if (TextUtils.isEmpty(url)) return;
        if (url.startsWith("tyt://")) {
          Intent intent;
          int id;
          int subId;
          if (url.contains("course-video")) {
            id = Integer.parseInt(Uri.parse(url).getQueryParameter("id"));
            subId = Integer.parseInt(Uri.parse(url).getQueryParameter("subId"));
            intent = new Intent(_mActivity, VideoDetailActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("subId", subId);
            startActivity(intent);
          } else if (url.contains("course-audio")) {
            id = Integer.parseInt(Uri.parse(url).getQueryParameter("id"));
            subId = Integer.parseInt(Uri.parse(url).getQueryParameter("subId"));
            intent = new Intent(_mActivity, AudioDetailActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("subId", subId);
            startActivity(intent);
          } else if (url.contains("product-detail")) {
            id = Integer.parseInt(Uri.parse(url).getQueryParameter("id"));
            // title and image are passed on as raw strings, and they are null when absent from the
            // query.
            String title = Uri.parse(url).getQueryParameter("title");
            String image = Uri.parse(url).getQueryParameter("image");
            intent = new Intent(_mActivity, ProductDetailActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("image", image);
            startActivity(intent);
          } else if (url.contains("mine-info")) {
            intent = new Intent(_mActivity, PersonalDataActivity.class);
            startActivity(intent);
          }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
          Intent intent = new Intent(_mActivity, MostWebViewActivity.class);
          intent.putExtra("url", url);
          startActivity(intent);
        }
        break;
      case ComJumpEvent.VIDEO:
        VideoAudio video = (VideoAudio) event.o;
        Intent intent = new Intent(_mActivity, VideoDetailActivity.class);
        intent.putExtra("id", video.realmGet$id());
        intent.putExtra("subId", video.realmGet$subId());
        startActivity(intent);
        break;
      case ComJumpEvent.AUDIO:
        VideoAudio audio = (VideoAudio) event.o;
        Intent intent1 = new Intent(_mActivity, AudioDetailActivity.class);
        intent1.putExtra("id", audio.realmGet$id());
        intent1.putExtra("subId", audio.realmGet$subId());
        startActivity(intent1);
        break;
      default:
    }
  }

  @Override public void onDestroy() {
    // Unregisters before the superclass teardown, pairing the registration made in onLazyInitView.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @OnClick(R.id.my_study) public void myStudy() {
    Intent intent = new Intent(_mActivity, MyStudyActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.history_watch) public void historyWatch() {
    Intent intent = new Intent(_mActivity, HistoryWatchActivity.class);
    startActivity(intent);
  }
}
