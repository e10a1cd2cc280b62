/*
 * Opens PlayingActivity, calls initShare with a title, and checks that a chooser is started whose
 * wrapped intent carries share text beginning with that title in its quoted form.
 */
package com.mivavex.tangbuddhistmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayingActivityShareTest {

	// Share opens a chooser with the track's share text.
	@Test
	public void shareOpensAChooser() {
		PlayingActivity a = Robolectric.buildActivity(PlayingActivity.class).setup().get();
		// Clears activities started during setup, so the next one read is the chooser.
		shadowOf(a).clearNextStartedActivities();
		a.initShare("大悲咒");
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("我正在听《大悲咒》"));
	}
}
