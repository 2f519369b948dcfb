package com.pritedor.mall.module.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.open;
import static com.pritedor.mall.module.placeorder.Screens.row;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static com.pritedor.mall.module.placeorder.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void teamAchievementsByPeriod() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        MineAchievementActivity screen = open(MineAchievementActivity.class, null);
        waitForText(screen, R.id.team_num, "4");
        click(screen, R.id.text_3);
        TestBackend.waitFor(() -> text(screen, R.id.team_achievement).equals("5148"));
        assertEquals("1", text(screen, R.id.ranking));
        assertEquals("张游客", text(screen, R.id.name_1));
        assertEquals("¥2668", text(screen, R.id.money_1));
        assertEquals("赵会员", text(screen, R.id.name_2));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View fourth = row(list, 1);
        assertEquals("4.", text(fourth, R.id.number));
    }

    /** The team screen as the Mine menu opens it. */
    private static Intent myTeam() {
        return new Intent().putExtra("title", "我的团队").putExtra("close", true);
    }

    /** The member list of one tab of the team screen, once loaded with this many members. */
    private static RecyclerView members(MineTeamManagerActivity screen, int tab, int count) {
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(tab);
        Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> list.getAdapter() != null && size(list) == count);
        return list;
    }

    private static int size(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Taps the button with this text in the dialog shown last. */
    private static void tapInDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    @Test
    public void teamManagerGrantsAWaitingMemberAndStopsAnother() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        MineTeamManagerActivity screen = open(MineTeamManagerActivity.class, myTeam());
        assertEquals("我的团队", text(screen, android.support.v4.R.id.title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.close).getVisibility());

        RecyclerView team = members(screen, 0, 3);
        View zhao = row(team, 1);
        assertEquals("赵会员", text(zhao, R.id.name));
        click(zhao.findViewById(R.id.operating));
        tapInDialog("停止授权");
        TestBackend.waitFor(() -> "已停止授权".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.waitFor(() -> text(row(team, 1), R.id.status).equals("已冻结"));

        RecyclerView waiting = members(screen, 1, 1);
        assertEquals("孙新人", text(row(waiting, 0), R.id.name));
        assertEquals("待审核", text(row(waiting, 0), R.id.status));
        click(row(waiting, 0).findViewById(R.id.operating));
        tapInDialog("成为经销商");
        TestBackend.waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.waitFor(() -> size(waiting) == 0);
    }

    @Test
    public void aMemberOpensTheTeamOfThatMember() {
        loginAs("13800000004", "boss1234");
        MineTeamManagerActivity screen = open(MineTeamManagerActivity.class, myTeam());
        RecyclerView team = members(screen, 0, 2);
        click(row(team, 0));
        Intent intent = started(screen);
        assertEquals(MineTeamManagerActivity.class.getName(), intent.getComponent().getClassName());

        MineTeamManagerActivity down = open(MineTeamManagerActivity.class, intent);
        assertEquals("李经销的团队", text(down, android.support.v4.R.id.title));
        RecyclerView downTeam = members(down, 0, 3);
        assertEquals("张游客", text(row(downTeam, 0), R.id.name));
        assertEquals("周冻结", text(row(downTeam, 2), R.id.name));
        members(down, 1, 1);
    }
}
