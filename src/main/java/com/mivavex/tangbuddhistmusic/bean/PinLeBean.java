package com.mivavex.tangbuddhistmusic.bean;

/**
 * A row of a server list: a donor's name and money.
 */
public class PinLeBean {

	private String name;
	private String money;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
