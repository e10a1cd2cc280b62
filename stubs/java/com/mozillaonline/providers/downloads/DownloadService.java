// Stand-in for com.mozillaonline.providers.downloads.DownloadService of the download library, which
// is not served: each start fetches the pending requests of DownloadManager into their files.
package com.mozillaonline.providers.downloads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mozillaonline.providers.DownloadManager;
import com.mozillaonline.providers.DownloadManager.Request;

public class DownloadService extends Service {

	/**
	 * Binding answers null in this stub, unlike the library's download service, which throws
	 * UnsupportedOperationException when bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			public void run() {
				Request request;
				while ((request = nextPending()) != null) {
					request.status = fetch(request) ? DownloadManager.STATUS_SUCCESSFUL
							: DownloadManager.STATUS_FAILED;
				}
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** Marks the oldest pending request running and returns it, or null when none waits. */
	private static Request nextPending() {
		synchronized (DownloadManager.REQUESTS) {
			for (Request request : DownloadManager.REQUESTS) {
				if (request.status == DownloadManager.STATUS_PENDING) {
					request.status = DownloadManager.STATUS_RUNNING;
					return request;
				}
			}
		}
		return null;
	}

	private static boolean fetch(Request request) {
		File part = new File(request.destination.getPath() + ".part");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				part.getParentFile().mkdirs();
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				}
			} finally {
				connection.disconnect();
			}
			return part.renameTo(request.destination);
		} catch (Exception e) {
			part.delete();
			return false;
		}
	}
}
