/*
 * Lists the downloaded tracks returned by CommonUtils.getDownLoadList and sends playback commands
 * to NatureService as broadcasts with action "com.xiazdong", where the "id" extra selects the
 * command. A row click sends the whole list, marks the download list as the current play list,
 * sends a start command and opens PlayingActivity with the last progress, duration and track
 * index. ProgressReceiver keeps these three fields up to date, but only while it is registered,
 * between onResume and onPause. A long press on a track row can pass it to AddToMusicListActivity
 * or delete its file.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.adapter.AllMusicAdapter;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.services.NatureService;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class AlreadyDownloadActivity extends BaseActivity {
	/**
	 * Set in onCreate and used as the Context by the listeners, the receiver and
	 * connectToNatureService.
	 */
	public static AlreadyDownloadActivity instance;
	private ListView downloadListView;
	private AllMusicAdapter adapter;
	private List<Music> musicList;
	/**
	 * Filled by ProgressReceiver. A row click also sets currentMusic.
	 */
	private int currentPosition, currentMax, currentMusic;
	ProgressReceiver progressReceiver;
	/**
	 * One command intent is reused for every broadcast. putExtra replaces a key with the same
	 * name, so "id" changes on each send, while "mMusicInfo" and "currentMusic" stay from earlier
	 * sends.
	 */
	private Intent intent;
	private Button manageMusicList;
	private ImageView back;

	/**
	 * Starts the service rather than binding to it, so the service does not stop when this
	 * activity is destroyed.
	 */
	private void connectToNatureService() {
		Intent intent = new Intent(instance, NatureService.class);
		getApplicationContext().startService(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.already_down_act);
		// instance has to be assigned first, because connectToNatureService and initView both use
		// it as their Context.
		instance = this;
		connectToNatureService();
		initData();
		initView();
	}

	private void initData() {
		String update = getIntent().getStringExtra("update");
		// A missing extra becomes "", so equals() cannot be called on null.
		if (update == null)
			update = "";
		if (update.equals("success"))
			Toast.makeText(instance, "加入歌单成功", Toast.LENGTH_SHORT).show();

	}

	private void initView() {
		intent = new Intent();
		intent.setAction("com.xiazdong");
		downloadListView = (ListView) findViewById(R.id.download_listview);
		musicList = CommonUtils.getDownLoadList(instance);
		// The header is added only when there are tracks, and it moves every track row down by one
		// position.
		if (musicList.size() > 0) {
			View headView = LayoutInflater.from(instance).inflate(
					R.layout.head_view_play, null);
			downloadListView.addHeaderView(headView);
		}
		adapter = new AllMusicAdapter(musicList, instance, false);
		// Marks the adapter as playing when the play list used last time is the download list.
		if (CommonUtils.getLastTimePlaying_list(instance, "com.example.nature.CURRENT_PLAY_LIST") == PlayingActivity.download_music)
			adapter.setPlaying(true);
		downloadListView.setAdapter(adapter);

		downloadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every click, including a click on the header, first broadcasts id "1" with the
				// full list and then records the download list as current.
				intent.putExtra("id", "1");
				intent.putExtra("mMusicInfo", (Serializable) musicList);
				sendBroadcast(intent);
				CommonUtils.setPlaying_list(instance,
						"com.example.nature.CURRENT_PLAY_LIST", PlayingActivity.download_music);
				// Position 0 is the header. It stores the random play mode and sends id "2". A track row
				// sends id "3" with index position - 1, so row 3 becomes musicList index 2.
				if (position == 0) {
					CommonUtils.saveStausToSharedPreferenced(instance,
							"play_mode", NatureService.MODE_RANDOM);
					intent.putExtra("id", "2");
					sendBroadcast(intent);
				} else if (position > 0) {
					currentMusic = position - 1;
					intent.putExtra("id", "3");
					intent.putExtra("currentMusic", currentMusic + "");
					sendBroadcast(intent);
				}
				// The header click stores -1 here. Row 3 stores 2.
				CommonUtils
						.saveStausToSharedPreferenced(
								instance,
								"com.example.nature.DetailActivity.CURRENT_POSITION",
								position - 1);
				// This local intent hides the command field, which is why the field's extras do
				// not reach PlayingActivity.
				Intent intent = new Intent(instance, PlayingActivity.class);
				intent.putExtra("com..nature.DetailActivity.MUSIC_LENGTH", currentMax);
				intent.putExtra("com.example.nature.DetailActivity.CURRENT_MUSIC", currentMusic);
				intent.putExtra("com.example.nature.DetailActivity.CURRENT_POSITION", currentPosition);
				intent.putExtra("com.example.nature.CURRENT_PLAY_LIST", PlayingActivity.download_music);
				startActivity(intent);
			}

		});

		registerForContextMenu(downloadListView);

		manageMusicList = (Button) findViewById(R.id.manageMusicList);
		manageMusicList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(instance,
						ManagerAlreadyDownMusicActivity.class);
				startActivity(it);
			}
		});

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				instance.finish();
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The row's adapter item id is used as the index into musicList.
		int position = (int) info.id;
		switch (item.getItemId()) {
		// 收藏歌曲到播单
		case 1:
			Intent it = new Intent(instance, AddToMusicListActivity.class);
			it.putExtra("name", musicList.get(position).getTitle());
			it.putExtra("path", musicList.get(position).getPath());
			it.putExtra("intentActivity", "AlreadyDownloadActivity");
			startActivity(it);
			break;
		case 3:
			System.out.println("size is " + musicList.size());
			for (int i = 0; i < musicList.size(); i++) {
				System.out.println(musicList.get(i).getPath());
			}
			String path = musicList.get(position).getPath();
			// The entry is removed before the file is deleted, so if the file is already gone only
			// the list entry disappears.
			musicList.remove(position);
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			// currentMusic is compared with the index the track had before removal. The
			// stop-or-advance broadcast uses id "2" and is sent only if the removed track is the
			// current one in the download play list.
			if (position == currentMusic
					&& CommonUtils.getLastTimePlaying_list(instance,
							"com.example.nature.CURRENT_PLAY_LIST") == PlayingActivity.download_music) {
				intent.putExtra("id", "2");
				sendBroadcast(intent);
			}
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		// Returns the superclass result for every menu item.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The header row (item id -1) is no track, so it gets no menu.
		if (((AdapterView.AdapterContextMenuInfo) menuInfo).id < 0) {
			return;
		}
		menu.add(0, 1, 0, "收藏到歌单");
		menu.add(0, 2, 0, "分享");
		menu.add(0, 3, 0, "删除歌曲");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the registration in onResume, so no progress update is received while the
		// activity is paused.
		unregisterReceiver(progressReceiver);
	}

	@Override
	protected void ClearRequest() {
		super.ClearRequest();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Creates a new receiver on each call, which replaces the one unregistered in onPause.
	 */
	private void registerReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.nature.UPDATE_PROGRESS");
		intentFilter.addAction("com.example.nature.UPDATE_DURATION");
		intentFilter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
		registerReceiver(progressReceiver, intentFilter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("already down music On Resume");
		registerReceiver();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
				int currentTime = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", 0);
				// A zero or missing progress value keeps the last position. For example, a
				// progress of 0 after 5000 leaves currentPosition at 5000.
				if (currentTime > 0)
					currentPosition = currentTime;
			} else if ("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)) {
				// Defaults to 0 when the extra is absent, which selects the first track.
				currentMusic = intent.getIntExtra("com.example.nature.UPDATE_CURRENT_MUSIC", 0);
				System.out.println("already down = " + currentMusic);
				// Uses the same preference key that the row click writes, so the saved index
				// follows the track that is actually playing.
				CommonUtils.saveStausToSharedPreferenced(instance,
						"com.example.nature.DetailActivity.CURRENT_POSITION", currentMusic);
				adapter.notifyDataSetChanged();
			} else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
				// The duration becomes 0 when the extra is absent. This value is passed on as the
				// music length extra.
				currentMax = intent.getIntExtra("com.example.nature.UPDATE_DURATION", 0);
			}
		}

	}

}
