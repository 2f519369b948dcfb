/*
 * Tests the article list and detail screens against the backend server. The tests page through the
 * list and open an article, read an article and like it, and use the share popup to copy a link or
 * share to WeChat. Server state is checked by fetching page 1 of the article list through ComAPI,
 * not through the screens.
 */
package com.pritedor.mall.module.community;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.api.ComAPI;
import com.pritedor.mall.modle.entry.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import backend.MallServer;

import static com.pritedor.mall.module.community.Screens.backgroundRes;
import static com.pritedor.mall.module.community.Screens.click;
import static com.pritedor.mall.module.community.Screens.row;
import static com.pritedor.mall.module.community.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {

    /**
     * Kept so the detail intents, and the URLs the tests expect, are built from the running
     * server's base URL.
     */
    private MallServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        TestBackend.login(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    /**
     * Each call fetches page 1 again, so the counts it returns reflect the server at that moment.
     * An id that is not on page 1 keeps the wait from ever finding it.
     */
    private Article serverArticle(int id) {
        AtomicReference<Article> found = new AtomicReference<>();
        ComAPI.articleList(1).subscribe(page -> {
            for (Article a : page.t) if (a.id == id) found.set(a);
        });
        TestBackend.waitFor(() -> found.get() != null);
        return found.get();
    }

    /** Opens an article with the extras ArticleListActivity sends. */
    private ArticleDetailActivity open(int id, String title) {
        // The image and page URLs are built from the server base and the article id, for example
        // article/9002.html for 9002.
        Intent intent = new Intent().putExtra("id", id).putExtra("title", title)
                .putExtra("image", server.url() + "img/article-" + id + ".png")
                .putExtra("url", server.url() + "article/" + id + ".html");
        return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    @Test
    public void browsesTheArticlesPageByPageAndOpensOne() {
        ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds ten articles.
        TestBackend.waitFor(() -> adapter.getData().size() == 10);
        assertEquals("红酒的正确打开方式", text(row(list, 0), R.id.title));
        assertEquals("100阅读·10喜欢", text(row(list, 0), R.id.read_like));

        // The laid-out list shows its load-more row, which asks for the second and last page.
        TestBackend.waitFor(() -> adapter.getData().size() == 12);
        // Row 11 is the last of the 12 articles, id 9012, and clicking it sends the id, title and
        // page URL to the detail screen.
        click(row(list, 11));
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(9012, sent.getIntExtra("id", 0));
        assertEquals("新代理常见问题", sent.getStringExtra("title"));
        assertEquals(server.url() + "article/9012.html", sent.getStringExtra("url"));
    }

    @Test
    public void readsAnArticleAndLikesIt() {
        ArticleDetailActivity screen = open(9002, "普洱茶的存放要点");
        // The title is shown in the name view of the activity's content.
        assertEquals("普洱茶的存放要点", text(screen.findViewById(android.R.id.content), R.id.name));
        assertEquals(server.url() + "article/9002.html", shadowOf(screen.webView).getLastLoadedUrl());
        // Opening the article records a read on the server, which the test sees as a read count of
        // 138.
        TestBackend.waitFor(() -> serverArticle(9002).readCount == 138);

        View like = screen.findViewById(R.id.like);
        click(like);
        // The icon changes only after the like request succeeds, so the test waits for the pressed
        // image before checking the server count of 14.
        TestBackend.waitFor(() -> backgroundRes(like) == R.mipmap.icon_like_p);
        assertEquals(14, serverArticle(9002).likeCount);

        // Un-liking is only shown here; the server keeps the like.
        click(like);
        assertEquals(R.mipmap.icon_like_n, backgroundRes(like));
        assertEquals(14, serverArticle(9002).likeCount);
    }

    @Test
    public void copiesTheLinkOrSharesIt() {
        ArticleDetailActivity screen = open(9001, "红酒的正确打开方式");
        // The popup lives in the layout and becomes visible when share is tapped.
        View popup = screen.findViewById(R.id.share_popup_view);
        click(screen.findViewById(R.id.share));
        assertEquals(View.VISIBLE, popup.getVisibility());

        click(popup.findViewById(R.id.share_link));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries the article id along with fixed seller and user-type parameters.
        assertEquals("http://shop.example/yunmall/weixin/mall?article_id=9001&seller_id=2&user_type=2",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());

        // No WeChat here: the share fails, and the popup closes all the same.
        click(popup.findViewById(R.id.share_wechat));
        // Runs the main looper's posted work for one second, so the failed share's toast and the
        // popup closing have taken place.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, popup.getVisibility());
    }
}
