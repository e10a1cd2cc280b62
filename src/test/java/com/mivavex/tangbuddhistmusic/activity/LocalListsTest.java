/*
 * Exercises the local music screens over real files and the app's database. mp3 creates empty
 * files under CommonUtils.basePath or basePath2 for removeFiles to delete, and freshDatabase drops
 * DBUtils' cached instance before each test. start builds a screen through setup and visible so
 * its rows are laid out. played reads the last broadcast and checks its id and index, nextStarted
 * checks which screen opened next, and contextItem fakes a context-menu choice on one row.
 */
package com.mivavex.tangbuddhistmusic.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alterix.sound.R;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.mivavex.tangbuddhistmusic.activity.tabactivity.MyMusicActivty;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.bean.MusicList;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;
import com.mivavex.tangbuddhistmusic.dao.DbHelper;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The local list screens: all music, downloads, manage, favourites, history, playlists. */
@RunWith(RobolectricTestRunner.class)
public class LocalListsTest {

	/**
	 * Every file that mp3 creates, deleted after each test together with its folder.
	 */
	private final List<File> made = new ArrayList<File>();
	private Application app;

	@Before
	public void freshDatabase() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Field f = DBUtils.class.getDeclaredField("instance");
		f.setAccessible(true);
		// Clearing the static instance by reflection makes getInstantce build a new one bound to
		// this test's application instead of one left from an earlier test.
		f.set(null, null);
	}

	@After
	public void removeFiles() {
		for (File f : made) {
			f.delete();
			// File.delete removes a directory only when it is empty, so a folder still holding
			// other files stays.
			f.getParentFile().delete();
		}
		new File("/mnt/sdcard").delete();
	}

	private String mp3(String dir, String name) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		// The files stay empty: the screens list them by name and path, and no test here reads
		// their contents.
		f.createNewFile();
		made.add(f);
		return f.getPath();
	}

	private <T extends Activity> T start(Class<T> c, Intent it) {
		// visible() attaches the window, so ListViews lay out and getChildAt returns row views.
		return Robolectric.buildActivity(c, it).setup().visible().get();
	}

	private Intent nextStarted(Class<?> c) {
		// Reads from the application's shadow, so starts made by any activity are seen, and each
		// call takes one start off the record, so the next call gets the following start.
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(c.getName(), it.getComponent().getClassName());
		return it;
	}

	/** Asserts the last play command: the list handed over and the track index. */
	@SuppressWarnings("unchecked")
	private List<Music> played(String index) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		// Every play command checked here carries id 3; currentMusic is the list index as text,
		// e.g. "1" for the second track.
		assertEquals("3", last.getStringExtra("id"));
		assertEquals(index, last.getStringExtra("currentMusic"));
		return (List<Music>) last.getSerializableExtra("mMusicInfo");
	}

	private MenuItem contextItem(int itemId, final ListView lv, final int position) {
		return new RoboMenuItem(itemId) {
			@Override
			public ContextMenuInfo getMenuInfo() {
				// The menu info names the row's view, position and id, as a long press would
				// supply to onContextItemSelected.
				return new AdapterView.AdapterContextMenuInfo(lv.getChildAt(position), position,
						lv.getItemIdAtPosition(position));
			}
		};
	}

	// Each row of My music counts its list and opens it.
	@Test
	public void myMusicRowsCountTheirListsAndOpenThem() throws Exception {
		// Three files across both folders, one favourite and two history entries (one of them
		// online) give the counts 3, 2, 1 and 2 for all music, downloads, favourites and history.
		String a = mp3(CommonUtils.basePath, "a.mp3");
		mp3(CommonUtils.basePath, "b.mp3");
		mp3(CommonUtils.basePath2, "c.mp3");
		DBUtils.getInstantce(app).addToMusicList(1, "a.mp3", a);
		DBUtils.getInstantce(app).insertMusicToHistory("a.mp3", a);
		DBUtils.getInstantce(app).insertMusicToHistory("online", "http://music.example/o.mp3");

		MyMusicActivty m = Robolectric.buildActivity(MyMusicActivty.class).setup().get();
		int[] rows = { R.id.all_, R.id.already_, R.id.favourite, R.id.listener_test };
		String[] counts = { "3", "2", "1", "2" };
		Class<?>[] opens = { AllMusicActivity.class, AlreadyDownloadActivity.class,
				MyFavouriteMusicActivity.class, ListenTestActivity.class };
		for (int i = 0; i < rows.length; i++) {
			View row = m.findViewById(rows[i]);
			assertEquals(counts[i], ((TextView) row.findViewById(R.id.account)).getText().toString());
			row.performClick();
			assertEquals(opens[i].getName(),
					shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void allMusicListsBothFoldersAndTapPlaysTrack() throws Exception {
		mp3(CommonUtils.basePath, "a.mp3");
		mp3(CommonUtils.basePath, "note.txt");
		mp3(CommonUtils.basePath2, "b.mp3");
		ListView lv = start(AllMusicActivity.class, new Intent()).findViewById(R.id.myMusic_listView_playing);
		// The three rows are a header plus a.mp3 and b.mp3: note.txt is left out, and position 2
		// plays list index 1.
		assertEquals(3, lv.getCount());
		shadowOf(lv).performItemClick(2);
		assertEquals("b.mp3", played("1").get(1).getTitle());
		// The all-music list is reported as playing list 1.
		assertEquals(1, nextStarted(PlayingActivity.class).getIntExtra("com.example.nature.CURRENT_PLAY_LIST", 0));
	}

	@Test
	public void downloadedAddsToPlaylistAndDeletesFile() throws Exception {
		mp3(CommonUtils.basePath, "a.mp3");
		mp3(CommonUtils.basePath, "b.mp3");
		AlreadyDownloadActivity d = start(AlreadyDownloadActivity.class, new Intent());
		ListView lv = d.findViewById(R.id.download_listview);
		// Two files plus the header row make 3.
		assertEquals(3, lv.getCount());
		// The header row plays at random: it has no menu.
		ContextMenuBuilder menu = new ContextMenuBuilder(d);
		// Position 0 is the header row.
		d.onCreateContextMenu(menu, lv, new AdapterView.AdapterContextMenuInfo(lv.getChildAt(0), 0, lv.getItemIdAtPosition(0)));
		assertEquals(0, menu.size());
		Music first = (Music) lv.getItemAtPosition(1);
		// Item 1 on row 1 opens AddToMusicListActivity with that track's path; item 3 below
		// deletes the file and drops its row, leaving the header and one track.
		d.onContextItemSelected(contextItem(1, lv, 1));
		assertEquals(first.getPath(), nextStarted(AddToMusicListActivity.class).getStringExtra("path"));
		d.onContextItemSelected(contextItem(3, lv, 1));
		assertFalse(new File(first.getPath()).exists());
		assertEquals(2, lv.getCount());
	}

	@Test
	public void manageTicksThenAddsOrDeletes() throws Exception {
		for (String n : new String[] { "a.mp3", "b.mp3", "c.mp3" }) {
			mp3(CommonUtils.basePath, n);
		}
		// The same file list the manage screen shows, read first so that its order tells which
		// file each row stands for.
		List<Music> files = CommonUtils.getDownLoadList(app);
		ManagerAlreadyDownMusicActivity m = start(ManagerAlreadyDownMusicActivity.class, new Intent());
		m.findViewById(R.id.delete_choose).performClick();
		// Deleting with nothing ticked only shows a toast.
		assertEquals("请至少选中一项", ShadowToast.getTextOfLatestToast());
		ListView lv = m.findViewById(R.id.manage_listview);
		// The manage list has no header: ticking rows 0 and 2 gives the index extra {true, false,
		// true}, one flag per downloaded file in order.
		shadowOf(lv).performItemClick(0);
		shadowOf(lv).performItemClick(2);
		m.findViewById(R.id.add_to_muscilist_btn).performClick();
		assertArrayEquals(new boolean[] { true, false, true },
				nextStarted(AddToMusicListActivity.class).getBooleanArrayExtra("index"));

		m = start(ManagerAlreadyDownMusicActivity.class, new Intent());
		// Select-all ticks all three and tapping row 1 unticks it, so files 0 and 2 are deleted
		// and file 1 stays.
		m.findViewById(R.id.select_all_checkBox).performClick();
		shadowOf((ListView) m.findViewById(R.id.manage_listview)).performItemClick(1);
		m.findViewById(R.id.delete_choose).performClick();
		nextStarted(AlreadyDownloadActivity.class);
		assertFalse(new File(files.get(0).getPath()).exists());
		assertTrue(new File(files.get(1).getPath()).exists());
		assertFalse(new File(files.get(2).getPath()).exists());
	}

	@Test
	public void favouriteRowPlays() {
		// The favourites screen lists this path although no such file is created.
		DBUtils.getInstantce(app).addToMusicList(1, "f.mp3", "/mnt/sdcard/tang/f.mp3");
		ListView lv = start(MyFavouriteMusicActivity.class, new Intent()).findViewById(R.id.download_listview);
		assertEquals(2, lv.getCount());
		shadowOf(lv).performItemClick(1);
		// Position 1, after the header, plays index 0.
		assertEquals("/mnt/sdcard/tang/f.mp3", played("0").get(0).getPath());
		// Favourites is music list 1 and a music list plays as its id plus 4, so 1 + 4 = 5.
		assertEquals(5, nextStarted(PlayingActivity.class).getIntExtra("com.example.nature.CURRENT_PLAY_LIST", 0));
	}

	@Test
	public void historyNewestFirstAndClearedAfterConfirming() throws Exception {
		DBUtils.getInstantce(app).insertMusicToHistory("a", "/p/a.mp3");
		// The listening times compared below are text to the second, so the wait of over a second
		// gives b a later time that sorts after a's.
		Thread.sleep(1100);
		DBUtils.getInstantce(app).insertMusicToHistory("b", "/p/b.mp3");
		ListenTestActivity history = start(ListenTestActivity.class, new Intent());
		ListView lv = history.findViewById(R.id.listenHistoryListView);
		// Row 0 is a header; row 1 holds the newest entry.
		Music newest = (Music) lv.getItemAtPosition(1);
		assertEquals("b", newest.getTitle());
		assertTrue(newest.getCurTime().compareTo(((Music) lv.getItemAtPosition(2)).getCurTime()) > 0);
		assertEquals(newest.getCurTime(),
				((TextView) lv.getChildAt(1).findViewById(R.id.listen_time)).getText().toString());
		history.findViewById(R.id.clear_history).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted to the main looper before the database and the list
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DBUtils.getInstantce(app).queryListeningHistoryList().isEmpty());
		// Only the header row remains.
		assertEquals(1, lv.getCount());
	}

	@Test
	public void playlistCreateAddOpenPlayAllDelete() throws Exception {
		Intent one = new Intent().putExtra("name", "x.mp3").putExtra("path", "/mnt/sdcard/tang/x.mp3");
		ActivityController<AddToMusicListActivity> adding = Robolectric.buildActivity(AddToMusicListActivity.class, one).setup().visible();
		// add_to_music_list opens the create screen, which is then built from that same started
		// intent.
		adding.get().findViewById(R.id.add_to_music_list).performClick();
		CreateNewMusicListActivity c = start(CreateNewMusicListActivity.class, nextStarted(CreateNewMusicListActivity.class));
		EditText name = c.findViewById(R.id.music_list_name_edit);
		c.findViewById(R.id.save).performClick();
		assertEquals("歌单名不可以为空", ShadowToast.getTextOfLatestToast());
		// 26 characters, one over the 25 limit.
		name.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六");
		c.findViewById(R.id.save).performClick();
		assertEquals("歌单名长度不可以超过25个字", ShadowToast.getTextOfLatestToast());
		name.setText("早课");
		c.findViewById(R.id.save).performClick();
		assertTrue(c.isFinishing());

		// Back on the add screen, the new playlist is there to choose.
		adding.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		ListView choices = adding.get().findViewById(R.id.all_music_list_listview);
		assertEquals(2, choices.getCount());
		// Row 1 is the new playlist 早课, which receives x.mp3.
		shadowOf(choices).performItemClick(1);
		for (String n : new String[] { "a.mp3", "b.mp3", "c.mp3" }) {
			mp3(CommonUtils.basePath, n);
		}
		// The index extra makes the screen add the two ticked of the three downloaded files,
		// bringing 早课 to 3 tracks with x.mp3.
		Intent several = new Intent().putExtra("index", new boolean[] { true, false, true });
		shadowOf((ListView) start(AddToMusicListActivity.class, several).findViewById(R.id.all_music_list_listview))
				.performItemClick(1);

		AllMusicListActivity lists = start(AllMusicListActivity.class, new Intent());
		ListView lv = lists.findViewById(R.id.all_music_list_listview);
		// The two lists are 我喜欢 and 早课.
		assertEquals(2, lv.getCount());
		int id = ((MusicList) lv.getItemAtPosition(1)).getId();
		assertEquals("早课", ((MusicList) lv.getItemAtPosition(1)).getMusicListName());
		assertEquals("3首", ((TextView) lv.getChildAt(1).findViewById(R.id.singerAndAlbum)).getText().toString());
		shadowOf(lv).performItemClick(1);
		MusicListListActivity open = start(MusicListListActivity.class, nextStarted(MusicListListActivity.class));
		ListView tracks = open.findViewById(R.id.music_list_listview);
		// Three tracks plus a header row; position 2 plays index 1.
		assertEquals(4, tracks.getCount());
		shadowOf(tracks).performItemClick(2);
		assertEquals(3, played("1").size());
		// Playlist id plus 4, as for favourites above.
		assertEquals(id + 4, nextStarted(PlayingActivity.class).getIntExtra("com.example.nature.CURRENT_PLAY_LIST", 0));

		// Saves list 2 as the playing list, so the player check below can tell the playlist just
		// chosen from the saved one.
		CommonUtils.setPlaying_list(app, PlayingActivity.CURRENT_PLAY_LIST, 2);
		// Context item 1 plays the whole playlist from index 0; item 0 below deletes it, leaving
		// only 我喜欢.
		lists.onContextItemSelected(contextItem(1, lv, 1));
		assertEquals(3, played("0").size());
		// The player shows the playlist that plays, not the last saved list.
		assertEquals(3, start(PlayingActivity.class, nextStarted(PlayingActivity.class)).getMusicList().size());
		lists.onContextItemSelected(contextItem(0, lv, 1));
		assertEquals(1, lv.getCount());
		assertEquals("我喜欢", ((MusicList) lv.getItemAtPosition(0)).getMusicListName());
	}

	// A raised DB_VERSION: the upgrade runs on the existing tables and keeps their rows.
	@Test
	public void upgradeKeepsTheListsTables() {
		DBUtils.getInstantce(app).addToMusicList(1, "a.mp3", "/mnt/sdcard/tang/a.mp3");
		// A separate DbHelper; onUpgrade from 1 to 2 is called directly on its writable database.
		DbHelper helper = new DbHelper(app);
		SQLiteDatabase db = helper.getWritableDatabase();
		helper.onUpgrade(db, 1, 2);
		db.close();
		// The favourite added before the upgrade must still be found afterwards.
		assertTrue(DBUtils.getInstantce(app).IsFavourite("a.mp3"));
	}
}
