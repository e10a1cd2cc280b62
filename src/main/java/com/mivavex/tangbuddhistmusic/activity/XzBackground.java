/*
 * Lists background sets: the first row is the built-in set made in onCreate, and the server's sets
 * are fetched on a worker thread and appended by the handler on the main thread. Tapping a row
 * opens SimpleImageActivity with that set's id, name and image addresses.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.adapter.BuddhaBaseAdapter;
import com.mivavex.tangbuddhistmusic.utils.PinLeUrils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择背景：默认背景（id 0，内置图片）和服务器上的背景套图，点击一套进入 SimpleImageActivity
 */
public class XzBackground extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String BACKGROUNDS_URL = "http://api.example/api/backgrounds";

	/**
	 * The adapter is handed this same list, so adding here and calling notifyDataSetChanged shows
	 * the new rows.
	 */
	private final List<BackgroundItem> items = new ArrayList<BackgroundItem>();
	private BackgroundAdapter adapter;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Server sets go after the default one; for example, two fetched sets give rows 0,
				// 1 and 2.
				items.addAll((List<BackgroundItem>) msg.obj);
				adapter.notifyDataSetChanged();
			} else {
				// When the fetch fails, the default set stays usable.
				Toast.makeText(XzBackground.this, "请检查网络状态", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_xzbackground);
		BackgroundItem local = new BackgroundItem(0, "默认背景");
		int[] drawables = { R.drawable.wfcbba, R.drawable.wfcber, R.drawable.wfcbliu, R.drawable.wfcbqi,
				R.drawable.wfcbsan, R.drawable.wfcbsi, R.drawable.wfcbwu, R.drawable.wfcbyi };
		for (int drawable : drawables) {
			local.images.add("drawable://" + drawable);
		}
		items.add(local);
		adapter = new BackgroundAdapter();
		ListView listView = (ListView) findViewById(R.id.listView_background);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getBackgrounds();
			}
		}).start();
	}

	/**
	 * 获取服务器上的背景套图
	 */
	private void getBackgrounds() {
		try {
			// PinLeUrils.get throws on any status other than 200, so that failure, any parse error
			// and any missing key all land in the catch.
			JSONArray jsonArray = new JSONArray(PinLeUrils.get(BACKGROUNDS_URL));
			List<BackgroundItem> list = new ArrayList<BackgroundItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				BackgroundItem item = new BackgroundItem(json.getInt("id"), json.getString("name"));
				JSONArray images = json.getJSONArray("images");
				for (int j = 0; j < images.length(); j++) {
					item.images.add(images.getString(j));
				}
				// The list is posted only once it is fully built, so one bad entry drops every
				// server set rather than some of them.
				list.add(item);
			}
			handler.obtainMessage(1, list).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BackgroundItem item = items.get(position);
		Intent intent = new Intent(this, SimpleImageActivity.class);
		intent.putExtra("id", item.id);
		intent.putExtra("name", item.name);
		// "[a, b, c]"，SimpleImageActivity 去掉括号后按逗号拆开
		intent.putExtra("images", item.images.toString());
		startActivity(intent);
	}

	static class BackgroundItem {
		int id;
		String name;
		/**
		 * The first address is shown as the row's thumbnail.
		 */
		ArrayList<String> images = new ArrayList<String>();

		BackgroundItem(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	class BackgroundAdapter extends BuddhaBaseAdapter<BackgroundItem> {

		BackgroundAdapter() {
			super(items, XzBackground.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and only its text and image are bound again.
			if (convertView == null) {
				convertView = inflate(R.layout.adapter_background, parent, false);
			}
			BackgroundItem item = items.get(position);
			((TextView) convertView.findViewById(R.id.background_tv)).setText(item.name);
			ImageLoader.getInstance().displayImage(item.images.get(0), (ImageView) convertView.findViewById(R.id.background_iv));
			return convertView;
		}
	}
}
