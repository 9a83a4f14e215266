/*
 * main sets the server address property, runs the single start test through JUnit and turns its
 * result into the exit code. The test finds the launch activity through the package manager and
 * steps from screen to screen with Screens.next. It clicks the guide button only when the reached
 * screen has one.
 */
package com.melrovex.yueqiu;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * The start: runs the server stand-in and the app under Robolectric from its launcher, lets the
 * splash (and on a first start the guide) pass, and prints the screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // Set before the test runs, so the app reads the stub server's default port.
        System.setProperty("yueqiu.server", "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/");
        boolean ok = JUnitCore.runClasses(Launcher.class).wasSuccessful();
        // The server started inside the test is stopped here. The exit code is 0 on success and 1
        // otherwise.
        StubServer.stop();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melrovex.yueqiu");
        Activity screen = Screens.start(launchClass(launch), launch);
        show(screen);
        // Three seconds of looper time let the first screen's delayed work run before the screen
        // it started is picked up.
        Screens.idle(3000);
        screen = Screens.next(screen);
        show(screen);
        if (screen.findViewById(R.id.guide_btn) != null) {
            screen.findViewById(R.id.guide_btn).performClick();
            screen = Screens.next(screen);
            show(screen);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> launchClass(Intent launch) {
        try {
            return (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity screen) {
        System.out.println("Showing: " + screen.getClass().getSimpleName());
    }
}
