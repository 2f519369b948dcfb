package com.pritedor.mall.module.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.open;
import static com.pritedor.mall.module.placeorder.Screens.row;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static com.pritedor.mall.module.placeorder.Screens.waitForText;
import static org.junit.Assert.assertEquals;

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
}
