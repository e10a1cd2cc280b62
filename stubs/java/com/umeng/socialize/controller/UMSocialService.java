// Stand-in for com.umeng.socialize.controller.UMSocialService (Umeng share SDK, not served):
// holds the content, image and address to share; openShare opens Android's plain send chooser.
// No sign-in platforms exist, so getConfig().getSsoHandler finds none.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {

	private String mContent = "";
	private UMImage mImage;
	private String mTargetUrl;

	UMSocialService() {
	}

	public void setShareContent(String content) {
		mContent = content;
	}

	public void setShareMedia(UMImage image) {
		mImage = image;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	public Config getConfig() {
		return new Config();
	}

	public void openShare(Activity activity, boolean forceLogin) {
		String text = mTargetUrl == null || mContent.contains(mTargetUrl) ? mContent : mContent + " " + mTargetUrl;
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		if (mImage != null) {
			send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://"
					+ activity.getPackageName() + "/" + mImage.getResId()));
		}
		activity.startActivity(Intent.createChooser(send, null));
	}

	public static class Config {
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}
	}
}
