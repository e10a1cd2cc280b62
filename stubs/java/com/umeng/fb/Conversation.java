// Stand-in for the Umeng feedback conversation (not served): the user's replies, one a line,
// kept in the "umeng_fb" preferences.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

public class Conversation {

	private final SharedPreferences mPreferences;

	Conversation(Context context) {
		mPreferences = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
	}

	public void addUserReply(String reply) {
		mPreferences.edit().putString("replies", text() + reply + "\n").commit();
	}

	String text() {
		return mPreferences.getString("replies", "");
	}
}
