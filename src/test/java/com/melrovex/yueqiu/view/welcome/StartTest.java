/*
 * Robolectric tests of the app's start. WelcomeActivity opens nothing at once and opens its next
 * screen after a 3000 ms wait. On the first start that screen is GuideActivity, whose button leads
 * to HomeActivity; on a later start it is HomeActivity itself. A back press during the splash,
 * followed by destroy, leaves nothing opened after the wait.
 */
package com.melrovex.yueqiu.view.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.view.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Checks that nothing has started yet, then idles past the splash delay and returns the screen
     * that opened.
     */
    private Activity splash() {
        WelcomeActivity welcome = Screens.start(WelcomeActivity.class, new Intent());
        assertNull("the splash waits", Screens.next(welcome));
        Screens.idle(3000);
        return Screens.next(welcome);
    }

    @Test
    public void firstStartShowsTheGuideThenTheMainScreenAndLaterStartsGoStraightThere() {
        // The cast holds only on the first start in the test.
        GuideActivity guide = (GuideActivity) splash();
        guide.findViewById(R.id.guide_btn).performClick();
        HomeActivity home = Screens.next(guide);
        // The menu button should open the drawer, and the 1000 ms idle lets its animation run.
        assertTrue(home.findViewById(R.id.iv_home_banner1).isShown());
        home.findViewById(R.id.iv_home_menu).performClick();
        Screens.idle(1000);
        // Robolectric draws no frames: one frame lets the drawer settle open.
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        Screens.idle(100);
        assertTrue(((DrawerLayout) home.findViewById(R.id.dl_home)).isDrawerOpen(home.findViewById(R.id.ll_home_drawer)));

        // A second splash in the same test goes straight to HomeActivity, because the guide was
        // already seen.
        assertEquals(HomeActivity.class, splash().getClass());
    }

    @Test
    public void backDuringTheSplashOpensNothingLater() {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, new Intent()).setup();
        // The back press comes before the splash delay ends. The 3000 ms idle after destroy then
        // shows that no pending start remains.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Screens.idle(3000);
        assertNull(Screens.next(splash.get()));
    }
}
