/*
 * Lists music entries by title, striping alternate rows and marking the row at the stored current
 * play position while playing is flagged. getView reuses recycled rows through a Holder kept as
 * the view tag and rebinds title, background, menu listener and marker every time. The marker
 * position is read from CommonUtils on each bind, so the adapter holds no position of its own.
 * setPlaying only switches whether that stored position is shown.
 */
package com.mivavex.tangbuddhistmusic.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import java.util.List;

public class AllMusicAdapter extends BaseAdapter {

	List<Music> musicList;
	Activity activity;
	/**
	 * Starts false, so no marker shows until setPlaying(true); rows already on screen change only
	 * when redrawn.
	 */
	boolean isPlaying;

	/**
	 * isMusicList is accepted but not stored.
	 */
	public AllMusicAdapter(List<Music> musicList, Activity activity,
            boolean isMusicList) {
		super();
		this.activity = activity;
		this.musicList = musicList;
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
		// Ids are the row index, so they change when the list order changes.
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
					R.layout.all_music_list_item, null);
			holder.music_name = (TextView) contentView
					.findViewById(R.id.music_name);
			holder.v = contentView.findViewById(R.id.all_music_list_item);
			holder.popu_menu = (ImageView) contentView
					.findViewById(R.id.popu_menu);
			holder.playing = (ImageView) contentView.findViewById(R.id.playing);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}

		holder.music_name.setText(musicList.get(position).getTitle());
		// Even positions get black at alpha 30 of 255, a faint stripe; odd ones none, also when a
		// reused row had the stripe.
		if (position % 2 == 0) {
			holder.v.setBackgroundColor(Color.parseColor("#000000"));
			holder.v.getBackground().setAlpha(30);
		} else {
			holder.v.setBackgroundColor(Color.TRANSPARENT);
		}

		// A new listener is set on each bind, replacing the one a recycled row carried from its
		// old position.
		holder.popu_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(activity, "which menu do you want to", Toast.LENGTH_SHORT).show();
			}
		});

        // With isPlaying false no row shows the marker.
        if (isPlaying) {
            // The stored value is compared with the row index; e.g. a stored 3 marks only the
            // fourth row.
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
		ImageView popu_menu;
		ImageView playing;
		private View v;
	}

}
