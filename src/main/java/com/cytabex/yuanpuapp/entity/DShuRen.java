/*
 * Wraps a contact name and an optional key, and orders contacts by the first letter that PinYin
 * derives from the name, so sorting a list groups contacts by that letter.
 */
package com.cytabex.yuanpuapp.entity;

import com.cytabex.yuanpuapp.tools.PinYin;

/**
 * 通讯录好友
 * @ClassName: DShuRen
 */
public class DShuRen implements Comparable<DShuRen>{
	// 用户名字
	private String name;
	private String key;
	
	public DShuRen(String name) {
		this.setName(name);
	}

	@Override
	public int compareTo(DShuRen another) {
		int result = 0;
		String zimu = this.getZimu();
		String anotherZimu = another.getZimu();
		// Only the lowercased first character counts. If the letters are "Z" and "l", then 122 >
		// 108 gives 1, equal initials give 0, and an empty letter throws
		// ArrayIndexOutOfBoundsException.
		int zimuInt = zimu.toLowerCase().toCharArray()[0];
		int anotherZimuInt = anotherZimu.toLowerCase().toCharArray()[0];
		if (zimuInt > anotherZimuInt) {
			result = 1;
		}else if (zimuInt < anotherZimuInt) {
			result = -1;
		}
		return result;
	}
	

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

	public String getZimu() {
		return PinYin.getInstance().getFirstChar(PinYin.getInstance().getStringPinYin(name));
	}
	
}
