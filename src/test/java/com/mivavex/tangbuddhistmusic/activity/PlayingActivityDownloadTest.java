/*
 * Checks the player's download button against the stub server, the DownloadService and its
 * DownloadList screen. Each test starts the stub server, resets the DBUtils singleton, empties the
 * static request list of DownloadManager and records one history entry pairing TITLE with URL. The
 * player helper then opens PlayingActivity on a chosen play list, storing the same number through
 * CommonUtils first so the stored value and the intent extra agree. The tests differ in that list
 * number and in how many downloads the database already holds.
 */
package com.mivavex.tangbuddhistmusic.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;
import com.mozillaonline.providers.DownloadManager;
import com.mozillaonline.providers.downloads.DownloadService;
import com.mozillaonline.providers.downloads.ui.DownloadList;

import stub.server.StubServer;

/** The player's download button, the download service and the downloads screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayingActivityDownloadTest {
	/**
	 * Title stored in history with the URL; the saved file is named after it.
	 */
	private static final String TITLE = "大悲咒";
	/**
	 * Address the stub server answers; the test reads it again itself to get the expected bytes.
	 */
	private static final String URL = "http://music.example/files/music/101.mp3";

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		Field db = DBUtils.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		// REQUESTS is static and the first test reads its entry 0, so it has to start empty for
		// that entry to be this test's request.
		DownloadManager.REQUESTS.clear();
		DBUtils.getInstantce(app).insertMusicToHistory(TITLE, URL);
	}

	private PlayingActivity player(int list) {
		// List 2 serves the streamed track from history and list 1 a local one, as the tests below
		// show.
		CommonUtils.setPlaying_list(app, PlayingActivity.CURRENT_PLAY_LIST, list);
		Intent intent = new Intent(app, PlayingActivity.class).putExtra(PlayingActivity.CURRENT_PLAY_LIST, list);
		return Robolectric.buildActivity(PlayingActivity.class, intent).setup().get();
	}

	@Test
	public void downloadsStreamedTrackOnceAndListsIt() throws Exception {
		PlayingActivity activity = player(2);
		// Drops services started while the screen opened, so the next started service is the one
		// the button asked for.
		shadowOf(app).clearStartedServices();
		activity.findViewById(R.id.btnDownload).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run a started service by itself; building it from the captured
		// intent and sending a start command begins the download.
		Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);

		File file = new File(Environment.getExternalStorageDirectory(), "tang/" + TITLE + ".mp3");
		// Polls request 0 at most 100 times, 50 ms apart, about five seconds; the download runs on
		// another thread and the loop ends early once the status reaches STATUS_SUCCESSFUL.
		for (int i = 0; i < 100 && DownloadManager.REQUESTS.get(0).status < DownloadManager.STATUS_SUCCESSFUL; i++) {
			Thread.sleep(50);
		}
		byte[] served;
		// The expected bytes come straight from the same URL, so the test keeps no copy of the
		// served content.
		try (InputStream in = new URL(URL).openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));
		assertTrue(DBUtils.getInstantce(app).isDownloadBefore(URL));

		// A second press on the same URL must show the toast checked below instead of downloading
		// again.
		activity.findViewById(R.id.btnDownload).performClick();
		assertEquals("此佛音已下载，请不要重复下载", ShadowToast.getTextOfLatestToast());

		DownloadList list = Robolectric.buildActivity(DownloadList.class).setup().get();
		ListView view = (ListView) list.findViewById(R.id.date_ordered_list);
		// The newest download is the adapter's last row; its title and status text are checked.
		View row = view.getAdapter().getView(view.getCount() - 1, null, view);
		assertEquals(TITLE, ((TextView) row.findViewById(R.id.download_title)).getText().toString());
		assertEquals("下载完成", ((TextView) row.findViewById(R.id.status_text)).getText().toString());
	}

	@Test
	public void donationOpensAtEachFiftiethDownload() {
		// Fifty recorded downloads before the press make this press start DonationActivity.
		for (int i = 0; i < 50; i++) {
			DBUtils.getInstantce(app).insertDownloadInfo("http://music.example/files/music/" + i + ".mp3");
		}
		PlayingActivity activity = player(2);
		activity.findViewById(R.id.btnDownload).performClick();
		assertEquals(DonationActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void localTrackNeedsNoDownload() {
		// List 1 is treated as local, so the press only shows a toast.
		PlayingActivity activity = player(1);
		activity.findViewById(R.id.btnDownload).performClick();
		assertEquals("此歌曲是本地歌曲，不需要下载", ShadowToast.getTextOfLatestToast());
	}
}
