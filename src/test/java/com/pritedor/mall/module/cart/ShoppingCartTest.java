/*
 * Drives the cart screens through Robolectric against the local test backend. The tests cover the
 * visitor and agent carts grouped by pay type, quantity edits and the total they produce, a
 * deletion confirmed on the server, and checkout handing the chosen products to the order screen.
 * Each test starts the backend, logs in, opens the activity and waits for the list to fill before
 * it reads rows, because the cart arrives asynchronously.
 */
package com.pritedor.mall.module.cart;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.api.ProductAPI;
import com.pritedor.mall.modle.entry.CartSection;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.module.placeorder.ConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.open;
import static com.pritedor.mall.module.placeorder.Screens.row;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the backend's seeded accounts and
        // carts.
        TestBackend.start();
    }

    /**
     * Waits until the agent list has at least one row, so callers read bound rows instead of
     * racing the load. The view is looked up before the wait, and the adapter is read again on
     * each check.
     */
    private static RecyclerView list(ShoppingCartAgentActivity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void visitorAndAgentSeeTheirCartsByPayType() {
        loginAs(TestBackend.VISITOR, TestBackend.VISITOR_PASSWORD);
        ShoppingCartVisitorActivity visitor = open(ShoppingCartVisitorActivity.class, null);
        RecyclerView visitorList = visitor.findViewById(R.id.recycler_view);
        // Four rows is two sections of one product each: a header at 0 and 2, and a product at 1
        // and 3, as the asserts below read them.
        TestBackend.waitFor(() -> visitorList.getAdapter().getItemCount() == 4);
        assertEquals("官方支付商品", text(row(visitorList, 0), R.id.header));
        assertEquals("示例白酒 500ml", text(row(visitorList, 1), R.id.title));
        assertEquals("第三方支付商品", text(row(visitorList, 2), R.id.header));
        assertEquals("2", text(row(visitorList, 3), R.id.number));
        assertEquals(View.VISIBLE, visitor.findViewById(R.id.controlView).getVisibility());

        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        ShoppingCartAgentActivity agent = open(ShoppingCartAgentActivity.class, null);
        RecyclerView list = list(agent);
        // The agent cart has five rows: the header at 0, the wine at 1 and the coffee at 4.
        assertEquals(5, list.getAdapter().getItemCount());
        View wine = row(list, 1);
        assertEquals("示例红酒 750ml", text(wine, R.id.title));
        assertEquals("实发", text(wine, R.id.actual_text));
        assertEquals("3", text(wine, R.id.number_air));
        // The coffee row labels its count 商品数量 and hides the cloud quantity block, unlike the wine
        // row with its 实发 and cloud count.
        View coffee = row(list, 4);
        assertEquals("商品数量", text(coffee, R.id.actual_text));
        assertEquals(View.GONE, coffee.findViewById(R.id.air_container).getVisibility());
    }

    @Test
    public void changingAQuantityChangesTheTotal() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        ShoppingCartAgentActivity agent = open(ShoppingCartAgentActivity.class, null);
        RecyclerView list = list(agent);
        click(row(list, 1));
        // 480 a box, 2 sent + 3 into the cloud
        assertEquals("需要支付：¥2400", text(agent, R.id.pay_money));
        // The add button raises the sent count from 2 to 3. The cut_air button then lowers the
        // cloud count from 3 to 2, so the units stay 5 and the total stays 480 × 5 = 2400.
        click(row(list, 1).findViewById(R.id.add));
        assertEquals("3", text(row(list, 1), R.id.number));
        click(row(list, 1).findViewById(R.id.cut_air));
        assertEquals("2", text(row(list, 1), R.id.number_air));
        assertEquals("需要支付：¥2400", text(agent, R.id.pay_money));
        ((android.widget.EditText) row(list, 1).findViewById(R.id.number_air)).setText("4");
        assertEquals("需要支付：¥3360", text(agent, R.id.pay_money));
        // A quantity too large for an int is not taken.
        ((android.widget.EditText) row(list, 1).findViewById(R.id.number_air)).setText("99999999999");
        assertEquals("需要支付：¥3360", text(agent, R.id.pay_money));
    }

    @Test
    public void deletingAnItemRemovesItOnTheServer() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        ShoppingCartAgentActivity agent = open(ShoppingCartAgentActivity.class, null);
        RecyclerView list = list(agent);
        // Deleting asks for confirmation first, and the positive button of the latest dialog
        // carries it out.
        click(row(list, 4).findViewById(R.id.delete));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list drops from five rows to four once the coffee is gone.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // Reads the cart straight from the API, so the check covers the server and not only the
        // adapter.
        AtomicReference<List<CartSection>> cart = new AtomicReference<>();
        ProductAPI.shoppingCart().subscribe(cart::set);
        TestBackend.waitFor(() -> cart.get() != null);
        assertEquals(3, cart.get().size());
    }

    @Test
    public void checkingOutSendsTheChosenProductsToTheOrderScreen() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        ShoppingCartAgentActivity agent = open(ShoppingCartAgentActivity.class, null);
        RecyclerView list = list(agent);
        // Paying with nothing chosen shows a toast and starts no activity.
        click(agent, R.id.pay);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(started(agent));

        // Tapping the section header selects its products. 2700 is the wine's 480 × 5 = 2400 plus
        // 300 for the section's second product.
        click(row(list, 0).findViewById(R.id.header_container));
        assertEquals("需要支付：¥2700", text(agent, R.id.pay_money));
        click(agent, R.id.pay);
        Intent intent = started(agent);
        assertEquals(ConfirmOrderActivity.class.getName(), intent.getComponent().getClassName());
        // The order screen gets the chosen products as a serializable ArrayList under productList.
        // Product 101 carries 2 sent and 3 into the cloud, and the other product carries 5.
        ArrayList<DetailProduct> products = (ArrayList<DetailProduct>) intent.getSerializableExtra("productList");
        assertEquals(2, products.size());
        assertEquals(101, products.get(0).getProduct_id());
        assertEquals(2, products.get(0).actualNum);
        assertEquals(3, products.get(0).airNum);
        assertEquals(5, products.get(1).actualNum);
        assertFalse(products.get(1).getProduct_id() == 101);
    }
}
