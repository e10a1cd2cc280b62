// Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK, not served): an image
// resource to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final int mResId;

	public UMImage(Context context, int resId) {
		mResId = resId;
	}

	public int getResId() {
		return mResId;
	}
}
