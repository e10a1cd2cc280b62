/*
 * Lists classification entries with a number and a name. On a tap it records the entry in
 * listening history, tells listeners over broadcasts and opens PlayingActivity. Every row gets a
 * black background, alpha 30 of 255 on even rows and 20 on odd ones, so recycled rows need no
 * reset. The Intent given to the constructor is reused for all three broadcasts of every tap, so
 * extras put on it stay on it for later sends.
 */
package com.mivavex.tangbuddhistmusic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterix.sound.R;
import com.palm6.tangbuddhistmusicd.bean.FoLeClassificationBean;
import com.mivavex.tangbuddhistmusic.activity.PlayingActivity;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class BuddhaMusicAdapter extends BaseAdapter {

	private List<FoLeClassificationBean> list;
	private Activity context;
	private LayoutInflater inflater;
	private Intent intent;

	public BuddhaMusicAdapter(List<FoLeClassificationBean> list,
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

				Log.e("url", url);
                // The insert runs before the history query below, so the list sent next already
                // includes the tapped entry.
                DBUtils.getInstantce(context).insertMusicToHistory(name, url);

				// Play list 2 is stored here and passed again to PlayingActivity, so both name the
				// same list.
				CommonUtils.setPlaying_list(context,
						"com.example.nature.CURRENT_PLAY_LIST",
						2);

                intent.putExtra("id", "1");
                // The query result must be Serializable at runtime, or the cast throws
                // ClassCastException on the tap.
                intent.putExtra("mMusicInfo", (Serializable) DBUtils.getInstantce(context).queryListeningHistoryList());
                context.sendBroadcast(intent);

                // This is the same intent object, so the second broadcast still carries mMusicInfo
                // from the first, with id now 4.
                intent.putExtra("id", "4");
                intent.putExtra("isTestPlaying", "true");
                context.sendBroadcast(intent);

                // The third broadcast, with id 3, carries currentMusic 0 along with the earlier
                // extras.
                intent.putExtra("id", "3");
                intent.putExtra("currentMusic", "0");
                context.sendBroadcast(intent);

                Intent it = new Intent(context, PlayingActivity.class);
                it.putExtra("com.example.nature.CURRENT_PLAY_LIST", 2);
                context.startActivity(it);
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
