/*
 * Drives the news screen opened from the My tab in a logged-in session and checks what the first
 * of its two tabs lists. The list mixes day rows, whose title is a yyyy-MM-dd date, with the
 * articles of that day, so the tests work out the expected dates from the current clock with
 * daysAgo. Each test first waits for the pager adapter and then for the rows, since both load
 * asynchronously. The offline test loads the tab once while online so that the second open, made
 * with no network, has saved articles to show.
 */
package com.talbeza.healson.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.healson.bbs.HealNewsActivity;
import com.talbeza.healson.bbs.NewsCommonFragment;
import com.talbeza.healson.bbs.NewsDetailActivityTwo;
import com.talbeza.healson.entry.News;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.health.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** News tabs from the catalogue, each tab's articles grouped under their day, an article's page. */
public class NewsTest extends ContentSession {

    /**
     * Formats the day a given number of whole days before now in the yyyy-MM-dd form of the day
     * rows. The 24L makes the product long, because from 25 days on it would overflow int: 25 ×
     * 86,400,000 ms is 2,160,000,000.
     */
    private static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 24L * 3600 * 1000));
    }

    /**
     * Waits for the pager to get its adapter, requires exactly the two expected tab titles, and
     * returns the first tab's fragment. Callers then read that fragment's view, which must exist
     * by that time.
     */
    private NewsCommonFragment firstTab(HealNewsActivity news) {
        ViewPager pager = news.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("健康资讯", pager.getAdapter().getPageTitle(0));
        assertEquals("养生保健", pager.getAdapter().getPageTitle(1));
        return (NewsCommonFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
    }

    /**
     * Skips the ListView's header views so that row 0 is the first day row. Every item, day row or
     * article alike, is a News and keeps its text in getTitle.
     */
    private static String title(ListView list, int row) {
        return ((News) list.getAdapter().getItem(row + list.getHeaderViewsCount())).getTitle();
    }

    @Test
    public void tabListsArticlesUnderTheirDayAndOpensOne() {
        HealNewsActivity news = openFromMy(logIn(), R.id.rl_news, HealNewsActivity.class);
        ListView list = firstTab(news).getView().findViewById(R.id.list);
        // the last ten days: two articles of today under one day row, one of three days ago under another
        waitForRows(list, 5);
        // Row 0 is today's day row and rows 1 and 2 are its articles in this order. Row 3 is the
        // day three days back and row 4 is its article.
        assertEquals(daysAgo(0), title(list, 0));
        assertEquals("糖尿病饮食的五个误区", title(list, 1));
        assertEquals("春季高血压患者如何平稳控压", title(list, 2));
        assertEquals(daysAgo(3), title(list, 3));
        assertEquals("社区开展免费血压筛查", title(list, 4));

        // Clicking the last article opens its detail page, whose title must match the row.
        clickRow(list, 4);
        NewsDetailActivityTwo page = follow(NewsDetailActivityTwo.class);
        assertEquals("社区开展免费血压筛查", text(page.getWindow().getDecorView(), R.id.ptitle));

        // 阅读原文 of an article without a source link: no crash, nothing opened
        shadowOf(page.getApplication()).checkActivities(true); // as Android: no app for the intent throws
        // With checkActivities on, starting an intent that no activity handles would throw.
        // Reaching the next line therefore shows the tap was handled without starting anything.
        tap(page, page.findViewById(R.id.btn_buy));
        assertNull(shadowOf(page.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loadingMoreStepsBackTenDaysWithoutRepeats() {
        NewsCommonFragment tab = firstTab(openFromMy(logIn(), R.id.rl_news, HealNewsActivity.class));
        ListView list = tab.getView().findViewById(R.id.list);
        waitForRows(list, 5);
        tab.onLoadMore(); // pulled up: the ten days before
        // Two rows are added after the first five: the day 14 days back and its one article, so
        // none of the earlier rows is repeated.
        waitForRows(list, 7);
        assertEquals(daysAgo(14), title(list, 5));
        assertEquals("老年人跌倒的预防", title(list, 6));
    }

    @Test
    public void offlineTheTabShowsTheArticlesSavedOnTheLastLoad() {
        HealsonTwo main = logIn();
        waitForRows(firstTab(openFromMy(main, R.id.rl_news, HealNewsActivity.class)).getView().findViewById(R.id.list), 5);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection when the screen is opened the
        // second time.
        shadowOf(cm).setActiveNetworkInfo(null);

        // This is a fresh open while offline. Only membership is checked, so the rows may come
        // back in any order.
        ListView list = firstTab(openFromMy(main, R.id.rl_news, HealNewsActivity.class)).getView().findViewById(R.id.list);
        waitForRows(list, 5);
        List<String> titles = new ArrayList<>();
        for (int row = 0; row < 5; row++) {
            titles.add(title(list, row));
        }
        assertTrue(titles.containsAll(Arrays.asList("糖尿病饮食的五个误区", "春季高血压患者如何平稳控压", "社区开展免费血压筛查")));
    }
}
