/*
 * Hosts four tabs, each running one of the app's activities, and restyles their indicators on
 * every change. Tags are the tab indexes as strings, which onTabChanged parses back to an int.
 * onCreate registers itself as the change listener, adds the tabs, then styles tab 0 directly.
 * Every touch first passes through a GestureDetector, so a horizontal fling moves to the previous
 * or next tab while the event still reaches the tab content.
 */
package com.mivavex.tangbuddhistmusic.activity.tabactivity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.AnimationTabHost.AnimationTabHost;

public class TabHostActivity extends TabActivity implements TabHost.OnTabChangeListener{
	
	private AnimationTabHost mTabHost;
	private TabWidget mTabWidget;
	/**
	 * Written only by the fling handler, as the index it tried to move to.
	 */
	private int currentTabID = 0;
	private String tabMenu[] = {"我的佛音","佛音阁","品乐","其它"};
	private GestureDetector gestureDetector;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		mTabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		mTabHost.setOnTabChangedListener(this);
		init();
		// Styles the first tab as selected at start-up; the updateTab call below repeats the same
		// restyle.
		onTabChanged("0");
		gestureDetector = new GestureDetector(new TabHostTouch());
		updateTab(mTabHost, 0);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		// The detector only observes; the event is then dispatched as usual, so taps and scrolls
		// inside the tabs keep working.
		return super.dispatchTouchEvent(ev);
	}
	private void init() {
		setIndicator(R.drawable.my_music_choose, 0, new Intent(this,MyMusicActivty.class));
		setIndicator(R.drawable.clouds, 1, new Intent(this,BuddhaMusicRepoAct.class));
		setIndicator(R.drawable.book, 2, new Intent(this,PLTableHostActivity.class));
		setIndicator(R.drawable.more, 3, new Intent(this,OtherActivity.class));
		mTabHost.setOpenAnimation(true);
	}

	private void setIndicator(int icon ,int tabId ,Intent intent) {
		String tag = String.valueOf(tabId);
		// The tag is the tabId as text, so tab 2 gets the tag "2", and the label comes from
		// tabMenu at the same index.
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabMenu[tabId], getResources().getDrawable(icon)).setContent(intent);
		mTabHost.addTab(tabSpec);
		
	}

	@Override
	public void onTabChanged(String tabId) {
		int tabID = Integer.valueOf(tabId);
		// Resets every indicator to a white background before updateTab sets the icons and text
		// colors.
		for(int i = 0;i < mTabWidget.getChildCount();i++){
			mTabWidget.getChildAt(i).setBackgroundColor(Color.WHITE); 
		}
		updateTab(mTabHost, tabID);
		
	}
	//更新tab标签的颜色和文字
	private void updateTab(TabHost tabHost,int tabID) {
		// Only indexes 0 to 3 get an icon. The selected tab gets its highlighted drawable and blue
		// text, and every other tab its plain drawable and gray text.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) view.findViewById(android.R.id.title);
			tv.setTextSize(10);
			tv.setTypeface(Typeface.SERIF, Typeface.ITALIC);
			ImageView img = (ImageView) view.findViewById(android.R.id.icon);
			if (tabID == i) {
				switch (tabID) {
				case 0:
					img.setImageResource(R.drawable.my_music_choose);
					break;
				case 1:
					img.setImageResource(R.drawable.bud_music_choose);
					break;
				case 2:
					img.setImageResource(R.drawable.book_choose);
					break;
				case 3:
					img.setImageResource(R.drawable.more_choose);
					break;
				default:
					break;
				}
				tv.setTextColor(this.getResources().getColorStateList(R.color.blue));
			} else {
				switch (i) {
				case 0:
					img.setImageResource(R.drawable.earphone);
					break;
				case 1:
					img.setImageResource(R.drawable.clouds);
					break;
				case 2:
					img.setImageResource(R.drawable.book);
					break;
				case 3:
					img.setImageResource(R.drawable.more);
					break;
				default:
					break;
				}
				tv.setTextColor(this.getResources().getColorStateList(android.R.color.darker_gray));
			}

		}
	}
private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
		
		/**
		 * Minimum horizontal travel in pixels, whatever the fling velocity.
		 */
		private static final int ON_TOUCH_DISTANCE = 80;
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e2.getX() - e1.getX() >= ON_TOUCH_DISTANCE) {
				// A swipe right of 80 or more goes back one tab; from tab 0 the index wraps to the
				// last tab, but the current tab is left unchanged.
				currentTabID = mTabHost.getCurrentTab() - 1;
				if (currentTabID < 0) {
					currentTabID = mTabHost.getTabCount()-1;
				}else {
					mTabHost.setCurrentTab(currentTabID);
				}
			}

			/**
			 * 向左滑动
			 */
			else if (e1.getX() - e2.getX() >= ON_TOUCH_DISTANCE) {

				// A left swipe moves forward one tab; on the last tab, index 3, the result 4
				// equals the tab count and nothing changes.
				currentTabID = mTabHost.getCurrentTab() + 1;
				if (currentTabID < mTabHost.getTabCount()) {
					mTabHost.setCurrentTab(currentTabID);
				}
				
			}
			// Returns false so the fling is not reported as consumed.
			return false;
		}
		
		
	}

	
	
	
	

}
