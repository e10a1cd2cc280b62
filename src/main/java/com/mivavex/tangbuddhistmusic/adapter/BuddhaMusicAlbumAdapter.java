/*
 * Lists classification entries with number and name in the same row layout as the music list, and
 * on a tap opens BuddhaMusicAlbumAct for that entry. Rows reuse a ViewHolder kept as the view tag.
 * Even rows get black at alpha 30 of 255 and odd rows black at 20, so every row sets its own
 * background. The click listener captures the entry's name and id when the row is bound, and a
 * recycled row gets a new listener on each bind.
 */
package com.mivavex.tangbuddhistmusic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterix.sound.R;
import com.palm6.tangbuddhistmusicd.bean.FoLeClassificationBean;
import com.mivavex.tangbuddhistmusic.activity.BuddhaMusicAlbumAct;

import java.util.List;

public class BuddhaMusicAlbumAdapter extends BaseAdapter {

	private List<FoLeClassificationBean> list;
	private Activity context;
	private LayoutInflater inflater;
	private Intent intent;

	public BuddhaMusicAlbumAdapter(List<FoLeClassificationBean> list,
			Activity context, Intent intent) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.intent = intent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_buddha_music_item,
					null);
			holder.tv_Number = (TextView) convertView.findViewById(R.id.textView_number);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.textView2_name);
			holder.bg = (LinearLayout) convertView.findViewById(R.id.fyg_adapter_list_bg_layout);
			holder.v = convertView.findViewById(R.id.fyg_adapter_list_bg_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_Number.setText(list.get(position).music);
		holder.tv_Name.setText(list.get(position).name);

		/** 获动作的内容名字和库里面的id号 */
		final String name = list.get(position).name;
		final String id = list.get(position).id;
		final String url = list.get(position).url;
		/** 单双行的背景色设定 */

		if (position % 2 == 0) {
			holder.v.setBackgroundColor(Color.parseColor("#000000"));
			holder.v.getBackground().setAlpha(30);
		} else {
			holder.v.setBackgroundColor(Color.parseColor("#000000"));
			holder.v.getBackground().setAlpha(20);
		}

		holder.bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh Intent is built on each tap, so nothing from an earlier tap carries
				// over.
				Intent intent = new Intent(context, BuddhaMusicAlbumAct.class);
				intent.putExtra("musicName", name);
				// isMusic true and mTag carry the entry to the album screen together with its
				// name.
				intent.putExtra("isMusic", true);
				// The id is turned into text; a null id becomes the string "null".
				intent.putExtra("mTag", id + "");

				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView tv_Number, tv_Name;
		private LinearLayout bg;
		private View v;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
