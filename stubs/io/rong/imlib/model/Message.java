/* Stand-in for the Rong IM library's message: its id, type name and decoded content. */
package io.rong.imlib.model;

import android.os.Parcelable;

public class Message {
	private final int messageId;
	private final String objectName;
	private final Parcelable content;

	public Message(int messageId, String objectName, Parcelable content) {
		this.messageId = messageId;
		this.objectName = objectName;
		this.content = content;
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
}
