package com.mivavex.tangbuddhistmusic.bean;

/**
 * A recommended app, as the server's "tuijians" list gives it (read by Gson).
 */
public class RecommendItem {

	private String name;
	private String desc;
	private String icon;
	private String url;

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}
}
