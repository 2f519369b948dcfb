/*
 * Robolectric tests of keyword search against TestBackend, each run logged in as the agent. The
 * first test follows one path: the main screen's search button leads to MainSearchActivity, a
 * suggested tag fills the key field, a search swaps the suggestion panel for the result panel and
 * records the keyword as a history tag, and taps on results start the article screens. Clearing
 * the field, clearing the history and going back end that path. The second test opens
 * SearchArticleDetailActivity directly with keyword and type extras and checks its list across two
 * pages.
 */
package com.pritedor.mall.module.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.lujun.androidtagview.TagContainerLayout;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.module.community.ArticleDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pritedor.mall.module.main.Launcher.launch;
import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.open;
import static com.pritedor.mall.module.placeorder.Screens.row;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        TestBackend.start();
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included, so Launcher.closeAll is reached
        // even when an assertion stops a test midway.
        Launcher.closeAll();
    }


    @Test
    public void searchingShowsArticlesAndKeepsTheKeywordInHistory() {
        MainActivity app = launch();
        click(app.findViewById(R.id.search));
        // The intent the search button started is passed on unchanged, so MainSearchActivity opens
        // with whatever extras the main screen put in it.
        Intent intent = started(app);
        MainSearchActivity screen = open(MainSearchActivity.class, intent);
        TestBackend.settle();
        TagContainerLayout suggested = screen.findViewById(R.id.all_tag);
        TagContainerLayout history = screen.findViewById(R.id.history_tag);
        assertEquals(4, suggested.getChildCount());
        View result = screen.findViewById(R.id.result_container);
        // A search with the key field still empty must neither show results nor add an empty
        // keyword to history.
        click(screen, R.id.search);
        assertEquals(View.GONE, result.getVisibility());
        assertEquals(0, history.getChildCount());

        // The tag's text lands in the key field; the result and history checks follow the separate
        // search click.
        click(suggested.getChildAt(0));
        EditText key = screen.findViewById(R.id.edit_key);
        assertEquals("红酒", key.getText().toString());
        click(screen, R.id.search);
        TestBackend.settle();
        assertEquals(View.VISIBLE, result.getVisibility());
        // The result panel and the suggestion panel replace each other: showing one hides the
        // other.
        assertEquals(View.GONE, screen.findViewById(R.id.search_container).getVisibility());
        ViewGroup articles = screen.findViewById(R.id.article_container);
        assertEquals(6, articles.getChildCount());
        assertEquals("红酒的正确打开方式", text(articles.getChildAt(0), R.id.title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.all_article).getVisibility());
        assertEquals(1, history.getChildCount());
        assertEquals("红酒", ((android.widget.TextView) history.getChildAt(0)).getText().toString());

        // Position 2 is the third article; its id and title travel as extras to
        // ArticleDetailActivity.
        click(articles.getChildAt(2));
        Intent article = started(screen);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(9007, article.getIntExtra("id", 0));
        assertEquals("红酒配餐的三个原则", article.getStringExtra("title"));
        click(screen, R.id.all_article);
        Intent all = started(screen);
        assertEquals(SearchArticleDetailActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("红酒", all.getStringExtra("keyword"));

        // Emptying the field hides the results again with no click, so the screen reacts to text
        // changes as well as to the search button.
        key.setText("");
        assertEquals(View.GONE, result.getVisibility());
        click(screen, R.id.clean);
        TestBackend.settle();
        assertEquals(0, history.getChildCount());
        click(screen, R.id.iv_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void allMatchingArticlesLoadPageByPage() {
        Intent intent = new Intent().putExtra("keyword", "正文").putExtra("type", 1);
        SearchArticleDetailActivity screen = open(SearchArticleDetailActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // 10 rows and the load-more row; binding that row asks for page 2, the last.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Calling row lays the list out, and that layout is what binds the load-more row.
        // Afterwards position 11, the last of twelve, is read and clicked as an article, so the
        // load-more row no longer takes a position.
        row(list, 0);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("红酒的正确打开方式", text(row(list, 0), R.id.title));
        assertEquals("新代理常见问题", text(row(list, 11), R.id.title));
        click(row(list, 11));
        assertEquals(9012, started(screen).getIntExtra("id", 0));
        click(screen, R.id.iv_back);
        assertTrue(screen.isFinishing());
    }
}
