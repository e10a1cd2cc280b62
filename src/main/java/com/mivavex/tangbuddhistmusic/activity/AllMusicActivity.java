/*
 * Lists every track from CommonUtils.getAllBuddMusicList below a header row and starts
 * NatureService. A tap broadcasts the track list and the chosen index on action "com.xiazdong",
 * saves the play-list choice and position, and opens PlayingActivity. ProgressReceiver is
 * registered in onResume and unregistered in onPause. It keeps the latest progress, track index
 * and duration, which are passed on to PlayingActivity.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.alterix.sound.R;
import com.lidroid.xutils.util.LogUtils;
import com.mivavex.tangbuddhistmusic.adapter.AllMusicAdapter;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.services.NatureService;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class AllMusicActivity extends Activity implements OnClickListener {
	/**
	 * Set in onCreate and used as the Context throughout this class. It keeps pointing at the last
	 * created instance.
	 */
	public static AllMusicActivity instance;
	private ListView musicListView;
	private ProgressReceiver progressReceiver;
	private AllMusicAdapter adapter;
	private int currentPosition;
	private int currentMusic;
	private int currentMax;
	private Intent intent;
	private List<Music> mMusicInfo;
	private ImageView back_to_main;

	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
				int progress = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", 0);
				// Zero or negative progress is ignored, so the last positive value is kept.
				if (progress > 0) {
					currentPosition = progress;
				}
			} else if ("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)) {
				// Falls back to 0 when the extra is missing.
				currentMusic = intent.getIntExtra("com.example.nature.UPDATE_CURRENT_MUSIC", 0);
			} else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
				currentMax = intent.getIntExtra("com.example.nature.UPDATE_DURATION", 0);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.all_music_act);
		connectToNatureService();
		initView();
	}

	/**
	 * 连接到服务
	 */
	private void connectToNatureService() {

		// Started, not bound, through the application context. No connection object is kept.
		Intent intent = new Intent(instance, NatureService.class);
		getApplicationContext().startService(intent);
	}

	private void initView() {
		// One reused intent sends commands on "com.xiazdong". The "id" extra selects the command:
		// "1" carries the track list, "3" carries the track index as a string.
		intent = new Intent();
		intent.setAction("com.xiazdong");

		back_to_main = (ImageView) findViewById(R.id.back_to_main);
		back_to_main.setOnClickListener(this);
		musicListView = (ListView) findViewById(R.id.myMusic_listView_playing);

		View headView = LayoutInflater.from(instance).inflate(R.layout.head_view_play, null);

		// The header takes list position 0, so a row's position is one more than its index in
		// mMusicInfo.
		musicListView.addHeaderView(headView);
		mMusicInfo = CommonUtils.getAllBuddMusicList();

		adapter = new AllMusicAdapter(mMusicInfo, instance, false);
		musicListView.setAdapter(adapter);
		musicListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				intent.putExtra("id", "1");
				// The cast throws unless the list object is Serializable.
				intent.putExtra("mMusicInfo", (Serializable) mMusicInfo);
				sendBroadcast(intent);

				CommonUtils.setPlaying_list(instance, "com.example.nature.CURRENT_PLAY_LIST", PlayingActivity.all_music);
				// Tapping the header sends no "3" command, and currentMusic keeps its previous
				// value. Tapping position 3 sets currentMusic to 2 and sends "2".
				if (position != 0 && position > 0) {
					currentMusic = position - 1;
					intent.putExtra("id", "3");
					intent.putExtra("currentMusic", currentMusic + "");
					sendBroadcast(intent);
				}
				// Stores position minus one, which is -1 for a header tap.
				CommonUtils.saveStausToSharedPreferenced(instance,
						"com.example.nature.DetailActivity.CURRENT_POSITION", position - 1);
				// This local intent shadows the broadcast field, which keeps its extras for later
				// taps.
				Intent intent = new Intent(instance, PlayingActivity.class);
				// currentMax and currentPosition come from the receiver and stay 0 until a
				// broadcast arrives.
				intent.putExtra("com..nature.DetailActivity.MUSIC_LENGTH", currentMax);
				intent.putExtra("com.example.nature.DetailActivity.CURRENT_MUSIC", currentMusic);
				intent.putExtra("com.example.nature.DetailActivity.CURRENT_POSITION", currentPosition);
				intent.putExtra("com.example.nature.CURRENT_PLAY_LIST", PlayingActivity.all_music);
				startActivity(intent);
			}
		});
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
	protected void onRestart() {
		super.onRestart();
		LogUtils.d("onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only redraws rows. mMusicInfo is not reloaded.
		adapter.notifyDataSetChanged();
		LogUtils.d("onResume");
		// A new receiver is created on every resume. It pairs with the unregister in onPause, so
		// the field always holds the receiver currently registered.
		registerReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d("onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.unregisterReceiver(progressReceiver);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled.
		switch (v.getId()) {
		case R.id.back_to_main:
			this.finish();
			break;
		}
	}

}
