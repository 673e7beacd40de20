/*
 * Robolectric test of the article screens against a StubServer that serves a JSON file written in
 * setUp. It covers the tab strip, the first page of a list, older articles loaded by pulling up, a
 * refresh by pulling down, the second tab's list and the detail screen of a tapped article. Pages
 * the pager creates late are found by polling TestApp.waitUntil.
 */
package com.veltano.project.moneyclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.moneyclip.server.StubServer;
import com.veltano.project.moneyclip.activity.InformationActivity;
import com.veltano.project.moneyclip.activity.InformationDetailActivity;
import com.viewpager.indicator.TabPageIndicator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** I1, I2: article tabs and lists from the server, pull to refresh, older pages, detail. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		StringBuilder json = new StringBuilder("{\"categories\":[{\"id\":\"1\",\"name\":\"理财\",\"style\":\"s2\"},"
				+ "{\"id\":\"2\",\"name\":\"贴士\",\"style\":\"s2\"}],\"articles\":[");
		// Twelve articles in category 1, each id getting a created_at 60 higher, so article 12 is
		// the newest; category 2 gets one article with an empty subtitle.
		for (int i = 1; i <= 12; i++) {
			json.append("{\"id\":\"").append(i).append("\",\"cate_id\":\"1\",\"title\":\"文章").append(i)
					.append("\",\"subtitle\":\"副标题\",\"summary\":\"摘要\",\"content\":\"正文\",\"furl\":\"http://127.0.0.1/a")
					.append(i).append("\",\"fweb\":\"来源\",\"created_at\":\"").append(1700000000 + i * 60)
					.append("\",\"html\":\"<html><body>第").append(i).append("篇</body></html>\"},");
		}
		json.append("{\"id\":\"20\",\"cate_id\":\"2\",\"title\":\"省钱贴士\",\"subtitle\":\"\",\"created_at\":\"1700000000\",\"html\":\"<html>贴士</html>\"}]}");
		// The JSON goes into a temp file that is handed to the server before it starts.
		File file = File.createTempFile("articles", ".json");
		Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
		server = new StubServer(0).setArticlesFile(file).start();
		System.setProperty("moneyclip.server", server.getUrl());
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("moneyclip.server");
	}


	private static void pull(PullToRefreshListView view, float from, float to) {
		// A synthetic drag at x 10, sent 10 ms apart: down, a move halfway, a move to the end,
		// then up, so the list sees one continuous gesture.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (from + to) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, to, 0));
	}

	private static PullToRefreshListView list(InformationActivity activity, int page) {
		ViewGroup pager = activity.findViewById(R.id.information_pager);
		// Null until the pager has created that page, which is what the waits poll for.
		return pager.getChildCount() > page ? pager.getChildAt(page).findViewById(R.id.dropDownListView) : null;
	}

	private static int rows(PullToRefreshListView view) {
		ListView list = (ListView) view.getRefreshableView();
		// The adapter counts one row more than there are articles, so one is subtracted; a missing
		// adapter counts as 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
	}

	@Test
	public void tabsListsPagesAndDetail() throws Exception {
		InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) ((TabPageIndicator) activity.findViewById(R.id.information_indicator)).getChildAt(0);
		TestApp.waitUntil(() -> tabs.getChildCount() == 2);
		assertEquals("贴士", ((TextView) tabs.getChildAt(1)).getText().toString());
		// The first page shows ten of the twelve articles.
		TestApp.waitUntil(() -> list(activity, 0) != null && rows(list(activity, 0)) == 10);
		PullToRefreshListView firstList = list(activity, 0);
		ListView first = (ListView) firstList.getRefreshableView();

		// Pulling up at the end loads the older two.
		first.setSelection(10);
		// A tall layout with the last row selected puts the list at its end, so the upward pull
		// from y 600 to 100 starts there.
		first.layout(0, 0, 480, 20000);
		pull(firstList, 600, 100);
		TestApp.waitUntil(() -> rows(firstList) == 12);

		// Pulling down refreshes: the newest ten again.
		first.setSelection(0);
		// A normal height with the first row selected puts the list at its top, where a downward
		// pull refreshes.
		first.layout(0, 0, 480, 800);
		pull(firstList, 100, 600);
		// The refresh drops the two older articles and shows the newest ten again.
		TestApp.waitUntil(() -> !firstList.isRefreshing() && rows(firstList) == 10);

		// The second tab loads its own articles.
		tabs.getChildAt(1).performClick();
		// The second tab's list holds its single article.
		TestApp.waitUntil(() -> list(activity, 1) != null && rows(list(activity, 1)) == 1);

		// Tapping an article shows its detail with its HTML.
		first.performItemClick(null, 1, 1);
		// Position 1 is the first article after the extra row, which is the newest, article 12.
		// Its detail screen is built from the captured intent, since Robolectric does not start
		// it.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		InformationDetailActivity screen = Robolectric.buildActivity(InformationDetailActivity.class, detail).setup().get();
		WebView web = screen.findViewById(R.id.infoWebView);
		// The detail WebView is loaded with the article's html field.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("第12篇"));
		assertEquals("查看原文", ((TextView) screen.findViewById(R.id.info_link)).getText().toString());
	}
}
