// Stand-in for com.mozillaonline.providers.DownloadManager of the download library, which is not
// served: enqueued requests wait in one list that DownloadService fetches and DownloadList shows.
package com.mozillaonline.providers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.content.ContentResolver;
import android.net.Uri;

public class DownloadManager {
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;

	/** Every request enqueued in this process, oldest first. */
	public static final List<Request> REQUESTS = new ArrayList<Request>();

	public DownloadManager(ContentResolver resolver, String packageName) {
	}

	/** Queues the request for DownloadService and returns its id. */
	public long enqueue(Request request) {
		synchronized (REQUESTS) {
			REQUESTS.add(request);
			return REQUESTS.size();
		}
	}

	public static class Request {
		public final Uri uri;
		public File destination;
		public CharSequence title;
		public String mimeType;
		public volatile int status = STATUS_PENDING;

		public Request(Uri uri) {
			this.uri = uri;
		}

		public Request setDestinationInExternalPublicDir(File dir, String subPath) {
			destination = new File(dir, subPath);
			return this;
		}

		public Request setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Request setMimeType(String mimeType) {
			this.mimeType = mimeType;
			return this;
		}
	}
}
