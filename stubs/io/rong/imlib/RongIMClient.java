/*
 * Stand-in for the Rong IM client. The messaging cloud can't be had: its cloud is the server
 * stand-in, whose address the app hands to RongIM.init, and every call carries the chat token
 * given to connect. The system conversation holds the member's notices; while a receive listener
 * is set, new notices are polled every second and handed to it. Private conversations hold the
 * text messages between two members. Calls are carried out one after another, in the order made.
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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

	/** One request to the cloud with the chat token; its answer, never null. */
	private interface Call<T> {
		T call(String chatToken) throws Exception;
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService calls = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		return thread;
	});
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

	/**
	 * The latest count messages of the conversation, oldest first: the member's notices for the
	 * system conversation, else the messages between the member and targetId.
	 */
	public void getLatestMessages(final Conversation.ConversationType type, final String targetId, final int count,
			final ResultCallback<List<Message>> callback) {
		run(callback, chatToken -> {
			List<Message> messages = type == Conversation.ConversationType.PRIVATE
					? messages(post(chatToken, "getMessages", new JSONObject().put("targetId", targetId)))
					: messages(post(chatToken, "getNotices", new JSONObject().put("sinceId", 0)));
			return messages.subList(Math.max(0, messages.size() - count), messages.size());
		});
	}

	/** Sends the text to the member targetId; the callback gets the message as the cloud stored it. */
	public void sendMessage(Conversation.ConversationType type, final String targetId, final TextMessage content,
			final ResultCallback<Message> callback) {
		run(callback, chatToken -> message((JSONObject) post(chatToken, "sendMessage", new JSONObject()
				.put("targetId", targetId).put("objectName", "RC:TxtMsg").put("content", content.getContent()))));
	}

	/** The member's private conversations, the one with the latest message first. */
	public void getConversationList(final ResultCallback<List<Conversation>> callback) {
		run(callback, chatToken -> {
			JSONArray data = (JSONArray) post(chatToken, "getConversations", new JSONObject());
			List<Conversation> conversations = new ArrayList<>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				conversations.add(new Conversation(item.getString("targetId"), item.getString("conversationTitle")));
			}
			return conversations;
		});
	}

	/** Runs the call after the earlier ones; its answer, or the error, reaches the callback on the main thread. */
	private <T> void run(final ResultCallback<T> callback, final Call<T> call) {
		final String chatToken = token;
		calls.execute(() -> {
			T answer = null;
			try {
				answer = call.call(chatToken);
			} catch (Exception e) {
				// answered as an error below
			}
			final T result = answer;
			mainHandler.post(() -> {
				if (result == null) {
					callback.onError(chatToken == null ? ErrorCode.NOT_CONNECTED : ErrorCode.NETWORK_ERROR);
				} else {
					callback.onSuccess(result);
				}
			});
		});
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
			List<Message> messages = null;
			try {
				messages = messages(post(chatToken, "getNotices", new JSONObject().put("sinceId", seen)));
			} catch (Exception e) {
				// not connected or unreachable: polled again
			}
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

	/** Posts the request with the chat token to the cloud's api/im/<key>; answers the reply's data. */
	private Object post(String chatToken, String key, JSONObject request) throws Exception {
		if (chatToken == null || chatToken.isEmpty() || cloudUrl == null) {
			throw new IllegalStateException("not connected");
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(cloudUrl + "api/im/" + key).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request.put("chatToken", chatToken).toString().getBytes(StandardCharsets.UTF_8));
		}
		byte[] body;
		try (InputStream in = connection.getInputStream()) {
			body = in.readAllBytes();
		}
		JSONObject reply = new JSONObject(new String(body, StandardCharsets.UTF_8));
		if (!reply.optBoolean("success")) {
			throw new IllegalStateException(reply.optString("message"));
		}
		return reply.get("data");
	}

	private List<Message> messages(Object data) throws Exception {
		JSONArray array = (JSONArray) data;
		List<Message> messages = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			messages.add(message(array.getJSONObject(i)));
		}
		return messages;
	}

	private Message message(JSONObject item) throws Exception {
		return new Message(item.getInt("messageId"), item.optString("senderUserId"), item.getString("objectName"),
				decode(item.getString("objectName"), item.getString("content")), item.getLong("sentTime"));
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
