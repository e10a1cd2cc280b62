/*
 * Lists downloaded music by title with a checkbox image per row, whose state lives in a static map
 * from row index to selected flag. The constructor fills that map with false for every index, and
 * setChooseAll sets every index at once. getView only reads the map, so a change shows after the
 * list is redrawn. Because the map is static, creating a second adapter replaces the selection of
 * the first, and callers reach it through getIsSelected.
 */
package com.mivavex.tangbuddhistmusic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.activity.ManagerAlreadyDownMusicActivity;
import com.mivavex.tangbuddhistmusic.bean.Music;

import java.util.HashMap;
import java.util.List;

public class ManageAdapter extends BaseAdapter {

	List<Music> musicList;
	ManagerAlreadyDownMusicActivity activity;
	/**
	 * Keys run from 0 to size minus 1, matching positions in musicList.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	boolean thisCheckBoxIsChecked = false;

	public ManageAdapter(ManagerAlreadyDownMusicActivity activity,
			List<Music> musicList) {
		super();
		this.musicList = musicList;
		this.activity = activity;
		initDate();
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ManageAdapter.isSelected = isSelected;
	}

	/**
	 * Builds a new map, dropping any earlier selection; e.g. three songs give {0=false, 1=false,
	 * 2=false}.
	 */
	private void initDate() {
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < musicList.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	/**
	 * Only covers indexes below the current list size; keys above it stay as they were.
	 */
	public void setChooseAll(boolean isChooseAll) {
		for (int i = 0; i < musicList.size(); i++) {
			getIsSelected().put(i, isChooseAll);
		}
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
	public View getView(final int position, View contentView, ViewGroup parent) {
		Holder holder;
		if (contentView == null) {
			holder = new Holder();
			contentView = activity.getLayoutInflater().inflate(
					R.layout.manage_item, null);
			holder.music_name = (TextView) contentView
					.findViewById(R.id.music_name);
			holder.playing = (ImageView) contentView.findViewById(R.id.playing);
			holder.layout = (LinearLayout) contentView.findViewById(R.id.layout);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		holder.music_name.setText(musicList.get(position).getTitle());
		
		// The Boolean is unboxed, so every shown position needs an entry; a position added after
		// construction with no entry throws NullPointerException here.
		if (getIsSelected().get(position)) {
			holder.playing.setImageResource(R.drawable.common_checkbox_checked);
		} else {
			holder.playing.setImageResource(R.drawable.common_checkbox_unchecked);
		}
		return contentView;
	}

	class Holder {
		TextView music_name;
		ImageView playing;
		LinearLayout layout;
	}
}
