// Stand-in for the Umeng social SDK's UMSocialService: share and third-party sign-in services,
// which are not served here. Instead of talking to WeChat/QQ/Sina:
// - doOauthVerify hands the listener an identity made for that platform on this device: "uid" is
//   derived from the platform name and the device id (Settings.Secure.ANDROID_ID, or else a UUID
//   kept in the app's SharedPreferences "umeng_socialize_stub"), so it is stable per
//   platform+device;
// - getPlatformInfo answers 200 with that uid;
// - deleteOauth answers 200;
// - postShare records the platform and the share media set last (the app passes no listener). Test hooks:
//   getLastPostPlatform(), getLastPostMedia().
// onStart is called at once; the result is posted to the main thread, like a service reply.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final SocializeConfig config = new SocializeConfig();
    private SHARE_MEDIA lastPostPlatform;
    private UMediaObject shareMedia, lastPostMedia;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        final Bundle value = new Bundle();
        value.putString("uid", uid(context, platform));
        listener.onStart(platform);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        final Map<String, Object> info = new HashMap<>();
        info.put("uid", uid(context, platform));
        listener.onStart();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(200, info);
            }
        });
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform,
                            final SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(200, null);
            }
        });
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        lastPostPlatform = platform;
        lastPostMedia = shareMedia;
    }

    /** Test hook: the platform of the last postShare, or null. */
    public SHARE_MEDIA getLastPostPlatform() {
        return lastPostPlatform;
    }

    /** Test hook: the share media of the last postShare, or null. */
    public UMediaObject getLastPostMedia() {
        return lastPostMedia;
    }

    private static String uid(Context context, SHARE_MEDIA platform) {
        String device = deviceId(context);
        String seed = platform.name() + ":" + device;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static String deviceId(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = app.getSharedPreferences("umeng_socialize_stub", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).commit();
        }
        return id;
    }
}
