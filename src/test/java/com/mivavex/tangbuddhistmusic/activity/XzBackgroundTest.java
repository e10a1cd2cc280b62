/*
 * Covers choosing a background: XzBackground lists the sets, SimpleImageActivity shows one set in
 * a grid and saves it only once all its images have loaded, and ImagePagerFragment pages through
 * them. A choice lands in the "set_background_bt" preferences, which PlayingActivity then reads to
 * draw its background. The image loader is a static singleton shared by the tests, so teardown
 * destroys it, and waitForImages polls the grid's progress views because loading happens off the
 * main thread.
 */
package com.mivavex.tangbuddhistmusic.activity;

import static com.mivavex.tangbuddhistmusic.activity.tabactivity.BuddhaMusicRepoActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alterix.sound.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class XzBackgroundTest {

	/**
	 * Image list of set 1 as the list screen sends it: the string form of a list of three URLs,
	 * which openSet passes on unchanged.
	 */
	private static final String SET_1 = "[http://api.example/files/bg/1/0.png, http://api.example/files/bg/1/1.png, http://api.example/files/bg/1/2.png]";

	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// The same preferences file the screens write; tests read the stored id, count and URLs
		// from it.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("set_background_bt", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		// the loader is a static singleton: drop its caches so that each test downloads again
		ImageLoader.getInstance().destroy();
	}

	/** Waits until every image of the set has loaded or failed. */
	private static void waitForImages(SimpleImageActivity activity) throws Exception {
		final GridView grid = (GridView) activity.findViewById(R.id.background_gridView);
		waitFor(() -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				// A progress view still showing means that image is loading; GONE marks it done,
				// loaded or failed.
				if (grid.getChildAt(i).findViewById(R.id.progress).getVisibility() != View.GONE) {
					return false;
				}
			}
			// An empty grid counts as not ready, so the wait cannot pass before the adapter has
			// made any child views.
			return grid.getChildCount() > 0;
		});
	}

	/**
	 * Starts SimpleImageActivity with the extras the list screen sends: set id, a name and the
	 * image list string.
	 */
	private static SimpleImageActivity openSet(int id, String images) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleImageActivity.class)
				.putExtra("id", id).putExtra("name", "set").putExtra("images", images);
		return Robolectric.buildActivity(SimpleImageActivity.class, intent).setup().get();
	}

	@Test
	public void listsDefaultAndServerSetsAndOpensOne() throws Exception {
		XzBackground activity = Robolectric.buildActivity(XzBackground.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView_background);
		// Three rows are expected; row 0 is the built-in set and row 1 the first from the server,
		// as the clicks below show.
		waitFor(() -> list.getAdapter().getCount() == 3);

		// Row 1 must send id 1, its name and its three URLs.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SimpleImageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("id", -1));
		assertEquals("莲花", intent.getStringExtra("name"));
		assertEquals(SET_1, intent.getStringExtra("images"));

		list.performItemClick(null, 0, 0);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(0, intent.getIntExtra("id", -1));
		// Row 0 sends id 0 and drawable: addresses of packaged images, beginning with wfcbba.
		assertTrue(intent.getStringExtra("images").startsWith("[drawable://" + R.drawable.wfcbba + ", "));
	}

	@Test
	public void loadedSetIsStored() throws Exception {
		SimpleImageActivity activity = openSet(1, SET_1);
		waitForImages(activity);

		// OK on a fully loaded set stores its id, its count and each URL under Status_<index>,
		// then finishes.
		activity.findViewById(R.id.background_btok).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(1, prefs.getInt("background_itemId", 0));
		assertEquals(3, prefs.getInt("Status_size", 0));
		// trim() drops any space left from the ", " separators of the list string.
		assertEquals("http://api.example/files/bg/1/2.png", prefs.getString("Status_2", null).trim());

		// the player draws one of the set's 48x32 images (the built-in ones are 64x64)
		PlayingActivity player = Robolectric.buildActivity(PlayingActivity.class).setup().get();
		// The frame's background must be a BitmapDrawable; its width of 48 shows it came from the
		// stored set.
		Bitmap background = ((BitmapDrawable) player.findViewById(R.id.paly_fram_bg).getBackground()).getBitmap();
		assertEquals(48, background.getWidth());
	}

	@Test
	public void setNotLoadedAsksToDownloadFirst() throws Exception {
		// the second image does not exist, so only one of two is ever loaded
		final SimpleImageActivity activity = openSet(2, "[http://api.example/files/bg/2/0.png, http://api.example/files/bg/2/7.png]");
		waitForImages(activity);

		// With one image failed, OK shows the toast, keeps the screen open and leaves the stored
		// id at its default 0.
		activity.findViewById(R.id.background_btok).performClick();
		assertEquals("请先下载，谢谢", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
		assertEquals(0, prefs.getInt("background_itemId", 0));
	}

	@Test
	public void eachSetCountsItsOwnImagesThoseFromTheCacheToo() throws Exception {
		// Set 1 is loaded fully first, so the loader already holds three finished images.
		waitForImages(openSet(1, SET_1));
		// a set of the same size whose images have not loaded yet
		SimpleImageActivity other = openSet(2, "[http://api.example/files/bg/2/0.png, http://api.example/files/bg/2/7.png, http://api.example/files/bg/2/8.png]");
		// Pressed at once, before set 2 has loaded anything: the count must be of this set's
		// images, not the three loaded for set 1.
		other.findViewById(R.id.background_btok).performClick();
		assertEquals("请先下载，谢谢", ShadowToast.getTextOfLatestToast());
		assertTrue(!other.isFinishing());

		// the first set again: its images come from the cache
		SimpleImageActivity again = openSet(1, SET_1);
		// Set 1 reopened: its images come from the loader's cache and must still count as loaded.
		waitForImages(again);
		again.findViewById(R.id.background_btok).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void defaultSetClearsTheChoice() {
		// commit() writes synchronously, so the stored 1 is in place before the screen opens.
		prefs.edit().putInt("background_itemId", 1).commit();
		SimpleImageActivity activity = openSet(0, "[drawable://" + R.drawable.wfcbba + ", drawable://" + R.drawable.wfcber + "]");

		// Set 0 needs no download: OK finishes at once and resets the id to 0, read with default
		// -1 so a missing key would fail.
		activity.findViewById(R.id.background_btok).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(0, prefs.getInt("background_itemId", -1));
	}

	@Test
	public void imageOpensPagerAtItsPosition() {
		SimpleImageActivity activity = openSet(1, SET_1);
		((GridView) activity.findViewById(R.id.background_gridView)).performItemClick(null, 2, 2);
		// Grid position 2 starts the pager with the set; it must hold all three images and open on
		// the third.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePagerFragment.class.getName(), intent.getComponent().getClassName());

		ImagePagerFragment pager = Robolectric.buildActivity(ImagePagerFragment.class, intent).setup().get();
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
		assertEquals(3, viewPager.getAdapter().getCount());
		assertEquals(2, viewPager.getCurrentItem());
	}
}
