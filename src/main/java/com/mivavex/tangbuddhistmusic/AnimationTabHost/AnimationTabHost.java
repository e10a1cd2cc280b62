package com.mivavex.tangbuddhistmusic.AnimationTabHost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.alterix.sound.R;

/**
 * TabHost that, when its open animation is on, slides the old tab out and the new one in.
 */
public class AnimationTabHost extends TabHost {

	private boolean openAnimation;

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenAnimation(boolean open) {
		openAnimation = open;
	}

	public int getTabCount() {
		return getTabWidget().getTabCount();
	}

	@Override
	public void setCurrentTab(int index) {
		int old = getCurrentTab();
		boolean slide = openAnimation && old >= 0 && index != old && getCurrentView() != null;
		if (slide) {
			// Moving right: the old tab leaves to the left and the new one comes in from the right.
			getCurrentView().startAnimation(AnimationUtils.loadAnimation(getContext(),
					index > old ? R.anim.slide_left_out : R.anim.slide_right_out));
		}
		super.setCurrentTab(index);
		if (slide && getCurrentView() != null) {
			getCurrentView().startAnimation(AnimationUtils.loadAnimation(getContext(),
					index > old ? R.anim.slide_left_in : R.anim.slide_right_in));
		}
	}
}
