package com.mivavex.tangbuddhistmusic.bean;

/**
 * One row of the MusicList table: a playlist.
 */
public class MusicList {

	private int id;
	private String musicListName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMusicListName() {
		return musicListName;
	}

	public void setMusicListName(String musicListName) {
		this.musicListName = musicListName;
	}
}
