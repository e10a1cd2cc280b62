/*
 * Adds either one track, given by the "name" and "path" extras, or several downloaded tracks to a
 * playlist picked by tapping. For several tracks, the boolean "index" extra marks positions in
 * CommonUtils.getDownLoadList. initData must run before initView, because initView reads indexs
 * and name. After adding, the screen finishes and, depending on "intentActivity", opens
 * PlayingActivity or AlreadyDownloadActivity with "update" set to "success".
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.adapter.MusicListListAdapter;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.bean.MusicList;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AddToMusicListActivity extends BaseActivity {

	private TextView music_name;
	private Button createMusicList;
	private String name, path;
	private ListView add_to_music_list;
	AddToMusicListActivity instance;
	private MusicListListAdapter adapter;
	List<MusicList> list;
	private boolean[] indexs;
	private List<Integer> indexList;
	private String intentActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_to_musiclist);
		instance = this;
		initData();
		initView();
	}

	private void initData() {
		name = this.getIntent().getStringExtra("name");
		path = this.getIntent().getStringExtra("path");

		// indexs[i] being true selects position i of the download list. The array must not be
		// longer than that list, or music.get(i) throws.
		indexs = this.getIntent().getBooleanArrayExtra("index");

		indexList = new ArrayList<Integer>();

		intentActivity = this.getIntent().getStringExtra("intentActivity");

		if (indexs != null) {
			for (int i = 0; i < indexs.length; i++) {
				System.out.println(indexs[i]);
			}
		}

		// Turns a missing name into "" so the concatenation in initView does not start with
		// "null".
		if (name == null) {
			name = "";
		}

	};

	private void initView() {
		createMusicList = (Button) findViewById(R.id.add_to_music_list);
		createMusicList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(instance, CreateNewMusicListActivity.class);
				startActivity(it);
			}
		});
		music_name = (TextView) this.findViewById(R.id.music_name);

		// Final so the item listener can read it. This is the list whose positions indexs refers
		// to.
		final List<Music> music = CommonUtils.getDownLoadList(this);

		if (indexs != null) {
			for (int i = 0; i < indexs.length; i++) {
				if (indexs[i]) {
					// Titles are appended with no separator after the name extra. For example,
					// selecting "A" and "B" shows "AB".
					name += music.get(i).getTitle();
					indexList.add(i);
				}
			}
		}

		music_name.setText(name);

		list = DBUtils.getInstantce(instance).queryMusicListList();
		adapter = new MusicListListAdapter(list, instance);
		add_to_music_list = (ListView) this.findViewById(R.id.all_music_list_listview);
		add_to_music_list.setAdapter(adapter);
		add_to_music_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				view.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				// list is the field that onResume replaces, so the position maps to the latest
				// query.
				int music_list_id = list.get(position).getId();

				// With a selection array, the name and path extras are not used. Each selected
				// track is added with its own title and path.
				if (indexs != null) {
					for (int i = 0; i < indexList.size(); i++) {

						int num = indexList.get(i);

						DBUtils.getInstantce(instance).addToMusicList(music_list_id,
								music.get(num).getTitle(), music.get(num).getPath());
					}
				} else {
					DBUtils.getInstantce(instance).addToMusicList(music_list_id, name, path);
				}
				// Finishes first. Any intentActivity value other than the two matched below just
				// closes the screen.
				instance.finish();
				if (intentActivity != null) {
					if (intentActivity.equals("PlayingActivity")) {
						Intent it = new Intent(instance, PlayingActivity.class);
						it.putExtra("update", "success");
						startActivity(it);
					} else if (intentActivity.equals("AlreadyDownloadActivity")) {
						Intent it = new Intent(instance, AlreadyDownloadActivity.class);
						it.putExtra("update", "success");
						startActivity(it);
					}
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so a playlist made with the create button shows on return.
		list = DBUtils.getInstantce(instance).queryMusicListList();
		add_to_music_list.setAdapter(adapter = new MusicListListAdapter(list, instance));
	}

}
