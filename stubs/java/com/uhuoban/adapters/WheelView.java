// Stand-in for com.uhuoban.adapters.WheelView, a wheel picker library that is not served:
// shows the current item between its neighbours; a vertical drag turns it, one item per step.
package com.uhuoban.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class WheelView extends LinearLayout {

	private NumericWheelAdapter mAdapter;
	private boolean mCyclic;
	private int mCurrent;
	private float mLastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		mAdapter = adapter;
		setCurrentItem(mCurrent);
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		setCurrentItem(mCurrent);
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	/**
	 * For a non-cyclic wheel this stub clamps an out-of-range index to the nearest end and throws
	 * when no adapter is set, whereas the library's wheel leaves the current item unchanged in
	 * both cases.
	 */
	public void setCurrentItem(int index) {
		int count = mAdapter.getItemsCount();
		mCurrent = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		removeAllViews();
		for (int i = mCurrent - 1; i <= mCurrent + 1; i++) {
			int item = mCyclic ? (i + count) % count : i;
			if (item < 0 || item >= count) {
				addView(new View(getContext()), new LayoutParams(1, 0, 1));
				continue;
			}
			View view = mAdapter.getItem(item, this);
			view.setAlpha(i == mCurrent ? 1f : 0.4f);
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float step = 24 * getResources().getDisplayMetrics().density;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int steps = (int) ((mLastY - event.getY()) / step);
			if (steps == 0) {
				return true;
			}
			setCurrentItem(mCurrent + steps);
		}
		mLastY = event.getY();
		return true;
	}
}
