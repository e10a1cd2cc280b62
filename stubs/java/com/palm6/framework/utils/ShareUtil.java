// Stand-in for com.palm6.framework.utils.ShareUtil (the share helper of an outside framework,
// not served): gives the share service the address the shared text links to.
package com.palm6.framework.utils;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;

public class ShareUtil {

	public static void sharebt(UMSocialService controller, Activity activity, String url) {
		controller.setTargetUrl(url);
	}
}
