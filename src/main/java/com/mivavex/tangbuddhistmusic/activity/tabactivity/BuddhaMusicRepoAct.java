/*
 * Shows a music library screen with five category tiles and a download-manager button. On creation
 * it opens a progress dialog and fetches a JSON category list over HTTP on a worker thread,
 * parsing it into a map from category name to beans. The worker reports back through the handler
 * with codes 0, 1 or 2, each of which closes the dialog. Four tiles open the album screen with
 * their list from that map, but only while the device is online and the map is loaded; the
 * recommended tile needs only the network.
 */
package com.mivavex.tangbuddhistmusic.activity.tabactivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alterix.sound.R;
import com.mozillaonline.providers.downloads.ui.DownloadList;
import com.palm6.tangbuddhistmusicd.bean.FoLeClassificationBean;
import com.palm6.tangbuddhistmusicd.uri.TaoLiLaborUnionUtil;
import com.mivavex.tangbuddhistmusic.activity.BaseActivity;
import com.mivavex.tangbuddhistmusic.activity.BuddhaMusicAlbumAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BuddhaMusicRepoAct extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout fyg_jingpingtuijian;// 精品推荐
	private LinearLayout fyg_heyaqingyin;// 佛音 和雅清音
	private LinearLayout fyg_mizhoufanyu;// 佛音密咒梵语
	private LinearLayout fyg_yuhuofanyin;// 雪域梵音
	private LinearLayout fyg_jingdianniansong;// 佛音经典念诵
	private Button title;

	private Intent intent;// 跳转的intent
	private Dialog dialog;
	private ImageView enter_play_list;// 进入下载管理界面

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * the worker thread can hand results over. Code 0 means no network, 1 a failed or unreadable
	 * response, and 2 success. isData is read only in inIt, which runs before any message arrives.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				dialog.dismiss();
				Toast.makeText(BuddhaMusicRepoAct.this, "请检查网络状态", Toast.LENGTH_LONG).show();
				isData = false;
			} else if (msg.what == 1) {
				dialog.dismiss();
				Toast.makeText(BuddhaMusicRepoAct.this, "获取数据错误", Toast.LENGTH_LONG).show();
				isData = false;
			} else if (msg.what == 2) {
				dialog.dismiss();
				isData = true;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_buddha_music_repo);
		inIt();
		startLoading();
	}

	private boolean isData = true;
	/**
	 * Stays null until a load succeeds, then holds the whole parsed map. The category clicks check
	 * for null before reading it.
	 */
	private volatile Map<String, ArrayList<FoLeClassificationBean>> mapList = null;

	private void inIt() {
		title = (Button) findViewById(R.id.bt_foyinggetitle);
		title.setText("佛音阁");
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/RTWSYueGoTrial-Regular.otf");
		title.setTypeface(tf);

		fyg_jingpingtuijian = (LinearLayout) findViewById(R.id.fyg_jingpingtuijian);
		fyg_heyaqingyin = (LinearLayout) findViewById(R.id.fyg_heyaqingyin);
		fyg_mizhoufanyu = (LinearLayout) findViewById(R.id.fyg_mizhoufanyu);
		fyg_yuhuofanyin = (LinearLayout) findViewById(R.id.fyg_yuhuofanyin);
		fyg_jingdianniansong = (LinearLayout) findViewById(R.id.fyg_jingdianniansong);
		enter_play_list = (ImageView) findViewById(R.id.enter_play_list);
		enter_play_list.setOnClickListener(this);
		// inIt runs before startLoading, so isData still holds its initial true here and all five
		// tiles always get listeners.
		if (isData) {
			fyg_jingpingtuijian.setOnClickListener(this);
			fyg_heyaqingyin.setOnClickListener(this);
			fyg_mizhoufanyu.setOnClickListener(this);
			fyg_yuhuofanyin.setOnClickListener(this);
			fyg_jingdianniansong.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View view) {
		// A fresh intent is built on each click. musicName is the screen title, isMusic is true
		// only for the recommended tile, and mTag is a fixed string for each category.
		intent = new Intent(BuddhaMusicRepoAct.this, BuddhaMusicAlbumAct.class);
		switch (view.getId()) {

		case R.id.fyg_jingpingtuijian:// 精品推荐
			// This tile checks only connectivity, passes no list, and shows its own toast instead
			// of sending code 0.
			if (TaoLiLaborUnionUtil.getNetState(BuddhaMusicRepoAct.this)) {
				intent.putExtra("musicName", "精品推荐");
				intent.putExtra("isMusic", true);
				intent.putExtra("mTag", "1");
				startActivity(intent);
			} else {
				Toast.makeText(BuddhaMusicRepoAct.this, "请检查网络状态", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.fyg_heyaqingyin:// 和雅清音
			if (TaoLiLaborUnionUtil.getNetState(BuddhaMusicRepoAct.this) && mapList != null) {
				intent.putExtra("musicName", "和雅清音");
				intent.putExtra("isMusic", false);
				intent.putExtra("mTag", "1244");
				// The key must equal a "name" field from the server's JSON; otherwise get returns
				// null and the extra carries null.
				intent.putParcelableArrayListExtra("listobj", mapList.get("和雅清音"));
				startActivity(intent);
			} else {
				// This branch also runs when the device is online but loading has not finished or
				// has failed, so the network toast appears in those cases too.
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.fyg_mizhoufanyu:// 密咒梵语
			if (TaoLiLaborUnionUtil.getNetState(BuddhaMusicRepoAct.this) && mapList != null) {
				intent.putExtra("musicName", "密咒梵语");
				intent.putExtra("isMusic", false);
				intent.putExtra("mTag", "4");
				intent.putParcelableArrayListExtra("listobj", mapList.get("密咒梵语"));
				startActivity(intent);
			} else {
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.fyg_yuhuofanyin:// 雪域梵音
			if (TaoLiLaborUnionUtil.getNetState(BuddhaMusicRepoAct.this) && mapList != null) {
				intent.putExtra("musicName", "雪域梵音");
				intent.putExtra("isMusic", false);
				intent.putExtra("mTag", "3");
				intent.putParcelableArrayListExtra("listobj", mapList.get("雪域梵音"));
				startActivity(intent);
			} else {
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.fyg_jingdianniansong:// 经典念诵
			if (TaoLiLaborUnionUtil.getNetState(BuddhaMusicRepoAct.this) && mapList != null) {
				intent.putExtra("musicName", "经典念诵");
				intent.putExtra("isMusic", false);
				intent.putExtra("mTag", "2");
				intent.putParcelableArrayListExtra("listobj", mapList.get("经典念诵"));
				startActivity(intent);
			} else {
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.enter_play_list:// 下载管理
			Intent it = new Intent(BuddhaMusicRepoAct.this, DownloadList.class);
			startActivity(it);
			break;

		default:
			break;
		}
	}

	/**
	 * 弹出进度条
	 */
	private void startLoading() {
		// The dialog field is shared with the handler, which dismisses it when the worker reports.
		// Touching outside the dialog does not close it.
		dialog = new Dialog(BuddhaMusicRepoAct.this);
		View v = LayoutInflater.from(BuddhaMusicRepoAct.this).inflate(
				R.layout.my_dialog, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(v, layoutParams);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// The fetch runs off the main thread because Android blocks network calls on the main
		// thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getMusicData();
			}
		}).start();
	}

	/**
	 * 获取音乐数据
	 */
	private void getMusicData() {
		// The body must be a JSON array of objects, each with "name" and "musics", and each music
		// needs "id", "name" and "url". A missing key throws a JSONException that is reported as
		// code 1.
		HttpGet httpGet = new HttpGet(
				"http://music.example/api/apis/musics");
		try {
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);
			System.out.println(httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The map is filled here and published only once complete. Each category is
				// stored under its name, and a repeated name keeps the last list.
				Map<String, ArrayList<FoLeClassificationBean>> map = new HashMap<String, ArrayList<FoLeClassificationBean>>();
				HttpEntity httpEntity = httpResponse.getEntity();
				String result = EntityUtils.toString(httpEntity, "UTF-8");
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					List<FoLeClassificationBean> listBean = new ArrayList<FoLeClassificationBean>();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String name = jsonObject.getString("name");
					String musics = jsonObject.getString("musics");
					JSONArray musicArray = new JSONArray(musics);
					for (int j = 0; j < musicArray.length(); j++) {
						JSONObject json = musicArray.getJSONObject(j);
						FoLeClassificationBean fBean = new FoLeClassificationBean();
						fBean.id = json.getString("id");
						fBean.name = json.getString("name");
						fBean.url = json.getString("url");
						listBean.add(fBean);
					}
					// The cast holds because listBean was created as an ArrayList. That type is
					// what putParcelableArrayListExtra needs.
					map.put(name, (ArrayList<FoLeClassificationBean>) listBean);
				}
				// Success is signalled only after every category is parsed. A JSON error part-way
				// goes to the catch and sends 1, and the map is not published.
				mapList = map;
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(1);
				dialog.dismiss();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			dialog.dismiss();
		}
	}
}
