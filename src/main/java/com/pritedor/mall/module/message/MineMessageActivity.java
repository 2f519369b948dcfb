/*
 * Shows the message hub: rows for order, express and system messages, each with a latest-time
 * label and a count badge. Each onResume fetches the summary through MainAPI.messages(), and
 * refreshUI redraws all three rows from its JSON. Tapping a row opens that category's screen, and
 * every way of leaving returns RESULT_OK to the caller.
 */
package com.pritedor.mall.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.MainAPI;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;

public class MineMessageActivity extends BaseAppActivity {
    @BindView(R.id.order_date)
    TextView orderDate;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.order_container)
    LinearLayout orderContainer;
    @BindView(R.id.express_date)
    TextView expressDate;
    @BindView(R.id.express_num)
    TextView expressNum;
    @BindView(R.id.express_container)
    LinearLayout expressContainer;
    @BindView(R.id.sys_date)
    TextView sysDate;
    @BindView(R.id.sys_num)
    TextView sysNum;
    @BindView(R.id.sys_container)
    LinearLayout sysContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_message);
        // Nothing is loaded here; the first fetch happens in onResume, which runs after onCreate.
        ButterKnife.bind(this);
    }

    /**
     * Reads three counts and three timestamps by key. For each category, a timestamp of 0 or less
     * hides the time label and a count of 0 or less hides the badge.
     */
    private void refreshUI(JsonObject object) {
        int orderNumCount = object.get("orderNum").getAsInt();
        int expressNumCount = object.get("expressNum").getAsInt();
        int sysNumCount = object.get("sysNum").getAsInt();
        long orderDateLong = object.get("orderDate").getAsLong();
        if (orderDateLong > 0) {
            orderDate.setVisibility(View.VISIBLE);
            orderDate.setText(Formatter.formatCommentTime(orderDateLong));
        } else {
            orderDate.setVisibility(View.GONE);
        }
        orderNum.setVisibility(orderNumCount > 0 ? View.VISIBLE : View.GONE);
        if (orderNumCount > 0) {
            // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7". The text is set only
            // when the badge is visible.
            orderNum.setText(orderNumCount > 99 ? "99+" : "" + orderNumCount);
        }
        long expressDateLong = object.get("expressDate").getAsLong();
        if (expressDateLong > 0) {
            expressDate.setVisibility(View.VISIBLE);
            expressDate.setText(Formatter.formatCommentTime(expressDateLong));
        } else {
            expressDate.setVisibility(View.GONE);
        }
        expressNum.setVisibility(expressNumCount > 0 ? View.VISIBLE : View.GONE);
        if (expressNumCount > 0) {
            expressNum.setText(expressNumCount > 99 ? "99+" : "" + expressNumCount);
        }
        long sysDateLong = object.get("sysDate").getAsLong();
        if (sysDateLong > 0) {
            sysDate.setVisibility(View.VISIBLE);
            sysDate.setText(Formatter.formatCommentTime(sysDateLong));
        } else {
            sysDate.setVisibility(View.GONE);
        }
        sysNum.setVisibility(sysNumCount > 0 ? View.VISIBLE : View.GONE);
        if (sysNumCount > 0) {
            sysNum.setText(sysNumCount > 99 ? "99+" : "" + sysNumCount);
        }
    }

    @OnClick({R.id.back, R.id.order_container, R.id.express_container, R.id.sys_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.order_container:
                startActivity(new Intent(this, OrderMessageActivity.class));
                break;
            case R.id.express_container:
                // Started without extras, so the list screen falls back to id 0 and type 0.
                startActivity(new Intent(this, ExpressInfoListActivity.class));
                break;
            case R.id.sys_container:
                startActivity(new Intent(this, SystemMessageActivity.class));
                break;
        }
    }

    /**
     * Sends the system back key through finish() so it also reports RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Setting the result here covers every exit: the back view, the system back key and any
        // direct finish(). The caller therefore always gets RESULT_OK with an empty intent.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate keeps the counts current after returning from a
        // category screen. Errors only toast.
        MainAPI.messages().subscribe(jsonObject -> {
            refreshUI(jsonObject);
        }, throwable -> ToastUtils.showToast(throwable.getMessage()));
    }
}
