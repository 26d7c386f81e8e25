package com.cytabex.yuanpuapp.y;

/**
 * Holder for one row of data: an image resource id, a relation label, and a score kept as text.
 */
public class SuangFangLeiXing {
	private int imgResId;
	private String relationStr;
	private String score;
	/**
	 * 获得 imgResId
	 * @return imgResId imgResId
	 */
	public int getImgResId() {
		return imgResId;
	}

	/**
	 * 设置 imgResId
	 * @param imgResId imgResId
	 */
	public void setImgResId(int imgResId) {
		this.imgResId = imgResId;
	}

	/**
	 * 获得 relationStr
	 * @return relationStr relationStr
	 */
	public String getRelationStr() {
		return relationStr;
	}

	/**
	 * 设置 relationStr
	 * @param relationStr relationStr
	 */
	public void setRelationStr(String relationStr) {
		this.relationStr = relationStr;
	}

	/**
	 * 获得 score
	 * @return score score
	 */
	public String getScore() {
		return score;
	}

	/**
	 * 设置 score
	 * @param score score
	 */
	public void setScore(String score) {
		this.score = score;
	}

}
