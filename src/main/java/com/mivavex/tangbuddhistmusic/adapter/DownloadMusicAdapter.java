package com.mivavex.tangbuddhistmusic.adapter;

import android.widget.BaseAdapter;

/**
 * The adapter type of DownloadMusicActivity's list. That screen declares one and assigns none, so
 * this type is all it needs.
 */
public abstract class DownloadMusicAdapter extends BaseAdapter {
}
