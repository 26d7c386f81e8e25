/*
 * A plain holder for a video's path, title, size, ID and duration.
 */
package com.cytabex.yuanpuapp.ql.utils;

public class VideoEntity {
	public String filePath;
	public String title;
	public int size;
	public int ID;
	public int duration;
}
