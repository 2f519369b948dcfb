/*
 * Exercises the cloud shipping review screen as the agent. Requests wait on one tab and handled
 * ones show on the other, a search narrows the pending tab, and each action is checked: rejecting,
 * handing to the factory, or shipping it oneself. Results are read from toasts, row status and the
 * started intent. setUp logs in and builds the activity with an empty intent before each test. The
 * helpers find a tab's fragment by its class-name tag and wait until its rows show the expected
 * order numbers.
 */
package com.pritedor.mall.module.cloud;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.module.cloud.fragment.ExamineDetailFragment;
import com.pritedor.mall.module.cloud.fragment.SendProductExamineFragment;
import com.pritedor.mall.module.message.ExpressDetailActivity;
import com.pritedor.mall.module.placeorder.Screens;
import com.pritedor.mall.module.scan.ScanTrackingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cloud shipping (云仓发货) as the agent, who ships requests 3101–3106 of member 4. */
@RunWith(RobolectricTestRunner.class)
public class CloudExamineTest {

    /**
     * Rebuilt in setUp for every test; the tests read its fragments and the activities it started.
     */
    private CloudHouseExamineActivity screen;

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        // as the Mine tab starts it: no extras
        screen = Robolectric.buildActivity(CloudHouseExamineActivity.class, new Intent()).setup().get();
    }

    /**
     * Relies on each tab's fragment being added under its class name as the tag.
     */
    private RecyclerView list(Class<? extends Fragment> tab) {
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tab.getName());
        return f.getView().findViewById(R.id.recycler_view);
    }

    /** Waits until the tab shows these numbers (out_sn), newest first. */
    private RecyclerView showing(Class<? extends Fragment> tab, String... numbers) {
        RecyclerView list = list(tab);
        // The condition returns false while the size differs or any row shows another order_sn. A
        // half-loaded list, or one still showing the previous search, keeps the wait going.
        TestBackend.waitFor(() -> {
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            if (adapter.getData().size() != numbers.length) return false;
            for (int i = 0; i < numbers.length; i++) {
                if (!numbers[i].equals(Screens.text(Screens.row(list, i), R.id.order_sn))) return false;
            }
            return true;
        });
        return list;
    }

    /**
     * Finds every view in the latest dialog whose text contains the given text and clicks the
     * first one. An empty result makes get(0) throw.
     */
    private static void tapInSheet(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        Screens.click(found.get(0));
    }

    @Test
    public void requestsAreListedSearchedAndTheHandledOnesKept() {
        // The pending tab starts with three requests, numbered by out_sn.
        RecyclerView open = showing(SendProductExamineFragment.class, "YC103101", "YC103102", "YC103103");
        View pending = Screens.row(open, 0);
        assertEquals("待发货", Screens.text(pending, R.id.status));
        assertEquals("(拨仓人：赵会员)", Screens.text(pending, R.id.buy_name));
        // A pending request offers both send and cancel. The third row hides its whole button
        // container.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.btn_send).getVisibility());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, Screens.row(open, 2).findViewById(R.id.btn_container).getVisibility());
        // the partly shipped one shows its parcel
        Screens.click(Screens.row(open, 1).findViewById(R.id.btn_express));
        // getNextStartedActivity returns the intent the click just started; it carries the request
        // id, 3102.
        Intent parcel = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExpressDetailActivity.class.getName(), parcel.getComponent().getClassName());
        assertEquals(3102, parcel.getIntExtra("id", 0));

        ((EditText) screen.findViewById(R.id.edit)).setText("YC103102");
        showing(SendProductExamineFragment.class, "YC103102");

        // Switching to the handled tab shows the three handled requests.
        Screens.click(screen.findViewById(R.id.tab_examine));
        RecyclerView handled = showing(ExamineDetailFragment.class, "YC103104", "YC103105", "YC103106");
        assertEquals("已发货", Screens.text(Screens.row(handled, 0), R.id.status));
        Screens.click(Screens.row(handled, 0).findViewById(R.id.btn_express));
        Intent track = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExpressDetailActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(3104, track.getIntExtra("id", 0));
        // The handled tab also passes type 2 to the parcel screen, which the pending tab's parcel
        // button does not assert.
        assertEquals(2, track.getIntExtra("type", 0));
    }

    @Test
    public void aRequestIsRejected() {
        RecyclerView open = showing(SendProductExamineFragment.class, "YC103101", "YC103102", "YC103103");
        // Rejecting the first request removes it, so the tab reloads with only 3102 and 3103.
        Screens.click(Screens.row(open, 0).findViewById(R.id.btn_cancel));
        TestBackend.waitFor(() -> "已驳回".equals(ShadowToast.getTextOfLatestToast()));
        showing(SendProductExamineFragment.class, "YC103102", "YC103103");
    }

    @Test
    public void aRequestIsHandedToTheFactory() {
        RecyclerView open = showing(SendProductExamineFragment.class, "YC103101", "YC103102", "YC103103");
        Screens.click(Screens.row(open, 0).findViewById(R.id.btn_send));
        // The send button opens a sheet with the shipping choices, and the factory choice then
        // asks for confirmation.
        tapInSheet("工厂发货");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否提交到工厂云仓发货？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        Screens.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        TestBackend.waitFor(() -> "已提交工厂发货".equals(ShadowToast.getTextOfLatestToast()));
        // After submission the row stays first, its status changes in place, and its buttons are
        // hidden.
        TestBackend.waitFor(() -> "已提交工厂".equals(Screens.text(Screens.row(open, 0), R.id.status)));
        assertEquals(View.GONE, Screens.row(open, 0).findViewById(R.id.btn_container).getVisibility());
    }

    @Test
    public void shippingItMyselfGoesToTheScan() {
        RecyclerView open = showing(SendProductExamineFragment.class, "YC103101", "YC103102", "YC103103");
        Screens.click(Screens.row(open, 0).findViewById(R.id.btn_send));
        // Choosing to ship it oneself goes to the scan screen with the request id, the apply flag,
        // and the screen's title and next-button text.
        tapInSheet("自己发货");
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanTrackingActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(3101, scan.getIntExtra("apply_id", 0));
        assertTrue(scan.getBooleanExtra("apply", false));
        assertEquals("发货扫描", scan.getStringExtra("title"));
        assertEquals("下一步", scan.getStringExtra("next"));
    }
}
