/*
 * Drives the track list and the player screen against a real NatureService under Robolectric. The
 * service's private MediaPlayer is read by reflection, so each step is judged by what the shadowed
 * player is actually playing. Setup makes three empty mp3 files, each with a 5000 ms shadow
 * duration, resets the DBUtils singleton and reads the track list the tests index into; teardown
 * deletes the files. Most actions are followed by idling the main looper, because the service and
 * the views act on posted work rather than at once.
 */
package com.mivavex.tangbuddhistmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.SentIntentCopy;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;
import com.mivavex.tangbuddhistmusic.services.NatureService;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;
import com.mivavex.tangbuddhistmusic.utils.FormatHelper;
import com.mivavex.tangbuddhistmusic.views.CustomAudioIcon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** List taps and the player's controls reach the playback service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SentIntentCopy.class)
public class PlaybackTest {

	/**
	 * Robolectric's application, used to send the broadcast and to read which activities and
	 * popups were started.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Folder taken from CommonUtils.basePath; setup fills it with the tracks and teardown empties
	 * and removes it.
	 */
	private final File dir = new File(CommonUtils.basePath);
	private ServiceController<NatureService> service;
	private MediaPlayer player;
	/**
	 * Track list as CommonUtils reports it once the files exist; assertPlays compares the player's
	 * data source with these paths by index.
	 */
	private List<Music> all;

	@Before
	public void threeTracksAndService() throws Exception {
		// Each file needs a registered MediaInfo (5000 ms, no preparation delay) before
		// ShadowMediaPlayer accepts it as a data source, and lookup is by DataSource, so the path
		// built here must equal the one the service sets.
		for (String n : new String[] { "a.mp3", "b.mp3", "c.mp3" }) {
			dir.mkdirs();
			new File(dir, n).createNewFile();
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/" + n), new MediaInfo(5000, 0));
		}
		// Clears the DBUtils singleton so that the next getInstantce call builds it again for this
		// test's application.
		Field db = DBUtils.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		all = CommonUtils.getAllBuddMusicList();
		// create() runs onCreate only; the start command is sent later, where a test needs it.
		service = Robolectric.buildService(NatureService.class).create();
		// Holding the private player lets the tests ask isPlaying and, through its shadow, the
		// data source.
		Field f = NatureService.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		player = (MediaPlayer) f.get(service.get());
	}

	@After
	public void removeTracks() {
		// Files go first because File.delete does not remove a folder that still has entries.
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
	}

	private void assertPlays(int index) {
		// Idles first so posted playback work has run, then checks both that the player plays and
		// that it plays the track at the given index of all.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(all.get(index).getPath()), shadowOf(player).getDataSource());
	}

	/** A finger's tap: the view's touch handling runs now, the click it posts on the next idle. */
	private static void tap(View v) {
		// Down and up share one down time and are 50 ms apart, well under the long-press timeout,
		// so the view reads them as a tap.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void allMusicTapPlaysTrackAndOpensPlayer() {
		ListView lv = Robolectric.buildActivity(AllMusicActivity.class).setup().get().findViewById(R.id.myMusic_listView_playing);
		// List position 2 is expected to play track 1 of all, so in this list positions run one
		// ahead of track indexes.
		shadowOf(lv).performItemClick(2);
		assertPlays(1);
		// The tap also starts the player screen; only the component's class is checked.
		assertEquals(PlayingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void playerButtonsPopupAndFavourite() {
		// Broadcast the service acts on, with extras id "3" and currentMusic "0", both as strings;
		// the test expects it to start track 0.
		app.sendBroadcast(new Intent("com.xiazdong").putExtra("id", "3").putExtra("currentMusic", "0"));
		assertPlays(0);
		// setup() runs create, start and resume, so the screen is up before the service gets its
		// start command.
		ActivityController<PlayingActivity> shown = Robolectric.buildActivity(PlayingActivity.class).setup();
		PlayingActivity a = shown.get();
		// The start command comes after the screen exists; the idle that follows delivers what the
		// service posts, and the checks below expect the playing icon and a maximum time formatted
		// from 5000 ms.
		service.startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		CustomAudioIcon startStop = a.findViewById(R.id.btnStartStop);
		assertTrue(startStop.isStartStatus());
		assertEquals(FormatHelper.formatDuration(5000), ((TextView) a.findViewById(R.id.max_time)).getText().toString());
		// The bar runs in seconds, also when the screen comes back.
		shown.pause().resume();
		// 5000 ms in whole seconds gives a maximum of 5, and pause then resume must not change it.
		assertEquals(5, ((SeekBar) a.findViewById(R.id.play_seekbar)).getMax());
		// The icon shows the new state as the finger lifts: the play image once paused.
		tap(startStop);
		assertEquals(R.drawable.tang_play_music, shadowOf(startStop.getDrawable()).getCreatedFromResId());
		// Only this idle delivers the posted click, so the pause reaches the player and the icon's
		// status only after it.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying() || startStop.isStartStatus());
		// A second tap resumes the same track, index 0, and the pause image is replaced again.
		tap(startStop);
		assertPlays(0);
		assertEquals(R.drawable.tang_pause_music, shadowOf(startStop.getDrawable()).getCreatedFromResId());

		CustomAudioIcon heart = a.findViewById(R.id.btnFavourite);
		// Tapped while track 0 plays; the later check shows the heart follows track 1 after next,
		// not this tap.
		tap(heart);
		shadowOf(Looper.getMainLooper()).idle();
		// Next moves from track 0 to track 1.
		a.findViewById(R.id.btnNext).performClick();
		assertPlays(1);
		// The heart follows the new track: one tap adds it and shows it liked.
		tap(heart);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DBUtils.getInstantce(a).IsFavourite(all.get(1).getTitle()));
		assertEquals(R.drawable.liked, shadowOf(heart.getDrawable()).getCreatedFromResId());
		assertEquals(all.get(1).getTitle(), ((TextView) a.findViewById(R.id.music_name)).getText().toString());
		// Previous goes back from track 1 to track 0.
		a.findViewById(R.id.btnPrevious).performClick();
		assertPlays(0);
		SeekBar bar = a.findViewById(R.id.play_seekbar);
		// Calls the listener directly as a user change at progress 2; in seconds that is the 2000
		// ms the player position must reach.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2000, player.getCurrentPosition());
		// One press of the mode button is expected to leave the service in MODE_ONE_LOOP.
		a.findViewById(R.id.btnMode).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NatureService.MODE_ONE_LOOP, service.get().getCurrentMode());

		// The list button opens a popup holding all three tracks; there position 2 plays track 2,
		// so positions and indexes agree.
		a.findViewById(R.id.play_list).performClick();
		ListView tracks = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
		assertEquals(3, tracks.getCount());
		shadowOf(tracks).performItemClick(2);
		assertPlays(2);

		// Two plain clicks on track 2 add it to favourites and then remove it, checked in the
		// database after each.
		a.findViewById(R.id.btnFavourite).performClick();
		assertTrue(DBUtils.getInstantce(a).IsFavourite(all.get(2).getTitle()));
		a.findViewById(R.id.btnFavourite).performClick();
		assertFalse(DBUtils.getInstantce(a).IsFavourite(all.get(2).getTitle()));
		// The add button starts an activity carrying the current track's path as the "path" extra.
		a.findViewById(R.id.btnAdd).performClick();
		assertEquals(all.get(2).getPath(), shadowOf(app).getNextStartedActivity().getStringExtra("path"));

		// A player opened while the track is paused: one tap plays it and the button shows so.
		tap(startStop);
		// Pausing through the first screen means the new screen opens on a paused track.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
		// A second, fresh PlayingActivity must read the service's paused state so one tap starts
		// playback and shows the pause image.
		CustomAudioIcon opened = Robolectric.buildActivity(PlayingActivity.class).setup().get().findViewById(R.id.btnStartStop);
		tap(opened);
		assertPlays(2);
		assertTrue(opened.isStartStatus());
		assertEquals(R.drawable.tang_pause_music, shadowOf(opened.getDrawable()).getCreatedFromResId());
	}
}
