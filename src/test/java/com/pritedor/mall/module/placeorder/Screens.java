package com.pritedor.mall.module.placeorder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.MineOrder;
import com.pritedor.mall.module.cart.ShoppingCartAgentActivity;
import com.pritedor.mall.module.cart.ShoppingCartVisitorActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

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

    /** A view of the screen, also one in a list header or footer that scrolled out of the window. */
    public static View view(Activity a, int id) {
        View v = a.findViewById(id);
        for (int listId : new int[]{R.id.recyclerView, R.id.recycler_view}) {
            RecyclerView list = a.findViewById(listId);
            if (v == null && list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                row(list, 0);
                v = a.findViewById(id);
            }
        }
        return v;
    }

    public static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** The text of a view in this row; null while there is no row yet. */
    public static String text(View v, int id) {
        return v == null ? null : ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks and lets the main looper run (ButterKnife lets one click through per frame). */
    public static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity a, int id) {
        click(view(a, id));
    }

    /** The laid-out row of a list at this adapter position; null when the list has no such row. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // the next frame puts the list back in its place on the screen
        list.requestLayout();
        return holder == null ? null : holder.itemView;
    }

    /** The activity the screen started last (and takes it off the list). */
    public static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public static void waitForText(Activity a, int id, String expected) {
        TestBackend.waitFor(() -> expected.equals(text(a, id)));
    }

    /** What the cart sends to the order screen after tapping the header of one pay-type group. */
    public static Intent cartCheckout(boolean visitor, int headerPosition) {
        Activity cart = visitor ? open(ShoppingCartVisitorActivity.class, null) : open(ShoppingCartAgentActivity.class, null);
        RecyclerView list = cart.findViewById(visitor ? R.id.recycler_view : R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > headerPosition);
        click(row(list, headerPosition).findViewById(R.id.header_container));
        click(cart, R.id.pay);
        return started(cart);
    }

    /** What the agent's quick order sends after putting one box of the first product into the cloud. */
    public static Intent quickOrderToCloud() {
        SoonOrderAgentActivity screen = open(SoonOrderAgentActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        click(row(list, 0).findViewById(R.id.add_air));
        click(row(list, 0));
        click(screen, R.id.pay);
        return started(screen);
    }

    /** The order screen once its address, postage and prices have arrived. */
    public static ConfirmOrderActivity confirm(Intent intent) {
        ConfirmOrderActivity screen = open(ConfirmOrderActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        row(list, 0);
        return screen;
    }

    /** What the order screen sends to the pay screen. */
    public static Intent payIntent(ConfirmOrderActivity screen) {
        click(screen, R.id.pay_btn);
        return started(screen);
    }

    /** The caller's orders of one tab of "my orders" (0 all, 1 unpaid), as the server has them now. */
    public static List<MineOrder> myOrders(int type) {
        AtomicReference<List<MineOrder>> orders = new AtomicReference<>();
        OrderAPI.orderList(type, "", 1).subscribe(t -> orders.set(t.t));
        TestBackend.waitFor(() -> orders.get() != null);
        return orders.get();
    }

    public static MineOrder myOrder(String orderSn) {
        for (MineOrder o : myOrders(0)) {
            if (orderSn.equals(o.getOrder_sn())) return o;
        }
        throw new AssertionError("no order " + orderSn);
    }
}
