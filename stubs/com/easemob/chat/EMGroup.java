package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK: a chat group kept in memory on this device: id, name, owner, members
 * and the member count the app keeps in step.
 */
public class EMGroup {
	private final String groupId;
	private String groupName;
	private final String owner;
	private final List<String> members = new ArrayList<String>();
	private int affiliationsCount;

	EMGroup(String groupId, String groupName, String owner) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.owner = owner;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	String getOwner() {
		return owner;
	}

	/** the member user names, owner included (a copy) */
	synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	synchronized void addMember(String username) {
		if (username != null && !members.contains(username)) {
			members.add(username);
			affiliationsCount = members.size();
		}
	}

	synchronized void removeMember(String username) {
		if (members.remove(username)) {
			affiliationsCount = members.size();
		}
	}

	public int getAffiliationsCount() {
		return affiliationsCount;
	}

	public void setAffiliationsCount(int count) {
		affiliationsCount = count;
	}
}
