/*
 * Tests the re-login screen opened with refresh set. The screen checks its fields and logs in
 * through the test backend. On success it posts a ReLoginEvent and then the new Account on the
 * default EventBus before it finishes. A Tabs subscriber records those events in order, and the
 * stored Account is checked afterwards.
 */
package com.pritedor.mall.module.account;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.ReLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReLoginActivityTest {

    /** Stands where the Home, Mall, Community and Mine tabs listen. */
    public static class Tabs {
        /**
         * Both event types go into one list so that their order can be checked.
         */
        public final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onReLogin(ReLoginEvent event) {
            events.add(event);
        }

        @Subscribe
        public void accountChanged(Account account) {
            events.add(account);
        }
    }

    private final Tabs tabs = new Tabs();
    private ReLoginActivity screen;

    @Before
    public void setUp() {
        TestBackend.start();
        EventBus.getDefault().register(tabs);
        // As MainFragment, MallFragment and CommunityFragment open it on status 1001.
        screen = Robolectric.buildActivity(ReLoginActivity.class, new Intent().putExtra("refresh", true)).setup().get();
    }

    @After
    public void tearDown() {
        // The default bus is shared by the whole process, so a tabs object left registered would
        // keep recording the events of later tests.
        EventBus.getDefault().unregister(tabs);
    }

    private void login(String phone, String password) {
        ((EditText) screen.findViewById(R.id.phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.login).performClick();
        // Idling runs the click's handling; the login answer arrives later from the io threads, so
        // callers wait for it separately.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        login("", "agent123");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login(TestBackend.AGENT, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login(TestBackend.AGENT, "wrong-password");
        // The field checks answer at once, but a wrong password is only known after the server
        // replies.
        TestBackend.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(tabs.events.isEmpty());
        assertNull(Account.current());
    }

    @Test
    public void logsInAndTellsTheTabs() {
        login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        TestBackend.waitFor(screen::isFinishing);
        // The ReLoginEvent comes first and carries the refresh flag from the intent; the Account
        // follows.
        assertEquals(2, tabs.events.size());
        assertTrue(((ReLoginEvent) tabs.events.get(0)).refresh);
        Account posted = (Account) tabs.events.get(1);
        assertEquals(TestBackend.AGENT, posted.getUser().phone);
        assertFalse(Account.token().isEmpty());
        // The stored user holds profile fields from the server, not only what was typed.
        assertEquals("李明", Account.user().idcardName);
    }

    @Test
    public void aLoginAsAnotherUserReplacesTheStoredAccount() {
        TestBackend.login(TestBackend.VISITOR, TestBackend.VISITOR_PASSWORD);
        // A visitor session exists first; logging in as the agent must overwrite it rather than
        // keep it.
        login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        TestBackend.waitFor(screen::isFinishing);
        assertEquals(TestBackend.AGENT, Account.user().phone);
        assertEquals(TestBackend.AGENT, ((Account) tabs.events.get(1)).getUser().phone);
    }
}
