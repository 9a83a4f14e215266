package com.melrovex.yueqiu.view.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.view.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity splash() {
        WelcomeActivity welcome = Screens.start(WelcomeActivity.class, new Intent());
        assertNull("the splash waits", Screens.next(welcome));
        Screens.idle(3000);
        return Screens.next(welcome);
    }

    @Test
    public void firstStartShowsTheGuideThenTheMainScreenAndLaterStartsGoStraightThere() {
        GuideActivity guide = (GuideActivity) splash();
        guide.findViewById(R.id.guide_btn).performClick();
        HomeActivity home = Screens.next(guide);
        assertTrue(home.findViewById(R.id.iv_home_banner1).isShown());

        assertEquals(HomeActivity.class, splash().getClass());
    }
}
