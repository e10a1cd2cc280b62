package com.mivavex.tangbuddhistmusic.bean;

import java.util.List;

/**
 * One entry of a PopuJar: the tracks of a play list and the list number it stands for.
 */
public class PopuItem {

	private int actionId;
	private List<Music> list;

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public List<Music> getList() {
		return list;
	}

	public void setList(List<Music> list) {
		this.list = list;
	}
}
