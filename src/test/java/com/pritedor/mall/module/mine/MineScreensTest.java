/*
 * Robolectric tests of the Mine screens against TestBackend: team achievement and team management,
 * the account with its recharge records and review, payment details, points, difference income and
 * the data page. Each test logs in on its own, mostly as the agent. Several expected figures
 * depend on the current clock, because fixture activity lies a set number of minutes in the past.
 * minutesAgo builds those moments, and the month-sensitive checks are skipped or passed when a
 * moment falls in another month. The private helpers find a pager tab's member list, count adapter
 * data, tap dialog buttons by exact text and set the month picker's wheels.
 */
package com.pritedor.mall.module.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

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
import java.util.Calendar;

import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.open;
import static com.pritedor.mall.module.placeorder.Screens.row;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static com.pritedor.mall.module.placeorder.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // text_3 picks the period that counts the purchase made 40 days ago, as the second half
        // shows for the other account; the figures below belong to that period.
        click(screen, R.id.text_3);
        TestBackend.settle();
        assertEquals("5148", text(screen, R.id.team_achievement));
        assertEquals("1", text(screen, R.id.ranking));
        assertEquals("张游客", text(screen, R.id.name_1));
        assertEquals("¥2668", text(screen, R.id.money_1));
        assertEquals("赵会员", text(screen, R.id.name_2));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Position 1 shows rank 4, so the list starts at rank 3, after the ranks given by the name
        // fields.
        View fourth = row(list, 1);
        assertEquals("4.", text(fourth, R.id.number));

        // The boss's team bought something 40 days ago, which counts in all time only.
        loginAs("13800000004", "boss1234");
        MineAchievementActivity boss = open(MineAchievementActivity.class, null);
        TestBackend.settle();
        // The screen's first period leaves that purchase out, so its total is not yet 7660.
        assertNotEquals("7660", text(boss, R.id.team_achievement));
        click(boss, R.id.text_3);
        TestBackend.settle();
        assertEquals("7660", text(boss, R.id.team_achievement));
        assertEquals("李经销", text(boss, R.id.name_1));
    }

    /** The team screen as the Mine menu opens it. */
    private static Intent myTeam() {
        // The test checks that close=true shows the close button and that title becomes the
        // toolbar title.
        return new Intent().putExtra("title", "我的团队").putExtra("close", true);
    }

    /** The member list of one tab of the team screen, once loaded with this many members. */
    private static RecyclerView members(MineTeamManagerActivity screen, int tab, int count) {
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(tab);
        // Assumes the fragment manager lists the pager's pages in tab order, so index tab is that
        // tab's page; the fragment must exist and have a view by then.
        Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // The adapter is set only when the page loads, so it is checked for null before size casts
        // it.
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
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // loop keeps only an exact match and casts each hit to TextView.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (label.equals(((TextView) view).getText().toString())) {
                click(view);
                return;
            }
        }
        // No exact match, or no view at all, fails the test with the label.
        throw new AssertionError("no " + label);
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
        // The operating button opens a dialog of actions; the tests pick one by its text.
        click(zhao.findViewById(R.id.operating));
        tapInDialog("停止授权");
        TestBackend.waitFor(() -> "已停止授权".equals(ShadowToast.getTextOfLatestToast()));
        // The row is re-read on each check through row, since the list rebinds after the status
        // change.
        TestBackend.waitFor(() -> text(row(team, 1), R.id.status).equals("已冻结"));

        // Tab 1 holds the members awaiting review, one for this account.
        RecyclerView waiting = members(screen, 1, 1);
        assertEquals("孙新人", text(row(waiting, 0), R.id.name));
        assertEquals("待审核", text(row(waiting, 0), R.id.status));
        click(row(waiting, 0).findViewById(R.id.operating));
        tapInDialog("成为经销商");
        TestBackend.waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        // A granted member leaves the waiting tab, which then holds no data.
        TestBackend.waitFor(() -> size(waiting) == 0);
    }

    @Test
    public void aMemberOpensTheTeamOfThatMember() {
        loginAs("13800000004", "boss1234");
        MineTeamManagerActivity screen = open(MineTeamManagerActivity.class, myTeam());
        RecyclerView team = members(screen, 0, 2);
        click(row(team, 0));
        // Tapping a member starts the same activity again, now for that member's team.
        Intent intent = started(screen);
        assertEquals(MineTeamManagerActivity.class.getName(), intent.getComponent().getClassName());

        MineTeamManagerActivity down = open(MineTeamManagerActivity.class, intent);
        assertEquals("李经销的团队", text(down, android.support.v4.R.id.title));
        RecyclerView downTeam = members(down, 0, 3);
        assertEquals("张游客", text(row(downTeam, 0), R.id.name));
        assertEquals("周冻结", text(row(downTeam, 2), R.id.name));
        // Only the count is checked here: that member's team also has one member waiting.
        members(down, 1, 1);
    }

    /** Picks the year and month of this time in the month picker shown last, and confirms. */
    private static void pickMonth(Calendar when) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Wheels are found by content description. The year wheel takes the plain year and the
        // month wheel runs 1 to 12, hence MONTH + 1, since Calendar months count from 0.
        wheel(picker, "年").setValue(when.get(Calendar.YEAR));
        wheel(picker, "月").setValue(when.get(Calendar.MONTH) + 1);
        tapInDialog("确定");
    }

    private static NumberPicker wheel(View view, String label) {
        // Depth-first search that returns the first NumberPicker with this description, or null
        // when none exists, in which case the caller's setValue throws.
        if (view instanceof NumberPicker && label.equals(view.getContentDescription())) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = wheel(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Calendar minutesAgo(int minutes) {
        Calendar c = Calendar.getInstance();
        // A negative amount moves the time back, crossing days, months and years as needed.
        c.add(Calendar.MINUTE, -minutes);
        return c;
    }

    @Test
    public void accountShowsTheBalanceAndRechargeRecordsWithoutReviewsForAVisitor() {
        loginAs(TestBackend.VISITOR, TestBackend.VISITOR_PASSWORD);
        AccountManagerActivity screen = open(AccountManagerActivity.class, null);
        RecyclerView records = screen.findViewById(R.id.recyclerView);
        // The visitor has two recharge records.
        TestBackend.waitFor(() -> size(records) == 2);
        assertEquals("300", text(screen, R.id.money));
        assertEquals("充值:500", text(row(records, 0), R.id.amount));
        assertEquals("待审核", text(row(records, 0), R.id.status));
        assertEquals("已驳回", text(row(records, 1), R.id.status));
        // Review entries are hidden for a visitor, unlike for the agent in the next test.
        assertEquals(View.GONE, screen.findViewById(R.id.recharge_examine).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.examine_tab).getVisibility());

        click(screen, R.id.apply_recharge);
        assertEquals(ApplyRechargeActivity.class.getName(), started(screen).getComponent().getClassName());
        click(screen, R.id.payment_detail);
        assertEquals(PaymentDetailActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void anAgentApprovesAndRejectsRechargeRequestsThenSeesThemReviewed() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        AccountManagerActivity account = open(AccountManagerActivity.class, null);
        click(account, R.id.recharge_examine);
        // The review screen opens with the intent the account screen started.
        RechargeExamineActivity examine = open(RechargeExamineActivity.class, started(account));
        RecyclerView requests = examine.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> size(requests) == 2);
        assertEquals("申请人：   赵会员", text(row(requests, 0), R.id.apply_er));

        click(row(requests, 0).findViewById(R.id.agree));
        tapInDialog("确定");
        TestBackend.waitFor(() -> size(requests) == 1);
        assertEquals("已同意充值", ShadowToast.getTextOfLatestToast());
        // After the first request leaves the list, the second one is at position 0.
        click(row(requests, 0).findViewById(R.id.disagree));
        tapInDialog("确定");

        TestBackend.waitFor(() -> size(requests) == 0);
        assertEquals("已驳回申请", ShadowToast.getTextOfLatestToast());

        AccountManagerActivity again = open(AccountManagerActivity.class, null);
        RecyclerView list = again.findViewById(R.id.recyclerView);
        click(again, R.id.examine_tab);
        // The examine tab swaps the adapter for ExamineRecordAdapter, so the wait checks the
        // adapter type as well as the four reviewed records.
        TestBackend.waitFor(() -> list.getAdapter() instanceof com.pritedor.mall.module.mine.adapter.ExamineRecordAdapter && size(list) == 4);
        assertEquals("赵会员充值:1000", text(row(list, 0), R.id.name_amount));
        assertEquals("已到账", text(row(list, 0), R.id.status));
        assertEquals("会员", text(row(list, 0), R.id.level));
        assertEquals("张游客充值:500", text(row(list, 1), R.id.name_amount));
        assertEquals("已驳回", text(row(list, 1), R.id.status));
    }

    @Test
    public void paymentDetailsByMonthAndType() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        PaymentDetailActivity screen = open(PaymentDetailActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestBackend.settle();

        // 40 days ago lies in an earlier month, which holds one payment only.
        Calendar earlier = minutesAgo(57600);
        // earlier is 57600 minutes back, which is 40 days of 1440 minutes each.
        click(screen, R.id.time_picker);
        pickMonth(earlier);
        // The time label uses %d年%02d月, so a zero-based MONTH of 2 prints its month as 03.
        TestBackend.waitFor(() -> text(screen, R.id.time).equals(String.format("%d年%02d月", earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH) + 1)) && size(list) == 1);
        assertEquals("订单 SO101012 支付", text(row(list, 0), R.id.status));
        assertEquals("-500.00", text(row(list, 0), R.id.amount));

        // choose opens the type menu, and a type choice closes it again before the list reloads.
        click(screen, R.id.choose);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.choose_container).getVisibility());
        click(screen, R.id.type_1);
        assertEquals(View.GONE, screen.findViewById(R.id.choose_container).getVisibility());
        // type_1 matches no payment in that month and type_2 matches the one payment.
        TestBackend.waitFor(() -> size(list) == 0);
        click(screen, R.id.choose);
        click(screen, R.id.type_2);
        TestBackend.waitFor(() -> size(list) == 1);
    }

    @Test
    public void pointsByMonthAndPointDetails() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        ScoreActivity screen = open(ScoreActivity.class, null);
        assertEquals("1200", text(screen, R.id.score));
        RecyclerView calendar = screen.findViewById(R.id.date_view);
        Calendar now = Calendar.getInstance();
        // Row 0 of the calendar is the month heading: year and month joined by a dot, without zero
        // padding.
        assertEquals(now.get(Calendar.YEAR) + "." + (now.get(Calendar.MONTH) + 1), text(row(calendar, 0), R.id.date));
        // Points were earned 3 hours and 2 days ago: those days of this month are marked.
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A month starting on a Wednesday
        // therefore leaves 3 blank cells before day 1 in a grid that starts on Sunday.
        int blanks = first.get(Calendar.DAY_OF_WEEK) - 1;
        // 180 minutes is 3 hours ago and 2880 minutes is 2 days ago; marked passes either one that
        // falls in the previous month.
        TestBackend.waitFor(() -> marked(calendar, blanks, minutesAgo(180)) && marked(calendar, blanks, minutesAgo(2880)));
        for (int i = 1; i <= blanks; i++) {
            // Positions 1 to blanks are the leading empty cells.
            assertEquals("", text(row(calendar, i), R.id.day));
        }

        RecyclerView details = screen.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> size(details) > 0);
        View newest = row(details, 0);
        assertEquals("答题《红酒基础知识测试》", text(newest, android.support.v4.R.id.title));
        assertEquals("+370", text(newest, R.id.count));
        // type_2 leaves a single entry, one that takes points away.
        click(screen, R.id.type_2);
        TestBackend.waitFor(() -> size(details) == 1);
        assertEquals("兑换课程《白酒品鉴进阶》", text(row(details, 0), android.support.v4.R.id.title));
        assertEquals("-200", text(row(details, 0), R.id.count));
    }

    /** Whether the calendar marks this day as one with points (true too for a day of another month). */
    private static boolean marked(RecyclerView calendar, int blanks, Calendar day) {
        // Days of another month have no cell in this calendar, so they count as marked and the
        // wait does not stall near a month boundary.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            return true;
        }
        // Row 0 is the heading and blanks cells precede day 1, so day d is at position blanks + d;
        // with 3 blanks, day 5 is at 8.
        View cell = row(calendar, 1 + blanks + day.get(Calendar.DAY_OF_MONTH) - 1).findViewById(R.id.day);
        // A marked day's background is created from shape_unselect_date_bg; a day with no
        // background is not marked.
        return cell.getBackground() != null
                && shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.shape_unselect_date_bg;
    }

    @Test
    public void diffIncomeOfAChosenMonth() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        DiffIncomeActivity screen = open(DiffIncomeActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestBackend.settle();
        // The month of the newest paid sale (3 hours ago), chosen in the picker.
        Calendar month = minutesAgo(180);
        // change opens the month picker that pickMonth fills in and confirms.
        click(screen, R.id.change);
        pickMonth(month);
        TestBackend.settle();
        assertEquals(String.format("%d年%02d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1), text(screen, R.id.time));
        // 7200 minutes is 5 days. The 868 total is asserted only when that moment falls in the
        // chosen month too, so near a month's start the check is skipped.
        if (minutesAgo(7200).get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
            assertEquals("868", text(screen, R.id.money));
        }
        // Row 2 is read as a sale only after row 1 has been clicked.
        click(row(list, 1));
        View sale = row(list, 2);
        assertEquals("+120", text(sale, R.id.amount));
        assertTrue(text(sale, R.id.name).startsWith("张游客 购买 "));
        assertTrue(text(sale, R.id.order_sn).startsWith("订单:"));
    }

    @Test
    public void dataPageShowsTheTeamAndIncomeFigures() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        DataAnalyseActivity screen = open(DataAnalyseActivity.class, null);
        waitForText(screen, R.id.achievement_2, "5148");
        assertEquals("4", text(screen, R.id.his_account));
        // The same team figure shows as 5148 in one field and as 5148.0 in another.
        assertEquals("5148.0", text(screen, R.id.team_sales));
        assertEquals("868", text(screen, R.id.total_income));
    }
}
