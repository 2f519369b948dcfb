/*
 * Checks the product page against the test backend while signed in as the agent. It covers what
 * the page shows for several products, the chooser behind add-to-cart and buy-now, the flash-sale
 * countdown and its buy button, and link sharing. Each test opens the page through detail(), which
 * passes the extras the mall list sends and waits for the detail to arrive. Taps go through
 * Screens.click, and outcomes are read from views, toasts, the clipboard and the intents the page
 * started.
 */
package com.pritedor.mall.module.product;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.api.ProductAPI;
import com.pritedor.mall.modle.entry.CartSection;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.module.cart.ShoppingCartAgentActivity;
import com.pritedor.mall.module.placeorder.ConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.confirm;
import static com.pritedor.mall.module.placeorder.Screens.open;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page (detail tab) as the agent 李经销 (user 2) sees it. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // TestBackend.login is called directly rather than through Screens.loginAs, so the stored
        // account is not wiped first.
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    /** The page as the mall list opens it, once the detail has arrived. */
    static ProductDetailActivity detail(int id) {
        // The image extra is built from the id, e.g. 101 gives img/product-101.png.
        ProductDetailActivity page = open(ProductDetailActivity.class, new Intent().putExtra("id", id)
                .putExtra("title", "商品").putExtra("desc", "商品介绍").putExtra("image", "img/product-" + id + ".png"));
        // A non-empty name is taken as the sign that the detail response has been applied to the
        // page.
        TestBackend.waitFor(() -> !text(page, R.id.name).isEmpty());
        return page;
    }

    static boolean shown(ProductDetailActivity page, int id) {
        // Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden; an id missing
        // from the layout throws.
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps + of one counter of the chooser. */
    static void add(ProductDetailActivity page, int counter) {
        // Every counter has its own + button with the id add, so the lookup is scoped to the
        // counter to reach the right one.
        click(page.findViewById(counter).findViewById(R.id.add));
    }

    @Test
    public void showsTheProduct() {
        // Product 101 sells by bottle and by six-bottle box, at 128 a bottle and 720 a box.
        ProductDetailActivity page = detail(101);
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        assertEquals("详情", tabs.getTabAt(0).getText().toString());
        assertEquals("素材", tabs.getTabAt(1).getText().toString());
        assertEquals("示例红酒 750ml", text(page, R.id.name));
        assertEquals("¥128", text(page, R.id.single_price));
        assertEquals("每瓶价", text(page, R.id.single_text));
        assertEquals("¥720", text(page, R.id.box_price));
        assertEquals("整箱价(6瓶）", text(page, R.id.rate));
        // pager() digs the ViewPager out of the banner; it must hold two pages.
        assertEquals(2, pager(page.findViewById(R.id.banner)).getAdapter().getCount());
        WebView web = page.findViewById(R.id.web_view);
        // The detail HTML reaches the WebView through loadDataWithBaseURL, and its images must be
        // set to full width.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<img width=\"100%\" src="));
        assertTrue(shown(page, R.id.btn_container));
        // An ordinary product shows the buy buttons and none of the promotion, sale-icon or scale
        // views.
        assertFalse(shown(page, R.id.promotion_view) || shown(page, R.id.sale_icon) || shown(page, R.id.scale_container));
    }

    private static ViewPager pager(ViewGroup banner) {
        // Only direct children of the banner are scanned; a pager nested deeper ends in the
        // AssertionError.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) return (ViewPager) banner.getChildAt(i);
        }
        throw new AssertionError("no pages in the banner");
    }

    @Test
    public void showsWhicheverPricesAProductHas() {
        // Product 103 has no box price, so the box row is hidden and the single price is given per
        // can.
        ProductDetailActivity boxless = detail(103);
        assertFalse(shown(boxless, R.id.box_container));
        assertEquals("¥98", text(boxless, R.id.single_price));
        assertEquals("每罐价", text(boxless, R.id.single_text));

        // only a box price: the chooser offers the box alone
        ProductDetailActivity boxOnly = detail(105);
        // With only a box price, the single slot shows the box price and its label, the chooser
        // hides its single option, and its price shows the same 399.
        assertEquals("¥399", text(boxOnly, R.id.single_price));
        assertEquals("整盒价(1盒）", text(boxOnly, R.id.single_text));
        assertFalse(shown(boxOnly, R.id.single));
        assertEquals("¥399", text(boxOnly, R.id.price));

        // a third-party product on promotion: its text shows, and it has no cloud quantity
        ProductDetailActivity thirdParty = detail(106);
        assertTrue(shown(thirdParty, R.id.scale_container));
        assertEquals("新品上市", text(thirdParty, R.id.scale_text));
        assertFalse(shown(thirdParty, R.id.air_container));
    }

    @Test
    public void countsDownToAFlashSaleAndBuysOneWhenItRuns() throws Exception {
        // Product 108's sale has not started: the promotion view and sale icon show, the normal
        // buttons are hidden and the icon cannot be clicked.
        ProductDetailActivity soon = detail(108);
        assertTrue(shown(soon, R.id.promotion_view) && shown(soon, R.id.sale_icon));
        assertFalse(shown(soon, R.id.btn_container));
        assertFalse(soon.findViewById(R.id.sale_icon).isClickable());
        // p_price holds the promotion price as a plain decimal string, without the currency sign
        // used by the other prices.
        assertEquals("99.0", text(soon, R.id.p_price));
        // The countdown text is polled until it reads 1 hour 59 minutes to the start; startsWith
        // leaves the seconds open.
        TestBackend.waitFor(() -> text(soon, R.id.tips).startsWith("距开始  1时59分"));

        ProductDetailActivity running = detail(107);
        // Product 107's sale is running, so tips shows the 20 items left and the sale icon becomes
        // the buy-now button.
        assertEquals("商品仅剩: 20件", text(running, R.id.tips));
        assertEquals("立即购买", text(running, R.id.sale_icon));
        click(running, R.id.sale_icon);
        Intent order = started(running);
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order carries saleType 1 (the default 0 would mean the extra was absent) and one
        // bottle; standard 2 and the unit name are copied onto the ordered product.
        assertEquals(1, order.getIntExtra("saleType", 0));
        DetailProduct bought = ((List<DetailProduct>) order.getSerializableExtra("productList")).get(0);
        assertEquals(107, bought.getProduct_id());
        assertEquals(1, bought.actualNum);
        assertEquals(2, bought.standard);
        assertEquals("瓶", bought.unitName);
        // confirm() opens the order screen with this intent and waits for its list, so the intent
        // must be enough to load the order.
        confirm(order);
    }

    @Test
    public void addsTheChosenQuantityToTheCart() {
        ProductDetailActivity page = detail(104);
        // Confirming the chooser with nothing chosen gives a toast and leaves the chooser open.
        click(page, R.id.add_car);
        assertTrue(shown(page, R.id.choose_product_view));
        click(page, R.id.confirm);
        assertEquals("请选择商品数量", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(page, R.id.choose_product_view));

        // Box mode with two sent and one cloud must come back from the cart API as real_send_size
        // 2, yun_size 1 and unit 1.
        click(page, R.id.box);
        add(page, R.id.actual_number);
        add(page, R.id.actual_number);
        add(page, R.id.air_number);
        click(page, R.id.confirm);
        assertFalse(shown(page, R.id.choose_product_view));
        // The add request is asynchronous, so the success toast is awaited before the cart is read
        // back.
        TestBackend.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        AtomicReference<ArrayList<CartSection>> cart = new AtomicReference<>();
        // The cart is read straight from the API; header sections are skipped before s.t is
        // touched.
        ProductAPI.shoppingCart().subscribe(cart::set);
        TestBackend.waitFor(() -> cart.get() != null);
        CartSection added = null;
        // If 104 appears more than once the last line wins; if it is absent, added stays null and
        // the next line throws.
        for (CartSection s : cart.get()) if (!s.isHeader && s.t.getProduct_id() == 104) added = s;
        assertEquals(2, added.t.getReal_send_size());
        assertEquals(1, added.t.getYun_size());
        assertEquals(1, added.t.getUnit());

        // The cart icon sends an agent to the agent cart screen.
        click(page, R.id.shopping_cart);
        assertEquals(ShoppingCartAgentActivity.class.getName(), started(page).getComponent().getClassName());
    }

    @Test
    public void buysTheChosenQuantityNow() {
        ProductDetailActivity page = detail(101);
        // Buy opens the same chooser; without tapping box, one sent and one cloud unit are chosen
        // and reach the order intent as actualNum 1 and airNum 1.
        click(page, R.id.buy);
        click(page, R.id.confirm);
        assertEquals("请选择商品数量", ShadowToast.getTextOfLatestToast());
        add(page, R.id.actual_number);
        add(page, R.id.air_number);
        click(page, R.id.confirm);
        Intent order = started(page);
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        DetailProduct bought = ((List<DetailProduct>) order.getSerializableExtra("productList")).get(0);
        assertEquals(101, bought.getProduct_id());
        assertEquals(2, bought.standard);
        assertEquals("瓶", bought.unitName);
        assertEquals(1, bought.actualNum);
        assertEquals(1, bought.airNum);
        confirm(order);
    }

    @Test
    public void copiesTheLinkAndSharesIt() {
        ProductDetailActivity page = detail(101);
        // The copied text must equal the expected link for product 101 and the signed-in seller.
        click(page, R.id.share);
        assertTrue(shown(page, R.id.share_popup_view));
        click(page, R.id.share_link);
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://mall.example/yunmall/weixin/mall?goods_id=101&seller_id=2&user_type=2",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // no WeChat on this device: the share fails and the popup closes
        click(page, R.id.share_wechat);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // The popup does not close at once, so the main looper is advanced 500 ms before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(shown(page, R.id.share_popup_view));
    }
}
