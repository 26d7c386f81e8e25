package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK's groups and their server, kept in memory on this device: create a
 * group, add, invite and remove members, rename, leave or dissolve it, look it up. An unknown
 * group or a missing login throws EaseMobException. Invited users join at once (the app accepts
 * every invitation).
 */
public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private static long lastId;

	private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** a new group owned by the logged-in user, with him and the given members */
	public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvites)
			throws EaseMobException {
		String owner = currentUser();
		EMGroup group = new EMGroup(nextId(), groupName, owner);
		group.addMember(owner);
		for (String member : members) {
			group.addMember(member);
		}
		synchronized (this) {
			groups.put(group.getGroupId(), group);
		}
		return group;
	}

	private static synchronized String nextId() {
		long id = System.currentTimeMillis();
		if (id <= lastId) {
			id = lastId + 1;
		}
		lastId = id;
		return String.valueOf(id);
	}

	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	/** the group, or null when there is none with this id */
	public synchronized EMGroup getGroup(String groupId) {
		return groupId == null ? null : groups.get(groupId);
	}

	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return group(groupId);
	}

	public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
		EMGroup group = group(groupId);
		for (String member : newMembers) {
			group.addMember(member);
		}
	}

	public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws EaseMobException {
		addUsersToGroup(groupId, beInvitedUsernames);
	}

	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		group(groupId).removeMember(username);
	}

	public void changeGroupName(String groupId, String changedGroupName) throws EaseMobException {
		group(groupId).setGroupName(changedGroupName);
	}

	/** the logged-in user leaves the group; his conversation with it is deleted */
	public void exitFromGroup(String groupId) throws EaseMobException {
		group(groupId).removeMember(currentUser());
		EMChatManager.getInstance().deleteConversation(groupId, true, true);
	}

	/** the owner dissolves the group; his conversation with it is deleted */
	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		EMGroup group = group(groupId);
		if (!currentUser().equals(group.getOwner())) {
			throw new EaseMobException("only the owner can dissolve group " + groupId);
		}
		synchronized (this) {
			groups.remove(groupId);
		}
		EMChatManager.getInstance().deleteConversation(groupId, true, true);
	}

	private EMGroup group(String groupId) throws EaseMobException {
		EMGroup group = getGroup(groupId);
		if (group == null) {
			throw new EaseMobException("group " + groupId + " not found");
		}
		return group;
	}

	private String currentUser() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("not logged in");
		}
		return user;
	}
}
