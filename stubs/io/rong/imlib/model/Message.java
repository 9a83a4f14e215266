/* Stand-in for the Rong IM library's message: its id, type name and decoded content. */
package io.rong.imlib.model;

import android.os.Parcelable;

public class Message {
	private final int messageId;
	private final String objectName;
	private final Parcelable content;
	private final long sentTime;

	public Message(int messageId, String objectName, Parcelable content, long sentTime) {
		this.messageId = messageId;
		this.objectName = objectName;
		this.content = content;
		this.sentTime = sentTime;
	}

	public int getMessageId() {
		return messageId;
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
