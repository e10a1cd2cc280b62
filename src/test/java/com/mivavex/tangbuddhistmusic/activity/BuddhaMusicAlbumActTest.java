/*
 * Drives the album screens against StubServer through open, which builds a screen, waits until its
 * list has the given row count and checks that every row is laid out. The tests tap a track and
 * check history, broadcast and player start. They also walk from the album list into one album's
 * tracks and check the toast for an empty album list.
 */
package com.mivavex.tangbuddhistmusic.activity;

import static com.mivavex.tangbuddhistmusic.activity.tabactivity.BuddhaMusicRepoActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BuddhaMusicAlbumActTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	private static ListView open(Class<? extends Activity> screen, Intent intent, int rows) throws Exception {
		Activity act = Robolectric.buildActivity(screen, intent).setup().get();
		ListView list = (ListView) act.findViewById(R.id.fyg_list_list);
		// Adapter and count both come from a background request, so the check repeats until both
		// hold.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		// Runs pending main-thread work such as layout, so the ListView has made its child views
		// before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// Every row shows inside the scrolling screen, not one at a time.
		assertEquals(rows, list.getChildCount());
		return list;
	}

	@Test
	public void trackTapRecordsSendsAndPlays() throws Exception {
		Intent intent = new Intent().putExtra("musicName", "精品推荐").putExtra("isMusic", true).putExtra("mTag", "1");
		ListView list = open(BuddhaMusicAlbumAct.class, intent, 3);
		// performClick on a row built by the adapter runs that row's own click listener, not the
		// ListView's item click.
		list.getAdapter().getView(0, null, list).performClick();

		Activity act = (Activity) list.getContext();
		assertEquals("大悲咒", DBUtils.getInstantce(act).queryListeningHistoryList().get(0).getTitle());
		// Index 0 is the first broadcast of the test: the play command that carries the music
		// list.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.xiazdong", sent.getAction());
		assertTrue(sent.hasExtra("mMusicInfo"));
		assertEquals(PlayingActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void albumScreenListsAlbumsAndOneOpensItsTracks() throws Exception {
		ListView list = open(BuddhaMusicAlbumActivity.class, new Intent().putExtra("name", "和雅清音").putExtra("id", "1244"), 2);
		list.getAdapter().getView(1, null, list).performClick();
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		// The second album, at row 1, passes its mTag of 22 on to the track screen.
		assertEquals("22", intent.getStringExtra("mTag"));
		// The started intent is reused unchanged, so the track screen gets exactly what the album
		// screen sent.
		ListView tracks = open(BuddhaMusicAlbumAct.class, intent, 1);
		assertEquals("莲池赞", ((TextView) tracks.getAdapter().getView(0, null, tracks).findViewById(R.id.textView2_name)).getText());
	}

	@Test
	public void emptyAlbumListIsADataError() throws Exception {
		Robolectric.buildActivity(BuddhaMusicAlbumActivity.class, new Intent().putExtra("id", "0")).setup();
		waitFor(() -> "获取数据错误".equals(ShadowToast.getTextOfLatestToast()));
	}
}
