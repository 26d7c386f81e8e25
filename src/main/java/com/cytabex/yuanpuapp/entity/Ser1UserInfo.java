/*
 * The logged-in user's profile, mapped by Gson, with every value kept as a String. Each field has
 * a plain getter and setter, so code can edit the profile one field at a time. None of the
 * accessors checks, trims or converts a value.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 当前登录用户的资料，由 UserManager 保存。
 * Keys follow DLoginInfo: "uid" to id, "isMarry" to marriage; every value stays a String.
 */
public class Ser1UserInfo implements Serializable {

	/**
	 * A fixed value keeps saved copies readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 2809436135580946723L;

	/**
	 * The JSON key differs from the field name, so renaming the field leaves parsing intact but
	 * renaming the key breaks it.
	 */
	@SerializedName("uid")
	private String id;
	@SerializedName("pin")
	private String pin;
	@SerializedName("name")
	private String name;
	/**
	 * firstName and givenName are stored apart from name, and nothing here keeps the three in
	 * step.
	 */
	@SerializedName("firstName")
	private String firstName;
	@SerializedName("givenName")
	private String givenName;
	@SerializedName("sex")
	private String sex;
	/** 头像，多张以逗号分隔 */
	@SerializedName("icon")
	private String icon;
	/**
	 * Kept as the raw string, and no date format is checked.
	 */
	@SerializedName("birthday")
	private String birthday;
	/**
	 * The JSON key differs from the field name. Renaming the key would stop parsing this value.
	 */
	@SerializedName("isMarry")
	private String marriage;
	/** 籍贯，"id,名称" */
	@SerializedName("birthplace")
	private String birthplace;
	/** 现居地，"id,名称" */
	@SerializedName("present")
	private String present;

	public String getId() {
		return id;
	}

	/**
	 * Setters replace the value as given. Null and empty strings are accepted.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIcon() {
		return icon;
	}

	/**
	 * Takes the whole comma-separated string, so adding or removing one picture means the caller
	 * rebuilds the list.
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getBirthplace() {
		return birthplace;
	}

	/**
	 * The caller must build the "id,name" form itself, because nothing splits or joins it here.
	 */
	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}

	public String getPresent() {
		return present;
	}

	/**
	 * Same "id,name" rule as setBirthplace.
	 */
	public void setPresent(String present) {
		this.present = present;
	}
}
