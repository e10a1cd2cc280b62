// Stand-in for com.mozillaonline.providers.MimeUtils of the download library, which is not served:
// the MIME type of a file extension, from the platform's file-name table.
package com.mozillaonline.providers;

import java.net.URLConnection;

public final class MimeUtils {
	private MimeUtils() {
	}

	/** The MIME type for the extension (without its dot), or null when unknown. */
	public static String guessMimeTypeFromExtension(String extension) {
		return URLConnection.guessContentTypeFromName("file." + extension);
	}
}
