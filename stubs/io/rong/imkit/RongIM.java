/*
 * Stand-in for the Rong instant messaging kit (RongIM). The messaging service can't be had here:
 * its cloud is the server stand-in (see RongIMClient). A private chat opens the app's
 * conversation screen through the manifest, by the conversation link
 * rong://<package>/conversation/private; that screen hosts the kit's ConversationFragment.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
	private static final RongIM instance = new RongIM();

	/** Answers who a chat partner is; may answer null and refresh the cache later. */
	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	private UserInfoProvider userInfoProvider;
	private final Map<String, UserInfo> userInfoCache = new HashMap<>();

	public static RongIM getInstance() {
		return instance;
	}

	/** Points the kit at its cloud: the server stand-in's base URL. */
	public static void init(Context context, String cloudUrl) {
		RongIMClient.getInstance().init(cloudUrl);
	}

	/** Connects with the chat token that login hands out; null disconnects. */
	public static void connect(String chatToken) {
		RongIMClient.getInstance().connect(chatToken);
	}

	public static void registerMessageType(Class<? extends Parcelable> type) {
		RongIMClient.getInstance().registerMessageType(type);
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		RongIMClient.getInstance().setOnReceiveMessageListener(listener);
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		instance.userInfoProvider = provider;
	}

	public synchronized void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.put(userInfo.getUserId(), userInfo);
	}

	/** The partner's info from the cache, else from the provider. */
	public synchronized UserInfo getUserInfo(String userId) {
		UserInfo info = userInfoCache.get(userId);
		return info != null || userInfoProvider == null ? info : userInfoProvider.getUserInfo(userId);
	}

	/** Opens the conversation screen with the user targetId, titled title. */
	public void startPrivateChat(Context context, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
				.appendPath("private").appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
