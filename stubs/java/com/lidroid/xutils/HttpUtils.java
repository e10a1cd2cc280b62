// Stand-in for com.lidroid.xutils.HttpUtils (xUtils HTTP helper, not served by Maven Central):
// only send(), doing a real request with HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * Requests url on a worker thread and reports the body (as UTF-8 text) or the failure to
	 * callBack on the main thread.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method.name());
					final int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						final String message = code + " " + conn.getResponseMessage();
						conn.disconnect();
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(new HttpException(message), message);
							}
						});
						return;
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try (InputStream in = conn.getInputStream()) {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) > 0) {
							out.write(buffer, 0, n);
						}
					}
					conn.disconnect();
					final ResponseInfo<String> info = new ResponseInfo<String>(out.toString("UTF-8"));
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.toString()), e.toString());
						}
					});
				}
			}
		}).start();
	}
}
