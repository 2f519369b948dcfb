/*
 * Drives MainActivity as the launcher starts it, through Launcher and against TestBackend,
 * checking what the bottom bar and each tab show and which screen each tap starts. setUp starts
 * the backend before every test. tearDown closes every activity Launcher launched, so no earlier
 * test's tabs stay on EventBus while the next test runs. Two tests call loginAs before launch; the
 * first launches with no session to cover the login round trip. Each started screen is checked by
 * the class name of the intent that started(app) returns after the tap.
 */
package com.pritedor.mall.module.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.module.account.ReLoginActivity;
import com.pritedor.mall.module.community.ArticleListActivity;
import com.pritedor.mall.module.community.AudioDetailActivity;
import com.pritedor.mall.module.community.CommunityFragment;
import com.pritedor.mall.module.community.HistoryWatchActivity;
import com.pritedor.mall.module.community.KnowledgeQAActivity;
import com.pritedor.mall.module.community.MyStudyActivity;
import com.pritedor.mall.module.community.TrainingCourseActivity;
import com.pritedor.mall.module.community.VideoDetailActivity;
import com.pritedor.mall.module.mall.MallFragment;
import com.pritedor.mall.module.mine.MineFragment;
import com.pritedor.mall.module.setting.MostWebViewActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pritedor.mall.module.main.Launcher.clickBanner;
import static com.pritedor.mall.module.main.Launcher.launch;
import static com.pritedor.mall.module.main.Launcher.list;
import static com.pritedor.mall.module.main.Launcher.tab;
import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.open;
import static com.pritedor.mall.module.placeorder.Screens.row;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    @Test
    public void startedLoggedOutTheTabsAskForALoginAndReloadAfterIt() {
        // There is no loginAs here, so launching alone already starts the login screen.
        MainActivity app = launch();
        Intent login = started(app);
        assertEquals(ReLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries refresh=true, and the asserts below show the tabs of this same
        // MainActivity filled after logging in.
        assertTrue(login.getBooleanExtra("refresh", false));
        // While still logged out, tapping the mall tab starts the login screen again.
        tab(app, 1);
        assertEquals(ReLoginActivity.class.getName(), started(app).getComponent().getClassName());

        // The screen is opened with the very intent MainActivity started, so it receives the
        // refresh extra checked above.
        ReLoginActivity screen = open(ReLoginActivity.class, login);
        ((EditText) screen.findViewById(R.id.phone)).setText(TestBackend.AGENT);
        ((EditText) screen.findViewById(R.id.password)).setText(TestBackend.AGENT_PASSWORD);
        click(screen, R.id.login);
        TestBackend.settle();
        // The home and mall lists use different view ids, recycler_view and recyclerView; with the
        // agent's data they hold 7 and 8 rows.
        assertEquals(7, list(app.findFragment(MainFragment.class), R.id.recycler_view).getAdapter().getItemCount());
        assertEquals(8, list(app.findFragment(MallFragment.class), R.id.recyclerView).getAdapter().getItemCount());
        tab(app, 3);
        // Row 0 of the mine list is the header.
        View header = row(list(app.findFragment(MineFragment.class), R.id.recyclerView), 0);
        assertEquals("李明", text(header, R.id.name));
    }

    @Test
    public void theBottomBarShowsOneTabAtATime() {
        // Logging in before launch means no login screen is started.
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        MainActivity app = launch();
        ViewGroup bar = app.findViewById(R.id.bottom_bar);
        // Switching tabs hides the previous fragment rather than removing it, so findFragment
        // still finds MainFragment and reports it hidden.
        tab(app, 2);
        assertTrue(app.findFragment(CommunityFragment.class).isSupportVisible());
        assertTrue(app.findFragment(MainFragment.class).isHidden());
        assertEquals(4, list(app.findFragment(CommunityFragment.class), R.id.recyclerView).getAdapter().getItemCount());
        // The selected tab shows its filter_p_ icon and the others their filter_n_ icon.
        assertEquals(R.mipmap.filter_p_03, icon(bar, 2));
        assertEquals(R.mipmap.filter_n_01, icon(bar, 0));
        assertTrue(bar.getChildAt(2).findViewById(R.id.tab_title).isSelected());

        // Moving to tab 3 turns tab 2 back to filter_n_03, so only one tab is marked at a time.
        tab(app, 3);
        assertTrue(app.findFragment(MineFragment.class).isSupportVisible());
        assertTrue(app.findFragment(CommunityFragment.class).isHidden());
        assertEquals(R.mipmap.filter_n_03, icon(bar, 2));
        assertEquals(R.mipmap.filter_p_04, icon(bar, 3));
        tab(app, 0);
        assertTrue(app.findFragment(MainFragment.class).isSupportVisible());
        assertFalse(bar.getChildAt(3).findViewById(R.id.tab_title).isSelected());
    }

    @Test
    public void theCommunityTabOpensBannersCoursesAndItsShortcuts() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        MainActivity app = launch();
        tab(app, 2);
        View community = app.findFragment(CommunityFragment.class).getView();
        RecyclerView feed = list(app.findFragment(CommunityFragment.class), R.id.recyclerView);
        // The feed rows are 0 the banner, 1 the shortcuts (video, audio, qa, article), 2 the
        // videos with more_video and 3 the audios with more_audio.
        assertEquals(4, feed.getAdapter().getItemCount());
        Banner banner = row(feed, 0).findViewById(R.id.comBanner);
        // Each banner page picks its own target: page 0 opens audio 851 with subId 8511, and page
        // 1 opens a web page.
        clickBanner(banner, 0);
        Intent audio = started(app);
        assertEquals(AudioDetailActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(851, audio.getIntExtra("id", 0));
        assertEquals(8511, audio.getIntExtra("subId", 0));
        clickBanner(banner, 1);
        assertEquals(MostWebViewActivity.class.getName(), started(app).getComponent().getClassName());

        ViewGroup videos = row(feed, 2).findViewById(R.id.video_container);
        // The tap goes two levels into video_container, to the first item of its first group.
        click(((ViewGroup) videos.getChildAt(0)).getChildAt(0));
        Intent video = started(app);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // Only lower bounds are checked here, 800 for id and 8000 for subId.
        assertTrue(video.getIntExtra("id", 0) > 800 && video.getIntExtra("subId", 0) > 8000);
        ViewGroup audios = row(feed, 3).findViewById(R.id.audio_container);
        click(((ViewGroup) audios.getChildAt(0)).getChildAt(0));
        assertEquals(AudioDetailActivity.class.getName(), started(app).getComponent().getClassName());

        // Each entry is {feed row, view id, expected type}: the video shortcuts must pass type 0
        // and the audio ones type 1 to the same course screen.
        int[][] shortcuts = {{1, R.id.video, 0}, {1, R.id.audio, 1}, {2, R.id.more_video, 0}, {3, R.id.more_audio, 1}};
        for (int[] s : shortcuts) {
            click(row(feed, s[0]).findViewById(s[1]));
            Intent courses = started(app);
            assertEquals(TrainingCourseActivity.class.getName(), courses.getComponent().getClassName());
            // The default of -1 makes a missing type extra fail instead of passing as 0.
            assertEquals(s[2], courses.getIntExtra("type", -1));
        }
        click(row(feed, 1).findViewById(R.id.qa));
        assertEquals(KnowledgeQAActivity.class.getName(), started(app).getComponent().getClassName());
        click(row(feed, 1).findViewById(R.id.article));
        assertEquals(ArticleListActivity.class.getName(), started(app).getComponent().getClassName());
        // my_study and history_watch are found in the fragment's own view, not in a feed row.
        click(community.findViewById(R.id.my_study));
        assertEquals(MyStudyActivity.class.getName(), started(app).getComponent().getClassName());
        click(community.findViewById(R.id.history_watch));
        assertEquals(HistoryWatchActivity.class.getName(), started(app).getComponent().getClassName());
    }

    /**
     * Reads the resource id the icon's drawable was created from, through Robolectric's shadow, so
     * tab state is compared by mipmap id.
     */
    private static int icon(ViewGroup bar, int position) {
        ImageView icon = bar.getChildAt(position).findViewById(R.id.tab_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
