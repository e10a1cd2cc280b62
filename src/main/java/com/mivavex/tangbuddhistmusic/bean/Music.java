/*
 * Holds one track's text fields; being Serializable, a Music can be put in an Intent or a Bundle.
 */
package com.mivavex.tangbuddhistmusic.bean;

import java.io.Serializable;

/**
 * One track: a local file (path) or a streamed one (url), as the lists and the service pass it.
 */
public class Music implements Serializable {

	/**
	 * A fixed serialVersionUID keeps tracks that were already serialized readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String display;
	private String path;
	private String url;
	private String singer;
	private String album;
	/**
	 * Held as text; this class does no parsing of it.
	 */
	private String curTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getCurTime() {
		return curTime;
	}

	public void setCurTime(String curTime) {
		this.curTime = curTime;
	}
}
