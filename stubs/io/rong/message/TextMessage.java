/*
 * Stand-in for the Rong IM text message: the content is plain text; its encoded form (the bytes
 * the cloud stores) is that text in UTF-8.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

public class TextMessage implements Parcelable {
	private String content;

	protected TextMessage() {
	}

	public TextMessage(Parcel in) {
		content = in.readString();
	}

	public TextMessage(byte[] data) {
		content = new String(data, StandardCharsets.UTF_8);
	}

	public String getContent() {
		return content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
	}
}
