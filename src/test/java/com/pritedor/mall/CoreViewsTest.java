/*
 * Robolectric tests of the shared formatting and view helpers. Each test builds a fresh plain
 * Activity as host, configures one widget, and checks what the user would see through view state,
 * drawable resource ids or Robolectric's toast record. None of them touches the test backend.
 */
package com.pritedor.mall;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritedor.mall.modle.entry.User;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.AvatarView;
import com.pritedor.mall.view.EmptyView;
import com.pritedor.mall.view.ProgressDialog;
import com.pritedor.mall.view.SharePopupView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreViewsTest {

    /**
     * setup() creates, starts and resumes a new activity on each call, so every view gets a real
     * themed context.
     */
    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void formatterGivesWhatTheScreensShow() {
        // Prices keep only the digits they need: 1234.5 keeps one decimal, 2.0 drops its fraction,
        // and formatNorPrice pads zero to two places.
        assertEquals("¥1234.5", Formatter.formatDouble(1234.5));
        assertEquals("¥2", Formatter.formatDouble(2.0));
        assertEquals("¥：0.3", Formatter.formatOrderDetailDouble(0.3));
        assertEquals("¥0.00", Formatter.formatNorPrice(0d));
        // 12345 divided by ten thousand is 1.2345, which is shown to two places with the
        // ten-thousand unit.
        assertEquals("1.23万", Formatter.formatMoney(12345));
        // 3725 s is 1 h 2 min 5 s; formatterEndTime folds the hour into the minutes, giving 62:05.
        assertEquals("01:02:05", Formatter.secToTime(3725));
        assertEquals("1分5秒", Formatter.secToTimeZh(65));
        assertEquals("62:05", Formatter.formatterEndTime(3725));
        // Comment times are epoch seconds, hence the division; 7205 s back is two hours and five
        // seconds and is reported in whole hours.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", Formatter.formatCommentTime(now));
        assertEquals("2小时前", Formatter.formatCommentTime(now - 2 * 3600 - 5));
        assertEquals("游客", Formatter.formatUserLevel(1, 10));
        assertEquals("销售经理", Formatter.formatUserLevel(2, 10));
        assertEquals(R.mipmap.img_lv3, Formatter.getUserLevelIcon(2, 10));
        assertEquals(R.mipmap.img_lv0, Formatter.getUserLevelIcon(1, 10));
        assertEquals(R.mipmap.filter_p_03, Formatter.formatTabIcon(2, true));
        // Index 9 yields the first unselected icon even though the selected flag is true.
        assertEquals(R.mipmap.filter_n_01, Formatter.formatTabIcon(9, true));
        assertEquals("C", Formatter.formatterA(2));
    }

    @Test
    public void toastShowsTheLatestMessageAndIgnoresNull() {
        ToastUtils.showToast("第一条");
        ToastUtils.showToast("第二条");
        // A null message must neither replace nor clear the last toast, so the latest text stays
        // the second one.
        ToastUtils.showToast(null);
        assertEquals("第二条", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarShowsTheDefaultImageUntilLoaded() {
        AvatarView avatar = new AvatarView(activity());
        // An empty User has no picture to load, so the image keeps its placeholder;
        // getCreatedFromResId tells which resource the drawable came from.
        avatar.config(new User());
        ImageView image = avatar.findViewById(R.id.avatar_image_view);
        assertEquals(R.mipmap.img_avatar_nor, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emptyViewShowsItsMessageWithOrWithoutImage() {
        Activity activity = activity();
        EmptyView withImage = new EmptyView(activity);
        withImage.config(R.mipmap.img_avatar_nor, "暂无数据");
        assertEquals("暂无数据", ((TextView) withImage.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, withImage.findViewById(R.id.image).getVisibility());

        EmptyView textOnly = new EmptyView(activity);
        // A zero image id hides the image and pushes the text down by 200 dp, computed below with
        // the same round-half-up formula as DensityUtils.dp2px.
        textOnly.config(0, "暂无订单");
        assertEquals(View.GONE, textOnly.findViewById(R.id.image).getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textOnly.findViewById(R.id.container).getLayoutParams();
        assertEquals((int) (200 * activity.getResources().getDisplayMetrics().density + 0.5f), params.topMargin);
    }

    @Test
    public void progressDialogShowsItsMessageAndCannotBeCancelled() {
        ProgressDialog dialog = new ProgressDialog(activity()).setMessage("支付中");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("支付中", ((TextView) dialog.findViewById(R.id.progress_dialog_message)).getText().toString());
        // A back press leaves the dialog open, which is what makes it non-cancellable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
    }

    @Test
    public void sharePopupReportsThePlatformAndNullForTheLink() {
        Activity activity = activity();
        SharePopupView popup = new SharePopupView(activity);
        activity.setContentView(popup);
        List<SHARE_MEDIA> chosen = new ArrayList<>();
        // Each chosen platform is appended, so the list's order follows the click order.
        popup.setListener(chosen::add);
        // The popup is already in the layout but stays hidden until show() is called.
        assertEquals(View.INVISIBLE, popup.getVisibility());

        popup.show();
        assertEquals(View.VISIBLE, popup.getVisibility());
        // ButterKnife lets one click through per frame, so the looper runs between clicks.
        for (int id : new int[]{R.id.share_qq, R.id.share_timeline, R.id.share_link}) {
            popup.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(SHARE_MEDIA.QQ, chosen.get(0));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, chosen.get(1));
        // The link button reports null instead of a platform.
        assertNull(chosen.get(2));

        popup.findViewById(R.id.popup_dimmed).performClick();
        // A tap on the dimmed backdrop hides the popup after a delay, so the looper is advanced
        // one second of virtual time before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, popup.getVisibility());
        assertFalse(popup.isShown());
    }
}
