/*
 * Stand-in for the Rong IM client. The messaging cloud can't be had: its cloud is the server
 * stand-in, whose address the app hands to RongIM.init. The system conversation holds the
 * member's notices, fetched by the chat token given to connect; while a receive listener is set,
 * new notices are polled every second and handed to it.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongIMClient {
	private static final RongIMClient instance = new RongIMClient();

	public enum ErrorCode {
		NOT_CONNECTED, NETWORK_ERROR
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, Class<? extends Parcelable>> messageTypes = new HashMap<>();
	private volatile String cloudUrl;
	private volatile String token;
	private volatile OnReceiveMessageListener receiveListener;
	private volatile long listeningSince;
	private Thread poller;

	public static RongIMClient getInstance() {
		return instance;
	}

	/** The server stand-in's base URL, e.g. http://127.0.0.1:8099/. */
	public void init(String cloudUrl) {
		this.cloudUrl = cloudUrl;
	}

	/** Keeps the chat token that the cloud knows the member by; null disconnects. */
	public void connect(String chatToken) {
		token = chatToken;
	}

	public void registerMessageType(Class<? extends Parcelable> type) {
		messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
	}

	/** The latest count messages of the conversation, oldest first. */
	public void getLatestMessages(Conversation.ConversationType type, String targetId, final int count,
			final ResultCallback<List<Message>> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Message> messages = fetch(token, 0);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (messages == null) {
							callback.onError(token == null ? ErrorCode.NOT_CONNECTED : ErrorCode.NETWORK_ERROR);
						} else {
							callback.onSuccess(messages.subList(Math.max(0, messages.size() - count), messages.size()));
						}
					}
				});
			}
		}).start();
	}

	public synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveListener = listener;
		listeningSince = System.currentTimeMillis();
		if (poller == null) {
			poller = new Thread(new Runnable() {
				@Override
				public void run() {
					poll();
				}
			});
			poller.setDaemon(true);
			poller.start();
		}
	}

	private void poll() {
		String polled = null;
		long seen = 0;
		while (true) {
			String chatToken = token;
			if (chatToken != null && !chatToken.equals(polled)) {
				polled = chatToken;
				seen = 0;
			}
			List<Message> messages = fetch(chatToken, seen);
			if (messages != null) {
				for (Message message : messages) {
					seen = Math.max(seen, message.getMessageId());
					OnReceiveMessageListener listener = receiveListener;
					if (listener != null && message.getSentTime() >= listeningSince) {
						listener.onReceived(message, 0);
					}
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The member's notices newer than sinceId, or null when not connected or unreachable. */
	private List<Message> fetch(String chatToken, long sinceId) {
		if (chatToken == null || chatToken.isEmpty() || cloudUrl == null) {
			return null;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(cloudUrl + "api/im/getNotices").openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(new JSONObject().put("chatToken", chatToken).put("sinceId", sinceId).toString()
						.getBytes(StandardCharsets.UTF_8));
			}
			byte[] body;
			try (InputStream in = connection.getInputStream()) {
				body = in.readAllBytes();
			}
			JSONObject reply = new JSONObject(new String(body, StandardCharsets.UTF_8));
			if (!reply.optBoolean("success")) {
				return null;
			}
			JSONArray data = reply.getJSONArray("data");
			List<Message> messages = new ArrayList<>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				messages.add(new Message(item.getInt("messageId"), item.getString("objectName"),
						decode(item.getString("objectName"), item.getString("content")), item.getLong("sentTime")));
			}
			return messages;
		} catch (Exception e) {
			return null;
		}
	}

	private Parcelable decode(String objectName, String content) throws Exception {
		byte[] data = content.getBytes(StandardCharsets.UTF_8);
		Class<? extends Parcelable> type = messageTypes.get(objectName);
		if (type == null) {
			return new TextMessage(data);
		}
		Constructor<? extends Parcelable> constructor = type.getDeclaredConstructor(byte[].class);
		constructor.setAccessible(true);
		return constructor.newInstance(data);
	}
}
