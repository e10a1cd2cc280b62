package com.mivavex.tangbuddhistmusic.activity.tabactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.activity.AllMusicActivity;
import com.mivavex.tangbuddhistmusic.activity.AlreadyDownloadActivity;
import com.mivavex.tangbuddhistmusic.activity.ListenTestActivity;
import com.mivavex.tangbuddhistmusic.activity.MyFavouriteMusicActivity;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyMusicActivtyTest {

	private final List<File> made = new ArrayList<File>();

	@After
	public void removeFiles() {
		for (File f : made) {
			f.delete();
			f.getParentFile().delete();
		}
		new File("/mnt/sdcard").delete();
	}

	private String mp3(String dir, String name) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		f.createNewFile();
		made.add(f);
		return f.getPath();
	}

	// J2: each row counts its list and opens it.
	@Test
	public void rowsCountTheirListsAndOpenThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Field f = DBUtils.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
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
}
