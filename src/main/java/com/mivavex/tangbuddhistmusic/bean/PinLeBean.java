package com.mivavex.tangbuddhistmusic.bean;

/**
 * A row of a server list: a donor's name and money, or an article's title and address.
 */
public class PinLeBean {

	private String name;
	private String money;
	private String title;
	private String url;

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
