/*
 * Carries one queued message: its text, a uuid, and the six fields that ServiceHelper splits out
 * of a caret-joined JMS type (contentType, messageType, action, impactTo, sender, senderName),
 * plus mechineId and timeReceived. The getters and setters do no checks, so any String field may
 * be null or empty.
 */
package net.jhl.objects;

public class MessageObject {

	/**
	 * ServiceHelper puts this uuid inside the message text, so every test message has a unique
	 * text to find its queue message or log row by.
	 */
	private String uuid;
	private String message;
	private String contentType;
	private String messageType;
	private String action;
	private String impactTo;
	private String sender;
	/**
	 * May be empty: the tests then expect the log type to end in a caret, as TYPE_WITHOUT_NAME.
	 */
	private String senderName;
	private String mechineId;
	/**
	 * A primitive long, so it reads 0 until set.
	 */
	private long timeReceived;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getImpactTo() {
		return impactTo;
	}

	public void setImpactTo(String impactTo) {
		this.impactTo = impactTo;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getMechineId() {
		return mechineId;
	}

	public void setMechineId(String mechineId) {
		this.mechineId = mechineId;
	}

	public long getTimeReceived() {
		return timeReceived;
	}

	public void setTimeReceived(long timeReceived) {
		this.timeReceived = timeReceived;
	}
}
