/*
 * Runs as a Robolectric test method that first starts StubServer and then finds an activity class
 * name in the app's manifest data. It builds that activity through setup and lets background work
 * settle. It then walks the window's views and prints each visible non-empty text under a "=="
 * line with the class name.
 */
package com.mivavex.tangbuddhistmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stub.server.StubServer;

/**
 * The start (not a test: its name keeps it out of the suite): starts the stand-in server, then the
 * activity the manifest marks MAIN/LAUNCHER (or the declared activity named by -Dstart.activity),
 * and prints the texts its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShims.Host.class, HostShims.Spec.class, HostShims.NoSdkSandbox.class, HostShims.ImplicitServices.class})
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		String wanted = System.getProperty("start.activity", "");
		String name = null;
		if (wanted.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			// The launcher intent is limited to this package, so the match is this app's entry
			// activity.
			name = pm.resolveActivity(main, 0).activityInfo.name;
		} else {
			for (ActivityInfo info : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
				// A full name or a dotted suffix matches, so MainActivity matches any name ending
				// in .MainActivity; with several matches the last one listed wins.
				if (info.name.equals(wanted) || info.name.endsWith("." + wanted)) {
					name = info.name;
				}
			}
			if (name == null) {
				throw new IllegalArgumentException("not declared in the manifest: " + wanted);
			}
		}
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		// Lets what the screen fetches in the background arrive.
		for (int i = 0; i < 20; i++) {
			// The sleep lets real background threads finish, and idleFor runs what they posted
			// plus main-thread delays of up to 100 ms; 20 rounds give about 2 s of each.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		System.out.println("== " + name);
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is not visible is skipped with all its children, so texts inside hidden tabs
		// are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
