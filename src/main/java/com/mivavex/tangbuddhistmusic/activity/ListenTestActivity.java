/*
 * Shows the listening-history list from DBUtils and, on a tap, sends broadcasts on the
 * "com.xiazdong" action whose "id" extra marks each step, then opens PlayingActivity. onCreate
 * loads the list, starts NatureService, then builds the views, so the adapter always gets a loaded
 * list. A header row is added only when the history has entries and shifts item positions by one:
 * position 0 stores random play mode, and position n asks for track n - 1. The value 2 stored
 * under the current-play-list key marks this list, and the adapter shows its playing state when
 * that value was already saved.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.adapter.ListenHistoryAdapter;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;
import com.mivavex.tangbuddhistmusic.services.NatureService;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class ListenTestActivity extends BaseActivity {
	private ListenTestActivity instance;
	private ListView listenHistoryListView;
	private ListenHistoryAdapter adapter;
	private Button clear_history;
	private int currentMusic;
	private int currentPosition;
	private int currentMax;
	/**
	 * Created once in setListener and reused for every broadcast, so extras set on one tap, such
	 * as currentMusic, stay on it for later sends.
	 */
	private Intent intent;
	private List<Music> musicList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// initView reads musicList, so the list must be loaded before the views are built.
		initData();
		connectToNatureService();
		setContentView(R.layout.listen_test_act);
		initView();
		setListener();
	}
	/**
	 * Starts the service through the application context, so its start is not tied to this
	 * activity.
	 */
	private void connectToNatureService(){
		Intent intent = new Intent(instance,NatureService.class);
		this.getApplicationContext().startService(intent);
	}
	
	private void initData(){
		musicList = DBUtils.getInstantce(instance).queryListeningHistoryList();
	}
	
	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				instance.finish();
			}
		});

		clear_history = (Button) findViewById(R.id.clear_history);
		listenHistoryListView = (ListView) findViewById(R.id.listenHistoryListView);
		adapter = new ListenHistoryAdapter(instance, musicList);
		// The header is inflated only when there is history, so an empty list has no play-all row.
		if(musicList.size()>0){
			View v= LayoutInflater.from(instance).inflate(R.layout.head_view_play, null);
			listenHistoryListView.addHeaderView(v);
		}
		// Marks the adapter as playing when the last stored play list is 2, the value this screen
		// saves on a tap.
		if(CommonUtils.getLastTimePlaying_list(instance,"com.example.nature.CURRENT_PLAY_LIST")==2){
			adapter.setPlaying(true);
		}
	}

	private void setListener() {
		intent = new Intent();
		intent.setAction("com.xiazdong");
		clear_history.setOnClickListener(clearHistoryListener);
		listenHistoryListView.setAdapter(adapter);
		listenHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 // The first broadcast of every tap carries id "1" and the whole history list.
				 intent.putExtra("id", "1");
				 intent.putExtra("mMusicInfo",(Serializable)musicList);
				 sendBroadcast(intent);
				// Records 2 as the current play list before the mode-specific broadcast.
				CommonUtils.setPlaying_list(instance, "com.example.nature.CURRENT_PLAY_LIST",
						2);
				// the header row plays the list randomly
				if (position == 0) {
					// The header sets the stored play mode to random before sending id "2".
					CommonUtils.saveStausToSharedPreferenced(instance,
							"play_mode", NatureService.MODE_RANDOM);
					// playing randomly
					intent.putExtra("id", "2");
					sendBroadcast(intent);
				} else if (position > 0) {
					// The header occupies position 0, so tapping position 3 selects the third
					// song, index 2.
					currentMusic = position - 1;
					intent.putExtra("id", "3");
					intent.putExtra("currentMusic",currentMusic+"");
					sendBroadcast(intent);
				}
				// Stores position minus one, so a header tap saves -1.
				CommonUtils.saveStausToSharedPreferenced(instance,
						"com.example.nature.DetailActivity.CURRENT_POSITION", position - 1);
				// This local intent shadows the broadcast field and only launches PlayingActivity.
				Intent intent = new Intent(instance, PlayingActivity.class);
				intent.putExtra("com..nature.DetailActivity.MUSIC_LENGTH", currentMax);
				intent.putExtra("com.example.nature.DetailActivity.CURRENT_MUSIC", currentMusic);
				intent.putExtra("com.example.nature.DetailActivity.CURRENT_POSITION", currentPosition);
				intent.putExtra("com.example.nature.CURRENT_PLAY_LIST", 2);
				startActivity(intent);
			}
		});
	}

	private View.OnClickListener clearHistoryListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(instance);
			builder.setMessage("确定要清空试听列表吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Clears the history in the database, empties the in-memory list, and
							// reloads it from the database so the field matches the store.
							DBUtils.getInstantce(instance)
									.clearListeningHistory();
							musicList.clear();
							musicList = DBUtils.getInstantce(instance).queryListeningHistoryList();
							listenHistoryListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							dialog.dismiss();
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("Listen Test is On Resume");
		// Redraws rows on return, for example after PlayingActivity changes what is playing.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("Listen Test is On Pause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
