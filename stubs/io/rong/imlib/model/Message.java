/* Stand-in for the Rong IM library's message: its id, sender, type name, decoded content and time. */
package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * Every field is fixed by the constructor and there are no setters, unlike the Rong library's
 * Message, which has setters.
 */
public class Message {
	private final int messageId;
	private final String senderUserId;
	private final String objectName;
	private final Parcelable content;
	private final long sentTime;

	public Message(int messageId, String senderUserId, String objectName, Parcelable content, long sentTime) {
		this.messageId = messageId;
		this.senderUserId = senderUserId;
		this.objectName = objectName;
		this.content = content;
		this.sentTime = sentTime;
	}

	public int getMessageId() {
		return messageId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public String getObjectName() {
		return objectName;
	}

	public Parcelable getContent() {
		return content;
	}

	public long getSentTime() {
		return sentTime;
	}
}
