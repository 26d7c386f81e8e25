package com.easemob;

/**
 * Stand-in for the IM SDK: one chat event handed to the registered EMEventListeners. The data is
 * the EMMessage the event is about.
 */
public class EMNotifierEvent {

	public enum Event {
		/** a message for this user arrived */
		EventNewMessage,
		/** a command (CMD) message arrived */
		EventNewCMDMessage,
		/** the other side read a message this user sent */
		EventReadAck,
		/** a message this user sent was delivered */
		EventDeliveryAck,
		/** a message kept while this user was offline */
		EventOfflineMessage
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
