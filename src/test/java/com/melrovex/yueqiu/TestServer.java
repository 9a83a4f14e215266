package com.melrovex.yueqiu;

import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import server.StubServer;

/** Test helper: the server stand-in on the address the app reads from the setting "yueqiu.server". */
public final class TestServer {
    private TestServer() {
    }

    /**
     * Starts the stand-in with fresh state from its seed, and gives the app its settings as a fresh install has
     * them: the settings helper keeps the preferences of the first test's application in statics, so earlier
     * tests would leak their settings (a logged-in user, teams, city) into this one.
     */
    public static StubServer fresh() throws IOException {
        try {
            for (String f : new String[]{"instance", "mSharedPreferences", "mEditor"}) {
                java.lang.reflect.Field field = SharedPreferencesUtil.class.getDeclaredField(f);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return StubServer.start(URI.create(System.getProperty("yueqiu.server")).getPort());
    }
}
