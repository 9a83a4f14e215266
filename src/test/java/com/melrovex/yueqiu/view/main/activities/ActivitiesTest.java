/*
 * Robolectric tests of the home screen's activities tab: choosing a city from the letter-indexed
 * list, listing the current city's activities or a toast when there are none, and the web pages an
 * activity row or a banner opens. setUp gives each test a fresh test server. activitiesTab opens
 * the tab and waits until either rows or a new toast appear, so tests can call it more than once.
 */
package com.melrovex.yueqiu.view.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.map.CityListActivity;
import com.melrovex.yueqiu.view.webview.WebViewActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    /**
     * Kept for its baseUrl, from which the expected activity page address is built.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
    }

    /** The main screen with the activities tab open, its list loaded (or a new toast saying why not). */
    private HomeActivity activitiesTab() {
        // Counting toasts from here means a toast from an earlier activitiesTab call in the same
        // test, as in the none-then-Shanghai test, cannot end the wait.
        int toasts = ShadowToast.shownToastCount();
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("activity");
        // For a city without activities: 0 rows plus 1 new toast gives 1 > 0, so the wait ends.
        Screens.await(() -> home.findViewById(R.id.lv_activity_result) != null && ShadowToast.shownToastCount() - toasts + Screens.rows(list(home)) > 0);
        return home;
    }

    private static ListView list(HomeActivity home) {
        return (ListView) home.findViewById(R.id.lv_activity_result);
    }

    /**
     * Sends a single ACTION_DOWN at x 5 and the given y; the index blade is expected to act on the
     * press alone.
     */
    private static void touch(View v, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    @Test
    public void choosesTheCityFromTheLetterIndexedListAndSavesIt() {
        HomeActivity home = activitiesTab();
        home.findViewById(R.id.tv_activity_select_city).performClick();
        // The request is peeked before Screens.next takes it, because receiveResult below needs
        // this same intent.
        Intent request = shadowOf(home).peekNextStartedActivity();
        CityListActivity cities = Screens.next(home);
        ListView lv = (ListView) cities.findViewById(R.id.ilv_citylist);
        Screens.await(() -> lv.getAdapter() != null);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            names.append(((com.melrovex.yueqiu.bean.response.data.CityBean) lv.getAdapter().getItem(i)).getCityName());
        }
        assertEquals("北京成都广州上海", names.toString());

        View blade = cities.findViewById(R.id.bv_sort_index);
        // 19.5 of 27 is the middle of the 20th of 27 equal bands, the one the comment names "S".
        touch(blade, blade.getHeight() * 19.5f / 27); // "S"
        // Position 3 is 上海, the fourth name in "北京成都广州上海".
        assertEquals(3, lv.getSelectedItemPosition());

        // Row 0 is 北京; choosing it finishes the city list.
        lv.performItemClick(null, 0, 0);
        assertTrue(cities.isFinishing());
        // Robolectric does not hand results back on its own, so the city list's result is fed to
        // the home screen here.
        shadowOf(home).receiveResult(request, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        Screens.await(() -> Screens.rows(list(home)) > 0);
        assertEquals("北京", ((TextView) home.findViewById(R.id.tv_activity_select_city)).getText().toString());
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // The choice is saved as id, name and a city info string that lists the district 朝阳区.
        assertEquals("110100", prefs.getCurrentCityId());
        assertEquals("北京", prefs.getCurrentCityName());
        assertTrue(prefs.getCurrentCityInfo().contains("朝阳区"));
    }

    @Test
    public void listsTheActivitiesOfTheCurrentCityOrSaysThereAreNone() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // 440100 has no activities on the test server, so the tab shows no rows and the "没有该城市的信息"
        // toast.
        prefs.saveCurrentCityId("440100");
        HomeActivity home = activitiesTab();
        assertEquals(0, Screens.rows(list(home)));
        assertEquals("没有该城市的信息", ShadowToast.getTextOfLatestToast());

        // The name is saved with the id because the city label shows the saved name.
        prefs.saveCurrentCityId("310100");
        prefs.saveCurrentCityName("上海");
        HomeActivity shanghai = activitiesTab();
        assertEquals(1, Screens.rows(list(shanghai)));
        assertEquals("上海", ((TextView) shanghai.findViewById(R.id.tv_activity_select_city)).getText().toString());
        // The single activity sits at adapter position 1, after the entry at 0.
        View row = list(shanghai).getAdapter().getView(1, null, list(shanghai));
        assertEquals("浦东业余联赛报名", ((TextView) row.findViewById(R.id.tv_activity_title)).getText().toString());
    }

    @Test
    public void anActivityOrABannerOpensItsPage() {
        SharedPreferencesUtil.getInstance().saveCurrentCityId("110100");
        HomeActivity home = activitiesTab();
        // Position 1 is the first activity, whose page is "page/activity-1" on the test server.
        list(home).performItemClick(null, 1, 0);
        WebViewActivity page = Screens.next(home);
        assertEquals(server.baseUrl() + "page/activity-1",
                shadowOf((WebView) page.findViewById(R.id.wv_web_client)).getLastLoadedUrl());

        // A new home screen is started, since the previous one has already started the activity
        // page.
        home = Screens.start(HomeActivity.class, new Intent());
        home.findViewById(R.id.iv_home_banner1).performClick();
        page = Screens.next(home);
        // The banner opens a local banner.html file rather than a server page.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wv_web_client)).getLastLoadedUrl().matches("file://.*banner.html"));
    }
}
