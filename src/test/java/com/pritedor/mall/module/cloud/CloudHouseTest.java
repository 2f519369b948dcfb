/*
 * Covers the agent's cloud warehouse screens. The tests choose stock and move it out with a
 * postage payment, list, search and confirm move applications, open an application's detail and
 * copy its number, and exchange stock in two steps with the difference paid. Screens are chained
 * by hand. opened() builds the activity the previous screen asked to start, using that screen's
 * intent. answer() feeds a finished screen's result back to its caller. Each flow is therefore
 * driven in the order the app would run it, with backend waits covering every asynchronous load.
 */
package com.pritedor.mall.module.cloud;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.entry.CloudProduct;
import com.pritedor.mall.modle.entry.SoonProduct;
import com.pritedor.mall.module.cloud.fragment.MyCloudHouseApplyFragment;
import com.pritedor.mall.module.cloud.fragment.MyCloudHouseProductFragment;
import com.pritedor.mall.module.message.ExpressDetailActivity;
import com.pritedor.mall.module.placeorder.HandlerProductActivity;
import com.pritedor.mall.module.placeorder.PayChangeFeeActivity;
import com.pritedor.mall.module.placeorder.PayPostFeeActivity;
import com.pritedor.mall.module.placeorder.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agent's cloud warehouse: stock 101/箱 8, 102/瓶 10, 104/箱 3, 101/瓶 12 (in that order) and
 * move applications 3001–3007.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudHouseTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    /**
     * setup() takes the activity through its whole start lifecycle until it is resumed and
     * visible, so its views and first loads exist on return.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app asked for, built with the intent it sent. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // opened only once. A different target class fails the test here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void answer(Activity caller, Activity finished) {
        // The finished screen must have called finish. receiveResult matches its intent to the
        // caller's pending request and delivers the result code and data to the caller's
        // onActivityResult.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        TestBackend.waitFor(() -> true);
    }

    /**
     * The tab's fragment is found by its class name as the tag.
     */
    private static RecyclerView tab(MyCloudHouseActivity host, Class<? extends Fragment> type) {
        return host.getSupportFragmentManager().findFragmentByTag(type.getName()).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Counts getData(), which holds only the data items. BaseQuickAdapter's item count can also
     * include header or load-more rows.
     */
    private static RecyclerView rows(RecyclerView list, int count) {
        TestBackend.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return Screens.text(Screens.row(list, row), id);
    }

    private static void tap(RecyclerView list, int row, int id) {
        Screens.click(Screens.row(list, row).findViewById(id));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void stockIsChosenAndMovedOut() {
        // as the Mine and Home tabs start it: no extras
        MyCloudHouseActivity host = open(MyCloudHouseActivity.class, new Intent());
        // Four stock rows, in the order the class comment gives; row 0 is product 101 by the box
        // with 8 in stock.
        RecyclerView stock = rows(tab(host, MyCloudHouseProductFragment.class), 4);
        assertEquals("示例红酒 750ml", text(stock, 0, R.id.name));
        assertEquals("仓库8箱", text(stock, 0, R.id.size));

        // Sending with nothing selected starts no activity. Raising a row's quantity does not
        // select that row either.
        Screens.click(host.findViewById(R.id.send));
        assertNull("nothing chosen: nothing happens", shadowOf(host).getNextStartedActivity());
        tap(stock, 0, R.id.add);
        Screens.click(host.findViewById(R.id.send));
        assertNull("a quantity alone is not a choice", shadowOf(host).getNextStartedActivity());
        // selecting all rebinds every row; the quantity stays with its own product
        Screens.click(host.findViewById(R.id.add_all));
        // Select-all marks all four rows.
        assertEquals("已选4件商品", text(host, R.id.product_number));
        Screens.click(host.findViewById(R.id.send));

        HandlerProductActivity handler = opened(host, HandlerProductActivity.class);
        List<CloudProduct> chosen = (List<CloudProduct>) handler.getIntent().getSerializableExtra("product");
        // Only the row that was given a quantity is sent, product 101 with 1 unit, even though all
        // four rows are selected.
        assertEquals(1, chosen.size());
        assertEquals(101, chosen.get(0).getGoods_id());
        assertEquals(1, chosen.get(0).getSendSize());
        // The postage arrives from the backend after the screen opens, so the test waits for it.
        TestBackend.waitFor(() -> "+ ¥10".equals(text(handler, R.id.post_fee)));
        Screens.click(handler.findViewById(R.id.pay));
        PayPostFeeActivity pay = opened(handler, PayPostFeeActivity.class);
        Screens.click(pay.findViewById(R.id.pay));
        TestBackend.waitFor(() -> pay.findViewById(R.id.ok_container).getVisibility() == View.VISIBLE);
        Screens.click(pay.findViewById(R.id.close));
        // Results go back innermost first: from payment to the handler, then from the handler to
        // the warehouse. Only then does the warehouse reload, showing 8 − 1 = 7 boxes and clearing
        // the selection.
        answer(handler, pay);
        answer(host, handler);
        TestBackend.waitFor(() -> "仓库7箱".equals(text(stock, 0, R.id.size)));
        assertEquals("已选0件商品", text(host, R.id.product_number));
    }

    @Test
    public void myApplicationsAreListedSearchedAndConfirmed() {
        MyCloudHouseActivity host = open(MyCloudHouseActivity.class, new Intent());
        Screens.click(host.findViewById(R.id.tab_apply));
        // The application tab holds the seven applications 3001–3007.
        RecyclerView applies = rows(tab(host, MyCloudHouseApplyFragment.class), 7);
        assertEquals("YC103001", text(applies, 0, R.id.order_sn));
        assertEquals("待发货", text(applies, 0, R.id.status));
        assertEquals("收货人：李明", text(applies, 0, R.id.receiver_name));

        ((EditText) host.findViewById(R.id.edit)).setText("YC103003");
        // The wait checks both the single row and its number, so a one-row list showing another
        // application does not end it.
        TestBackend.waitFor(() -> ((BaseQuickAdapter<?, ?>) applies.getAdapter()).getData().size() == 1
                && "YC103003".equals(text(applies, 0, R.id.order_sn)));
        assertEquals("已发货", text(applies, 0, R.id.status));
        // Confirming receipt of a shipped application marks it 已完成 and hides its confirm button.
        tap(applies, 0, R.id.btn_confirm);
        TestBackend.waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.waitFor(() -> "已完成".equals(text(applies, 0, R.id.status)));
        assertEquals(View.GONE, Screens.row(applies, 0).findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void anApplicationShowsItsParcelAndItsDetail() {
        MyCloudHouseActivity host = open(MyCloudHouseActivity.class, new Intent());
        Screens.click(host.findViewById(R.id.tab_apply));
        RecyclerView applies = rows(tab(host, MyCloudHouseApplyFragment.class), 7);
        assertEquals("YC103003", text(applies, 3, R.id.order_sn));

        // The parcel button passes the application id and its express_sn, which is empty here.
        tap(applies, 3, R.id.btn_express);
        Intent track = shadowOf(host).getNextStartedActivity();
        assertEquals(ExpressDetailActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(3003, track.getIntExtra("id", 0));
        assertEquals("", track.getStringExtra("express_sn"));

        // Tapping the row itself opens the detail screen with the intent the list sent.
        Screens.click(Screens.row(applies, 3));
        CloudHouseApplyDetailActivity detail = opened(host, CloudHouseApplyDetailActivity.class);
        // The detail loads asynchronously, so the test waits until the first line carries the
        // number. After that the second line is hidden, and the mover's name ends the third.
        TestBackend.waitFor(() -> text(detail, R.id.text_1).contains("YC103003"));
        assertEquals(View.GONE, detail.findViewById(R.id.text_2).getVisibility());
        assertTrue(text(detail, R.id.text_3).endsWith("拨仓人:李经销"));
        assertEquals("快递", text(detail, R.id.express_style));
        assertEquals("李明", text(detail, R.id.receiver_name));
        LinearLayout products = detail.findViewById(R.id.product_container);
        assertEquals(1, products.getChildCount());
        assertEquals("陈年普洱 357g", Screens.text(products.getChildAt(0), R.id.name));
        assertEquals("x 1", Screens.text(products.getChildAt(0), R.id.size));

        // The copy button puts the application number on the clipboard. trim() makes any
        // whitespace around the copied number irrelevant.
        Screens.click(detail.findViewById(R.id.copy));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("YC103003", clipboard.getText().toString().trim());
    }

    @Test
    public void stockIsExchangedInTwoStepsAndTheDifferencePaid() {
        // as the Mine tab starts it: no extras
        ChangeProductFirstActivity first = open(ChangeProductFirstActivity.class, new Intent());
        // The exchange screen lists the same four stock rows.
        RecyclerView stock = rows(first.findViewById(R.id.recycler_view), 4);
        Screens.click(first.findViewById(R.id.next));
        assertNull("nothing chosen: nothing happens", shadowOf(first).getNextStartedActivity());
        // two 示例白酒 of the stock (168 each) are given back
        tap(stock, 1, R.id.add);
        tap(stock, 1, R.id.add);
        // Two taps on add give row 1 a quantity of 2, and tapping the row selects it. The label
        // counts selected rows, not units, so it reads 1.
        Screens.click(Screens.row(stock, 1));
        assertEquals("已选1件商品", text(first, R.id.product_number));
        Screens.click(first.findViewById(R.id.next));

        ChangeProductNextActivity next = opened(first, ChangeProductNextActivity.class);
        RecyclerView goods = next.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().size() > 1);
        // The next screen shows the value given back, 2 × 168 = 336.
        assertEquals("¥336", Screens.text(Screens.row(goods, 0), R.id.money));
        // Exchanging with no wanted product shows a toast.
        Screens.click(next.findViewById(R.id.change));
        assertEquals("请选择换货商品", ShadowToast.getTextOfLatestToast());
        // row 0 is the header; the second exchangeable product costs 960
        SoonProduct wanted = (SoonProduct) ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().get(1);
        tap(goods, 2, R.id.add);
        Screens.click(Screens.row(goods, 2));
        // One unit is wanted, so the amount still owed is its price minus 336, truncated to an int
        // for the label.
        assertEquals("需补齐¥" + (int) (wanted.getPrice() - 336), text(next, R.id.useful_money));
        Screens.click(next.findViewById(R.id.change));

        PayChangeFeeActivity pay = opened(next, PayChangeFeeActivity.class);
        // The payment screen gets the same difference as a double; the comparison allows a
        // tolerance of 0.001.
        assertEquals(wanted.getPrice() - 336, pay.getIntent().getDoubleExtra("exchangePrice", 0), 0.001);
        Screens.click(pay.findViewById(R.id.pay));
        TestBackend.waitFor(() -> pay.findViewById(R.id.ok_container).getVisibility() == View.VISIBLE);
        Screens.click(pay.findViewById(R.id.close));
        // Results go back from payment to the second step, then from the second step to the first,
        // which reloads its stock.
        answer(next, pay);
        answer(first, next);
        // the given-back goods left the stock
        TestBackend.waitFor(() -> "仓库8瓶".equals(text(stock, 1, R.id.size)));
    }
}
