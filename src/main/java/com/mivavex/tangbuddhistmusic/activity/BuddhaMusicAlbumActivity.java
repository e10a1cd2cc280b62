/*
 * Shows the albums for the "id" extra under the "name" title, the two extras that the footer of
 * BuddhaMusicAlbumAct sends. A loading dialog opens first while a background thread fetches the
 * list with PinLeUrils.getMusicSpecialData. The thread then posts message 0 for failure or 1 for
 * success, and the handler closes the dialog. On success the handler binds BuddhaMusicAlbumAdapter
 * together with a command intent.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.mivavex.tangbuddhistmusic.adapter.BuddhaMusicAlbumAdapter;
import com.mivavex.tangbuddhistmusic.utils.FontUtils;
import com.mivavex.tangbuddhistmusic.utils.PinLeUrils;

import java.util.ArrayList;

public class BuddhaMusicAlbumActivity extends BaseActivity {
	private ArrayList<FoLeClassificationBean> list = new ArrayList<FoLeClassificationBean>();
	private ListView listview;
	private BuddhaMusicAlbumAdapter adapter;
	private TextView title;
	private String id, mName;
	private Dialog dialog;
	private Intent commandIntent;
	private View view;

	/**
	 * Message 0 shows an error toast and message 1 binds the adapter, and both close the loading
	 * dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialog.dismiss();
				Toast.makeText(BuddhaMusicAlbumActivity.this, "获取数据错误",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				commandIntent = new Intent();
				commandIntent.setAction("com.xiazdong");
				adapter = new BuddhaMusicAlbumAdapter(list,
						BuddhaMusicAlbumActivity.this, commandIntent);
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
		mName = intent.getStringExtra("name");
		id = intent.getStringExtra("id");
		// The dialog is created before the fetch starts, so the handler always has a dialog to
		// dismiss.
		showLoadingDialog();
		inIt();

	}

	private void inIt() {

		title = (TextView) findViewById(R.id.bt_foyinggetuijiantitle);
		FontUtils.setRTWSYueGoTrial(this, title);
		title.setText(mName);

		listview = (ListView) findViewById(R.id.fyg_list_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!list.isEmpty()) {
					list.clear();
				}
				// The fetched list replaces the field, and the handler reads that field when it
				// builds the adapter.
				list = PinLeUrils.getMusicSpecialData(id);
				// A null or empty result counts as a failed fetch.
				if (list == null || list.isEmpty()) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}

		}).start();
	}

	private void showLoadingDialog() {
		dialog = new Dialog(BuddhaMusicAlbumActivity.this);
		view = LayoutInflater.from(BuddhaMusicAlbumActivity.this).inflate(
				R.layout.my_dialog, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(view, params);
		dialog.show();

	}

}
