package com.easemob.chat;

/**
 * Stand-in for the IM SDK: the body of a command (pass-through) message; the app reads its
 * action.
 */
public class CmdMessageBody extends MessageBody {
	public String action;

	@Override
	public String toString() {
		return "cmd:\"" + action + "\"";
	}
}
