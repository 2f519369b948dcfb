package com.pritedor.mall.module.placeorder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pritedor.mall.TestBackend;

import io.realm.Realm;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers for driving the cart and order screens in tests. */
public final class Screens {

    /** Signs in as this user only (the app keeps one stored account, as after a logout). */
    public static void loginAs(String phone, String password) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
        TestBackend.login(phone, password);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks and lets the main looper run (ButterKnife lets one click through per frame). */
    public static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The laid-out row of a list at this adapter position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity the screen started last (and takes it off the list). */
    public static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public static void waitForText(Activity a, int id, String expected) {
        TestBackend.waitFor(() -> expected.equals(text(a, id)));
    }
}
