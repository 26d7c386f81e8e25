/*
 * One chart entry. Gson fills the date, start and end dates and score as strings, and the view
 * code sets color and isToday. getScore and getLastScore parse the strings through
 * CommonTools.string2int.
 */
package com.cytabex.yuanpuapp.y;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class Fortune {
	public static int BEFORE = -1;
	public static int NOW = 1;
	public static int FORTUNE = 0;
	@SerializedName("date")
	public String date;
	@SerializedName("startDate")
	public String startDate;
	@SerializedName("endDate")
	public String endDate;
	@SerializedName("score")
	public String score;
	public int status;
	public int color;
	public boolean isToday = false;
	public String lastScore;

	/**
	 * Stores the int score as its decimal string, so 75 becomes "75"; lastScore stays unset.
	 */
	public Fortune(int score, int status, String date, String startDate) {
		super();
		this.status = status;
		this.date = date;
		this.startDate = startDate;
		this.score = score + "";
	}

	public int getScore() {
		return CommonTools.string2int(score);
	}

	public int getLastScore() {
		return CommonTools.string2int(lastScore);
	}
}
