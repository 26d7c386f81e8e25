/*
 * Plain value holder for one entry of a tree-style chart: a title, a percentage, the real value to
 * show, and a visibility flag.
 */
package com.cytabex.yuanpuapp.entity;

/**
* @ClassName: DShuXiDu
* @Description: 树形图实体
*/
public class DShuXiDu {
	private String biaoti;
	private int baifenbi;
	private int minvalue;
	/**
	 * Starts true and the constructor never sets it, so only setVisibleHengxian can turn it off.
	 */
	private boolean isVisibleHengxian = true;
	
	public DShuXiDu(String biaoti, int baifenbi, int minvalue) {
		this.biaoti = biaoti;
		this.baifenbi = baifenbi;//百分比
		this.minvalue = minvalue;//显示的真实数值
	}
	
	
	public String getBiaoti() {
		return biaoti;
	}
	public void setBiaoti(String biaoti) {
		this.biaoti = biaoti;
	}
	public int getBaifenbi() {
		return baifenbi;
	}
	public void setBaifenbi(int baifenbi) {
		this.baifenbi = baifenbi;
	}
	public int getMinvalue() {
		return minvalue;
	}
	public void setMinvalue(int minvalue) {
		this.minvalue = minvalue;
	}


	public boolean isVisibleHengxian() {
		return isVisibleHengxian;
	}


	public void setVisibleHengxian(boolean isVisibleHengxian) {
		this.isVisibleHengxian = isVisibleHengxian;
	}
	

}
