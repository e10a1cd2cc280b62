/*
 * Drives the listing tab against a local stub server. On start, the first page of the first
 * category loads; an idle scroll appends the next page. Choosing another category replaces the
 * list, and tapping a row opens the article page with its link. The second test stops the server:
 * a failed fetch must show a toast and close the dialog, and the page can be asked for again once
 * the server is back.
 */
package com.mivavex.tangbuddhistmusic.activity.tabactivity;

import static com.mivavex.tangbuddhistmusic.activity.tabactivity.BuddhaMusicRepoActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.activity.PingLeContenActivity;
import com.mivavex.tangbuddhistmusic.constant.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PLTableHostActivityTest {

	/**
	 * Joins the row titles with spaces, leaving out footer rows. With no adapter yet it returns an
	 * empty string, so a wait keeps polling.
	 */
	private static String titles(LoadMoreListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			titles.append(((TextView) adapter.getView(i, null, list)).getText()).append(' ');
		}
		return titles.toString().trim();
	}

	@Test
	public void pagesCategoriesAndAnArticle() throws Exception {
		StubServer.start();
		PLTableHostActivity act = Robolectric.buildActivity(PLTableHostActivity.class).setup().get();
		LoadMoreListView list = (LoadMoreListView) act.findViewById(R.id.list_pl);
		waitFor(() -> titles(list).equals("慈悲 惜福 随缘"));

		// An idle scroll state is what asks the list for its next page; here that appends the
		// fourth title.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> titles(list).equals("慈悲 惜福 随缘 放下"));

		// A category chosen while the last one still fetches its next page shows only its own.
		act.findViewById(R.id.tv1_pl).performClick();
		waitFor(() -> titles(list).equals("慈悲 惜福 随缘"));
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The first category's next-page request is still in flight when the second category is
		// chosen.
		act.findViewById(R.id.tv2_pl).performClick();
		waitFor(() -> titles(list).equals("佛陀与弟子"));
		// The sleep and idle give that late reply time to arrive and run, so the equality check
		// below proves it was dropped rather than appended.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("佛陀与弟子", titles(list));

		list.getAdapter().getView(0, null, list).performClick();
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(PingLeContenActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.51foyo.com/?p=3", intent.getStringExtra("content"));
		PingLeContenActivity page = Robolectric.buildActivity(PingLeContenActivity.class, intent).setup().get();
		// The article page loads the passed link straight into its web view.
		assertEquals("http://www.51foyo.com/?p=3", shadowOf((WebView) page.findViewById(R.id.webView_pl)).getLastLoadedUrl());
	}

	// A failed fetch says so, closes the dialog and lets the list ask for the page again.
	@Test
	public void failedFetchesAreReportedAndAskedAgain() throws Exception {
		StubServer.stop();
		PLTableHostActivity act = Robolectric.buildActivity(PLTableHostActivity.class).setup().get();
		LoadMoreListView list = (LoadMoreListView) act.findViewById(R.id.list_pl);
		waitFor(() -> "读取失败".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is the loading one, and it must be closed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		StubServer.start();
		act.findViewById(R.id.tv1_pl).performClick();
		waitFor(() -> titles(list).equals("慈悲 惜福 随缘"));
		StubServer.stop();
		// Reset so the wait below sees a toast from this second failure, not the first one.
		ShadowToast.reset();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> "读取失败".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.start();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> titles(list).equals("慈悲 惜福 随缘 放下"));
	}
}
