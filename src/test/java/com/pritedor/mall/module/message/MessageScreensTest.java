/*
 * Robolectric tests of the message screens against TestBackend. They cover the message centre's
 * counts and the lists it opens, order and system message lists loaded in two pages, deleting an
 * order message by long press, and an order's parcel list and tracking screen. setUp only starts
 * the backend; each test logs in on its own, so accounts differ per test. The private helpers open
 * an activity through Robolectric's full setup, force a layout so a list has bound rows, read a
 * TextView by id, and click then drain the main looper so the click's posted work has run.
 */
package com.pritedor.mall.module.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.api.MessageAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist once get() returns it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Lays the list out tall enough for every row, which binds the load-more row at its end. */
    private static View row(RecyclerView list, int position) {
        // No view holders exist until a measure and layout pass, and
        // findViewHolderForAdapterPosition returns null for a position that was not laid out. 8000
        // px of exact height gives every row these tests read a place; dereferencing itemView
        // fails for any row that still has none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // The click may post work to the main looper; idling it runs that work before the test
        // reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageCentreShowsTheCountsAndOpensEachList() {
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        // The controller is kept so the centre can be paused and resumed after the order list has
        // been seen.
        ActivityController<MineMessageActivity> controller = Robolectric.buildActivity(MineMessageActivity.class).setup();
        MineMessageActivity centre = controller.get();
        TestBackend.waitFor(() -> centre.findViewById(R.id.order_num).getVisibility() == View.VISIBLE);
        // The decor view lets text() search the centre's whole window.
        View screen = centre.getWindow().getDecorView();
        assertEquals("2", text(screen, R.id.order_num));
        assertEquals("45分钟前", text(screen, R.id.order_date));
        assertEquals("1", text(screen, R.id.sys_num));
        assertEquals("8", text(screen, R.id.express_num));

        click(centre.findViewById(R.id.order_container));
        // getNextStartedActivity removes the intent it returns, so each later call here sees only
        // activities started after it.
        Intent orders = shadowOf(centre).getNextStartedActivity();
        assertEquals(OrderMessageActivity.class.getName(), orders.getComponent().getClassName());
        Activity orderList = open(OrderMessageActivity.class, orders);
        // The order list has to finish loading before the centre is resumed; the centre's order
        // count is expected to be hidden afterwards.
        TestBackend.waitFor(() -> list(orderList).getAdapter().getItemCount() >= 4);

        // Back in the centre, the order messages that were read no longer count.
        controller.pause().resume();
        TestBackend.waitFor(() -> centre.findViewById(R.id.order_num).getVisibility() == View.GONE);
        click(centre.findViewById(R.id.express_container));
        assertEquals(ExpressInfoListActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        click(centre.findViewById(R.id.sys_container));
        assertEquals(SystemMessageActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderAndSystemMessagesLoadPageByPage() {
        // A different account from the agent, one whose order and system messages span two pages.
        TestBackend.login("13800000004", "boss1234");
        Activity orders = open(OrderMessageActivity.class, new Intent());
        RecyclerView orderList = list(orders);
        // 10 rows and the load-more row; binding that row asks for page 2.
        TestBackend.waitFor(() -> orderList.getAdapter().getItemCount() == 11);
        row(orderList, 0);
        TestBackend.waitFor(() -> orderList.getAdapter().getItemCount() == 12);
        // Positions 0 and 1 still show page one's messages after page two is appended.
        assertEquals("下级提交发货", text(row(orderList, 0), R.id.status));
        assertEquals("新订单待发货", text(row(orderList, 1), R.id.status));
        assertEquals("订单 SO1001 已付款，请发货", text(row(orderList, 1), R.id.content));

        Activity system = open(SystemMessageActivity.class, new Intent());
        RecyclerView systemList = list(system);
        TestBackend.waitFor(() -> systemList.getAdapter().getItemCount() == 11);
        row(systemList, 0);
        TestBackend.waitFor(() -> systemList.getAdapter().getItemCount() == 12);
        assertEquals("充值审核", text(row(systemList, 0), R.id.title));
        // Position 10 holds a message only once page two has arrived; before that it was the
        // load-more row.
        assertEquals("欢迎来到示例商城", text(row(systemList, 10), R.id.content));
    }

    @Test
    public void longPressDeletesAMessage() {
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        Activity orders = open(OrderMessageActivity.class, new Intent());
        RecyclerView orderList = list(orders);
        // Five positions hold four messages: after one deletion the list shows four while the API
        // reports three, so one position is not a message.
        TestBackend.waitFor(() -> orderList.getAdapter().getItemCount() == 5);
        assertEquals("待确认收款", text(row(orderList, 0), R.id.status));

        row(orderList, 0).performLongClick();
        // The cast expects the support-library AlertDialog that the long press opens; any other
        // dialog type fails here.
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        TestBackend.waitFor(() -> orderList.getAdapter().getItemCount() == 4);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新订单待发货", text(row(orderList, 0), R.id.status));

        // -1 tells "no answer yet" apart from an empty page of 0 messages.
        AtomicInteger left = new AtomicInteger(-1);
        // Asking MessageAPI directly checks that the deletion reached the backend, not only the
        // adapter.
        MessageAPI.orderMessage().subscribe(page -> left.set(page.t.size()));
        TestBackend.waitFor(() -> left.get() >= 0);
        assertEquals(3, left.get());
    }

    @Test
    public void parcelListOfAnOrderOpensOneParcel() {
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        Intent intent = new Intent().putExtra("id", 1007).putExtra("type", 1);
        Activity parcels = open(ExpressInfoListActivity.class, intent);
        RecyclerView parcelList = list(parcels);
        // Order 1007 has two parcels, one row each.
        TestBackend.waitFor(() -> parcelList.getAdapter().getItemCount() == 2);
        View first = row(parcelList, 0);
        assertEquals("运输中", text(first, R.id.status));
        assertEquals("运单编号：YTO3000000001", text(first, R.id.number));
        TextView product = (TextView) ((ViewGroup) first.findViewById(R.id.product_container)).getChildAt(0);
        // Only the quantity suffix is fixed; the product name before it is not checked.
        assertTrue(product.getText().toString().endsWith(" x1盒"));
        assertEquals("运单编号：SF1000000002", text(row(parcelList, 1), R.id.number));

        click(first);
        // The tracking intent combines the order id and type from this screen's intent with the
        // tapped parcel's number.
        Intent detail = shadowOf(parcels).getNextStartedActivity();
        assertEquals(ExpressDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1007, detail.getIntExtra("id", 0));
        assertEquals("YTO3000000001", detail.getStringExtra("express_sn"));
        assertEquals(1, detail.getIntExtra("type", 0));
    }

    @Test
    public void parcelTrackingShowsTheStepsAndCopiesTheNumber() {
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        Intent intent = new Intent().putExtra("id", 1008).putExtra("express_sn", "SF1000000003").putExtra("type", 1);
        Activity tracking = open(ExpressDetailActivity.class, intent);
        RecyclerView steps = list(tracking);
        // Three positions: a header with status, carrier and number, then one row per tracking
        // step.
        TestBackend.waitFor(() -> steps.getAdapter().getItemCount() == 3);
        View header = row(steps, 0);
        assertEquals("已签收", text(header, R.id.status));
        assertEquals("承运物流：顺丰速运", text(header, R.id.com_name));
        assertEquals("运单编号：SF1000000003", text(header, R.id.com_code));
        assertEquals("买家已确认收货", text(row(steps, 1), R.id.content));
        assertEquals("卖家已发货，顺丰速运 单号 SF1000000003", text(row(steps, 2), R.id.content));

        // The copy button puts the bare number on the clipboard, without the label the header
        // shows.
        click(header.findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) tracking.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1000000003", clipboard.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }
}
