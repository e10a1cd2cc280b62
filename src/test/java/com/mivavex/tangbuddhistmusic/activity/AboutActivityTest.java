/*
 * Builds AboutActivity through create, start and resume under Robolectric and checks that
 * textView1 shows exactly 佛音阁1.0, the name followed by the version.
 */
package com.mivavex.tangbuddhistmusic.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alterix.sound.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsNameAndVersion() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("佛音阁1.0", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
	}
}
