/*
 * Lists listening history entries with title and listen time, striping even rows and marking the
 * row at the stored current play position while playing is flagged. Each bind reuses a recycled
 * row's Holder from the view tag and resets title, time, background, menu listener and marker. The
 * marker position comes from CommonUtils under the same key as the all music list and is read
 * fresh on every bind, so setPlaying only decides whether it is shown.
 */
package com.mivavex.tangbuddhistmusic.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.activity.ListenTestActivity;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import java.util.List;

public class ListenHistoryAdapter extends BaseAdapter {

	List<Music> musicList;
	ListenTestActivity activity;
	/**
	 * Starts false, so no marker shows until setPlaying(true); rows on screen change only when
	 * redrawn.
	 */
	boolean isPlaying;

	public ListenHistoryAdapter(ListenTestActivity activity, List<Music> musicList) {
		super();
		this.musicList = musicList;
		this.activity = activity;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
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
		// Ids are row indexes, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		System.out.println("list size is " + musicList.size() + " position is "
				+ position);
		Holder holder;
		if (contentView == null) {
			holder = new Holder();
			contentView = activity.getLayoutInflater().inflate(
					R.layout.listen_history_item, null);
			holder.music_name = (TextView) contentView
					.findViewById(R.id.music_name);
			holder.v = contentView.findViewById(R.id.listen_history_item);
			holder.listen_time = (TextView) contentView
					.findViewById(R.id.listen_time);
			holder.popu_menu = (ImageView) contentView
					.findViewById(R.id.popu_menu);
			holder.playing = (ImageView) contentView.findViewById(R.id.playing);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}

		holder.music_name.setText(musicList.get(position).getTitle());
		// getCurTime is shown as is, with no formatting here.
		holder.listen_time.setText(musicList.get(position).getCurTime());

		// Even rows get black at alpha 30 of 255; odd rows none, also when a reused row had it.
		if (position % 2 == 0) {
			holder.v.setBackgroundColor(Color.parseColor("#000000"));
			holder.v.getBackground().setAlpha(30);
		} else {
			holder.v.setBackgroundColor(Color.TRANSPARENT);
		}

		// The listener is replaced on each bind, so a recycled row carries no listener from its
		// old position.
		holder.popu_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(activity, "which menu do you want to", Toast.LENGTH_SHORT).show();
			}
		});

		// With isPlaying false no row shows the marker.
		if (isPlaying) {
			// Compared with the row index; e.g. a stored 0 marks only the first row.
			int currentPosition = CommonUtils.getLastTimePlaying_list(
					activity, "com.example.nature.DetailActivity.CURRENT_POSITION");
			if (position == currentPosition) {
				holder.playing.setVisibility(View.VISIBLE);
			} else {
				holder.playing.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.playing.setVisibility(View.INVISIBLE);
		}
		return contentView;
	}

	class Holder {
		TextView music_name;
		TextView listen_time;
		ImageView popu_menu;
		ImageView playing;
		private View v;
	}

}
