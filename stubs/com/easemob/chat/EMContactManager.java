package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM SDK's contacts, kept in memory on this device: each user's blacklist.
 * Messages from a blacklisted user are not delivered to him (see EMChatManager).
 */
public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();

	public static EMContactManager getInstance() {
		return instance;
	}

	/** puts the user on the logged-in user's blacklist; needs a login */
	public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("not logged in");
		}
		List<String> list = blackLists.get(user);
		if (list == null) {
			list = new ArrayList<String>();
			blackLists.put(user, list);
		}
		if (!list.contains(username)) {
			list.add(username);
		}
	}

	synchronized boolean isBlocked(String receiver, String sender) {
		List<String> list = blackLists.get(receiver);
		return list != null && list.contains(sender);
	}
}
