/*
 * Checks the alarm receiver against a live playback service. A start alarm carrying an AlarmClock
 * sets the service's play mode and plays the first queued track. A stop alarm stops the player.
 * The service is created directly and given two tracks by broadcast before the receiver is called.
 */
package com.mivavex.tangbuddhistmusic.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.mivavex.tangbuddhistmusic.SentIntentCopy;
import com.mivavex.tangbuddhistmusic.activity.tabactivity.AlarmClockActivity;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.services.NatureService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SentIntentCopy.class)
public class AlarmClockReceiverTest {

	// The start alarm sets the service's mode and plays the first track; the stop alarm stops it.
	@Test
	public void startAlarmPlaysInItsModeAndStopAlarmStops() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<Music> list = new ArrayList<Music>();
		for (String path : new String[] { "/music/a.mp3", "/music/b.mp3" }) {
			Music m = new Music();
			m.setPath(path);
			// Robolectric's player needs media info for each source before it can use it. At 5000
			// ms, neither track ends during the test.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(5000, 0));
			list.add(m);
		}
		NatureService service = Robolectric.buildService(NatureService.class).create().get();
		// Reads the service's private player by reflection to check its state and source.
		Field f = NatureService.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		MediaPlayer player = (MediaPlayer) f.get(service);
		// This broadcast is delivered only at the first looper idle below.
		app.sendBroadcast(new Intent("com.xiazdong").putExtra("id", "1").putExtra("mMusicInfo", list));

		AlarmClockReceiver receiver = new AlarmClockReceiver();
		// The receiver is called directly with the application context, so no intent filter is
		// involved; the AlarmClock's two zeros are not checked.
		receiver.onReceive(app, new Intent("com.jdoe.app.ACTION_START_ALARM_CLOCK").putExtra("ALARM_CLOCK_EXTRA",
				new AlarmClockActivity.AlarmClock(0, 0, NatureService.PlayMode.MODE_ALL_LOOP)));
		shadowOf(Looper.getMainLooper()).idle();
		// The mode comes from the AlarmClock's PlayMode, since no earlier command set one.
		assertEquals(NatureService.MODE_ALL_LOOP, service.getCurrentMode());
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource("/music/a.mp3"), shadowOf(player).getDataSource());

		receiver.onReceive(app, new Intent("com.jdoe.app.ACTION_STOP_ALARM_CLOCK"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
	}
}
