/*
 * Plain holder for a video's id, title, size, duration and file path.
 */
package com.cytabex.yuanpuapp.chat;

public class VideoEntity {

	public VideoEntity() {

	}

	/** ID **/
	public int ID;

	/** 标题 **/
	public String title;

	/** 大小 **/
	public int size;

	/** 时长 **/
	public int duration;
	
	public String filePath;

}
