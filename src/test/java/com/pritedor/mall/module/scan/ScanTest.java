/*
 * Robolectric tests that drive an agent through shipping by scanning, against TestBackend, which
 * is started and logged into afresh before each test. The helpers chain screens the way the app
 * does: open() builds whatever activity the app last asked to start, using the intent it sent, and
 * answer() feeds that activity's result back to the screen that started it. Each helper that acts
 * on the UI ends in TestBackend.waitFor, so a test's next step follows that call. The tests cover
 * the tracking form, the capture screens, the order and cloud-application product lists, deleting
 * and clearing tracking numbers, completing, and the retail sale.
 */
package com.pritedor.mall.module.scan;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.entry.TrackingCom;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping by scanning, as an agent (user 2, who ships order 1102/1103 and application 3101/3102). */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() {
        // Both setup steps run before every test, so every screen below is built with the agent's
        // session already in place.
        TestBackend.start();
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the activity the app just asked for, with the intent it sent. */
    private static <T extends Activity> T open(Class<T> type) {
        // Reads a start the app recorded on the application shadow. If the screen started nothing,
        // intent is null and the next line throws instead of asserting.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and startup
        // requests exist before the test touches it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void answer(Activity caller, Activity finished) {
        // The finished screen must have called finish() itself. receiveResult pairs the result
        // with the caller's request through the intent that opened the finished screen, then
        // delivers its result code and data to the caller.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        TestBackend.waitFor(() -> true);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestBackend.waitFor(() -> true);
    }

    /** Taps the view showing this text in the latest dialog (the action sheet). */
    private static void tapInSheet(String text) {
        // findViewsWithText matches views whose text contains the given text, ignoring case, and
        // only the first match is tapped. If nothing matches, found.get(0) throws.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        TestBackend.waitFor(() -> true);
    }

    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the newest dialog is a showing AlertDialog. The message must then match
        // exactly before the positive button is pressed.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> true);
    }

    /** A code decoded by the camera reaches the screen through the callback it gave the fragment. */
    private static void decode(Activity capture, String code) {
        CaptureFragment fragment = (CaptureFragment) ((android.support.v4.app.FragmentActivity) capture)
                .getSupportFragmentManager().findFragmentById(R.id.capture_container);
        // Calls the fragment's analyze callback directly with no bitmap, so the screen handles the
        // code exactly as if the camera had decoded it.
        fragment.getAnalyzeCallback().onAnalyzeSuccess(null, code);
    }

    /** Types a code through the capture screen's manual input. */
    private static void typeIn(Activity capture, String code) {
        click(capture, R.id.input);
        // The input screen must finish even for an empty code, because answer() asserts that; the
        // test that types "" relies on the capture screen, not the input screen, ignoring it.
        SelfInputActivity input = open(SelfInputActivity.class);
        input.trackingNum.setText(code);
        click(input, R.id.complete);
        answer(capture, input);
    }

    /** Picks a courier in ChooseTrackingComActivity from the tracking form. */
    private static void chooseCourier(ScanTrackingActivity form, String name) {
        click(form, R.id.choose_com);
        ChooseTrackingComActivity choose = open(ChooseTrackingComActivity.class);
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        // Waits until exactly five rows are laid out, so the courier list must have loaded before
        // any title is compared.
        TestBackend.waitFor(() -> list.getChildCount() == 5);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Clicks every row whose title equals the name exactly. In the first test, picking
            // 中通快递 later yields a TrackingCom with id 2.
            if (name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) row.performClick();
        }
        answer(form, choose);
    }

    private static TrackingCom courier(int id, String name, String number) {
        // exp_name holds the courier's name and exp_code the tracking number; the scan screens
        // receive this object as the "trackingCom" extra.
        TrackingCom com = new TrackingCom();
        com.id = id;
        com.exp_name = name;
        com.exp_code = number;
        return com;
    }

    private static <T extends Activity> T scanScreen(Class<T> type, String idKey, int id, TrackingCom com) {
        // idKey is "order_id" for order screens and "apply_id" for cloud applications. The wait
        // ends once product row 0 shows its scanned count.
        T screen = Robolectric.buildActivity(type, new Intent().putExtra(idKey, id).putExtra("trackingCom", com)).setup().get();
        TestBackend.waitFor(() -> rowText(screen, 0, R.id.scan_size) != null);
        return screen;
    }

    /** Text of view `id` in product row `index` (row 0 of the list is the courier header); null if not shown. */
    private static String rowText(Activity screen, int index, int id) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Row 0 is the header, so product row index sits at child index + 1. For index 0 the list
        // needs at least 2 children, and child 1 is read.
        if (list.getChildCount() < index + 2) return null;
        return ((TextView) list.getChildAt(index + 1).findViewById(id)).getText().toString();
    }

    private static LinearLayout couriers(Activity screen) {
        // Holds one child view per tracking number attached to the screen; the tests count and tap
        // these children.
        return screen.findViewById(R.id.tracking_com_container);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void courierAndNumberLeadToTheOrderScan() {
        Intent fromTeamOrder = new Intent().putExtra("order_id", 1102).putExtra("title", "发货扫描")
                .putExtra("ziti", false).putExtra("next", "下一步");
        ScanTrackingActivity form = Robolectric.buildActivity(ScanTrackingActivity.class, fromTeamOrder).setup().get();
        // With no courier chosen yet, Next starts nothing.
        click(form, R.id.next);
        assertNull(shadowOf(form).getNextStartedActivity());

        chooseCourier(form, "中通快递");
        assertEquals("中通快递", form.trackingComText.getText().toString());
        form.trackingNum.setText("   ");
        click(form, R.id.next);
        assertNull("an empty number is refused", shadowOf(form).getNextStartedActivity());

        // The surrounding spaces are trimmed: the TrackingCom handed on carries "ZTO777", together
        // with id 2 from the courier picked above.
        form.trackingNum.setText(" ZTO777 ");
        click(form, R.id.next);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(ScanProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1102, next.getIntExtra("order_id", 0));
        TrackingCom com = (TrackingCom) next.getSerializableExtra("trackingCom");
        assertEquals(2, com.id);
        assertEquals("ZTO777", com.exp_code);
        // The form closes itself once it has handed off to the product scan.
        assertTrue(form.isFinishing());

        // A pickup order takes the pickup courier and its fixed number by itself.
        ScanTrackingActivity pickup = Robolectric.buildActivity(ScanTrackingActivity.class,
                new Intent(fromTeamOrder).putExtra("ziti", true)).setup().get();
        // The courier label comes from the backend, so the test waits for it; the number field is
        // then filled and locked.
        TestBackend.waitFor(() -> "自提".equals(pickup.trackingComText.getText().toString()));
        assertEquals("88888888", pickup.trackingNum.getText().toString());
        assertFalse(pickup.trackingNum.isEnabled());
    }

    @Test
    public void trackingNumberTypedOnTheScannerFillsTheForm() {
        // No "ziti" extra is sent here, so the form takes the ordinary courier path.
        ScanTrackingActivity form = Robolectric.buildActivity(ScanTrackingActivity.class,
                new Intent().putExtra("order_id", 1102).putExtra("title", "发货扫描").putExtra("next", "下一步")).setup().get();
        click(form, R.id.scan);
        CaptureTrackingActivity capture = open(CaptureTrackingActivity.class);
        assertEquals("扫描快递单", capture.title.getText().toString());
        // typeIn("") still runs answer(), so the empty code does reach the capture screen, which
        // must stay open.
        typeIn(capture, "");
        assertFalse("an empty code is ignored", capture.isFinishing());
        typeIn(capture, "SF4242");
        // A real code finishes the capture screen, and its result lands in the form's number
        // field.
        answer(form, capture);
        assertEquals("SF4242", form.trackingNum.getText().toString());
    }

    @Test
    public void scannedCodesAreCountedForTheProduct() {
        ScanProductActivity screen = scanScreen(ScanProductActivity.class, "order_id", 1102, courier(1, "顺丰速运", "SF555"));
        // Order 1102's single product row starts at 0 scanned against a quantity of 3.
        assertTrue(rowText(screen, 0, R.id.scan_size).startsWith("已扫：0"));
        assertTrue(rowText(screen, 0, R.id.size).startsWith("X3"));

        click(screen, R.id.scan);
        CaptureActivity capture = open(CaptureActivity.class);
        // The code is taken from the URL's qrcode parameter. The next decode of the bare
        // "FW-NEW-1" is reported as a duplicate at once, with no wait, so that check runs on the
        // device.
        decode(capture, "https://check.example/?qrcode=FW-NEW-1");
        TestBackend.waitFor(() -> "扫描成功！".equals(ShadowToast.getTextOfLatestToast()));
        decode(capture, "FW-NEW-1");
        assertEquals("已扫描", ShadowToast.getTextOfLatestToast());
        // A product barcode is refused as not being an anti-counterfeit code.
        decode(capture, "6901234567892");
        assertEquals("请扫描商品防伪二维码", ShadowToast.getTextOfLatestToast());
        // Clears the earlier success toast so the following wait cannot match it before the typed
        // code's own reply arrives.
        ShadowToast.reset();
        typeIn(capture, "FW-NEW-2");
        TestBackend.waitFor(() -> "扫描成功！".equals(ShadowToast.getTextOfLatestToast()));
        decode(capture, "FW-A-0001");
        // FW-A-0001 is new on this screen, so this duplicate message comes back from the backend,
        // after a wait.
        TestBackend.waitFor(() -> "该防伪码已扫描".equals(ShadowToast.getTextOfLatestToast()));

        click(capture, R.id.back);
        answer(screen, capture);
        // Both accepted codes, FW-NEW-1 and FW-NEW-2, are counted once the capture screen returns.
        assertTrue(rowText(screen, 0, R.id.scan_size).startsWith("已扫：2"));
    }

    @Test
    public void trackingNumbersAreAddedPickedAndDeleted() {
        // Order 1103 has one code scanned under SF1000000011.
        ScanProductActivity screen = scanScreen(ScanProductActivity.class, "order_id", 1103, courier(1, "顺丰速运", "SF1000000011"));
        assertTrue(rowText(screen, 0, R.id.scan_size).startsWith("已扫：1"));

        // The operating button opens an action sheet whose entries are found by their text.
        click(screen, R.id.operating);
        tapInSheet("新增快递单");
        ScanTrackingActivity form = open(ScanTrackingActivity.class);
        chooseCourier(form, "圆通速递");
        form.trackingNum.setText("YTO888");
        click(form, R.id.next);
        answer(screen, form);
        assertEquals(2, couriers(screen).getChildCount());
        // The new tracking number appears as a second entry showing courier name and number.
        assertEquals("圆通速递：YTO888", ((TextView) couriers(screen).getChildAt(1).findViewById(R.id.com_num)).getText().toString());

        couriers(screen).getChildAt(1).performClick();
        // Selecting the second entry makes the scanner receive its TrackingCom, so new scans go
        // under YTO888.
        click(screen, R.id.scan);
        assertEquals("YTO888", ((TrackingCom) open(CaptureActivity.class).getIntent().getSerializableExtra("trackingCom")).exp_code);

        // Deleting the first entry, SF1000000011, also removes the one code scanned under it,
        // which brings the count back to 0.
        couriers(screen).getChildAt(0).findViewById(R.id.delete).performClick();
        TestBackend.waitFor(() -> true);
        confirm("删除后该快递单数据将消失，已录商品可重新扫描二维码");
        TestBackend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rowText(screen, 0, R.id.scan_size).startsWith("已扫：0"));
        assertEquals(1, couriers(screen).getChildCount());
    }

    @Test
    public void clearingTakesBackEveryScan() {
        ScanProductActivity screen = scanScreen(ScanProductActivity.class, "order_id", 1103, courier(1, "顺丰速运", "SF1000000011"));
        click(screen, R.id.operating);
        tapInSheet("清除扫描");
        // After confirming, the order's single scan is taken back.
        confirm("清除后已录数据将消失，可重新选择快递单，重新扫描商品");
        TestBackend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rowText(screen, 0, R.id.scan_size).startsWith("已扫：0"));
    }

    @Test
    public void completingAsksOnlyWhileProductsAreUnscanned() {
        ScanProductActivity partial = scanScreen(ScanProductActivity.class, "order_id", 1103, courier(1, "顺丰速运", "SF1000000011"));
        click(partial, R.id.complete);
        // Products are still unscanned, so Complete only asks; the screen closes only after the
        // question is confirmed.
        assertFalse(partial.isFinishing());
        confirm("还有商品没有扫描，确认完成？");
        assertTrue(partial.isFinishing());

        // Order 1105's products are all scanned.
        ScanProductActivity done = scanScreen(ScanProductActivity.class, "order_id", 1105, courier(2, "中通快递", "ZTO2000000011"));
        // For a fully scanned order, Back closes the screen directly without any dialog.
        click(done, R.id.back);
        assertTrue(done.isFinishing());
    }

    @Test
    public void aCloudApplicationIsShippedByScanning() {
        // The "apply" flag and "apply_id" route Next to the cloud-application product screen
        // instead of the order one.
        Intent fromExamine = new Intent().putExtra("apply_id", 3101).putExtra("apply", true)
                .putExtra("title", "发货扫描").putExtra("next", "下一步");
        ScanTrackingActivity form = Robolectric.buildActivity(ScanTrackingActivity.class, fromExamine).setup().get();
        chooseCourier(form, "韵达快递");
        form.trackingNum.setText("YD321");
        click(form, R.id.next);
        ScanCloudProductActivity screen = open(ScanCloudProductActivity.class);
        TestBackend.waitFor(() -> rowText(screen, 0, R.id.scan_size) != null);
        assertTrue(rowText(screen, 0, R.id.size).startsWith("X1"));

        click(screen, R.id.scan);
        CaptureActivity capture = open(CaptureActivity.class);
        decode(capture, "FW-CLOUD-1");
        // The capture screen closes on its own after this single code, with no tap on Back.
        TestBackend.waitFor(capture::isFinishing);
        answer(screen, capture);
        assertTrue(rowText(screen, 0, R.id.scan_size).startsWith("已扫：1"));
        click(screen, R.id.complete);
        // Every product is scanned, so Complete finishes straight away.
        assertTrue("all scanned: no question", screen.isFinishing());
    }

    @Test
    public void aCloudTrackingNumberIsDeletedWithItsScans() {
        // Application 3102 has one code scanned under SF1000000031.
        ScanCloudProductActivity screen = scanScreen(ScanCloudProductActivity.class, "apply_id", 3102, courier(1, "顺丰速运", "SF1000000031"));
        assertTrue(rowText(screen, 0, R.id.scan_size).startsWith("已扫：1"));
        // A cloud application's tracking number is deleted with the same confirmation and the same
        // effect as an order's.
        couriers(screen).getChildAt(0).findViewById(R.id.delete).performClick();
        TestBackend.waitFor(() -> true);
        confirm("删除后该快递单数据将消失，已录商品可重新扫描二维码");
        TestBackend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rowText(screen, 0, R.id.scan_size).startsWith("已扫：0"));

        click(screen, R.id.operating);
        tapInSheet("清除扫描");
        confirm("清除后已录数据将消失，可重新选择快递单，重新扫描商品");
        // Clearing is still accepted after the only tracking number is gone.
        TestBackend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void retailCodesAreCollectedAndSold() {
        RetailScanActivity retail = Robolectric.buildActivity(RetailScanActivity.class).setup().get();
        click(retail, R.id.scan);
        CaptureTrackingActivity capture = open(CaptureTrackingActivity.class);
        // Retail scanning uses the tracking capture screen. Codes are kept on the device and
        // confirmed with a toast, and a URL is reduced to its qrcode value.
        decode(capture, "https://check.example/?qrcode=RT-1");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        decode(capture, "6901234567892");
        assertEquals("请扫描商品防伪二维码", ShadowToast.getTextOfLatestToast());
        typeIn(capture, "RT-2");
        // Typing RT-1 a second time is refused with the already-added toast rather than a second
        // row.
        typeIn(capture, "RT-1");
        assertEquals("已添加", ShadowToast.getTextOfLatestToast());
        click(capture, R.id.back);
        answer(retail, capture);

        LinearLayout rows = retail.findViewById(R.id.scan_container);
        assertEquals(2, rows.getChildCount());
        // Tapping a code's row asks for confirmation and then removes it.
        rows.getChildAt(1).performClick();
        confirm("确认删除已扫描商品二维码？");
        assertEquals(1, rows.getChildCount());

        click(retail, R.id.submit);
        // Submitting without an amount is refused; with one, the sale goes through and the screen
        // closes.
        TestBackend.waitFor(() -> "请输入金额".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) retail.findViewById(R.id.amount)).setText("99.5");
        click(retail, R.id.submit);
        TestBackend.waitFor(() -> "零售下单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(retail.isFinishing());

        // RT-1 is sold now; RT-2 was taken off the list before the sale.
        RetailScanActivity again = Robolectric.buildActivity(RetailScanActivity.class).setup().get();
        ArrayList<String> codes = new ArrayList<>();
        codes.add("RT-1");
        // Feeds the screen a capture result directly, with result_type 1 and a results list, so no
        // scanning is needed. The backend then rejects the sale because RT-1 was already sold.
        shadowOf(again).receiveResult(new Intent(again, CaptureTrackingActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putStringArrayListExtra("results", codes));
        ((EditText) again.findViewById(R.id.amount)).setText("10");
        click(again, R.id.submit);
        TestBackend.waitFor(() -> "防伪码已使用：RT-1".equals(ShadowToast.getTextOfLatestToast()));
    }
}
