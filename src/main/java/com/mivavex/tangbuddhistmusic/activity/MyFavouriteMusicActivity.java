/*
 * Shows the favourites list read from DBUtils and starts NatureService. When a row or the shuffle
 * header is tapped, it broadcasts playback commands on one reused intent and then opens
 * PlayingActivity. ProgressReceiver is registered in onResume and unregistered in onPause. While
 * registered, it copies the progress, duration and current-track values from service broadcasts
 * into fields, and those fields are forwarded to PlayingActivity.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.adapter.AllMusicAdapter;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;
import com.mivavex.tangbuddhistmusic.services.NatureService;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏歌曲列表
 */
public class MyFavouriteMusicActivity extends BaseActivity {
	/**
	 * Set in onCreate and used as the Context for the inflater, the DB helper, the intents and the
	 * back button, so it must be assigned before initView runs.
	 */
	public static MyFavouriteMusicActivity instance = null;
	/**
	 * Index into musicList of the track to play; set either from a tapped row or by the receiver.
	 */
	private int currentMusic;
	private int currentPosition;
	private int currentMax;
	/**
	 * Broadcast intent reused for every tap; its extras are overwritten each time, so "id" holds
	 * only the latest command.
	 */
	private Intent intent;
	private ListView downloadListView;
	private AllMusicAdapter adapter;
	private ProgressReceiver progressReceiver;
	private ImageView back;
	private List<Music> musicList;
	/*
	 * connect to my service
	 */
	private void connectToNatureService() {
		Intent intent = new Intent(instance,NatureService.class);
		getApplicationContext().startService(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_favourite_music);
		// Must come before connectToNatureService and initView, because both read instance.
		instance = this;
		connectToNatureService();
		initView();
	}

	private void initView() {
		intent = new Intent();
		intent.setAction("com.xiazdong");

		downloadListView = (ListView) findViewById(R.id.download_listview);
		// The same list object backs the adapter and is sent whole in the tap broadcast.
		musicList = DBUtils.getInstantce(instance).getMusicListList(1);
		// The header is added only for a non-empty list, so position 0 means shuffle only when
		// rows exist; an empty list shows no rows to tap.
		if (musicList.size() != 0) {
			View v = LayoutInflater.from(instance).inflate(R.layout.head_view_play, null);
			downloadListView.addHeaderView(v);
		}
		adapter = new AllMusicAdapter(musicList,instance,false);
		downloadListView.setAdapter(adapter);
		downloadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent.putExtra("id", "1");
				// The cast requires the list DBUtils returns to be Serializable at runtime.
				intent.putExtra("mMusicInfo", (Serializable)musicList);
				sendBroadcast(intent);
				// Stores play list 5, the same value passed to PlayingActivity below.
				CommonUtils.setPlaying_list(instance, "com.example.nature.CURRENT_PLAY_LIST", 5);
				// The header path saves random mode and sends id "2" but leaves currentMusic as
				// the receiver last set it.
				if (position == 0) {
					// 头部视图：随机播放
					CommonUtils.saveStausToSharedPreferenced(instance, "play_mode", NatureService.MODE_RANDOM);
					intent.putExtra("id", "2");
					sendBroadcast(intent);
					
				} else if (position > 0) {
					// Rows are shifted by the header: tapping position 3 gives currentMusic 2,
					// sent as the string "2".
					currentMusic = position -1;
					intent.putExtra("id","3");
					intent.putExtra("currentMusic", currentMusic+"");
					sendBroadcast(intent);
				}
				
				// currentMax and currentPosition are the receiver's last values, or 0 if no
				// broadcast has arrived yet.
				Intent i = new Intent(instance,PlayingActivity.class);
				i.putExtra("com..nature.DetailActivity.MUSIC_LENGTH", currentMax);
				i.putExtra("com.example.nature.DetailActivity.CURRENT_MUSIC",currentMusic);
				i.putExtra("com.example.nature.DetailActivity.CURRENT_POSITION", currentPosition);
				i.putExtra("com.example.nature.CURRENT_PLAY_LIST", 5);
				startActivity(i);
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
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void ClearRequest() {
		super.ClearRequest();
	}

	
	private void registerReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.nature.UPDATE_PROGRESS");
		intentFilter.addAction("com.example.nature.UPDATE_DURATION");
		intentFilter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
		registerReceiver(progressReceiver, intentFilter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so exactly one receiver is registered while
		// the activity is in the foreground.
		unregisterReceiver(progressReceiver);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
		// Refreshes rows that may have changed while another screen was shown.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Runs on the main thread and only updates fields that the click handler reads later.
	 */
	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
				int position = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS",0);
				// Zero is ignored, so a reset to 0 keeps the previous position.
				if (position > 0) {
					currentPosition = position;
				}
			} else if ("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)) {
				currentMusic = intent.getIntExtra("com.example.nature.UPDATE_CURRENT_MUSIC", 0);
			} else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
				currentMax = intent.getIntExtra("com.example.nature.UPDATE_DURATION", 0);
			}
		}
		
	}
}
