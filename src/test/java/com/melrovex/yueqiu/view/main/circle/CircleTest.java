/*
 * Robolectric tests of the forum tab. The tab loads the forum address from the server with the
 * user's token and the app version appended, and its JavaScript bridge named "android" opens the
 * player screen. When the server fails, the tab falls back to the forum address saved earlier.
 * forumTab saves the token, opens the tab and waits until its WebView has loaded a URL.
 */
package com.melrovex.yueqiu.view.main.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu_api.utils.PackageUtil;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /** The main screen with the forum tab open and its page loaded. */
    private static WebView forumTab(String token) {
        // The token is saved before the home screen starts, so that it can appear in the URL the
        // tab loads.
        SharedPreferencesUtil.getInstance().saveUserToken(token);
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("circle");
        Screens.await(() -> home.findViewById(R.id.wv_webview) != null
                && shadowOf((WebView) home.findViewById(R.id.wv_webview)).getLastLoadedUrl() != null);
        return (WebView) home.findViewById(R.id.wv_webview);
    }

    @Test
    public void loadsTheForumWithTokenAndVersionAndItsPlayerLinksOpenThePlayer() throws Exception {
        StubServer server = TestServer.fresh();
        WebView forum = forumTab("t0k");
        assertEquals(server.baseUrl() + "page/forum?token=t0k&version=" + PackageUtil.getVersionName(),
                shadowOf(forum).getLastLoadedUrl());
        // The bare forum address, without the query, is saved to the preferences; the fallback
        // test depends on such a saved address.
        assertEquals(server.baseUrl() + "page/forum", SharedPreferencesUtil.getInstance().getForumUrl());

        // The bridge object is found by the name registered on the WebView, and showPlayerInfo is
        // looked up and made accessible through reflection.
        Object bridge = shadowOf(forum).getJavascriptInterface("android");
        Method show = bridge.getClass().getMethod("showPlayerInfo", String.class);
        show.setAccessible(true);
        show.invoke(bridge, "10001");
        // The WebView's context is the HomeActivity, so the player screen is started from it.
        Intent player = shadowOf((HomeActivity) forum.getContext()).getNextStartedActivity();
        assertEquals("com.melrovex.yueqiu.view.search.PlayerInfoActivity", player.getComponent().getClassName());
        assertEquals("10001", player.getStringExtra("userId"));
    }

    @Test
    public void usesTheSavedForumAddressWhenTheServerFails() {
        // With the server stopped the forum address request fails and the saved address is used.
        StubServer.stop();
        SharedPreferencesUtil.getInstance().saveForumUrl("http://forum.example/bbs");
        WebView forum = forumTab("t1");
        // The fallback address gets the same token and version query as the server's one.
        assertEquals("http://forum.example/bbs?token=t1&version=" + PackageUtil.getVersionName(),
                shadowOf(forum).getLastLoadedUrl());
    }
}
