package com.cytabex.yuanpuapp.mycenter;

/**
 * Holds one image slot. With all fields null it stands for an empty slot.
 */
public class DragData {

	public String imagePath;//本地路径
	public String iamgUrl;//网络地址
	public String id;//网络id
}
