package com.easemob.exceptions;

/**
 * Stand-in for the IM SDK: the checked exception its calls throw (missing attribute, unknown
 * group, not logged in...).
 */
public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
