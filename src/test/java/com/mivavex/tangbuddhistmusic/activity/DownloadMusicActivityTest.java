/*
 * Starts DownloadMusicActivity with uri and name extras through the full setup and checks that its
 * download_list_mursic ListView still has no adapter.
 */
package com.mivavex.tangbuddhistmusic.activity;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;

import com.alterix.sound.R;

/** DownloadMusicActivity opens its list, which its code gives no adapter. */
@RunWith(RobolectricTestRunner.class)
public class DownloadMusicActivityTest {

	@Test
	public void opensItsList() {
		Intent intent = new Intent().putExtra("uri", "http://music.example/files/a.mp3").putExtra("name", "a");
		DownloadMusicActivity activity = Robolectric.buildActivity(DownloadMusicActivity.class, intent).setup().get();
		// The null check holds only while nothing in create, start or resume sets an adapter.
		assertNull(((ListView) activity.findViewById(R.id.download_list_mursic)).getAdapter());
	}
}
