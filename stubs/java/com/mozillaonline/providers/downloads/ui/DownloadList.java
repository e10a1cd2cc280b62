// Stand-in for com.mozillaonline.providers.downloads.ui.DownloadList of the download library, which
// is not served: the screen listing every download with its title and state.
package com.mozillaonline.providers.downloads.ui;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mozillaonline.providers.DownloadManager;
import com.mozillaonline.providers.DownloadManager.Request;

public class DownloadList extends Activity {
	private ArrayAdapter<Request> adapter;

	/** Shows the states again every second while this screen is in front. */
	private final Runnable refresh = new Runnable() {
		public void run() {
			List<Request> requests;
			synchronized (DownloadManager.REQUESTS) {
				requests = new ArrayList<Request>(DownloadManager.REQUESTS);
			}
			adapter.clear();
			adapter.addAll(requests);
			// This stub redraws the list by polling once a second, whereas the library's screen
			// refreshes when its download cursor reports a change through a content observer.
			getWindow().getDecorView().postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		ListView list = (ListView) findViewById(R.id.date_ordered_list);
		list.setEmptyView(findViewById(R.id.empty));
		adapter = new ArrayAdapter<Request>(this, R.layout.download_list_item, R.id.download_title) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				Request request = getItem(position);
				((TextView) row.findViewById(R.id.download_title)).setText(request.title);
				((TextView) row.findViewById(R.id.status_text)).setText(status(request.status));
				return row;
			}
		};
		list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh.run();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getWindow().getDecorView().removeCallbacks(refresh);
	}

	private static String status(int status) {
		switch (status) {
		case DownloadManager.STATUS_PENDING:
			return "等待下载";
		case DownloadManager.STATUS_RUNNING:
			return "正在下载";
		case DownloadManager.STATUS_SUCCESSFUL:
			return "下载完成";
		default:
			return "下载失败";
		}
	}
}
