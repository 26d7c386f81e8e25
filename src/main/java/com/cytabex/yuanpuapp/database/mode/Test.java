package com.cytabex.yuanpuapp.database.mode;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.database.AbstractDbTableColumns;

/**
 * Gson-mapped record whose identity is the phone number: equals compares only shoujihao and
 * ignores name, yaoqing and searchkey.
 */
public class Test extends AbstractDbTableColumns {

	@SerializedName("name")
	private String name="";
	@SerializedName("shoujihao")
	private String shoujihao="";
	@SerializedName("yaoqing")
	private int yaoqing = 0;
	@SerializedName("searchkey")
	private String searchkey;
	private int mHashCode;

	public Test()
	{}
	
	public Test(String name, String shoujihao, int yaoqing, String searchkey) {
		super();
		this.name = name;
		this.shoujihao = shoujihao;
		this.yaoqing = yaoqing;
		this.searchkey = searchkey;
	}
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Test)) {
			return false;
		}
		Test obj = (Test) o;
		// The field defaults to "", but the constructor and the setter accept null, so a null
		// shoujihao only equals another null shoujihao.
		return obj.shoujihao == null ? shoujihao == null : obj.shoujihao.equals(shoujihao);
	}

	@Override
	public int hashCode() {
		// Zero means "not yet computed", so the hash is worked out once and then reused until the
		// phone number changes. Example:
		// shoujihao "a" gives 97 + 17*31 = 624.
		if (mHashCode != 0) {
			return mHashCode;
		}
		return mHashCode += shoujihao.hashCode() + 17 * 31;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShoujihao() {
		return shoujihao;
	}
	public void setShoujihao(String shoujihao) {
		this.shoujihao = shoujihao;
		mHashCode = 0;
	}
	public int getYaoqing() {
		return yaoqing;
	}
	public void setYaoqing(int yaoqing) {
		this.yaoqing = yaoqing;
	}
	public String getSearchkey() {
		return searchkey;
	}
	public void setSearchkey(String searchkey) {
		this.searchkey = searchkey;
	}
}
