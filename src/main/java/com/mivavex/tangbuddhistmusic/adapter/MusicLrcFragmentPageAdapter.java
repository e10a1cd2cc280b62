/*
 * Builds the player's pages: each page is a fragment that only inflates the layout id passed in
 * its arguments, and PAGES gives the order.
 */
package com.mivavex.tangbuddhistmusic.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alterix.sound.R;

/**
 * The player's two pages: the track info page and the lyrics page.
 */
public class MusicLrcFragmentPageAdapter extends FragmentPagerAdapter {

	/**
	 * Position 0 is the info page and 1 the lyrics page; getCount follows this array's length.
	 */
	private static final int[] PAGES = { R.layout.music_info, R.layout.music_lrc };

	public MusicLrcFragmentPageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment page = new PageFragment();
		Bundle args = new Bundle();
		// The layout goes in the arguments, which the framework restores when it recreates the
		// fragment through its no-argument constructor; hence the static class.
		args.putInt("layout", PAGES[position]);
		page.setArguments(args);
		return page;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	public static class PageFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(getArguments().getInt("layout"), container, false);
		}
	}
}
