/*
 * Checks both buttons of DialogpjActivity. Confirm starts a view intent for the app's store page
 * in a new task, writes 15 under count in the count preferences and finishes; cancel only
 * finishes.
 */
package com.mivavex.tangbuddhistmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.alterix.sound.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogpjActivityTest {

	@Test
	public void confirmOpensStorePageAndStoresCount() {
		DialogpjActivity activity = Robolectric.buildActivity(DialogpjActivity.class).setup().get();
		activity.findViewById(R.id.bt_pl_ok).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.alterix.sound", market.getDataString());
		// A mask test, so other flags may be set as well.
		assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The default of 0 makes a missing key fail the check.
		assertEquals(15, activity.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("count", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelOnlyCloses() {
		DialogpjActivity activity = Robolectric.buildActivity(DialogpjActivity.class).setup().get();
		activity.findViewById(R.id.bt_pj_cancel).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Uses contains because getInt would read a missing key and a stored 0 alike.
		assertFalse(activity.getSharedPreferences("count", Context.MODE_PRIVATE).contains("count"));
		assertTrue(activity.isFinishing());
	}
}
