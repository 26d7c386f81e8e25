/*
 * Groups search hits under a title, tagged with one of the three TYPE_ constants, with matched
 * strings in result.
 */
package com.cytabex.yuanpuapp.ql;

import java.util.List;

public class SearchResult {
	public static final int TYPE_CONTACT = 1;
	public static final int TYPE_GROUP = 2;
	public static final int TYPE_SIGLE = 3;
	
	public int type;
	public String title;
	public List<String> result;
	public SearchResult(int type, String title, List<String> result) {
		super();
		this.type = type;
		this.title = title;
		this.result = result;
	}
	
	
}
