/*
 * Drives the community course screens under Robolectric against a backend that is started, with an
 * agent logged in, before each test. It checks both what the screens show and what the server
 * reports afterwards through ComAPI. Each test opens a screen with intent extras, taps views
 * through the shared Screens helpers, and waits for asynchronous results before asserting. The
 * helpers serverDetail, myStudy and lastWatched each subscribe to an API call, store the result in
 * a holder the lambda can write to, and hand TestBackend.waitFor a condition on that holder, so
 * server state is read apart from the screen. The dialog helpers read the dialog Robolectric
 * recorded last, so a test must make the screen show a dialog before pressing one of its buttons.
 */
package com.pritedor.mall.module.community;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.api.ComAPI;
import com.pritedor.mall.modle.entry.VideoAudio;
import com.pritedor.mall.view.CustomVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.jzvd.JZVideoPlayer;

import static com.pritedor.mall.module.community.Screens.backgroundRes;
import static com.pritedor.mall.module.community.Screens.click;
import static com.pritedor.mall.module.community.Screens.row;
import static com.pritedor.mall.module.community.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    /**
     * Runs before every test, so each test starts with a started backend and an agent session; a
     * test that needs a visitor logs in again itself, as the free-lesson test does.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    /**
     * Reads the course detail straight from the API rather than the screen, so tests can check the
     * hasBuy flag the server holds. The AtomicReference lets the subscriber lambda store the
     * result, and its non-null value doubles as the done signal.
     */
    private VideoAudio serverDetail(int id, int subId) {
        AtomicReference<VideoAudio> detail = new AtomicReference<>();
        ComAPI.courseDetail(id, subId).subscribe(detail::set);
        TestBackend.waitFor(() -> detail.get() != null);
        return detail.get();
    }

    /**
     * Collects the course ids on page 1 of the study list for a type; the tests pass 0 after
     * adding a video course and 1 after adding an audio one. A separate done flag ends the wait,
     * because waiting on the list itself would never end if the page came back empty.
     */
    private List<Integer> myStudy(int type) {
        List<Integer> ids = new ArrayList<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        ComAPI.myStudy(type, 1).subscribe(page -> {
            for (VideoAudio v : page.t) ids.add(v.id);
            done.set(true);
        });
        TestBackend.waitFor(done::get);
        return ids;
    }

    /**
     * Returns the first object in the "datas" array of page 1 of the watch history; an empty array
     * makes get(0) throw inside the subscriber, so the reference stays null. Each call issues a
     * fresh request, which is why tests can poll it inside waitFor.
     */
    private JsonObject lastWatched() {
        AtomicReference<JsonObject> first = new AtomicReference<>();
        ComAPI.historyWatch(1).subscribe(data -> first.set(data.getAsJsonArray("datas").get(0).getAsJsonObject()));
        TestBackend.waitFor(() -> first.get() != null);
        return first.get();
    }

    /** Opens a course screen with the "id" and "subId" extras its callers send, and waits for the detail. */
    private <T extends android.app.Activity> T open(Class<T> screen, int id, int subId) {
        // Sends the same "id" and "subId" extras the list and history rows put in their intents.
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("id", id).putExtra("subId", subId)).setup().get();
        // The group title stays empty until the detail has loaded, so it serves as the load
        // signal; returning earlier would let a test read or tap views before the detail is bound.
        TestBackend.waitFor(() -> !text(activity.findViewById(R.id.group_view), R.id.group_title).isEmpty());
        return activity;
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a dialog button, then drains the main looper so the work the click posts runs before
     * the test asserts.
     */
    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Five courses load for type 0, and the first rows show their title, lesson count, view count
     * and free or paid badge. The points-only filter then narrows the list to two, sorting by
     * views reorders those two, and a row tap opens the video screen.
     */
    @Test
    public void browsesTheCourseListWithFilterAndSort() {
        Intent intent = new Intent().putExtra("type", 0).putExtra("title", "培训课程");
        TrainingCourseActivity screen = Robolectric.buildActivity(TrainingCourseActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The adapter fills asynchronously, so its size is awaited before any row is read.
        TestBackend.waitFor(() -> adapter.getData().size() == 5);
        assertEquals("培训课程", text(screen.findViewById(android.R.id.content), R.id.activity_title));
        assertEquals("品牌故事", text(row(list, 0), R.id.title));
        assertEquals("1课时", text(row(list, 0), R.id.sub_number));
        assertEquals("2200人已观看", text(row(list, 0), R.id.watch_count));
        // The badge has no text, so the test checks which mipmap its background was created from:
        // free on row 0 and paid on row 1.
        assertEquals(R.mipmap.img_video_free, backgroundRes(row(list, 0).findViewById(R.id.type)));
        assertEquals(R.mipmap.img_video_paid, backgroundRes(row(list, 1).findViewById(R.id.type)));

        // Filter: courses for points only.
        View select = screen.findViewById(R.id.select_course_view);
        // Filter opens the select panel, pay picks the points-only option and confirm applies it;
        // the panel must be GONE afterwards.
        click(screen.findViewById(R.id.filter));
        click(select.findViewById(R.id.pay));
        click(select.findViewById(R.id.confirm));
        TestBackend.waitFor(() -> adapter.getData().size() == 2);
        assertEquals("茶艺基础", text(row(list, 0), R.id.title));
        assertEquals(View.GONE, select.getVisibility());

        // Sort: most watched first.
        click(screen.findViewById(R.id.sort));
        // Sorting uses the same select panel; the wait is on the new first title because the count
        // stays at 2 and so cannot signal the reload.
        click(select.findViewById(R.id.buzz_container));
        TestBackend.waitFor(() -> "白酒品鉴进阶".equals(text(row(list, 0), R.id.title)));
        assertEquals(2, adapter.getData().size());

        // A row tap starts VideoDetailActivity with the course id and a lesson id as the "id" and
        // "subId" extras, here 802 and 8201.
        click(row(list, 0));
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(802, sent.getIntExtra("id", 0));
        assertEquals(8201, sent.getIntExtra("subId", 0));
    }

    /**
     * Lesson 8402 of course 804 costs 100 points. Starting the player must ask first, and a cancel
     * leaves the player idle and hasBuy at 0 on the server. An accept buys the lesson, plays it
     * and records it as the last one watched.
     */
    @Test
    public void aLockedVideoAsksForPointsAndPlaysOnceExchanged() {
        VideoDetailActivity screen = open(VideoDetailActivity.class, 804, 8402);
        CustomVideoPlayer player = screen.findViewById(R.id.video_player);
        assertEquals("100积分兑换", text(screen.findViewById(R.id.group_view), R.id.add_study));

        click(player.startButton);
        assertEquals("该课程将扣除您的100积分，确认兑换吗？",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // The negative button must neither start playback nor buy, so the player stays in
        // CURRENT_STATE_NORMAL.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        assertEquals(0, serverDetail(804, 8402).hasBuy);

        click(player.startButton);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Playback starts only after the exchange request returns, so the test waits for the state
        // to leave normal instead of asserting it at once.
        TestBackend.waitFor(() -> player.currentState != JZVideoPlayer.CURRENT_STATE_NORMAL);
        assertEquals("兑换成功，已加入学习", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverDetail(804, 8402).hasBuy);
        // The server's history is polled until its newest entry names the lesson just played.
        TestBackend.waitFor(() -> lastWatched().get("subId").getAsInt() == 8402);
    }

    /**
     * Lesson 8401 of the same course plays at once, with no dialog and no purchase. A visitor is
     * refused course 803 with a toast, and the player does not start.
     */
    @Test
    public void freeLessonsPlayAtOnceAndClosedCoursesStayShut() {
        // The first lesson of a course for points is free to watch.
        VideoDetailActivity screen = open(VideoDetailActivity.class, 804, 8401);
        CustomVideoPlayer player = screen.findViewById(R.id.video_player);
        click(player.startButton);
        // This holds because no dialog is shown earlier in this test, and Robolectric forgets the
        // last dialog between tests.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        TestBackend.waitFor(() -> lastWatched().get("subId").getAsInt() == 8401);
        // A free lesson is recorded in the history but leaves hasBuy at 0.
        assertEquals(0, serverDetail(804, 8401).hasBuy);

        // A visitor may not open a course for agents.
        com.pritedor.mall.module.placeorder.Screens.loginAs(TestBackend.VISITOR, TestBackend.VISITOR_PASSWORD);
        // The screen opened after the new login loads under the visitor account.
        screen = open(VideoDetailActivity.class, 803, 8301);
        player = screen.findViewById(R.id.video_player);
        click(player.startButton);
        assertEquals("暂无权限查看该课程~", ShadowToast.getTextOfLatestToast());
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void switchesToAnotherLesson() {
        // Course 801 opens on lesson 8101, whose row 0 title is tinted #E2231A.
        VideoDetailActivity screen = open(VideoDetailActivity.class, 801, 8101);
        CustomVideoPlayer player = screen.findViewById(R.id.video_player);
        RecyclerView lessons = screen.findViewById(R.id.group_view).findViewById(R.id.course_list_view).findViewById(R.id.recycler_view);
        assertEquals(Color.parseColor("#E2231A"), ((TextView) row(lessons, 0).findViewById(R.id.title)).getCurrentTextColor());

        // Tapping row 2 must move the playing marker there, set row 0 back to the other icon and
        // load that lesson's mp4 into the player.
        click(row(lessons, 2));
        // The marker changes once the switch has completed, so it is awaited before the rest is
        // checked.
        TestBackend.waitFor(() -> backgroundRes(row(lessons, 2).findViewById(R.id.is_playing)) == R.mipmap.icon_video_current);
        assertEquals(R.mipmap.icon_video_other, backgroundRes(row(lessons, 0).findViewById(R.id.is_playing)));
        assertTrue(player.getCurrentUrl().toString().endsWith("media/lesson-8103.mp4"));
        assertEquals("1分30秒", text(row(lessons, 2), R.id.durition));
    }

    @Test
    public void listensToAnAudioCourse() {
        AudioDetailActivity screen = open(AudioDetailActivity.class, 851, 8512);
        click(screen.findViewById(R.id.play));
        // screen.fragment is read after the first tap, so the assertion after the second tap
        // checks that the same instance is still attached.
        AudioPlayFragment player = screen.fragment;
        assertTrue(player.isAdded());
        // A second tap on play while the player shows keeps the one player.
        click(screen.findViewById(R.id.play));
        assertTrue(player.isAdded());
        assertEquals("每日一听：红酒文化", text(player.getView(), R.id.audio_title));
        // The audio is played in a WebView, so the loaded URL is read from the WebView's shadow.
        String url = shadowOf((android.webkit.WebView) player.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url.endsWith("media/lesson-8512.mp3"));
        TestBackend.waitFor(() -> lastWatched().get("subId").getAsInt() == 8512);

        // Back closes the player and keeps the course screen.
        screen.onBackPressed();
        // Idling lets the fragment removal run before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isAdded());
        assertFalse(screen.isFinishing());
    }

    /**
     * Free course 805 is added directly, and its button changes to 已加入学习. Course 854 goes through
     * the 50-point exchange dialog first. Both ids then appear on page 1 of study types 0 and 1,
     * and 854 is marked as bought.
     */
    @Test
    public void addsACourseToMyStudyExchangingItIfItCostsPoints() {
        VideoDetailActivity video = open(VideoDetailActivity.class, 805, 8501);
        View group = video.findViewById(R.id.group_view);
        assertEquals("加入学习", text(group, R.id.add_study));
        click(group.findViewById(R.id.add_study));
        TestBackend.waitFor(() -> "已加入学习".equals(text(group, R.id.add_study)));
        assertEquals("已加入学习", ShadowToast.getTextOfLatestToast());
        assertTrue(myStudy(0).contains(805));

        AudioDetailActivity audio = open(AudioDetailActivity.class, 854, 8541);
        View audioGroup = audio.findViewById(R.id.group_view);
        click(audioGroup.findViewById(R.id.add_study));
        assertEquals("该课程将扣除您的50积分，确认兑换吗？",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor(() -> "已加入学习".equals(text(audioGroup, R.id.add_study)));
        assertEquals("兑换成功，已加入学习", ShadowToast.getTextOfLatestToast());
        assertTrue(myStudy(1).contains(854));
        assertEquals(1, serverDetail(854, 8541).hasBuy);
    }
}
