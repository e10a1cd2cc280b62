/*
 * Shows the saved playlists from DBUtils. A tap opens the playlist's track screen, and a long
 * press offers delete or play all. Play all broadcasts the playlist's tracks ("id" "1") and start
 * index 0 ("id" "3") on "com.xiazdong" for NatureService. It then records the playlist key as
 * music_list_id + 4 and opens PlayingActivity. The playlist data and ProgressReceiver are
 * refreshed in onResume, and the receiver is unregistered in onPause. The receiver keeps the
 * latest progress, track index and duration from broadcasts.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.adapter.MusicListListAdapter;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.bean.MusicList;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;
import com.mivavex.tangbuddhistmusic.services.NatureService;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class AllMusicListActivity extends BaseActivity {

	AllMusicListActivity instance;
	List<MusicList> list;
	private MusicListListAdapter adapter;
	private ListView all_music_list_listview;
	private Button createMusicList;
	private ImageView back;
	private ProgressReceiver progressReceiver;
	private int currentPosition;
	private int currentMusic;
	private int currentMax;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_music_list);

		instance = this;
		connectToNatureService();
		// Looked up again in initView.
		all_music_list_listview = (ListView) this.findViewById(R.id.all_music_list_listview);
		initView();
	}

	public void connectToNatureService() {
		Intent intent = new Intent(instance, NatureService.class);
		getApplicationContext().startService(intent);
	}

	private void initView() {

		intent = new Intent();
		intent.setAction("com.xiazdong");
		createMusicList = (Button) findViewById(R.id.create_music_list);
		createMusicList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(instance, CreateNewMusicListActivity.class);
				startActivity(it);
			}
		});
		all_music_list_listview = (ListView) this.findViewById(R.id.all_music_list_listview);
		// A long press opens the menu built in onCreateContextMenu.
		registerForContextMenu(all_music_list_listview);

		all_music_list_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				view.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				Intent it = new Intent(instance, MusicListListActivity.class);
				// list is loaded in onResume, which always runs before a row can be tapped.
				int music_list_id = list.get(position).getId();
				it.putExtra("music_list_id", music_list_id);
				startActivity(it);
			}
		});
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				instance.finish();
			}
		});
	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		final AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The item id is used as an index into list, so it must equal the row position.
		int index = (int) acmi.id;
		switch (item.getItemId()) {
		// Deletes the playlist, then re-queries and sets a new adapter so the row disappears.
		case 0:
			DBUtils.getInstantce(instance).deleteMusicListById(list.get(index).getId());
			list = DBUtils.getInstantce(instance).queryMusicListList();
			all_music_list_listview.setAdapter(adapter = new MusicListListAdapter(list, instance));
			break;
		case 1:

			int music_list_id = list.get(index).getId();

			List<Music> currentPlayList = DBUtils.getInstantce(instance).getMusicListList(
					music_list_id);

			// One intent is sent twice. The second send overwrites "id" and adds "currentMusic",
			// while "mMusicInfo" stays on the intent.
			intent.putExtra("id", "1");
			intent.putExtra("mMusicInfo", (Serializable) currentPlayList);
			sendBroadcast(intent);

			// Playback always starts from the first track of the list.
			intent.putExtra("id", "3");
			intent.putExtra("currentMusic", "0");
			sendBroadcast(intent);
			/**
			 * 进入每个列表的播放UI
			 */
			Intent playingIntent = new Intent(instance, PlayingActivity.class);
			playingIntent.putExtra("com..nature.DetailActivity.MUSIC_LENGTH", currentMax);
			playingIntent.putExtra("com.example.nature.DetailActivity.CURRENT_MUSIC", currentMusic);
			playingIntent.putExtra("com.example.nature.DetailActivity.CURRENT_POSITION", currentPosition);
			// The key is the playlist id plus 4, so id 3 gives 7. The same value goes into the
			// extra and into the stored setting below.
			playingIntent.putExtra("com.example.nature.CURRENT_PLAY_LIST", music_list_id + 4);
			CommonUtils.setPlaying_list(instance, "com.example.nature.CURRENT_PLAY_LIST", music_list_id + 4);

			startActivity(playingIntent);
			break;
		}
		// Returns the superclass result even after handling the item.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		// Item ids 0 and 1 are the cases matched in onContextItemSelected.
		menu.add(0, 0, 0, "删除");
		menu.add(1, 1, 1, "播放全部");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume and paired with the unregister in onPause.
		registerReceiver();

		// Re-queried here so a playlist made in CreateNewMusicListActivity shows on return.
		list = DBUtils.getInstantce(instance).queryMusicListList();
		adapter = new MusicListListAdapter(list, instance);
		all_music_list_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		Log.i("AllMusicListList", "OnResume");

		// Returning false leaves the long press unhandled, so the list view shows the context
		// menu.
		all_music_list_listview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		this.unregisterReceiver(progressReceiver);
	}

	private void registerReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.nature.UPDATE_PROGRESS");
		intentFilter.addAction("com.example.nature.UPDATE_DURATION");
		intentFilter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
		this.registerReceiver(progressReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
				int progress = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", 0);
				// Zero or negative progress is ignored, so the last positive value is kept for
				// PlayingActivity.
				if (progress > 0) {
					currentPosition = progress;
				}
			} else if ("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)) {
				currentMusic = intent.getIntExtra("com.example.nature.UPDATE_CURRENT_MUSIC", 0);
			} else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
				currentMax = intent.getIntExtra("com.example.nature.UPDATE_DURATION", 0);
			}
		}
	}

}
