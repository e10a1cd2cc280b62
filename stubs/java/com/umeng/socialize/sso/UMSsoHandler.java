// Stand-in for com.umeng.socialize.sso.UMSsoHandler (Umeng share SDK sign-in, not served):
// the callback that finishes a sign-in started from the share panel.
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
