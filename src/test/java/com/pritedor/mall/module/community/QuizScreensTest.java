/*
 * Exercises the quiz flow under Robolectric against a backend logged in as an agent: the quiz list
 * with its type filter, the intro screen, answering on the timed quiz screen, handing in, the
 * result screen and the review of one question. Screens are chained by taking the intent each
 * activity started and building the next activity from it, so extras pass as the app sends them.
 * begin() drives the intro through to the quiz. answer() lays out the ViewPager and taps options
 * on the page whose question text matches. The timeout test swaps the io scheduler for a
 * TestScheduler so the countdown can be advanced by hand.
 */
package com.pritedor.mall.module.community;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.entry.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.pritedor.mall.module.community.Screens.backgroundRes;
import static com.pritedor.mall.module.community.Screens.click;
import static com.pritedor.mall.module.community.Screens.row;
import static com.pritedor.mall.module.community.Screens.text;
import static com.pritedor.mall.module.community.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    /**
     * Runs everything posted to the main looper, so the UI work that clicks and dialog handlers
     * queue is done before the next read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the quiz intro as the quiz list does and starts the quiz with its "begin" button. */
    private ActivityController<DoKnowledgeActivity> begin(int id) {
        KnowledgeDetailActivity intro = Robolectric.buildActivity(KnowledgeDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        View content = intro.findViewById(android.R.id.content);
        // count_time is empty until the quiz detail has loaded, so it serves as the load signal.
        TestBackend.waitFor(() -> !text(content, R.id.count_time).isEmpty());
        assertEquals("红酒基础知识测试", text(content, R.id.text_title));
        assertEquals("共3题；限时5分钟", text(content, R.id.count_time));
        assertEquals("答题成功最高可获得50积分", text(content, R.id.reward));
        click(content.findViewById(R.id.begin));
        // The begin button must both finish the intro and start the quiz screen.
        assertTrue(intro.isFinishing());
        Intent sent = shadowOf(intro).getNextStartedActivity();
        assertEquals(DoKnowledgeActivity.class.getName(), sent.getComponent().getClassName());
        // The quiz is built from the intent the intro sent, so its extras reach
        // DoKnowledgeActivity unchanged.
        return Robolectric.buildActivity(DoKnowledgeActivity.class, sent).setup();
    }

    /** Shows the question's page and taps its options (0-based). */
    private void answer(DoKnowledgeActivity quiz, int page, String question, int... options) {
        ViewPager pager = quiz.findViewById(R.id.view_pager);
        // Switching without a smooth scroll makes the page current at once; the explicit measure
        // and layout then make the pager create and place its page views before they are searched.
        pager.setCurrentItem(page, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 1600);
        // The pager keeps neighbouring pages as children in no fixed order, so each child is
        // matched by its question text rather than by its index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View shown = pager.getChildAt(i);
            if (withText(shown, question) == null) continue;
            RecyclerView options0 = shown.findViewById(R.id.recycler_view);
            // The +1 skips row 0 of the options list, so option 0 taps adapter position 1. Each
            // tap goes to the row's a_b_c view, and several options on one question are tapped in
            // turn.
            for (int option : options) click(row(options0, option + 1).findViewById(R.id.a_b_c));
            return;
        }
        // Reached only when no laid-out page shows the question, which fails the test.
        throw new AssertionError("no page " + question);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Three quizzes of the default type load first. The menu panel switches the type, to one quiz
     * through agent_container and then to two through net_container. A row tap opens the intro
     * with the quiz id.
     */
    @Test
    public void browsesTheQuizzesByType() {
        KnowledgeQAActivity screen = Robolectric.buildActivity(KnowledgeQAActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        TestBackend.waitFor(() -> adapter.getData().size() == 3);
        assertEquals("1: 红酒基础知识测试", text(row(list, 0), R.id.title));
        assertEquals("128人已练习", text(row(list, 0), R.id.practice_count));
        // Quiz 9503 was done before: grey, with its stars.
        assertEquals("X  2", text(row(list, 2), R.id.stars));
        assertEquals(Color.parseColor("#999999"), ((TextView) row(list, 2).findViewById(R.id.title)).getCurrentTextColor());

        View panel = screen.findViewById(R.id.select_container);
        click(screen.findViewById(R.id.menu));
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(screen.findViewById(R.id.agent_container));
        assertEquals(View.GONE, panel.getVisibility());
        // The panel closes on selection, before the reload ends, so its visibility is checked
        // first and the new count is awaited afterwards.
        TestBackend.waitFor(() -> adapter.getData().size() == 1);
        assertEquals("1: 代理政策测试", text(row(list, 0), R.id.title));

        click(screen.findViewById(R.id.menu));
        click(screen.findViewById(R.id.net_container));
        TestBackend.waitFor(() -> adapter.getData().size() == 2);
        assertEquals("2: 茶叶常识", text(row(list, 1), R.id.title));

        click(row(list, 0));
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(KnowledgeDetailActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(9501, sent.getIntExtra("id", 0));
    }

    @Test
    public void answersAQuizOnItsTimerHandsItInAndReviewsAQuestion() {
        // The score is captured first so the award can be checked as a difference rather than as a
        // total.
        int score = Account.user().score;
        ActivityController<DoKnowledgeActivity> controller = begin(9501);
        DoKnowledgeActivity quiz = controller.get();
        View content = quiz.findViewById(android.R.id.content);
        assertEquals("第1/3题", text(content, R.id.count));
        // Reaching 计时04:59 shows that the countdown from the five-minute limit has ticked once.
        TestBackend.waitFor(() -> "计时04:59".equals(text(content, R.id.end_time)));

        answer(quiz, 0, "赤霞珠属于哪类葡萄？", 0);
        answer(quiz, 1, "以下哪些是红酒的品鉴步骤？", 0, 1);
        answer(quiz, 2, "红酒开瓶后应尽快喝完。", 0);
        assertEquals("第3/3题", text(content, R.id.count));

        // post_paper opens a list dialog, and its first item opens a second dialog asking 确认交卷？;
        // the looper is idled so that second dialog exists before the latest dialog is read again.
        click(content.findViewById(R.id.post_paper));
        ListView items = dialog().getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        idle();
        assertEquals("确认交卷？", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(quiz::isFinishing);
        Intent sent = shadowOf(quiz).getNextStartedActivity();
        // With 2 of 3 correct the quiz reports 33 points and level 2; the result screen later
        // shows 66%, which is 2/3 with the fraction dropped.
        assertEquals(2, sent.getIntExtra("correctCount", 0));
        assertEquals(33, sent.getIntExtra("point", 0));
        assertEquals(2, sent.getIntExtra("resultLevel", 0));
        // Closed by the system as a finished screen is, which stops its timer.
        controller.destroy();

        // The controller is kept so the result screen can be recreated at the end.
        ActivityController<KnowledgeResultActivity> shownResult = Robolectric.buildActivity(KnowledgeResultActivity.class, sent).setup();
        KnowledgeResultActivity result = shownResult.get();
        View shown = result.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, result.findViewById(R.id.success_view).getVisibility());
        assertEquals("+33", text(shown, R.id.score));
        assertEquals("答题评级:良好!", text(shown, R.id.message));
        assertEquals("66%", text(shown, R.id.rate));
        assertEquals(R.mipmap.img_littlestar_g, backgroundRes(shown.findViewById(R.id.star_2)));
        assertEquals(R.mipmap.img_littlestar_n, backgroundRes(shown.findViewById(R.id.star_3)));
        // Once the result screen is shown, the user's score has risen by exactly the 33 points
        // reported.
        assertEquals(score + 33, Account.user().score);
        RecyclerView grid = result.findViewById(R.id.recycler_view);
        // Grid row 0 covers questions 1 to 3: text_1 shows A, the answer given to question 1, and
        // text_2 has the wrong-answer circle for question 2, answered AB where ABC was correct.
        assertEquals("题目：1-3", text(row(grid, 0), R.id.subject_count));
        assertEquals("A", text(row(grid, 0), R.id.text_1));
        assertEquals(R.drawable.shape_choose_circle_wrong, backgroundRes(row(grid, 0).findViewById(R.id.text_2)));

        click(row(grid, 0).findViewById(R.id.text_2));
        Intent review = shadowOf(result).getNextStartedActivity();
        // The review receives position 2, which it shows as 第2/3题.
        assertEquals(2, review.getIntExtra("position", 0));
        SubjectDetailActivity subject = Robolectric.buildActivity(SubjectDetailActivity.class, review).setup().get();
        RecyclerView options = subject.findViewById(R.id.recycler_view);
        // row() is called only to lay the list out, so the rows exist before withText searches
        // them.
        row(options, 0);
        assertEquals("错题", text(subject.findViewById(android.R.id.content), R.id.my_title));
        assertNotNull(withText(options, "第2/3题"));
        assertNotNull(withText(options, "正确答案：ABC"));
        assertNotNull(withText(options, "你的答案：AB"));

        // A result screen made again, as on a rotation, does not add the points a second time.
        shownResult.recreate();
        assertEquals(score + 33, Account.user().score);
    }

    @Test
    public void handsInByItselfWhenTheTimeRunsOut() {
        // The handler must be installed before begin(), so that what the quiz schedules on the io
        // scheduler runs on this clock; the finally block resets RxJavaPlugins so later tests get
        // the real schedulers back.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
        try {
            DoKnowledgeActivity quiz = begin(9501).get();
            // 301 seconds is one past the 300 of the five-minute limit, so the final tick has
            // fired.
            clock.advanceTimeBy(301, TimeUnit.SECONDS);
            idle();
            assertEquals("计时00:00", text(quiz.findViewById(android.R.id.content), R.id.end_time));
            // No "确认交卷？" question: the paper goes in as it is.
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
            TestBackend.waitFor(quiz::isFinishing);
            Intent sent = shadowOf(quiz).getNextStartedActivity();
            assertEquals(KnowledgeResultActivity.class.getName(), sent.getComponent().getClassName());
            // The default of -1 makes a missing extra fail the check, since 0 is the expected
            // value.
            assertEquals(0, sent.getIntExtra("correctCount", -1));
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
