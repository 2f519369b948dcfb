/*
 * Exercises the material tab of the product page and the screens it opens, against the test
 * backend as the agent. materials() opens the page through ProductDetailTest.detail, turns the
 * pager to the tab and waits for the list. list() then finds each tab's RecyclerView by walking
 * the fragment managers, and rowOf() lays out the row of one material id. The tests cover listing,
 * paging, collecting, deleting, downloading and the full-screen viewer. Uploads run through
 * uploadScreen, then add() and tapInSheet() to choose a source, pick() to drive the gallery and
 * return its result, and publish() to submit.
 */
package com.pritedor.mall.module.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.piasy.biv.view.BigImageView;
import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.entry.Material;
import com.pritedor.mall.module.product.fragment.MaterialListFragment;
import com.pritedor.mall.module.product.fragment.ProductMaterialFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.open;
import static com.pritedor.mall.module.placeorder.Screens.row;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The material tab of the product page as the agent 李经销 (user 2) sees it. Product 101 has the
 * approved 9801 (theirs, pictures), 9805 (three pictures, collected) and 9802 (a video, collected),
 * and their own 9803 (under review) and 9804 (refused).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductMaterialTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    /** The product page turned to its material tab, with the list of all materials loaded. */
    static ProductDetailActivity materials(int productId) {
        ProductDetailActivity page = ProductDetailTest.detail(productId);
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        TestBackend.waitFor(() -> list(page, 0) != null && list(page, 0).getAdapter().getItemCount() > 1);
        return page;
    }

    /** The list of one material tab (0 all, 1 mine, 2 favourites), once the tab was shown. */
    static RecyclerView list(ProductDetailActivity page, int type) {
        // Tabs sit in the activity's fragment manager and the lists in each
        // ProductMaterialFragment's child manager; a list counts only once its fragment has a
        // view, and the type argument picks the tab.
        for (Fragment tab : page.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof ProductMaterialFragment)) continue;
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof MaterialListFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                    return f.getView().findViewById(R.id.recyclerView);
                }
            }
        }
        // Null while that tab has not been created or has no view yet, which the waits rely on.
        return null;
    }

    static List<Material> shown(RecyclerView list) {
        // Read afresh on each call, so a wait that polls it picks up later pages and removals.
        return ((BaseQuickAdapter<Material, ?>) list.getAdapter()).getData();
    }

    /** The row showing this material. */
    static View rowOf(RecyclerView list, int materialId) {
        // The index into the adapter data is passed to row() as the adapter position.
        for (int i = 0; i < shown(list).size(); i++) {
            if (shown(list).get(i).id == materialId) return row(list, i);
        }
        throw new AssertionError("material " + materialId + " not shown");
    }

    static RecyclerView tab(ProductDetailActivity page, int id, int type) {
        // The wait needs both the list and some data, since an empty list looks the same as one
        // not yet loaded.
        click(page.findViewById(id));
        TestBackend.waitFor(() -> list(page, type) != null && !((BaseQuickAdapter<?, ?>) list(page, type).getAdapter()).getData().isEmpty());
        return list(page, type);
    }

    static void waitForToast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static byte[] fetch(String url) throws Exception {
        // Reads until read() returns -1 at the end of the stream; try-with-resources closes the
        // stream even when an assertion later fails.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void showsAllMineAndFavouriteMaterials() {
        ProductDetailActivity page = materials(101);
        RecyclerView all = list(page, 0);
        // The all tab lists only the approved materials, 9801, 9805 and 9802 in that order; the
        // agent's 9803 and 9804 are absent.
        assertEquals(Arrays.asList(9801, 9805, 9802), ids(all));
        View pictures = rowOf(all, 9805);
        // 9805 is collected, so its first action reads collected, its review status is hidden in
        // this tab, and its three pictures fill the first row of the image container.
        assertEquals("买家秀", text(pictures, R.id.desc));
        assertEquals("已收藏", text(pictures, R.id.tab_text_0));
        assertEquals(View.GONE, pictures.findViewById(R.id.status).getVisibility());
        assertEquals(3, ((LinearLayout) ((LinearLayout) pictures.findViewById(R.id.image_container)).getChildAt(0)).getChildCount());
        View video = rowOf(all, 9802);
        // A video row shows the video container and hides the image grid.
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_container).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.image_container).getVisibility());
        assertEquals("收藏", text(rowOf(all, 9801), R.id.tab_text_0));

        // The mine tab shows each review status of the agent's own materials, and the refused one
        // offers delete as its first action.
        RecyclerView mine = tab(page, R.id.mine, 1);
        assertEquals(Arrays.asList(9803, 9801, 9804), ids(mine));
        assertEquals("审核中", text(rowOf(mine, 9803), R.id.status));
        assertEquals("审核通过", text(rowOf(mine, 9801), R.id.status));
        assertEquals("审核未通过", text(rowOf(mine, 9804), R.id.status));
        assertEquals("删除", text(rowOf(mine, 9804), R.id.tab_text_0));

        // Favourites hold just the two collected materials.
        assertEquals(Arrays.asList(9805, 9802), ids(tab(page, R.id.store, 2)));
    }

    static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (Material m : shown(list)) ids.add(m.id);
        return ids;
    }

    @Test
    public void pagesThroughTheMaterials() {
        ProductDetailActivity page = materials(102);
        RecyclerView all = list(page, 0);
        // The first load brings ten of product 102's materials; after the next page the list holds
        // twelve, with 9817 last.
        assertEquals(10, shown(all).size());
        // the end of the list asks for the next page
        row(all, all.getAdapter().getItemCount() - 1);
        TestBackend.waitFor(() -> shown(all).size() == 12);
        assertEquals(9817, shown(all).get(11).id);
    }

    @Test
    public void collectsAndUncollectsAMaterial() {
        ProductDetailActivity page = materials(101);
        RecyclerView all = list(page, 0);
        // The first action button tab_0 collects or uncollects in the all and favourite tabs and
        // deletes in the mine tab.
        click(rowOf(all, 9801).findViewById(R.id.tab_0));
        waitForToast("收藏成功");
        assertEquals("已收藏", text(rowOf(all, 9801), R.id.tab_text_0));

        RecyclerView favourites = tab(page, R.id.store, 2);
        // Once collected, 9801 comes first in favourites; uncollecting takes it out of the shown
        // list.
        assertEquals(Arrays.asList(9801, 9805, 9802), ids(favourites));
        click(rowOf(favourites, 9801).findViewById(R.id.tab_0));
        waitForToast("已取消收藏");
        assertEquals(Arrays.asList(9805, 9802), ids(favourites));
    }

    @Test
    public void deletesOwnMaterialAfterConfirming() {
        ProductDetailActivity page = materials(101);
        RecyclerView mine = tab(page, R.id.mine, 1);
        click(rowOf(mine, 9803).findViewById(R.id.tab_0));
        // Delete asks first: the message is read from the latest dialog, and its positive button
        // confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该素材吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("删除成功");
        // After the deletion only 9801 and 9804 remain, in that order.
        assertEquals(Arrays.asList(9801, 9804), ids(mine));
    }

    @Test
    public void downloadsTheImagesOfAMaterial() throws Exception {
        ProductDetailActivity page = materials(101);
        RecyclerView all = list(page, 0);
        click(rowOf(all, 9805).findViewById(R.id.down_load));
        waitForToast("下载完成");
        // Index 1 is 9805, by the order the first test asserts; its imgs base plus .0.jpg to
        // .2.jpg names each picture.
        Material m = shown(all).get(1);
        // Downloads land in the app's external pictures directory as material-9805.0.jpg and so
        // on, and must be byte-equal to what the server serves.
        File dir = Application.sharedInstance.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(fetch(m.imgs + "." + i + ".jpg"), Files.readAllBytes(new File(dir, "material-9805." + i + ".jpg").toPath()));
        }
        // the server has no bytes for this video
        click(rowOf(all, 9802).findViewById(R.id.down_load));
        waitForToast("下载失败");
    }

    @Test
    public void showsTheImagesFullScreen() {
        ProductDetailActivity page = materials(101);
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) rowOf(list(page, 0), 9805).findViewById(R.id.image_container)).getChildAt(0);
        // Tapping the second picture of the row starts the viewer at position 1, which it shows as
        // 2/3.
        click(firstRow.getChildAt(1));
        Intent intent = started(page);
        assertEquals(1, intent.getIntExtra("position", -1));
        // Robolectric records started activities without launching them, so the viewer is opened
        // by hand with the captured intent.
        PhotoViewActivity photos = open(PhotoViewActivity.class, intent);
        assertEquals("2/3", text(photos, R.id.current_position));
        ViewPager pager = photos.findViewById(R.id.view_pager);
        BigImageView big = pager.getChildAt(1).findViewById(R.id.mBigImage);
        // The big image loads asynchronously, so the wait ends once its inner image view exists
        // and holds an image.
        TestBackend.waitFor(() -> big.getSSIV() != null && big.getSSIV().hasImage());
        pager.setCurrentItem(2);
        assertEquals("3/3", text(photos, R.id.current_position));
        click(photos.findViewById(R.id.back));
        assertTrue(photos.isFinishing());
    }

    // ---------------------------------------------------------------- uploads

    /** The upload screen as the material tab's upload button opens it. */
    static UploadMaterialActivity uploadScreen(ProductDetailActivity page) {
        // The upload button passes the product id, 101 here, to the upload screen.
        click(page.findViewById(R.id.upload));
        Intent intent = started(page);
        assertEquals(101, intent.getIntExtra("id", 0));
        return open(UploadMaterialActivity.class, intent);
    }

    static RecyclerView grid(UploadMaterialActivity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    /** Taps the add tile (the last cell). */
    static void add(UploadMaterialActivity screen) {
        RecyclerView grid = grid(screen);
        // The last adapter position is the add tile, so that row is laid out and its add_container
        // tapped.
        click(row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.add_container));
    }

    static void tapInSheet(String text) {
        ArrayList<View> found = new ArrayList<>();
        // The source sheet is the latest dialog; its option is found by its visible text and the
        // first match is tapped.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    /** Picks these files in the gallery the screen opened (ticking them in multi-picture mode). */
    static void pick(UploadMaterialActivity screen, String... names) {
        // The screen asked the gallery for a result; that intent is replayed into a BoxingActivity
        // so the gallery's own picking runs.
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        BoxingActivity gallery = open(BoxingActivity.class, sent.intent);
        ViewGroup content = gallery.findViewById(android.R.id.content);
        View page = content.getChildAt(0);
        // The content is either the file list itself or a group holding the list first and a
        // confirm button second, as in multi-picture mode.
        ListView list = page instanceof ListView ? (ListView) page : (ListView) ((ViewGroup) page).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // performItemClick ticks each listed file whose name is wanted and leaves the rest.
            if (Arrays.asList(names).contains(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
        if (!(page instanceof ListView)) click(((ViewGroup) page).getChildAt(1));
        // The gallery's result code and intent are handed back to the upload screen as its
        // activity result.
        shadowOf(screen).receiveResult(sent.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        TestBackend.waitFor(() -> true);
    }

    static void publish(UploadMaterialActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.edit_text)).setText(text);
        click(screen.findViewById(R.id.upload));
    }

    @Test
    public void uploadsUpToNinePictures() throws Exception {
        ProductDetailActivity page = materials(101);
        // Ten files go into the public pictures directory so the gallery lists them, one more than
        // the nine allowed.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<byte[]> photos = new ArrayList<>();
        String[] names = new String[10];
        for (int i = 0; i < 10; i++) {
            names[i] = "photo" + i + ".jpg";
            photos.add(("photo " + i).getBytes(StandardCharsets.UTF_8));
            Files.write(new File(dir, names[i]).toPath(), photos.get(i));
        }
        UploadMaterialActivity screen = uploadScreen(page);
        add(screen);
        tapInSheet("上传图片");
        pick(screen, names);
        // Ten cells are nine pictures plus the add tile, so only nine of the ten files are kept.
        assertEquals(10, grid(screen).getAdapter().getItemCount());
        add(screen);
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());

        publish(screen, "");
        assertEquals("请编辑内容", ShadowToast.getTextOfLatestToast());
        publish(screen, "九张实拍");
        TestBackend.waitFor(screen::isFinishing);
        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());

        // The upload comes first in the mine tab; which nine files were kept is not checked, only
        // that each stored image matches one of the ten written.
        Material added = shown(tab(page, R.id.mine, 1)).get(0);
        assertEquals("九张实拍", added.desc);
        assertEquals(9, added.imgsCount);
        for (int i = 0; i < 9; i++) {
            byte[] stored = fetch(added.imgs + "." + i + ".jpg");
            assertTrue(photos.stream().anyMatch(p -> Arrays.equals(p, stored)));
        }
    }

    @Test
    public void uploadsOneShortVideoAndDownloadsIt() throws Exception {
        ProductDetailActivity page = materials(101);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File clip = new File(dir, "clip.mp4");
        // ffmpeg renders a 2-second 160x120 test pattern to clip.mp4; its output is read to the
        // end so the process cannot stall, and a non-zero exit fails the test.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10",
                "-pix_fmt", "yuv420p", clip.getPath()).redirectErrorStream(true).start();
        ffmpeg.getInputStream().readAllBytes();
        assertEquals(0, ffmpeg.waitFor());
        File tooLong = new File(dir, "long.mp4");
        // long.mp4 holds a single byte; only the metadata registered below gives it a length.
        Files.write(tooLong.toPath(), new byte[]{1});
        // what the device's media decoder reads from the two files (the frame at the time
        // Robolectric's getFrameAtTime() asks for)
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        // Durations are in milliseconds: 2000 is under the 10 s limit, and 12000 is over it.
        ShadowMediaMetadataRetriever.addMetadata(tooLong.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");

        UploadMaterialActivity screen = uploadScreen(page);
        add(screen);
        tapInSheet("上传视频");
        pick(screen, "long.mp4");
        // With one video picked, a second add is refused.
        add(screen);
        assertEquals("最多选择1个视频", ShadowToast.getTextOfLatestToast());
        publish(screen, "开箱");
        // The 12 s video is let through at pick time and refused only when publishing.
        assertEquals("请上传小于10s的视频", ShadowToast.getTextOfLatestToast());

        // Deleting the only cell frees the slot, so the short clip can be picked instead.
        click(row(grid(screen), 0).findViewById(R.id.delete));
        add(screen);
        tapInSheet("上传视频");
        pick(screen, "clip.mp4");
        publish(screen, "开箱");
        TestBackend.waitFor(screen::isFinishing);
        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());

        RecyclerView mine = tab(page, R.id.mine, 1);
        Material added = shown(mine).get(0);
        // The new material is stored with type 1 and a video width of 160, the clip's frame width.
        assertEquals(1, added.type);
        assertEquals(160, added.videoWidth);
        click(row(mine, 0).findViewById(R.id.down_load));
        waitForToast("下载完成");
        // The saved file is named after the last path segment of the video URL, sits in the app's
        // external movies directory, and must match the served bytes.
        File saved = new File(Application.sharedInstance.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                added.videoUrl.substring(added.videoUrl.lastIndexOf('/') + 1));
        assertArrayEquals(fetch(added.videoUrl), Files.readAllBytes(saved.toPath()));
    }
}
