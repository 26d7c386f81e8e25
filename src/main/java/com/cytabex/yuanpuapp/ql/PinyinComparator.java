/*
 * Orders group members by their sort letters and puts the "#" bucket after every letter.
 */
package com.cytabex.yuanpuapp.ql;

import java.util.Comparator;

/**
 * 按拼音首字母排序成员：A 到 Z，"#"（非字母开头）排最后
 */
public class PinyinComparator implements Comparator<GroupMembers> {

	@Override
	public int compare(GroupMembers o1, GroupMembers o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (l1.equals(l2)) {
			return 0;
		}
		// Example: "#" against "B" returns 1, so "#" sorts later.
		if ("#".equals(l1)) {
			return 1;
		}
		if ("#".equals(l2)) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
