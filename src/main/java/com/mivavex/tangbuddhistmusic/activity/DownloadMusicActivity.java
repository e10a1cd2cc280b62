/*
 * Shows a list screen and reads the "uri" and "name" extras from the launching intent into fields.
 * The ListView is handed the adapter field as it stands.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.adapter.DownloadMusicAdapter;
import com.mivavex.tangbuddhistmusic.bean.Music;

public class DownloadMusicActivity extends BaseActivity{
	private ListView list ;
	private DownloadMusicAdapter adapter ;
	private Music music ;
	private String url;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiazaigequ);
		list = (ListView) findViewById(R.id.download_list_mursic);
		Intent intent = getIntent();
		// getStringExtra returns null when the launching intent carries no such extra.
		url = intent.getStringExtra("uri");
		name = intent.getStringExtra("name");
		// adapter is not assigned in this class before it is set here.
		list.setAdapter(adapter);
	}

}
