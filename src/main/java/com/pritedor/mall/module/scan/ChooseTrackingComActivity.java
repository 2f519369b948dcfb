/*
 * Shows the courier companies fetched from OrderAPI.expressCom() in a list and returns the tapped
 * one to the caller under the "trackingCom" extra. The adapter starts empty and is filled when the
 * request succeeds; a failure only shows the error message. Back closes the screen without an
 * extra.
 */
package com.pritedor.mall.module.scan;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.TrackingCom;
import com.pritedor.mall.module.scan.adapter.ChooseTrackingComAdapter;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;

import java.util.ArrayList;

public class ChooseTrackingComActivity extends BaseAppActivity {

    private ChooseTrackingComAdapter comAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tracking_com);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        comAdapter = new ChooseTrackingComAdapter(R.layout.item_choose_tracking_com, new ArrayList<>());
        comAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can yield null for a position outside the data, so such clicks are
                // ignored.
                TrackingCom trackingCom = comAdapter.getItem(position);
                if (trackingCom==null) return;
                // Only clicks whose view id is R.id.item count; other child views of the row do
                // nothing.
                if (view.getId()==R.id.item) {
                    Intent intent = new Intent();
                    intent.putExtra("trackingCom", trackingCom);
                    // The selection travels with RESULT_CANCELED, so a caller must look for the
                    // trackingCom extra rather than for RESULT_OK.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(comAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap under every row as a separator.
                outRect.set(0, 0, 0, DensityUtils.dp2px(ChooseTrackingComActivity.this, 1.0F));
            }
        });
        // setNewData replaces the whole list with the response.
        OrderAPI.expressCom().subscribe(data -> comAdapter.setNewData(data), thr -> ToastUtils.showToast(thr.getMessage()));
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
