/*
 * Robolectric tests of my orders, team orders and order detail against TestBackend, all run as the
 * agent that setUp logs in. Each test opens MineOrderActivity or TeamOrderActivity, moves the
 * ViewPager to a state tab and waits until that tab's list has loaded. It then taps row buttons
 * and follows the result into dialogs, action sheets, started activities, toasts and the reloaded
 * list. open consumes the next activity start the app recorded and builds that activity from the
 * same intent, so screens chain as the app starts them. Rows are compared by id: MineOrder ids for
 * my orders, link ids for team orders.
 */
package com.pritedor.mall.module.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.MineOrder;
import com.pritedor.mall.modle.entry.TeamOrderMultipleEntry;
import com.pritedor.mall.module.message.ExpressDetailActivity;
import com.pritedor.mall.module.message.ExpressInfoListActivity;
import com.pritedor.mall.module.placeorder.PayOrderActivity;
import com.pritedor.mall.module.scan.ScanTrackingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, team orders and order detail, as the agent 13800000002 (buyer of 10xx, seller of 11xx/12xx). */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Every test here runs as the agent account, logged in after the backend starts.
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the activity the app just asked for, with the intent it sent. */
    private static <T extends Activity> T open(Class<T> type) {
        // Removes and returns the next activity start recorded for the application; a start left
        // unconsumed by an earlier step would be the one handed back.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checking the class first makes a wrong screen fail here, with both class names, rather
        // than later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** MineOrderActivity as MineFragment starts it (no extra for "我的订单", selectTitle 1-4 for the states). */
    private static MineOrderActivity myOrders(Integer selectTitle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOrderActivity.class);
        // Without selectTitle the screen opens on its default tab.
        if (selectTitle != null) intent.putExtra("selectTitle", selectTitle);
        return Robolectric.buildActivity(MineOrderActivity.class, intent).setup().get();
    }

    /** The list of page `tab` once its load finished. */
    private static RecyclerView page(FragmentActivity screen, int pagerId, int listId, int tab) {
        ((ViewPager) screen.findViewById(pagerId)).setCurrentItem(tab, false);
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so the page
        // is found by that tag. setCurrentItem without smooth scrolling runs first so the tab's
        // page has been created.
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + tab);
        return loaded(fragment.getView().findViewById(listId));
    }

    private static RecyclerView loaded(RecyclerView list) {
        // A list counts as loaded once it has an adapter and its SwipeRefreshLayout parent has
        // stopped refreshing; the cast assumes the list sits directly in that layout.
        TestBackend.waitFor(() -> list.getAdapter() != null && !((SwipeRefreshLayout) list.getParent()).isRefreshing());
        return list;
    }

    /** Lays the list out tall enough for every row (which binds the load-more row at its end). */
    private static View row(RecyclerView list, int position) {
        // 20000 px of height leaves room for every order row, product lines included, so a holder
        // exists for each position read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<?> data(RecyclerView list) {
        // Casting to BaseQuickAdapter reads the data list behind the rows, which leaves out the
        // load-more row.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Order ids of a my-order list, or link ids of a team-order list, in the order shown. */
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : data(list)) {
            // Any item that is not a MineOrder is cast to TeamOrderMultipleEntry, so a third type
            // in the data would throw ClassCastException.
            ids.add(o instanceof MineOrder ? ((MineOrder) o).getId() : ((TeamOrderMultipleEntry) o).teamOrder.getLinkId());
        }
        return ids;
    }

    private static View rowOf(RecyclerView list, int id) {
        int index = ids(list).indexOf(id);
        // The failure message lists the ids shown, which makes a missing row easy to see.
        assertTrue("row " + id + " in " + ids(list), index >= 0);
        return row(list, index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(View view) {
        view.performClick();
        TestBackend.waitFor(() -> true);
    }

    /** Checks the latest dialog's message and taps 确定, then waits for the list to reload. */
    private static void confirm(String message, RecyclerView reloading) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a support AlertDialog that is showing is accepted.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Clearing toasts first means the wait below ends on a toast from this confirmation, not
        // one left from earlier. The positive button is pressed next, and then the list is waited
        // on until it has reloaded.
        ShadowToast.reset();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        loaded(reloading);
    }

    /** Taps the button with this text in the action sheet. */
    private static void tapInSheet(String text) {
        // The sheet may appear after the click returns, so the latest dialog is waited on until it
        // is showing.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must contain the text. FIND_VIEWS_WITH_TEXT does a case-insensitive
        // contains match, so a label that is part of another label would trip this check.
        assertEquals(text, 1, found.size());
        click(found.get(0));
    }

    // ---------------------------------------------------------------- my orders

    @Test
    public void myOrdersAreListedByStateAndPaged() {
        MineOrderActivity screen = myOrders(1);
        RecyclerView unpaid = page(screen, R.id.view_pager, R.id.recyclerView, 1);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("[1001, 1002, 1013]", ids(unpaid).toString());
        View row = rowOf(unpaid, 1001);
        assertEquals("SO101001", text(row, R.id.order_sn));
        assertEquals("待付款", text(row, R.id.status));
        assertEquals("共2件商品；邮费：¥12", text(row, R.id.number_post_fee));
        assertEquals("¥192", text(row, R.id.total_fee));
        // An unpaid order offers cancel and pay only; the confirm and parcel buttons stay hidden.
        assertTrue(shown(row, R.id.btn_cancel) && shown(row, R.id.btn_pay));
        assertFalse(shown(row, R.id.btn_confirm) || shown(row, R.id.btn_express));
        LinearLayout products = row.findViewById(R.id.product_container);
        assertEquals("进口咖啡豆 1kg", text(products.getChildAt(0), R.id.name));
        assertEquals("(实发x2 云仓x0)", text(products.getChildAt(0), R.id.number_detail));
        row = rowOf(unpaid, 1002);
        assertEquals("待确认收款", text(row, R.id.status));
        // An order awaiting confirmation of payment can still be cancelled but not paid again.
        assertTrue(shown(row, R.id.btn_cancel));
        assertFalse(shown(row, R.id.btn_pay));

        assertEquals("[1003, 1004]", ids(page(screen, R.id.view_pager, R.id.recyclerView, 2)).toString());
        assertEquals("[1005, 1006, 1007, 1011]", ids(page(screen, R.id.view_pager, R.id.recyclerView, 3)).toString());
        assertEquals("[1008, 1009, 1012]", ids(page(screen, R.id.view_pager, R.id.recyclerView, 4)).toString());

        // "全部": ten orders, then binding the load-more row fetches the second page.
        RecyclerView all = page(screen, R.id.view_pager, R.id.recyclerView, 0);
        // Tab 0 holds thirteen orders. Ten come on page one, and laying out the list through row
        // fetches the other three, the last being 1012.
        assertEquals(10, data(all).size());
        row(all, 0);
        TestBackend.waitFor(() -> data(all).size() == 13);
        assertEquals(1012, (int) ids(all).get(12));
    }

    @Test
    public void ordersAreFoundByKeyword() {
        MineOrderActivity screen = myOrders(null);
        click(screen.findViewById(R.id.search));
        SearchOrderActivity search = open(SearchOrderActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // Spaces alone count as no keyword: the list neither refreshes nor gets data.
        search.editKey.setText("   ");
        click(search.findViewById(R.id.search));
        assertFalse("a blank keyword asks for nothing", ((SwipeRefreshLayout) list.getParent()).isRefreshing());
        assertTrue(data(list).isEmpty());

        // Leading and trailing spaces do not stop the match.
        search.editKey.setText("  普洱 ");
        click(search.findViewById(R.id.search));
        assertEquals("[1002, 1008]", ids(loaded(list)).toString());

        // The shop's orders are searched the same way from TeamOrderActivity.
        TeamOrderActivity team = Robolectric.buildActivity(TeamOrderActivity.class).setup().get();
        // The shop's search screen uses recycler_view as its list id, not recyclerView, and its
        // results are link ids.
        click(team.findViewById(R.id.search));
        SearchOrderActivity teamSearch = open(SearchOrderActivity.class);
        teamSearch.editKey.setText("赵会员");
        click(teamSearch.findViewById(R.id.search));
        assertEquals("[1201, 1202, 1203]", ids(loaded(teamSearch.findViewById(R.id.recycler_view))).toString());
    }

    @Test
    public void anOrderOpensItsDetail() {
        RecyclerView shipped = page(myOrders(3), R.id.view_pager, R.id.recyclerView, 3);
        click(rowOf(shipped, 1007));
        OrderDetailActivity detail = open(OrderDetailActivity.class);
        // Detail fields fill in after the load; two product views mean it has finished.
        TestBackend.waitFor(() -> detail.productContainer.getChildCount() == 2);
        assertEquals("订单编号： SO101007", detail.text1.getText().toString());
        // text2 stays hidden for an order that was not split, unlike the split team order further
        // down.
        assertEquals(View.GONE, detail.text2.getVisibility());
        assertEquals("支付方式 ： 账户余额支付", detail.payStyle.getText().toString());
        assertEquals("订单状态 ： 待收货", detail.orderStatus.getText().toString());
        assertEquals("示例白酒 500ml", text(detail.productContainer.getChildAt(1), R.id.product_name));
        assertEquals("（实发x1云仓x0）", text(detail.productContainer.getChildAt(1), R.id.number_detail));
        assertEquals("+ ¥：14", detail.postFee.getText().toString());
        assertEquals("快递", detail.expressStyle.getText().toString());
        assertEquals("浙江省杭州市西湖区文三路2号", detail.receiverAddress.getText().toString());

        // An order of cloud-warehouse goods only has nothing to deliver.
        RecyclerView done = page(myOrders(4), R.id.view_pager, R.id.recyclerView, 4);
        // Order 1009 has a single product line, and its delivery section is hidden.
        click(rowOf(done, 1009));
        OrderDetailActivity cloudOnly = open(OrderDetailActivity.class);
        TestBackend.waitFor(() -> cloudOnly.productContainer.getChildCount() == 1);
        assertEquals(View.GONE, cloudOnly.expressContainer.getVisibility());
    }

    @Test
    public void anUnpaidOrderIsCancelled() {
        RecyclerView unpaid = page(myOrders(1), R.id.view_pager, R.id.recyclerView, 1);
        click(rowOf(unpaid, 1001).findViewById(R.id.btn_cancel));
        confirm("确定取消该订单吗？", unpaid);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // Cancelling 1001 removes it from the unpaid tab after the reload.
        assertEquals("[1002, 1013]", ids(unpaid).toString());
    }

    @Test
    public void anUnpaidOrderIsPaidAgain() {
        MineOrderActivity screen = myOrders(1);
        RecyclerView unpaid = page(screen, R.id.view_pager, R.id.recyclerView, 1);
        click(rowOf(unpaid, 1001).findViewById(R.id.btn_pay));
        // The pay intent carries type 1, the order id and the total as a double, which is compared
        // with 192 within a delta of 0.001.
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, again.getIntExtra("type", 0));
        assertEquals(1001, again.getIntExtra("order_id", 0));
        assertEquals(192, again.getDoubleExtra("total_price", 0), 0.001);
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, again).setup().get();
        // WeChat (no app on this device) sends nothing; the Alipay stand-in answers "cancelled".
        assertEquals("微信支付192元", ((TextView) pay.findViewById(R.id.pay)).getText().toString());
        // The button text names the payment method and the amount, so it changes with the method
        // chosen.
        click(pay.findViewById(R.id.pay));
        TestBackend.waitFor(() -> "你的手机不支持微信支付哦".equals(ShadowToast.getTextOfLatestToast()));
        // Selecting the other method and then paying ends on the result panel, whose title gives
        // the outcome.
        click(pay.findViewById(R.id.alipay_container));
        click(pay.findViewById(R.id.pay));
        TestBackend.waitFor(() -> pay.findViewById(R.id.ok_container).getVisibility() == View.VISIBLE);
        assertEquals("支付取消", ((TextView) pay.findViewById(R.id.title)).getText().toString());

        // An unpaid order of official goods is paid from the balance.
        click(rowOf(unpaid, 1013).findViewById(R.id.btn_pay));
        PayOrderActivity balance = open(PayOrderActivity.class);
        // This order opens with balance payment already chosen.
        assertEquals("余额支付132元", ((TextView) balance.findViewById(R.id.pay)).getText().toString());
        click(balance.findViewById(R.id.pay));
        TestBackend.waitFor(() -> balance.findViewById(R.id.ok_container).getVisibility() == View.VISIBLE);
        assertEquals("支付成功", ((TextView) balance.findViewById(R.id.title)).getText().toString());
        // The local user's money drops by the order total: 5000 - 132 leaves 4868.
        assertEquals(5000 - 132, Account.user().getMoney(), 0.001);

        // Fresh screens show 1013 moved from the unpaid tab to tab 2.
        assertEquals("[1001, 1002]", ids(page(myOrders(1), R.id.view_pager, R.id.recyclerView, 1)).toString());
        assertTrue(ids(page(myOrders(2), R.id.view_pager, R.id.recyclerView, 2)).contains(1013));
    }

    @Test
    public void receiptIsConfirmed() {
        RecyclerView shipped = page(myOrders(3), R.id.view_pager, R.id.recyclerView, 3);
        // A partly shipped order cannot be confirmed yet: its button does nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        click(rowOf(shipped, 1005).findViewById(R.id.btn_confirm));
        // The latest dialog was captured before the click; getting the same object back means the
        // button opened none.
        assertEquals(before, ShadowDialog.getLatestDialog());

        click(rowOf(shipped, 1006).findViewById(R.id.btn_confirm));
        confirm("确定您已收到该商品？", shipped);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        // 1006 leaves the shipped tab once receipt is confirmed, while 1005, the partly shipped
        // one, stays.
        assertEquals("[1005, 1007, 1011]", ids(shipped).toString());
    }

    @Test
    public void parcelsAndTrackingOfAnOrder() {
        RecyclerView shipped = page(myOrders(3), R.id.view_pager, R.id.recyclerView, 3);
        click(rowOf(shipped, 1007).findViewById(R.id.btn_express));
        // Order 1007 has two parcels, so its parcel button opens the parcel list.
        ExpressInfoListActivity parcels = open(ExpressInfoListActivity.class);
        RecyclerView parcelList = parcels.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> data(parcelList).size() == 2);

        click(rowOf(shipped, 1006).findViewById(R.id.btn_express));
        // Order 1006 goes straight to tracking, with its own id in the intent.
        ExpressDetailActivity tracking = open(ExpressDetailActivity.class);
        assertEquals(1006, tracking.getIntent().getIntExtra("id", 0));
        RecyclerView events = tracking.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> events.getAdapter() != null && data(events).size() == 1);

        // A shop order's single parcel is tracked by its link id.
        RecyclerView teamShipped = page(Robolectric.buildActivity(TeamOrderActivity.class).setup().get(), R.id.viewPager, R.id.recycler_view, 4);
        // Team order rows are found by link id, here 1105 on tab 4.
        click(rowOf(teamShipped, 1105).findViewById(R.id.btn_express));
        ExpressDetailActivity teamTracking = open(ExpressDetailActivity.class);
        RecyclerView teamEvents = teamTracking.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> teamEvents.getAdapter() != null && data(teamEvents).size() == 1);
    }

    // ---------------------------------------------------------------- team orders

    @Test
    public void teamOrdersAreListedByState() {
        TeamOrderActivity screen = Robolectric.buildActivity(TeamOrderActivity.class).setup().get();
        RecyclerView toConfirm = page(screen, R.id.viewPager, R.id.recycler_view, 1);
        View row = rowOf(toConfirm, 1101);
        // Team rows name who placed the order.
        assertEquals("(下单人:张游客)", text(row, R.id.commit_people));
        // A remittance waiting for confirmation offers confirm and cancel, not send.
        assertTrue(shown(row, R.id.btn_confirm) && shown(row, R.id.btn_cancel));
        assertFalse(shown(row, R.id.btn_send));

        RecyclerView toShip = page(screen, R.id.viewPager, R.id.recycler_view, 2);
        // Ids from both series named in the class note are mixed in one tab, in the order the
        // backend returns them.
        assertEquals("[1102, 1201, 1103, 1109]", ids(toShip).toString());
        row = rowOf(toShip, 1103);
        assertEquals("部分发货", text(row, R.id.status));
        assertTrue(shown(row, R.id.btn_express) && shown(row, R.id.btn_send));
        LinearLayout products = row.findViewById(R.id.product_container);
        // The quantity line adds shipped and unshipped counts to the actual and cloud counts: of 4
        // actual, 1 has shipped and 3 have not.
        assertEquals("(实发x4 云仓x0)(已发x1 未发x3)", text(products.getChildAt(0), R.id.number_detail));

        // An order split in two is one row; each half opens its own detail.
        View split = rowOf(toShip, 1109);
        assertTrue(shown(split, R.id.btn_send));
        // split_order_1 opens the first half's detail, with type 2 in the intent.
        click(split.findViewById(R.id.split_order_1));
        OrderDetailActivity detail = open(OrderDetailActivity.class);
        assertEquals(2, detail.getIntent().getIntExtra("type", 0));
        TestBackend.waitFor(() -> detail.productContainer.getChildCount() == 1);
        // For a split half, text1 and text2 name the main and the split order, and text3 names the
        // source.
        assertEquals("主订单 ： SO101110", detail.text1.getText().toString());
        assertEquals("拆分订单： SO101110", detail.text2.getText().toString());
        assertEquals("订单来源： 下单人:张游客;提交人:张游客", detail.text3.getText().toString());

        // 1107 and 1203 appear on both tab 3 and tab 4.
        assertEquals("[1104, 1202, 1107, 1203]", ids(page(screen, R.id.viewPager, R.id.recycler_view, 3)).toString());
        assertEquals("[1105, 1107, 1106, 1203]", ids(page(screen, R.id.viewPager, R.id.recycler_view, 4)).toString());
    }

    @Test
    public void aTeamOrderIsShipped() {
        TeamOrderActivity screen = Robolectric.buildActivity(TeamOrderActivity.class).setup().get();
        RecyclerView toShip = page(screen, R.id.viewPager, R.id.recycler_view, 2);

        // Each send picks an action in the sheet and then confirms it in a dialog; 1201 goes to
        // the upline and 1102 to the cloud warehouse.
        click(rowOf(toShip, 1201).findViewById(R.id.btn_send));
        tapInSheet("上级发货");
        confirm("是否将剩下未发的货物提交给上级发货？", toShip);
        assertEquals("提交上级成功！", ShadowToast.getTextOfLatestToast());

        click(rowOf(toShip, 1102).findViewById(R.id.btn_send));
        tapInSheet("云仓发货");
        confirm("是否将剩下未发的货物提交给云仓发货？", toShip);
        assertEquals("提交云仓成功！", ShadowToast.getTextOfLatestToast());
        // Both leave the to-ship tab, leaving [1103, 1109].
        assertEquals("[1103, 1109]", ids(toShip).toString());

        click(rowOf(toShip, 1103).findViewById(R.id.btn_send));
        // Continuing to ship starts the scan screen rather than opening a dialog.
        tapInSheet("继续发货");
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanTrackingActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(1103, scan.getIntExtra("order_id", 0));
        assertEquals("发货扫描", scan.getStringExtra("title"));
        // The default is true, so this passes only when ziti was put as false.
        assertFalse(scan.getBooleanExtra("ziti", true));

        // Forwarded and cloud orders wait on the next page.
        assertTrue(ids(page(screen, R.id.viewPager, R.id.recycler_view, 3)).containsAll(java.util.Arrays.asList(1201, 1102)));
    }

    @Test
    public void aRemittanceIsConfirmed() {
        TeamOrderActivity screen = Robolectric.buildActivity(TeamOrderActivity.class).setup().get();
        RecyclerView toConfirm = page(screen, R.id.viewPager, R.id.recycler_view, 1);
        click(rowOf(toConfirm, 1101).findViewById(R.id.btn_confirm));
        // Confirming the remittance empties tab 1 and moves 1101 to tab 2.
        confirm("确定收款？", toConfirm);
        assertEquals("已确认收款", ShadowToast.getTextOfLatestToast());
        assertTrue(ids(toConfirm).isEmpty());
        assertTrue(ids(page(screen, R.id.viewPager, R.id.recycler_view, 2)).contains(1101));
    }
}
