/*
 * Checks the mine tab for a visitor and for an agent, the settings screen its header opens, and
 * logging out then back in as the other account. The helpers chain: mine taps tab 3 and returns
 * the menu list, open taps a row of it and returns the intent it started, screen reduces that
 * intent to a class name, and settings taps the header's gear and checks that MineSettingFragment
 * is shown. Menu positions count the header as 0, so a feature row is always one past its index in
 * the tables below. Each test starts the backend first and closes its app through Launcher
 * afterwards.
 */
package com.pritedor.mall.module.main;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.module.account.ReLoginActivity;
import com.pritedor.mall.module.cloud.ChangeProductFirstActivity;
import com.pritedor.mall.module.cloud.CloudHouseExamineActivity;
import com.pritedor.mall.module.cloud.MyCloudHouseActivity;
import com.pritedor.mall.module.mine.AccountManagerActivity;
import com.pritedor.mall.module.mine.DataAnalyseActivity;
import com.pritedor.mall.module.mine.DiffIncomeActivity;
import com.pritedor.mall.module.mine.InviteExamineActivity;
import com.pritedor.mall.module.mine.MineAchievementActivity;
import com.pritedor.mall.module.mine.MineFragment;
import com.pritedor.mall.module.mine.MineSettingFragment;
import com.pritedor.mall.module.mine.MineTeamManagerActivity;
import com.pritedor.mall.module.mine.ScoreActivity;
import com.pritedor.mall.module.order.MineOrderActivity;
import com.pritedor.mall.module.order.TeamOrderActivity;
import com.pritedor.mall.module.scan.RetailScanActivity;
import com.pritedor.mall.module.setting.AboutMallActivity;
import com.pritedor.mall.module.setting.AgentInfoActivity;
import com.pritedor.mall.module.setting.IdeaFeedActivity;
import com.pritedor.mall.module.setting.PersonalDataActivity;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pritedor.mall.module.main.Launcher.launch;
import static com.pritedor.mall.module.main.Launcher.list;
import static com.pritedor.mall.module.main.Launcher.tab;
import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.row;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Mine tab and its settings, reached through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    private static RecyclerView mine(MainActivity app) {
        // Tab 3 is the mine tab; tapping it also settles, so the list is loaded when it is
        // returned.
        tab(app, 3);
        return list(app.findFragment(MineFragment.class), R.id.recyclerView);
    }

    /** Taps the menu row at this adapter position (0 is the header) and names the screen it opened. */
    private static Intent open(MainActivity app, RecyclerView menu, int position) {
        click(row(menu, position));
        return started(app);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void aVisitorsMenuOpensOrdersByStateAndTheHeaderItsShortcuts() {
        loginAs(TestBackend.VISITOR, TestBackend.VISITOR_PASSWORD);
        // The visitor's account is used here, so the visitor's name, type and shorter menu are
        // shown.
        MainActivity app = launch();
        RecyclerView menu = mine(app);
        View header = row(menu, 0);
        assertEquals("张丽", text(header, R.id.name));
        assertEquals("游客", text(header, R.id.type));
        // The income area is hidden for the visitor and shown for the agent.
        assertEquals(View.GONE, header.findViewById(R.id.income_container).getVisibility());
        // Six rows: the header, the orders row with show_more, and one row for each order state 1
        // to 4.
        assertEquals(6, menu.getAdapter().getItemCount());
        for (int state = 1; state <= 4; state++) {
            // State s sits at position s+1 and must open the order list with selectTitle set to s.
            Intent orders = open(app, menu, state + 1);
            assertEquals(MineOrderActivity.class.getName(), screen(orders));
            assertEquals(state, orders.getIntExtra("selectTitle", 0));
        }
        // show_more opens the same order list with no selectTitle extra, unlike the state rows.
        click(row(menu, 1).findViewById(R.id.show_more));
        Intent all = started(app);
        assertEquals(MineOrderActivity.class.getName(), screen(all));
        assertFalse(all.hasExtra("selectTitle"));

        click(row(menu, 0).findViewById(R.id.score));
        assertEquals(ScoreActivity.class.getName(), screen(started(app)));
        click(row(menu, 0).findViewById(R.id.user_info));
        assertEquals(AgentInfoActivity.class.getName(), screen(started(app)));
    }

    @Test
    public void anAgentsMenuOpensEachFeature() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        MainActivity app = launch();
        RecyclerView menu = mine(app);
        View header = row(menu, 0);
        assertEquals("李明", text(header, R.id.name));
        assertEquals(View.VISIBLE, header.findViewById(R.id.income_container).getVisibility());
        // Entry i is the screen expected at position i+1; a null marks a row this test does not
        // tap.
        Class<?>[] screens = {null, MineOrderActivity.class, TeamOrderActivity.class, MyCloudHouseActivity.class,
                CloudHouseExamineActivity.class, null, RetailScanActivity.class, ChangeProductFirstActivity.class,
                MineTeamManagerActivity.class, InviteExamineActivity.class, null, DiffIncomeActivity.class,
                MineAchievementActivity.class, DataAnalyseActivity.class};
        // The list is one longer than the table because of the header; with 14 entries that is 15
        // rows.
        assertEquals(screens.length + 1, menu.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            Intent intent = open(app, menu, i + 1);
            assertEquals(screens[i].getName(), screen(intent));
            // Of these screens, the team manager is the only one checked for an extra, a title.
            if (screens[i] == MineTeamManagerActivity.class) assertEquals("我的团队", intent.getStringExtra("title"));
        }
        // For the agent, the visible income area opens account management.
        click(row(menu, 0).findViewById(R.id.income_container));
        assertEquals(AccountManagerActivity.class.getName(), screen(started(app)));
    }

    @Test
    public void settingsOpenTheirScreensClearTheCacheAndCheckForUpdates() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        MainActivity app = launch();
        View settings = settings(app, mine(app));
        // Each entry pairs a settings row id with the screen its tap must start.
        Object[][] rows = {{R.id.personal_data, PersonalDataActivity.class}, {R.id.agent_info, AgentInfoActivity.class},
                {R.id.feed_back, IdeaFeedActivity.class}, {R.id.about_mall, AboutMallActivity.class}};
        for (Object[] r : rows) {
            click(settings.findViewById((int) r[0]));
            assertEquals(((Class<?>) r[1]).getName(), screen(started(app)));
        }
        click(settings.findViewById(R.id.clean_cache));
        // Clearing the cache shows a toast and sets the size label to 0M at once, with no
        // settling.
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("清除缓存（0M）", text(settings, R.id.cache_size));
        click(settings.findViewById(R.id.update));
        // The update check needs the backend, so it is settled before the latest toast is read.
        TestBackend.settle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // back removes MineSettingFragment rather than hiding it, and the mine tab is shown again.
        click(settings.findViewById(R.id.back));
        assertNull(app.findFragment(MineSettingFragment.class));
        assertTrue(app.findFragment(MineFragment.class).isSupportVisible());
    }

    @Test
    public void loggingOutEndsTheSessionAndTheNextLoginGetsItsOwnMenu() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        MainActivity app = launch();
        View settings = settings(app, mine(app));
        click(settings.findViewById(R.id.logout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog logs out; after settling, the settings are gone and Account
        // reports no login.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
        assertNull(app.findFragment(MineSettingFragment.class));
        assertFalse(Account.isLogin());

        // With no session, tapping the mall tab starts the login screen again.
        tab(app, 1);
        Intent login = started(app);
        assertEquals(ReLoginActivity.class.getName(), screen(login));
        // Here the login screen is built straight from the started intent with Robolectric, not
        // through Screens.open.
        ReLoginActivity loginScreen = Robolectric.buildActivity(ReLoginActivity.class, login).setup().get();
        ((EditText) loginScreen.findViewById(R.id.phone)).setText(TestBackend.VISITOR);
        ((EditText) loginScreen.findViewById(R.id.password)).setText(TestBackend.VISITOR_PASSWORD);
        click(loginScreen.findViewById(R.id.login));
        // The test waits until the login screen finishes before reading the mine tab.
        TestBackend.waitFor(loginScreen::isFinishing);
        RecyclerView menu = mine(app);
        assertEquals("张丽", text(row(menu, 0), R.id.name));
        // The menu now has the visitor's 6 rows, not the agent's 15, so the tabs are rebuilt for
        // the new account without relaunching.
        assertEquals(6, menu.getAdapter().getItemCount());
        assertEquals(MineOrderActivity.class.getName(), screen(open(app, menu, 2)));
    }

    /** The settings the header's gear opens over the tabs. */
    private static View settings(MainActivity app, RecyclerView menu) {
        // The gear sits in the header, row 0.
        click(row(menu, 0).findViewById(R.id.setting));
        MineSettingFragment settings = app.findFragment(MineSettingFragment.class);
        // Settings open over the tabs, so the fragment must be visible before its view is used.
        assertTrue(settings.isSupportVisible());
        return settings.getView();
    }
}
