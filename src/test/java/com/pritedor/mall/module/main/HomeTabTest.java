/*
 * Tests the Home tab of MainActivity under Robolectric against a backend started before each test,
 * and closes every launched screen after each test. The tab is a RecyclerView feed of several row
 * types, read by position: 0 the banner, 1 the announcements, 2 the shortcut icons, 3 and 4
 * product strips, and 5 and 6 single priced recommendations. Taps go through the placeorder
 * Screens helpers and the Launcher helpers, and each navigation is checked through the next
 * started intent. Agent and visitor logins differ in which screens the shortcut icons and the cart
 * open.
 */
package com.pritedor.mall.module.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.api.MessageAPI;
import com.pritedor.mall.modle.entry.MultipleEntry;
import com.pritedor.mall.modle.entry.RecommendNor;
import com.pritedor.mall.module.cart.ShoppingCartAgentActivity;
import com.pritedor.mall.module.cart.ShoppingCartVisitorActivity;
import com.pritedor.mall.module.cloud.MyCloudHouseActivity;
import com.pritedor.mall.module.community.VideoDetailActivity;
import com.pritedor.mall.module.message.MineMessageActivity;
import com.pritedor.mall.module.order.TeamOrderActivity;
import com.pritedor.mall.module.placeorder.SoonOrderAgentActivity;
import com.pritedor.mall.module.placeorder.SoonOrderVisitorActivity;
import com.pritedor.mall.module.product.ProductDetailActivity;
import com.pritedor.mall.module.setting.MostWebViewActivity;
import com.pritedor.mall.module.main.adapter.MultipleItemAdapter;
import com.youth.banner.Banner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.MallServer;
import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.pritedor.mall.module.main.Launcher.clickBanner;
import static com.pritedor.mall.module.main.Launcher.launch;
import static com.pritedor.mall.module.main.Launcher.list;
import static com.pritedor.mall.module.main.Launcher.pull;
import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.row;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab, as the launcher shows it first. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Kept from start() so that expected links can be built from the server's own base URL.
     */
    private MallServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // Closes the screens launch() opened so that no activity is carried over into the next
        // test.
        Launcher.closeAll();
    }

    /**
     * The feed lives in MainFragment, so it is looked up through that fragment's view.
     */
    private static RecyclerView home(MainActivity app) {
        return list(app.findFragment(MainFragment.class), R.id.recycler_view);
    }

    /**
     * Returns the class name of the next started screen, or null when nothing was started, which
     * lets a test assert that a tap opened nothing.
     */
    private static String screen(Activity a) {
        Intent intent = started(a);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theFeedShowsBannersAnnouncementsIconsAndRecommendations() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        RecyclerView feed = home(launch());
        // With an agent login the feed has seven rows, the banner pager holds three pages and each
        // product strip holds three products.
        assertEquals(7, feed.getAdapter().getItemCount());
        Banner banner = row(feed, 0).findViewById(R.id.mainBanner);
        assertEquals(3, ((android.support.v4.view.ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("春节期间发货时间调整", text(row(feed, 1), R.id.title));
        assertEquals("快速下单", text(row(feed, 2), R.id.soon_order));
        ViewGroup strip = row(feed, 3).findViewById(R.id.product_container);
        assertEquals(3, strip.getChildCount());
        assertEquals("干型红葡萄酒，果香浓郁", text(strip.getChildAt(0), R.id.product_name));
        assertEquals(3, ((ViewGroup) row(feed, 4).findViewById(R.id.product_container)).getChildCount());
        View gift = row(feed, 5);
        assertEquals("节日礼盒", text(gift, R.id.title));
        assertEquals("¥399", text(gift, R.id.price));
        assertEquals("¥180", text(row(feed, 6), R.id.price));

        // a reload stores the first recommendation without products, as MainAPI stores it
        Realm realm = Realm.getDefaultInstance();
        // Writing an empty recommendList for id 0 straight into Realm, then idling the main
        // looper, shows that the feed follows the stored data: the first strip is rebuilt with no
        // children.
        realm.beginTransaction();
        realm.createOrUpdateAllFromJson(RecommendNor.class, "[{\"id\":0,\"recommendList\":[]}]");
        realm.commitTransaction();
        realm.close();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ViewGroup) row(feed, 3).findViewById(R.id.product_container)).getChildCount());
    }

    @Test
    public void announcementsCloseOneByOneAndAPullReloadsThem() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        MainActivity app = launch();
        RecyclerView feed = home(app);
        // Closing the first announcement brings the next one into row 1.
        click(row(feed, 1).findViewById(R.id.close));
        assertEquals("新代理政策已上线", text(row(feed, 1), R.id.title));

        SwipeRefreshLayout refresh = app.findFragment(MainFragment.class).getView().findViewById(R.id.refresh_layout);
        pull(refresh);
        // The refresh indicator must be off again once the reload has finished.
        assertFalse(refresh.isRefreshing());
        // The announcements are read from the adapter data at index 1, whose object holds their
        // list; the pull restores two.
        MultipleEntry announcements = ((MultipleItemAdapter) feed.getAdapter()).getData().get(1);
        assertEquals(2, ((List<?>) announcements.object).size());

        click(row(feed, 1).findViewById(R.id.close));
        // Closing both announcements removes the whole row, so the feed shrinks from seven rows to
        // six.
        click(row(feed, 1).findViewById(R.id.close));
        // the last one closed, the feed is built again without the announcement row
        assertEquals(6, feed.getAdapter().getItemCount());
    }

    @Test
    public void theBadgeCountsUnreadMessagesAndIsRecountedAfterTheMessages() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        MainActivity app = launch();
        View home = app.findFragment(MainFragment.class).getView();
        // The badge count is read before the messages screen opens, so the later count can be
        // compared with it.
        String before = text(home, R.id.msg_num);
        click(home.findViewById(R.id.msg_container));
        // The messages screen is started for a result, and delivering that result is what the tab
        // reacts to.
        Intent messages = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(MineMessageActivity.class.getName(), messages.getComponent().getClassName());

        AtomicBoolean read = new AtomicBoolean();
        // Page 1 of order messages is fetched through MessageAPI before the result is delivered;
        // the test then expects the badge to be two lower.
        MessageAPI.orderMessage(1).subscribe(t -> read.set(true));
        TestBackend.waitFor(read::get);
        shadowOf(app).receiveResult(messages, Activity.RESULT_OK, new Intent());
        // TestBackend.settle is called before the badge is read again, so the recount can finish.
        TestBackend.settle();
        assertEquals(Integer.parseInt(before) - 2, Integer.parseInt(text(home, R.id.msg_num)));
    }

    @Test
    public void thePromotionPopupOpensItsLinkOrCloses() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        MainActivity app = launch();
        View popup = app.findViewById(R.id.alert_popup_view);
        assertEquals(View.VISIBLE, popup.getVisibility());
        click(popup.findViewById(R.id.image_bg));
        Intent web = started(app);
        assertEquals(MostWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The popup image opens MostWebViewActivity with an article link under the server's URL.
        assertEquals(server.url() + "article/9002.html", web.getStringExtra("url"));
        // One second of main-looper time lets the delayed hiding run; the popup ends INVISIBLE
        // rather than GONE.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, popup.getVisibility());

        MainActivity again = launch();
        View popup2 = again.findViewById(R.id.alert_popup_view);
        click(popup2.findViewById(R.id.view_close));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, popup2.getVisibility());
        // The close button hides the popup without starting any screen.
        assertNull(started(again));
    }

    @Test
    public void bannersRecommendationsIconsCartAndMessagesOpenTheirScreens() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        MainActivity app = launch();
        RecyclerView feed = home(app);
        Banner banner = row(feed, 0).findViewById(R.id.mainBanner);
        // Banner pages 0, 1 and 2 open a product with its id and title, a video lesson by subId,
        // and a web page.
        clickBanner(banner, 0);
        Intent product = started(app);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(101, product.getIntExtra("id", 0));
        assertEquals("示例红酒 750ml", product.getStringExtra("title"));
        clickBanner(banner, 1);
        Intent video = started(app);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(8101, video.getIntExtra("subId", 0));
        clickBanner(banner, 2);
        assertEquals(MostWebViewActivity.class.getName(), screen(app));

        // Child 1 of the first strip is its second product, so the intent carries id 102 and that
        // product's description.
        click(((ViewGroup) row(feed, 3).findViewById(R.id.product_container)).getChildAt(1));
        Intent nor = started(app);
        assertEquals(102, nor.getIntExtra("id", 0));
        assertEquals("浓香型白酒，52度", nor.getStringExtra("desc"));
        click(row(feed, 5).findViewById(R.id.image));
        assertEquals(105, started(app).getIntExtra("id", 0));

        View icons = row(feed, 2);
        click(icons.findViewById(R.id.active));
        // The materials icon sends a fixed absolute link rather than one built from server.url().
        assertEquals("http://shop.example/admin/upload/app-static/materials.html", started(app).getStringExtra("url"));
        click(row(feed, 2).findViewById(R.id.team_order));
        assertEquals(TeamOrderActivity.class.getName(), screen(app));
        click(row(feed, 2).findViewById(R.id.soon_order));
        // With an agent login, quick order opens the agent variant; the cart below does the same.
        assertEquals(SoonOrderAgentActivity.class.getName(), screen(app));
        click(row(feed, 2).findViewById(R.id.my_air));
        assertEquals(MyCloudHouseActivity.class.getName(), screen(app));
        click(app.findViewById(R.id.shopping_cart));
        assertEquals(ShoppingCartAgentActivity.class.getName(), screen(app));
        click(app.findViewById(R.id.msg_container));
        assertEquals(MineMessageActivity.class.getName(), screen(app));
    }

    @Test
    public void aVisitorsShortcutsSkipTheAgentScreens() {
        loginAs(TestBackend.VISITOR, TestBackend.VISITOR_PASSWORD);
        MainActivity app = launch();
        RecyclerView feed = home(app);
        // For a visitor, team_order and my_air start no screen.
        click(row(feed, 2).findViewById(R.id.team_order));
        click(row(feed, 2).findViewById(R.id.my_air));
        // started is checked once after both taps, so null means neither tap started anything.
        assertNull(started(app));
        click(row(feed, 2).findViewById(R.id.soon_order));
        // Quick order and the cart open their visitor variants.
        assertEquals(SoonOrderVisitorActivity.class.getName(), screen(app));
        click(app.findViewById(R.id.shopping_cart));
        assertEquals(ShoppingCartVisitorActivity.class.getName(), screen(app));
    }
}
