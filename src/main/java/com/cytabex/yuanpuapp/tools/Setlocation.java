/*
 * Plain holder for three text fields and a coordinate pair that defaults to -1.
 */
package com.cytabex.yuanpuapp.tools;

public class Setlocation {

	public String sheng;
	public String shi;
	public String qu;
	// 纬度
	public double weidu = -1;
	// 经度
	public double jingdu = -1;

}
