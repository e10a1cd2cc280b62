/*
 * Exercises the playback service through command broadcasts carrying an id extra, with three
 * tracks loaded before each test. Each command is idled on the main looper so the service has
 * handled it before the asserts run. The private player is read by reflection. Playing is judged
 * both by that player and by the saved flag, and the two must agree. Track ends are reached by
 * advancing the looper clock by one track's length.
 */
package com.mivavex.tangbuddhistmusic.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.bean.Music;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;

/** The playback service's commands, modes, track ends, notification buttons and the isPalying flag. */
@RunWith(RobolectricTestRunner.class)
public class NatureServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private NatureService service;
	private MediaPlayer player;

	@Before
	public void startWithThreeTracks() throws Exception {
		// Each path is registered with 5000 ms of media, so advancing the looper by 5000 ms ends
		// exactly one track.
		ArrayList<Music> list = new ArrayList<Music>();
		for (String n : new String[] { "a", "b", "c" }) {
			Music m = new Music();
			m.setTitle(n);
			m.setPath("/music/" + n + ".mp3");
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.getPath()), new MediaInfo(5000, 0));
			list.add(m);
		}
		service = Robolectric.buildService(NatureService.class).create().get();
		Field f = NatureService.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		player = (MediaPlayer) f.get(service);
		// The list is sent with id 1 but not idled. The first cmd's idle delivers it ahead of that
		// command.
		app.sendBroadcast(new Intent("com.xiazdong").putExtra("id", "1").putExtra("mMusicInfo", list));
	}

	/**
	 * Extras come in key, value pairs, so cmd("3", "currentMusic", "0") asks for track 0. An odd
	 * count overruns the array.
	 */
	private void cmd(String id, String... kv) {
		Intent i = new Intent("com.xiazdong").putExtra("id", id);
		for (int k = 0; k < kv.length; k += 2) {
			i.putExtra(kv[k], kv[k + 1]);
		}
		send(i);
	}

	private void send(Intent i) {
		app.sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean flag() {
		return app.getSharedPreferences("isPlay", Context.MODE_PRIVATE).getBoolean("isPalying", false);
	}

	private void assertPlays(String name) {
		// Both must hold, so a playing player with a stopped flag also fails.
		assertTrue(player.isPlaying() && flag());
		assertEquals(DataSource.toDataSource("/music/" + name + ".mp3"), shadowOf(player).getDataSource());
	}

	@Test
	public void commandsInEachMode() {
		assertEquals(NatureService.MODE_SEQUENCE, service.getCurrentMode());
		// In the default sequence mode, previous at the first track toasts. Three nexts from a
		// reach c on the second, and the third toasts.
		cmd("3", "currentMusic", "0");
		assertPlays("a");
		cmd("10");
		assertEquals("No previous song.", ShadowToast.getTextOfLatestToast());
		cmd("2");
		cmd("2");
		cmd("2");
		assertPlays("c");
		assertEquals("No more song.", ShadowToast.getTextOfLatestToast());
		// playMode 1 wraps both ways: next from c gives a, and previous from a gives c.
		cmd("5", "playMode", "1");
		cmd("2");
		assertPlays("a");
		cmd("10");
		assertPlays("c");
		// With playMode 0, next and previous both stay on c.
		cmd("5", "playMode", "0");
		cmd("2");
		cmd("10");
		assertPlays("c");
		// Random: before any play/pause press, a draw of the same track leaves it playing.
		cmd("5", "playMode", "2");
		cmd("2");
		assertTrue(player.isPlaying());
		cmd("5", "playMode", "0");
		cmd("3", "currentMusic", "2");
		// After id 11, one request for the playing track pauses it and clears the flag; the next
		// request resumes it.
		cmd("11");
		cmd("3", "currentMusic", "2");
		assertFalse(player.isPlaying() || flag());
		cmd("3", "currentMusic", "2");
		assertPlays("c");
		// The press counted once: the playing track asked for again goes on.
		cmd("3", "currentMusic", "2");
		assertPlays("c");
		// Id 9 sent from playMode 0 leaves the service in all-loop mode.
		cmd("9");
		assertEquals(NatureService.MODE_ALL_LOOP, service.getCurrentMode());
	}

	@Test
	public void trackEndMovesOnInSequenceWrapsInAllLoopAndRepeatsInOneLoop() {
		// In sequence mode, b ends into c and c ends into silence. With playMode 1, two ends from
		// b wrap to a; with playMode 0, a ends into a again.
		cmd("3", "currentMusic", "1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertPlays("c");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertFalse(player.isPlaying());
		cmd("5", "playMode", "1");
		cmd("3", "currentMusic", "1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertPlays("a");
		cmd("5", "playMode", "0");
		cmd("3", "currentMusic", "0");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertPlays("a");
	}

	private int progressBroadcastsIn(long millis) {
		// Cleared first so only broadcasts sent while the clock advances are counted.
		shadowOf(app).clearBroadcastIntents();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			n += NatureService.ACTION_UPDATE_PROGRESS.equals(i.getAction()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void progressBroadcastsResumeAfterPauseWithOneLoop() {
		cmd("3", "currentMusic", "0");
		cmd("11");
		cmd("3", "currentMusic", "0");
		// While paused, no progress update is sent.
		assertEquals(0, progressBroadcastsIn(2000));
		cmd("3", "currentMusic", "0");
		assertPlays("a");
		// Playing gives 2 updates in 2000 ms, one per second.
		assertEquals(2, progressBroadcastsIn(2000));
		// Both requests just keep the track going, and the count stays 2, so no second update loop
		// starts.
		cmd("3", "currentMusic", "0");
		cmd("3", "currentMusic", "0");
		assertEquals(2, progressBroadcastsIn(2000));
	}

	@Test
	public void seekWhilePausedGoesOnFromThere() {
		cmd("3", "currentMusic", "0");
		cmd("11");
		cmd("3", "currentMusic", "0");
		// Progress is in seconds: 3 puts the player at 3000 ms and ends the pause.
		cmd("12", "progress", "3");
		assertPlays("a");
		assertEquals(3000, player.getCurrentPosition());
	}

	@Test
	public void callPausesPlaybackAndResumesOnlyWhatItPaused() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		cmd("3", "currentMusic", "0");
		// A ringing call pauses playback, and going idle resumes it. A track the user paused stays
		// paused through ringing, off-hook and idle.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player.isPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertPlays("a");
		cmd("11");
		cmd("3", "currentMusic", "0");
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(player.isPlaying() || flag());
	}

	@Test
	public void trackThatCannotBeOpenedDoesNotPlay() {
		ArrayList<Music> list = new ArrayList<Music>();
		Music gone = new Music();
		gone.setTitle("gone");
		gone.setPath("/music/gone.mp3");
		list.add(gone);
		// Opening this path throws, and the replacement list holds only this track.
		ShadowMediaPlayer.addException(DataSource.toDataSource(gone.getPath()), new IOException("no such file"));
		send(new Intent("com.xiazdong").putExtra("id", "1").putExtra("mMusicInfo", list));
		cmd("3", "currentMusic", "0");
		assertFalse(player.isPlaying() || flag());
	}

	@Test
	public void anotherAppCannotControlPlayback() throws Exception {
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other.app";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = "com.other.app";
		shadowOf(app.getPackageManager()).installPackage(other);
		// Another installed package sends the same command and must not start playback; the same
		// command from this app then plays b.
		Context foreign = app.createPackageContext("com.other.app", 0);
		foreign.sendBroadcast(new Intent("com.xiazdong").putExtra("id", "3").putExtra("currentMusic", "1"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying() || flag());
		cmd("3", "currentMusic", "1");
		assertPlays("b");
	}

	@Test
	public void notificationPlayNextAndExit() {
		// The notification's play button toggles. Next moves to b, and the posted notification's
		// view shows the new title.
		send(new Intent(NatureService.NATURE_PLAY_NOTIFI));
		assertPlays("a");
		send(new Intent(NatureService.NATURE_PLAY_NOTIFI));
		assertFalse(player.isPlaying() || flag());
		send(new Intent(NatureService.NATURE_PLAY_NOTIFI));
		assertPlays("a");
		send(new Intent(NatureService.NATURE_NEXT_NOTIFI));
		assertPlays("b");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		View shown = shadowOf(nm).getNotification(NatureService.NOTIFIATION_TAG).contentView.apply(app, new FrameLayout(app));
		assertEquals("b", ((TextView) shown.findViewById(R.id.musicName)).getText().toString());

		SecurityManager old = System.getSecurityManager();
		// Everything is permitted except exit, so the service's System.exit becomes an exception
		// instead of ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			send(new Intent(NatureService.NATURE_EXIT_NOTIFI));
			fail("the exit button should end the process");
		} catch (SecurityException e) {
			assertEquals("exit", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// Before exiting, the service kills its process and cancels its notification.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(0, shadowOf(nm).size());
	}
}
