/*
 * Checks the My Study screen and the watch history screen under Robolectric against a backend
 * logged in as an agent. My Study holds one fragment per tab, each with its own list, and tabList
 * waits for a tab's list to reach two courses before a test reads its rows. Removing a course is
 * checked on screen and again through ComAPI.myStudy. Row taps are checked through the intent the
 * screen started.
 */
package com.pritedor.mall.module.community;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.api.ComAPI;
import com.pritedor.mall.modle.entry.VideoAudio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.pritedor.mall.module.community.Screens.click;
import static com.pritedor.mall.module.community.Screens.row;
import static com.pritedor.mall.module.community.Screens.text;
import static com.pritedor.mall.module.community.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    /**
     * Takes the tab's fragment by index from the screen's fragment list. The wait is fixed at two
     * items, so it only finishes for a tab that loads exactly two courses.
     */
    private RecyclerView tabList(MyStudyActivity screen, int tab) {
        RecyclerView list = screen.getFragments().get(tab).getView().findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        return list;
    }

    @Test
    public void seesMyStudyAndRemovesACourse() {
        MyStudyActivity screen = Robolectric.buildActivity(MyStudyActivity.class, new Intent()).setup().get();
        View content = screen.findViewById(android.R.id.content);
        assertEquals("李明", text(content, R.id.name));
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("视频", tabs.getTabAt(0).getText().toString());
        assertEquals("资料", tabs.getTabAt(1).getText().toString());

        RecyclerView videos = tabList(screen, 0);
        assertEquals("白酒品鉴进阶", text(row(videos, 0), R.id.title));
        assertEquals("3课时", text(row(videos, 0), R.id.sub_number));
        assertEquals("已看1课时", text(row(videos, 0), R.id.watch_count));

        click(row(videos, 0).findViewById(R.id.opter));
        // The remove entry is found by its 移除 text under the dialog window's decor view.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移除"));
        // The adapter shrinks only after the removal request returns, so the count is awaited.
        TestBackend.waitFor(() -> videos.getAdapter().getItemCount() == 1);
        assertEquals("已移除", ShadowToast.getTextOfLatestToast());
        List<Integer> left = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        // Page 1 of type 0 is read again from the server, so the removal must be stored there and
        // not only hidden on screen.
        ComAPI.myStudy(0, 1).subscribe(page -> {
            for (VideoAudio v : page.t) left.add(v.id);
            done.set(true);
        });
        TestBackend.waitFor(done::get);
        assertEquals(java.util.Collections.singletonList(801), left);

        // After the removal, course 801 is row 0; its tap sends id 801 with subId 8102.
        click(row(videos, 0));
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(801, sent.getIntExtra("id", 0));
        assertEquals(8102, sent.getIntExtra("subId", 0));

        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView audios = tabList(screen, 1);
        assertEquals("茶叶知识讲堂", text(row(audios, 0), R.id.title));
        click(row(audios, 0));
        assertEquals(AudioDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void seesTheWatchHistoryUnderItsDates() {
        HistoryWatchActivity screen = Robolectric.buildActivity(HistoryWatchActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The activity's own data is awaited until it holds the four entries dated below.
        TestBackend.waitFor(() -> screen.getData().size() == 4);
        assertEquals("每日一听：红酒文化", text(row(list, 0), R.id.title));
        assertEquals("红酒的历史", text(row(list, 0), R.id.desc));

        // Seeded 30 minutes, 1, 2 and 3 days ago: a row shows the date when it differs from the row above.
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String above = null;
        // In minutes before now: 1440, 2880 and 4320 are one, two and three days.
        long[] minutesAgo = {30, 1440, 2880, 4320};
        for (int i = 0; i < 4; i++) {
            // Multiplying by 60_000 turns minutes into milliseconds; the date is formatted in the
            // default time zone, the same calendar days the rows are checked against.
            String date = day.format(new Date(now - minutesAgo[i] * 60_000));
            View row = row(list, i);
            assertEquals(date, text(row, R.id.date));
            // The container shows only when the date differs from the row above; for row 0 the
            // value above is null, so its date always shows.
            assertEquals(!date.equals(above), row.findViewById(R.id.date_container).getVisibility() == View.VISIBLE);
            above = date;
        }

        click(row(list, 0));
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), sent.getComponent().getClassName());
        // The history row sends both the course id and the watched lesson's subId, and opening it
        // leaves the history screen running.
        assertEquals(851, sent.getIntExtra("id", 0));
        assertEquals(8511, sent.getIntExtra("subId", 0));
        assertFalse(screen.isFinishing());
    }
}
