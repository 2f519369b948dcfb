/*
 * Robolectric tests for the settings screens: the in-app web page, feedback, avatar upload,
 * personal data, password change, real-name verification, agent information and the about page.
 * setUp starts TestBackend, keeping its MallServer so a test can read the SMS code it issued, and
 * registers a MineTab on the default EventBus to record every Account it posts. tearDown
 * unregisters it, so a test's MineTab never collects events after that test. Each test logs in for
 * itself; the about page is opened with no login.
 */
package com.pritedor.mall.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.module.setting.view.IdentifyCardLoadView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.MallServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /** Stands where MineFragment listens for the changed Account. */
    public static class MineTab {
        /**
         * Accounts are kept in arrival order; the tests count them to check that each change is
         * announced exactly once.
         */
        public final List<Account> accounts = new ArrayList<>();

        /**
         * With EventBus's default thread mode, this runs on the thread that posts the Account.
         */
        @Subscribe
        public void accountChanged(Account account) {
            accounts.add(account);
        }
    }

    /**
     * JUnit builds a new test instance for each test, so this list starts empty every time.
     */
    private final MineTab mine = new MineTab();
    private MallServer server;

    @Before
    public void setUp() {
        // The MallServer is kept so a test can read the verification code sent to a phone number.
        server = TestBackend.start();
        EventBus.getDefault().register(mine);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(mine);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** A photo on the device, picked in the gallery the screen opened; its result goes back to the screen. */
    private static byte[] pickPhoto(Activity screen, String name) throws Exception {
        // The photo is written to the public Pictures folder, where the gallery lists it by file
        // name. The screen must already have started the gallery for a result, or sent is null and
        // the following lines throw.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        byte[] bytes = ("photo " + name).getBytes(StandardCharsets.UTF_8);
        Files.write(new File(dir, name).toPath(), bytes);
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        BoxingActivity gallery = open(BoxingActivity.class, sent.intent);
        ListView list = (ListView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Picks the list entry whose adapter item equals the file name; the gallery is
            // expected to finish and return its result after the pick.
            if (name.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
        assertTrue(gallery.isFinishing());
        shadowOf(screen).receiveResult(sent.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return bytes;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read() returns no more bytes, and returns the whole
            // body.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void opensAWebPage() {
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        // As KnowledgeResultActivity opens it.
        String url = "http://shop.example/admin/upload/app-static/testing-agreement.html";
        MostWebViewActivity page = open(MostWebViewActivity.class, new Intent().putExtra("title", "答题结果说明").putExtra("url", url));
        assertEquals("答题结果说明", text(page, R.id.title));
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The page's cookies for the site must carry the logged-in token.
        assertTrue(CookieManager.getInstance().getCookie("http://shop.example/").contains("token=" + Account.token()));
        click(page.findViewById(R.id.back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void sendsFeedbackButNotAnEmptyOne() {
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        IdeaFeedActivity feed = open(IdeaFeedActivity.class, new Intent());
        // An empty feedback is refused at once, with no wait and no request.
        click(feed.findViewById(R.id.submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feed.isFinishing());
        type(feed, R.id.content, "希望增加夜间模式");
        // Feedback is sent with the anonymous option switched on.
        click(feed.findViewById(R.id.anonymous));
        click(feed.findViewById(R.id.submit));
        TestBackend.waitFor(feed::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changesTheAvatarThroughOss() throws Exception {
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        String before = Account.user().avatar;
        PersonalDataActivity data = open(PersonalDataActivity.class, new Intent());
        click(data.findViewById(R.id.avatar_row));
        byte[] photo = pickPhoto(data, "avatar.jpg");
        // The new avatar is known only once the Account change has been posted.
        TestBackend.waitFor(() -> !mine.accounts.isEmpty());
        String avatar = Account.user().avatar;
        assertFalse(avatar.equals(before));
        assertEquals(avatar, mine.accounts.get(0).getUser().avatar);
        // The stand-in got the bytes through the OSS SDK and serves them at the new avatar URL.
        assertArrayEquals(photo, fetch(avatar));
    }

    @Test
    public void changesSexAndPhone() {
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        PersonalDataActivity data = open(PersonalDataActivity.class, new Intent());
        assertEquals("李明", text(data, R.id.name));
        assertEquals("男", text(data, R.id.sex));
        assertEquals("已认证", text(data, R.id.identify));

        click(data.findViewById(R.id.sex_row));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the second entry of the sex dialog; Account.user().sex then reads 2, and exactly
        // one Account event has been posted.
        items.performItemClick(items.getChildAt(1), 1, 1);
        TestBackend.waitFor(() -> "女".equals(text(data, R.id.sex)));
        assertEquals(2, Account.user().sex);
        assertEquals(1, mine.accounts.size());

        click(data.findViewById(R.id.phone_row));
        assertEquals(View.VISIBLE, data.findViewById(R.id.phone_panel).getVisibility());
        type(data, R.id.new_phone, "13900000009");
        click(data.findViewById(R.id.send_code));
        TestBackend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the code the server sent to the new number, so the change passes verification.
        type(data, R.id.code, server.smsCode("13900000009"));
        click(data.findViewById(R.id.change_phone));
        TestBackend.waitFor(() -> "13900000009".equals(text(data, R.id.phone)));
        assertEquals("13900000009", Account.user().phone);
        // The phone change posts a second Account event.
        assertEquals(2, mine.accounts.size());

        click(data.findViewById(R.id.password_row));
        // The password and verification rows only open their own screens.
        assertEquals(SetNewPassActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
        click(data.findViewById(R.id.identify_row));
        assertEquals(IdentifyDataActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changesThePassword() {
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        SetNewPassActivity pass = open(SetNewPassActivity.class, new Intent());
        type(pass, R.id.edit_pass, "wrong1");
        type(pass, R.id.edit_new_pass, "newpass1");
        click(pass.findViewById(R.id.confirm));
        // A wrong old password keeps the screen open with the server's error, and delete_code
        // empties the old-password field.
        TestBackend.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        click(pass.findViewById(R.id.delete_code));
        assertEquals("", text(pass, R.id.edit_pass));

        type(pass, R.id.edit_pass, TestBackend.AGENT_PASSWORD);
        click(pass.findViewById(R.id.confirm));
        TestBackend.waitFor(pass::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password shows the change reached the server.
        TestBackend.login(TestBackend.AGENT, "newpass1");
    }

    @Test
    public void submitsRealNameDataAndShowsItsStatus() throws Exception {
        // Logs in as a member who has not been verified, so the status starts unverified.
        TestBackend.login("13800000003", "member123");
        IdentifyDataActivity identify = open(IdentifyDataActivity.class, new Intent());
        TestBackend.waitFor(() -> "未认证".equals(text(identify, R.id.status)));
        type(identify, R.id.name, "赵小会");
        type(identify, R.id.idcard, "110101199001011234");
        click(identify.findViewById(R.id.submit));
        // Submitting name and ID number without the photos is refused.
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());

        for (int id : new int[]{R.id.card_front, R.id.card_back, R.id.card_hand}) {
            IdentifyCardLoadView card = identify.findViewById(id);
            click(card.findViewById(R.id.image_bg));
            pickPhoto(identify, "card-" + id + ".jpg");
            // Each card view shows its reload option once its photo has been picked.
            assertEquals(View.VISIBLE, card.findViewById(R.id.reload_container).getVisibility());
        }
        click(identify.findViewById(R.id.submit));
        // The server accepts only when all three photos reached it through OSS.
        TestBackend.waitFor(() -> "审核中".equals(text(identify, R.id.status)));
        assertEquals(View.GONE, identify.findViewById(R.id.submit).getVisibility());
        // While the request is under review, the submit button and the card photos are hidden.
        assertEquals(View.GONE, identify.findViewById(R.id.cards).getVisibility());
        TestBackend.waitFor(() -> !mine.accounts.isEmpty());
        // Account.user() now carries idVerifiedStatus 1 and the submitted name.
        assertEquals(1, Account.user().idVerifiedStatus);
        assertEquals("赵小会", Account.user().idcardName);
    }

    @Test
    public void showsTheAgentInformation() {
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        AgentInfoActivity info = open(AgentInfoActivity.class, new Intent());
        // Idling lets the loaded agent data reach the views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李明", text(info, R.id.name));
        assertEquals("营销总监", text(info, R.id.level));
        assertEquals("HT-0002", text(info, R.id.contract_code));
        assertEquals("王总", text(info, R.id.super_name));
        assertEquals("13800000004", text(info, R.id.super_phone));
    }

    @Test
    public void showsTheAboutPage() {
        AboutMallActivity about = open(AboutMallActivity.class, new Intent());
        // Opened without logging in.
        assertEquals("版本 1.0", text(about, R.id.version));
        click(about.findViewById(R.id.back));
        assertTrue(about.isFinishing());
    }
}
