/*
 * Opens the category screen against the stub server and follows one category into its album list;
 * it also holds waitFor, the polling helper other tests import. loaded() builds the screen and
 * waits until the latest dialog is dismissed, which the tests rely on as the sign that the fetch
 * has succeeded or failed. Navigation is then checked by the intents each click starts, or by
 * their absence.
 */
package com.mivavex.tangbuddhistmusic.activity.tabactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.activity.BuddhaMusicAlbumAct;
import com.mivavex.tangbuddhistmusic.activity.BuddhaMusicAlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BuddhaMusicRepoActTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	/**
	 * Polls at most 200 times, 50 ms apart, about ten seconds, idling the main looper each time so
	 * work posted from background threads is handled; the final assert fails the test if the
	 * condition never held.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	private static BuddhaMusicRepoAct loaded() throws Exception {
		BuddhaMusicRepoAct act = Robolectric.buildActivity(BuddhaMusicRepoAct.class).setup().get();
		// Relies on a dialog having been shown while loading; its dismissal marks the end of the
		// fetch.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return act;
	}

	@Test
	public void categoriesLoadAndOneOpensItsListWithTheRateFooter() throws Exception {
		BuddhaMusicRepoAct act = loaded();
		act.findViewById(R.id.fyg_heyaqingyin).performClick();
		Intent intent = shadowOf(act).getNextStartedActivity();
		// That category's button sends tag 1244 and a list of three items.
		assertEquals("1244", intent.getStringExtra("mTag"));
		assertEquals(3, intent.getParcelableArrayListExtra("listobj").size());

		BuddhaMusicAlbumAct album = Robolectric.buildActivity(BuddhaMusicAlbumAct.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) album.findViewById(R.id.fyg_list_list);
		// Three items plus one footer row make four.
		assertEquals(4, list.getAdapter().getCount());
		// the footer: first a rating on the market, then the category's albums
		View rate = list.getAdapter().getView(3, null, list).findViewById(R.id.textView2_name);
		// The same footer view is clicked twice: the first click opens a market address to rate,
		// the second the albums of category 1244.
		rate.performClick();
		assertEquals("market", shadowOf(album).getNextStartedActivity().getData().getScheme());
		rate.performClick();
		Intent albums = shadowOf(album).getNextStartedActivity();
		assertEquals(BuddhaMusicAlbumActivity.class.getName(), albums.getComponent().getClassName());
		assertEquals("1244", albums.getStringExtra("id"));
	}

	@Test
	public void noNetworkAsksToCheckIt() throws Exception {
		BuddhaMusicRepoAct act = loaded();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen report no connection and start nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		act.findViewById(R.id.fyg_jingpingtuijian).performClick();
		assertEquals("请检查网络状态", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void serverDownShowsDataError() throws Exception {
		// Stopped before the screen is built, so the load fails, the dialog still closes and a
		// category click starts nothing.
		StubServer.stop();
		BuddhaMusicRepoAct act = loaded();
		assertEquals("获取数据错误", ShadowToast.getTextOfLatestToast());
		act.findViewById(R.id.fyg_mizhoufanyu).performClick();
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
