/*
 * Wraps a ListView with a load-more footer: reaching the end while idle sets isLoading and calls
 * the listener once, and the footer stays visible until onLoadMoreComplete resets the flag.
 */
package com.mivavex.tangbuddhistmusic.constant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alterix.sound.R;

/**
 * A ListView that asks its listener for more rows when it is scrolled to its end, showing the
 * load_more_footer until onLoadMoreComplete().
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private View footer;
	private boolean isLoading;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = LayoutInflater.from(context).inflate(R.layout.load_more_footer, null);
		footer.setVisibility(View.GONE);
		// The footer is not selectable, and while hidden it is still counted by getCount.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void onLoadMoreComplete() {
		isLoading = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && onLoadMoreListener != null
				&& getLastVisiblePosition() == getCount() - 1) {
			// Set before calling out, so further idle scrolls make no second request until
			// onLoadMoreComplete.
			isLoading = true;
			footer.setVisibility(View.VISIBLE);
			onLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
