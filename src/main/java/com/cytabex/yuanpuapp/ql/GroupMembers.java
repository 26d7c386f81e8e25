/*
 * Holds one group member parsed by Gson (id, icon, name, fatevalue) plus client-side state for
 * sorted, selectable member lists: sort letters, letters, selected, enable and a grey-out type.
 * The extra fields have no @SerializedName and are normally filled through their setters.
 */
package com.cytabex.yuanpuapp.ql;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupMembers implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("ID")
	public String id;
	@SerializedName("icon")
	public String icon;
	@SerializedName("name")
	public String name;
	@SerializedName("fatevalue")
	public String fatevalue;
	private List<String> nameSortLetterList; // 名字的首字母
	private String sortLetters; // 如果是中文，则为中文拼音的首字母，如果不是，则为#
	/**
	 * New members start unselected and enabled.
	 */
	private boolean selected = false;
	private boolean enable = true;
	private String letters;

	public int type = 0; //0是非置灰 1是置灰
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * A member is usable only when both id and name are non-null and non-empty; icon and fatevalue
	 * are not checked.
	 */
	public boolean isDataLegal() {
		return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name);
	}

	public List<String> getNameSortLetterList() {
		return nameSortLetterList;
	}

	public void setNameSortLetterList(List<String> nameSortLetterList) {
		this.nameSortLetterList = nameSortLetterList;
	}

	public String getLetters() {
		return letters;
	}

	public void setLetters(String letters) {
		this.letters = letters;
	}

	/**
	 * Null and an empty list both count as empty, so callers need no separate null check.
	 */
	public boolean isNameSortLettersEmpty() {
		if (nameSortLetterList == null || nameSortLetterList.isEmpty()) {
			return true;
		}
		return false;
	}

}
