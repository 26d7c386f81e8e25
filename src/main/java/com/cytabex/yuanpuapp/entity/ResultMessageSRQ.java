/*
 * ResultMessage holding two SRQMsg lists behind getters and setters; with no annotations, the
 * lists match JSON by the names list1 and list2.
 */
package com.cytabex.yuanpuapp.entity;

import java.util.List;

public class ResultMessageSRQ extends ResultMessage{

	/**serialVersionUID*/
	private static final long serialVersionUID = -2368551950947201556L;
	
	private List<SRQMsg> list1;
	private List<SRQMsg> list2;

	public List<SRQMsg> getList1() {
		return list1;
	}

	public void setList1(List<SRQMsg> list1) {
		this.list1 = list1;
	}

	public List<SRQMsg> getList2() {
		return list2;
	}

	public void setList2(List<SRQMsg> list2) {
		this.list2 = list2;
	}
}
