/*
 * Builds the main tab host using shimmed host classes. It checks the four tab titles, and that
 * clicking a tab recolours the titles blue and gray and swaps the icons. It also checks that a
 * horizontal swipe moves on to the next tab.
 */
package com.mivavex.tangbuddhistmusic.activity.tabactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.HostShims;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShims.Host.class, HostShims.Spec.class, HostShims.NoSdkSandbox.class})
public class TabHostActivityTest {

	@Test
	public void fourTabsRestyledOnChangeAndMovedByFling() {
		TabHostActivity activity = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		TabHost host = activity.findViewById(android.R.id.tabhost);
		TabWidget tabs = host.getTabWidget();
		String[] titles = {"我的佛音", "佛音阁", "品乐", "其它"};
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], title(tabs, i).getText().toString());
		}
		int blue = activity.getResources().getColor(R.color.blue);
		int gray = activity.getResources().getColor(android.R.color.darker_gray);
		assertEquals(blue, title(tabs, 0).getCurrentTextColor());
		assertEquals(gray, title(tabs, 1).getCurrentTextColor());

		// Clicking tab 1 must select it and restyle both tabs: the old tab turns gray with its
		// plain icon, the new one blue with its chosen icon.
		tabs.getChildTabViewAt(1).performClick();
		assertEquals(1, host.getCurrentTab());
		assertEquals(gray, title(tabs, 0).getCurrentTextColor());
		assertEquals(blue, title(tabs, 1).getCurrentTextColor());
		assertEquals(R.drawable.earphone, icon(tabs, 0));
		assertEquals(R.drawable.bud_music_choose, icon(tabs, 1));

		// A swipe to the left moves one tab on.
		long t = SystemClock.uptimeMillis();
		// The finger moves from x 300 to x 100 within 100 ms at a fixed y. This 200-pixel leftward
		// fling takes the host from tab 1 to tab 2.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(2, host.getCurrentTab());
		assertEquals(blue, title(tabs, 2).getCurrentTextColor());
	}

	private static TextView title(TabWidget tabs, int i) {
		return (TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
	}

	private static int icon(TabWidget tabs, int i) {
		ImageView img = (ImageView) tabs.getChildTabViewAt(i).findViewById(android.R.id.icon);
		// Resource ids are compared because two drawables built from the same resource are not
		// equal objects; the shadow records which id created each one.
		return shadowOf(img.getDrawable()).getCreatedFromResId();
	}
}
