/*
 * Checks the exchange-record and stock-record screens, each opened the way its caller's 明细 button
 * starts it, and filtered one month at a time through a picker sheet. The helpers set the sheet's
 * year and month wheels, flatten each shown row into a "status: name size …" string, and format
 * the expected month label. Months are computed from the current date, so seed records placed a
 * set number of days ago fall into the month the test picks.
 */
package com.pritedor.mall.module.cloud;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.module.placeorder.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The agent's exchange and stock records, one month at a time. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    /** Picks the month of (now − daysAgo) on the screen's month picker. */
    private static Calendar pickMonth(Activity screen, int daysAgo) {
        // Subtracting days lets Calendar roll back across month and year boundaries. From the 10th
        // of a month, going back 45 days always lands two months earlier, because no month has 35
        // days.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.DAY_OF_MONTH, -daysAgo);
        Screens.click(screen.findViewById(R.id.time_picker));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected depth first, in view order; the first visible one is the year and
        // the second the month.
        collect(sheet, wheels);
        wheels.get(0).setValue(month.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, while the wheel shows months 1–12.
        wheels.get(1).setValue(month.get(Calendar.MONTH) + 1);
        ArrayList<View> ok = new ArrayList<>();
        // Confirms the sheet by clicking the first view whose text contains 确定.
        sheet.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        Screens.click(ok.get(0));
        // Returns the picked date so the caller can build the label it expects.
        return month;
    }

    /**
     * Hidden pickers are skipped, so any wheel that is not shown cannot move the year and month
     * out of positions 0 and 1. The recursion does not look inside a NumberPicker.
     */
    private static void collect(View v, List<NumberPicker> wheels) {
        if (v instanceof NumberPicker && v.isShown()) {
            wheels.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), wheels);
        }
    }

    /** The rows shown, each as "status: name amount, name amount". */
    private static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            // Skips positions that have no bound view, and rows without a product container, such
            // as headers or footers.
            if (row == null || row.findViewById(R.id.product_container) == null) continue;
            StringBuilder s = new StringBuilder(Screens.text(row, R.id.status)).append(":");
            LinearLayout lines = row.findViewById(R.id.product_container);
            for (int j = 0; j < lines.getChildCount(); j++) {
                s.append(' ').append(Screens.text(lines.getChildAt(j), R.id.name)).append(' ')
                        .append(Screens.text(lines.getChildAt(j), R.id.size));
            }
            rows.add(s.toString());
        }
        return rows;
    }

    /** The record screen as the caller's 明细 button opens it. */
    private static <T extends Activity> T from(Class<? extends Activity> caller, Class<T> type) {
        // Builds the caller screen with an empty intent and clicks its detail button. The test
        // fails if that button starts a different class; otherwise the record screen is built from
        // the intent it sent.
        Activity screen = Robolectric.buildActivity(caller, new Intent()).setup().get();
        Screens.click(screen.findViewById(R.id.detail));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String label(Calendar month) {
        // The month is padded to two digits, so March gives "03" after the year and 年. Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy年MM月", Locale.US).format(month.getTime());
    }

    @Test
    public void exchangeAndStockRecordsAreShownMonthByMonth() {
        ChangeProductDetailActivity exchanges = from(ChangeProductFirstActivity.class, ChangeProductDetailActivity.class);
        // The exchange screen opens on the current month.
        assertEquals(label(Calendar.getInstance()), ((TextView) exchanges.findViewById(R.id.time)).getText().toString());
        // the seed's exchange of 45 days ago is the only one of its month
        Calendar month = pickMonth(exchanges, 45);
        TestBackend.waitFor(() -> rows(exchanges).size() == 1);
        // The exact string gives the status, then each product's name and signed change in the
        // order the row lists them.
        assertEquals("退换成功: 示例白酒 500ml（瓶） -1 高山绿茶 250g（罐） +2", rows(exchanges).get(0));
        assertEquals(label(month), ((TextView) exchanges.findViewById(R.id.time)).getText().toString());

        MyCloudHouseDetailActivity stock = from(MyCloudHouseActivity.class, MyCloudHouseDetailActivity.class);
        // the purchase of 8 days ago is in its month, with whatever else that month holds
        pickMonth(stock, 8);
        // contains() is used because other stock records may share the month of the purchase.
        TestBackend.waitFor(() -> rows(stock).contains("购买: 示例红酒 750ml（箱） +5"));
        pickMonth(stock, 45);
        // The month picked by going back 45 days holds no stock records, so the list ends up
        // empty.
        TestBackend.waitFor(() -> rows(stock).isEmpty());
    }
}
