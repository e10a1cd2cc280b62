/*
 * Shows a list of music items in one of two modes, chosen by the "isMusic" extra. In music mode a
 * background thread fetches the list with PinLeUrils.getMusicData(mTag). In the other mode the
 * list arrives as a parcelable extra, and a footer row either opens the app store or opens
 * BuddhaMusicAlbumActivity. The footer's behavior depends on the "isEvaluate" flag in the
 * "evaluate" preferences. In both modes a loading dialog is shown first and the handler closes it,
 * binding the adapter on success or showing an error toast on failure.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.palm6.tangbuddhistmusicd.bean.FoLeClassificationBean;
import com.palm6.tangbuddhistmusicd.uri.TaoLiLaborUnionList;
import com.mivavex.tangbuddhistmusic.adapter.BuddhaMusicAdapter;
import com.mivavex.tangbuddhistmusic.utils.FontUtils;
import com.mivavex.tangbuddhistmusic.utils.PinLeUrils;

import java.util.ArrayList;

public class BuddhaMusicAlbumAct extends BaseActivity {
	/**
	 * This field is replaced as a whole by the fetched list or by the list from the intent, so any
	 * reference held earlier keeps the old list.
	 */
	private ArrayList<FoLeClassificationBean> list = new ArrayList<FoLeClassificationBean>();
	private ListView listview;
	private BuddhaMusicAdapter adapter;
	private TextView title;
	private String mTag, mName;
	private Dialog dialog;
	/**
	 * Defaults to true when the extra is missing, which selects the network fetch.
	 */
	private boolean isMusic = true;
	private Intent commandIntent;
	private TextView list_name;
	private LinearLayout layout;
	/**
	 * Set only when isMusic is false. onResume and the footer read it only in that mode.
	 */
	private SharedPreferences preferences;

	/**
	 * Runs on the thread that created the activity. Message 0 means the fetch failed and message 1
	 * means the list is ready. Both close the dialog that showLoadingDialog() opened.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialog.dismiss();
				Toast.makeText(BuddhaMusicAlbumAct.this, "获取数据错误",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Each adapter gets its own command intent with the broadcast action the player
				// service commands use.
				commandIntent = new Intent();
				commandIntent.setAction("com.xiazdong");
				adapter = new BuddhaMusicAdapter(list,
						BuddhaMusicAlbumAct.this, commandIntent);
				listview.setAdapter(adapter);
				TaoLiLaborUnionList.setListViewHeightBasedOnChildren(listview);
				dialog.dismiss();
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_foyinggeyinleliebiao);
		Intent intent = getIntent();
		mName = intent.getStringExtra("musicName");
		mTag = intent.getStringExtra("mTag");
		isMusic = intent.getBooleanExtra("isMusic", true);
		// The dialog must exist before inIt, because either branch ends in a message whose handler
		// dismisses it.
		showLoadingDialog();
		if (!isMusic) {
			if (!list.isEmpty()) {
				list.clear();
			}
			list = intent.getParcelableArrayListExtra("listobj");
			preferences = this.getSharedPreferences("evaluate",
					MODE_PRIVATE);
		}
		inIt();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The footer text is refreshed on every resume, so after a visit to the store it reflects
		// the stored flag.
		if (!isMusic) {
			if (!preferences
					.getBoolean("isEvaluate", false)) {
				list_name.setText("评论获得更多好听的佛音...");
			} else {
				list_name.setText("获得更多好听的佛音...");
			}
		}
	}

	private void inIt() {

		title = (TextView) findViewById(R.id.bt_foyinggetuijiantitle);
		FontUtils.setRTWSYueGoTrial(this, title);
		title.setText(mName);

		listview = (ListView) findViewById(R.id.fyg_list_list);
		if (!isMusic) {
			View footerview = LayoutInflater.from(this).inflate(
					R.layout.item_buddha_music_item, null);
			View layout_bg = footerview
					.findViewById(R.id.fyg_adapter_list_bg_layout);
			// An alpha of 20 out of 255 leaves the black background at about 8% opacity.
			layout_bg.setBackgroundColor(Color.parseColor("#000000"));
			layout_bg.getBackground().setAlpha(20);
			list_name = (TextView) footerview.findViewById(R.id.textView2_name);
			layout = (LinearLayout) footerview
					.findViewById(R.id.fyg_buddha_list_bg_layout);
			list_name.setTextColor(Color.RED);
			// Only the footer's text stays visible.
			layout.setVisibility(View.GONE);
			// The footer is added as a selectable item with no extra data.
			listview.addFooterView(footerview, null, true);

			list_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!preferences
							.getBoolean("isEvaluate", false)) {
						Uri uri = Uri.parse("market://details?id="
								+ getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) { // no app store on the device
							e.printStackTrace();
						}
						// The flag is set whether or not a store app opened, so the next click
						// goes to the album list.
						preferences.edit()
								.putBoolean("isEvaluate", true).commit();
					} else {
						Intent intent = new Intent(BuddhaMusicAlbumAct.this,
								BuddhaMusicAlbumActivity.class);
						// These keys match the "name" and "id" extras that
						// BuddhaMusicAlbumActivity reads.
						intent.putExtra("name", mName);
						intent.putExtra("id", mTag + "");
						startActivity(intent);
					}
				}
			});

			// The list is already present, so success is posted at once. The handler runs after
			// inIt returns, by which time the footer is attached.
			handler.sendEmptyMessage(1);
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (!list.isEmpty()) {
						list.clear();
					}
					list = PinLeUrils.getMusicData(mTag);
					// A null result and an empty result both lead to the error message.
					if (list == null || list.isEmpty()) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				}

			}).start();

		}
	}

	private void showLoadingDialog() {
		dialog = new Dialog(BuddhaMusicAlbumAct.this);
		View view = LayoutInflater.from(BuddhaMusicAlbumAct.this).inflate(
				R.layout.my_dialog, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(view, params);
		dialog.show();

	}

}
