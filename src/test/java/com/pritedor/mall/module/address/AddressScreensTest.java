/*
 * Tests the address manager and edit screens end to end against the test backend, logged in as the
 * agent, whose fixture holds two addresses with the first as default. Robolectric does not start
 * activities itself. The helpers therefore take the intent a screen sent, build the next screen
 * from it and hand results back by hand. Rows are read after a forced layout, and the server's own
 * list is read through AddressAPI to confirm that each change was stored.
 */
package com.pritedor.mall.module.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.api.AddressAPI;
import com.pritedor.mall.modle.entry.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    private AddressManagerActivity manager;
    private RecyclerView list;

    /** Opens the manager as ConfirmOrderActivity does (no extras) and waits for the rows. */
    private void openManager(int rows) {
        // The rows argument must match what the backend returns, since the wait ends only at that
        // exact count.
        manager = Robolectric.buildActivity(AddressManagerActivity.class, new Intent()).setup().get();
        list = manager.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == rows);
    }

    private View row(int position) {
        // RecyclerView binds rows only during layout. Measuring and laying out at a fixed 480 by
        // 1600 makes every row reachable by position, including rows added since the last check.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted, such as opening a dialog or starting a call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int iconOf(int position) {
        // The default marker is the background of default_icon, so its resource id tells which row
        // is the default.
        return shadowOf(row(position).findViewById(R.id.default_icon).getBackground()).getCreatedFromResId();
    }

    private List<Address> serverAddresses() {
        List<Address> addresses = new ArrayList<>();
        AddressAPI.addressList().subscribe(addresses::addAll);
        // The wait is for a non-empty list, so this helper only suits states where the server
        // still has addresses.
        TestBackend.waitFor(() -> !addresses.isEmpty());
        return addresses;
    }

    /** Starts the edit screen with the intent the manager sent, as the system would. */
    private AddressEditActivity openEditor() {
        // Taking the next started intent also removes it from Robolectric's record; the check
        // makes sure it targets the editor.
        Intent sent = shadowOf(manager).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(AddressEditActivity.class, sent).setup().get();
    }

    /** Saves, waits for the screen to close and hands its result back to the manager. */
    private Intent saveAndReturn(AddressEditActivity editor) {
        click(editor.findViewById(R.id.save));
        TestBackend.waitFor(editor::isFinishing);
        // The editor reports a successful save with result code 10.
        assertEquals(10, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        // receiveResult needs the intent that the manager started for a result so that it can
        // match the request code. It then delivers the editor's result to the manager, as a return
        // from the editor would.
        shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivityForResult().intent, 10, result);
        return result;
    }

    private void pick(String item) {
        // The test picks province, city and district in turn, each from whichever AlertDialog is
        // newest.
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by their label text; a label that is not found fails the test.
            if (item.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(items.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    @Test
    public void listsTheAddressesWithTheDefaultMarked() {
        // Row 0 is the default and carries the pressed icon; name and phone are joined by three
        // spaces.
        openManager(2);
        assertEquals("李明   13800000002", text(row(0), R.id.name_phone));
        assertEquals("广东省深圳市南山区科技园一路1号", text(row(0), R.id.address));
        assertEquals(R.mipmap.select_btn_p, iconOf(0));
        assertEquals("浙江省杭州市西湖区文三路2号", text(row(1), R.id.address));
        assertEquals(R.mipmap.select_btn_nor, iconOf(1));
    }

    @Test
    public void addsAnAddressOnlyWithEveryField() {
        openManager(2);
        click(manager.findViewById(R.id.add_address));
        AddressEditActivity editor = openEditor();

        // With every field empty, the receiver name is the first thing checked.
        click(editor.findViewById(R.id.save));
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.edit_name)).setText("王五");
        ((EditText) editor.findViewById(R.id.edit_phone)).setText("13900000009");
        ((EditText) editor.findViewById(R.id.edit_address)).setText("学院路9号");
        click(editor.findViewById(R.id.save));
        // With the text fields filled but no region chosen, saving is refused and the editor stays
        // open.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        click(editor.findViewById(R.id.region));
        pick("江苏省");
        pick("苏州市");
        pick("姑苏区");
        // The three picks join into one region label with no separators.
        assertEquals("江苏省苏州市姑苏区", ((TextView) editor.findViewById(R.id.region)).getText().toString());
        // The result extra tells the manager that a new address was added.
        assertTrue(saveAndReturn(editor).getBooleanExtra("addAddress", false));

        // The manager reloads from the server, which got each value under its own field.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The new address is appended at position 2, and its street follows the region in the
        // address line.
        assertEquals("王五   13900000009", text(row(2), R.id.name_phone));
        assertEquals("江苏省苏州市姑苏区学院路9号", text(row(2), R.id.address));
    }

    @Test
    public void editsAnAddress() {
        openManager(2);
        // Opening row 1 fills the editor with that address, including its region.
        click(row(1).findViewById(R.id.edit));
        AddressEditActivity editor = openEditor();
        assertEquals("李明", ((EditText) editor.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("浙江省杭州市西湖区", ((TextView) editor.findViewById(R.id.region)).getText().toString());
        ((EditText) editor.findViewById(R.id.edit_name)).setText("李红");
        ((EditText) editor.findViewById(R.id.edit_address)).setText("文三路8号");
        saveAndReturn(editor);

        assertEquals("李红   13800000002", text(row(1), R.id.name_phone));
        assertEquals("浙江省杭州市西湖区文三路8号", text(row(1), R.id.address));
        // Reading from the server shows that the name and the street were saved in their own
        // fields, and that the region and the default flag were kept.
        Address saved = serverAddresses().get(1);
        assertEquals("李红", saved.getReceiver_name());
        assertEquals("浙江省", saved.getProvince());
        assertEquals("文三路8号", saved.getAddress());
        assertFalse(saved.isIs_default());
    }

    @Test
    public void deletesAnAddressAfterConfirming() {
        openManager(2);
        click(row(0).findViewById(R.id.delete));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is deleted until the dialog's positive button is pressed.
        click(dialog.getButton(Dialog.BUTTON_POSITIVE));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The former second address moves up to row 0.
        assertEquals("浙江省杭州市西湖区文三路2号", text(row(0), R.id.address));
        assertEquals(1, serverAddresses().size());
    }

    @Test
    public void makesAnAddressTheDefault() {
        openManager(2);
        // A tap on row 1's default area moves the mark from row 0 to row 1, both on screen and on
        // the server.
        click(row(1).findViewById(R.id.default_container));
        TestBackend.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.select_btn_nor, iconOf(0));
        assertEquals(R.mipmap.select_btn_p, iconOf(1));
        assertTrue(serverAddresses().get(1).isIs_default());
    }

    @Test
    public void picksAnAddressForTheOrder() {
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        order.startActivityForResult(new Intent(order, AddressManagerActivity.class), 1);
        Intent sent = shadowOf(order).getNextStartedActivity();
        // The manager is built from the intent that a caller starting it for a result sends.
        manager = Robolectric.buildActivity(AddressManagerActivity.class, sent).setup().get();
        list = manager.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // In this flow a click on a row picks that address: the manager finishes with result code
        // 100 and puts the chosen Address, serialized, under the key "address".
        click(row(1));
        assertTrue(manager.isFinishing());
        assertEquals(100, shadowOf(manager).getResultCode());
        Address picked = (Address) shadowOf(manager).getResultIntent().getSerializableExtra("address");
        // Id 302 and the city are the backend's values for the second address.
        assertEquals(302, picked.getId());
        assertEquals("杭州市", picked.getCity());
    }
}
