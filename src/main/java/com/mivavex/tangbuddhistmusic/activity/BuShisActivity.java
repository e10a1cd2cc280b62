/*
 * Lists the donors: onCreate fetches the list on a worker thread, and the handler shows it on the
 * main thread, or shows a network toast when the fetch gave null.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.adapter.BuShisAdapter;
import com.mivavex.tangbuddhistmusic.bean.PinLeBean;
import com.mivavex.tangbuddhistmusic.constant.QinyuanUrl;

import java.util.List;

/**
 * 布施榜: the donors' names and amounts from the server.
 */
public class BuShisActivity extends BaseActivity {

	private ListView listView;
	private List<PinLeBean> list;

	/**
	 * Built while the activity is constructed on the main thread, so its messages run there; what
	 * 1 means list holds the fetched rows.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				listView.setAdapter(new BuShisAdapter(list, BuShisActivity.this));
			} else {
				Toast.makeText(BuShisActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bushibang_activity);
		listView = (ListView) findViewById(R.id.listView_bushibang);
		new Thread(new Runnable() {
			public void run() {
				// A blocking network call, hence the thread; an empty list still counts as success
				// and shows no rows.
				list = QinyuanUrl.getbushi();
				handler.sendEmptyMessage(list != null ? 1 : 0);
			}
		}).start();
	}
}
