/*
 * Shows four rows of the user's music, each a MusicListView with a count, and opens the matching
 * activity when one is tapped. onCreate starts NatureService, fills the view fields in initView
 * and only then attaches the click listener, since setListener uses those fields. onResume reloads
 * all four counts every time the screen comes back, so changes made in the opened activities show
 * on return.
 */
package com.mivavex.tangbuddhistmusic.activity.tabactivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.activity.AllMusicActivity;
import com.mivavex.tangbuddhistmusic.activity.AlreadyDownloadActivity;
import com.mivavex.tangbuddhistmusic.activity.BaseActivity;
import com.mivavex.tangbuddhistmusic.activity.ListenTestActivity;
import com.mivavex.tangbuddhistmusic.activity.MyFavouriteMusicActivity;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;
import com.mivavex.tangbuddhistmusic.services.NatureService;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;
import com.mivavex.tangbuddhistmusic.views.MusicListView;

public class MyMusicActivty extends BaseActivity implements View.OnClickListener {
	MyMusicActivty instance;
	MusicListView  layout_all, layout_download,favourite,listen_test;
	private Button my_music_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_music);
		// Kept as the Context for intents and for the DBUtils and CommonUtils lookups in onResume
		// and onClick.
		instance = this;
		System.out.println("my music is on create");
		Intent service=new Intent(instance,NatureService.class);
		// Runs on every create; for a service that is already running, Android only delivers
		// another start command.
		startService(service);
		initView();
		setListener(); 
	}




	// 监听
	private void setListener() {
		layout_all.setOnClickListener(this);
		layout_download.setOnClickListener(this);
		favourite.setOnClickListener(this);
		listen_test.setOnClickListener(this);
	}

	// 初始化view
	private void initView() {
		my_music_title = (Button) findViewById(R.id.my_music_title);
		my_music_title.setText("我的佛音");// 设置标题
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/RTWSYueGoTrial-Regular.otf");
		my_music_title.setTypeface(tf);// 设置字体

		// Each row gets a black ColorDrawable whose alpha is then lowered: 50 of 255 leaves it
		// about 20% opaque, and 20 about 8%.
		layout_all = (MusicListView) findViewById(R.id.all_);
		layout_all.setBackgroundColor(Color.parseColor("#000000"));
		layout_all.getBackground().setAlpha(50);
		layout_download = (MusicListView) findViewById(R.id.already_);
		layout_download.setBackgroundColor(Color.parseColor("#000000"));
		layout_download.getBackground().setAlpha(50);
		favourite =(MusicListView) findViewById(R.id.favourite);
		favourite.setBackgroundColor(Color.parseColor("#000000"));
		favourite.getBackground().setAlpha(20);
		listen_test =(MusicListView) findViewById(R.id.listener_test);
		listen_test.setBackgroundColor(Color.parseColor("#000000"));
		listen_test.getBackground().setAlpha(20);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The counts are taken again on every resume, and each list is fetched in full just to be
		// counted.
		layout_all.setList_account(CommonUtils.getAllBuddMusicList().size());
		layout_download.setList_account(CommonUtils.getDownLoadList(instance)
				.size());
		favourite.setList_account(DBUtils.getInstantce(instance).getMusicListList(1).size());
		listen_test.setList_account(DBUtils.getInstantce(instance).queryListeningHistoryList().size());
	}
	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		Class intentClass = null;
		// One listener serves all four rows; the view id picks the activity to open, using the
		// same ids bound in initView.
		switch (v.getId()) {
		
		case R.id.favourite:
			intentClass = MyFavouriteMusicActivity.class;
			break;
		case R.id.all_:
			intentClass = AllMusicActivity.class;
			break;
		case R.id.already_:
			intentClass = AlreadyDownloadActivity.class;
			break;
		case R.id.listener_test:
			intentClass = ListenTestActivity.class;
			break;
		
		
		}
		it.setClass(instance, intentClass);
		startActivity(it);

	}

}
