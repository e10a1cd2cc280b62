/*
 * Lists named music lists, each with a count of its songs and a menu icon per row. Rows reuse a
 * Holder kept as the view tag. The count is not stored in MusicList but fetched from DBUtils by
 * the list's id every time a row is bound, so it reflects the database at draw time.
 */
package com.mivavex.tangbuddhistmusic.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.bean.MusicList;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;

import java.util.List;

public class MusicListListAdapter extends BaseAdapter {

	List<MusicList> musicList;
	Activity activity;

	public MusicListListAdapter(List<MusicList> musicList, Activity activity) {
		super();
		this.activity = activity;
		this.musicList = musicList;
	}

	@Override
	public int getCount() {
		return musicList.size();
	}

	@Override
	public Object getItem(int position) {
		return musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		System.out.println("list count = " + musicList.size());
		Holder holder;
		if (contentView == null) {
			holder = new Holder();
			contentView = activity.getLayoutInflater().inflate(
					R.layout.all_music_list_list_item, null);
			holder.musicListName = (TextView) contentView
					.findViewById(R.id.music_name);
			holder.totleMusic = (TextView) contentView
					.findViewById(R.id.singerAndAlbum);
			holder.popu_menu = (ImageView) contentView
					.findViewById(R.id.popu_menu);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		holder.musicListName.setText(musicList.get(position).getMusicListName());
		// The size of the returned list is followed by 首; e.g. a list with 5 entries shows 5首.
		// This query runs on each bind, so scrolling repeats it.
		holder.totleMusic.setText(DBUtils.getInstantce(activity).getMusicListList(musicList.get(position).getId()).size()
				+ "首");

		// Set again on each bind, replacing any listener on a recycled row.
		holder.popu_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any tap on the menu icon only shows a short toast.
				Toast.makeText(activity, "which menu do you want to", Toast.LENGTH_SHORT).show();
			}
		});
		return contentView;
	}

	class Holder {
		TextView musicListName;
		TextView totleMusic;
		ImageView popu_menu;
	}

}
