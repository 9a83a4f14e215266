// Stand-in for the Baidu location SDK's LocationClient (the location device/service is not
// served here). Instead of locating the device, start() reports one BDLocation taken from a
// setting, posted to the main thread, to every registered listener (unless stop() came first):
//   system properties "yueqiu.latitude" and "yueqiu.longitude" (degrees; read at each start()),
//   default 39.915, 116.404; radius 10 m.
// E.g. -Dyueqiu.latitude=31.23 -Dyueqiu.longitude=121.47, or System.setProperty before the client
// starts.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final double DEFAULT_LATITUDE = 39.915;
    private static final double DEFAULT_LONGITUDE = 116.404;
    private static final float RADIUS = 10f;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        // accepted: one fix per start() whatever the option
    }

    public void start() {
        started = true;
        final BDLocation location = new BDLocation(
                setting("yueqiu.latitude", DEFAULT_LATITUDE),
                setting("yueqiu.longitude", DEFAULT_LONGITUDE),
                RADIUS);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static double setting(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
