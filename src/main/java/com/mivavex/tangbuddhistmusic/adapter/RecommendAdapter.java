package com.mivavex.tangbuddhistmusic.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.bean.RecommendItem;

import java.util.List;

/**
 * Shows each recommended app's icon (once downloaded to a file), name and text.
 */
public class RecommendAdapter extends BuddhaBaseAdapter<RecommendItem> {

	public RecommendAdapter(List<RecommendItem> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflate(R.layout.item_recommend, viewGroup, false);
		}
		RecommendItem item = mList.get(i);
		// Before the download the icon is still an address, which decodes to no image.
		((ImageView) view.findViewById(R.id.icon)).setImageBitmap(BitmapFactory.decodeFile(item.getIcon()));
		((TextView) view.findViewById(R.id.name)).setText(item.getName());
		((TextView) view.findViewById(R.id.desc)).setText(item.getDesc());
		return view;
	}
}
