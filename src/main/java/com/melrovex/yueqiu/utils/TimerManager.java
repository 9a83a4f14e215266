package com.melrovex.yueqiu.utils;

import com.melrovex.yueqiu.utils.timer.VerifyTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide verification code countdowns, one per screen key ("Register", "ForgetPassword",
 * "BindPhone"), so a countdown goes on while its screen is closed and is picked up again when the
 * screen reopens. A finished countdown is dropped.
 */
public class TimerManager {
    /** Wait before another code may be asked for. */
    public static final long VERIFY_MILLIS = 60 * 1000L;

    private static TimerManager instance;

    private final Map<String, VerifyTimer> timers = new HashMap<>();

    private TimerManager() {
    }

    public static synchronized TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    /** The running countdown of this key, or null when there is none. */
    public synchronized VerifyTimer getTimer(String key) {
        return timers.get(key);
    }

    /** Lets a closing screen go: the countdown of this key runs on without its listener. */
    public synchronized void dropTickListener(String key) {
        VerifyTimer timer = timers.get(key);
        if (timer != null) {
            timer.setTickListener(null);
        }
    }

    /** Starts a new countdown under this key, replacing a running one. */
    public synchronized VerifyTimer addTimer(final String key) {
        VerifyTimer old = timers.remove(key);
        if (old != null) {
            old.cancel();
        }
        VerifyTimer timer = new VerifyTimer(VERIFY_MILLIS, 1000) {
            @Override
            public void onFinish() {
                synchronized (TimerManager.this) {
                    if (timers.get(key) == this) {
                        timers.remove(key);
                    }
                }
                super.onFinish();
            }
        };
        timers.put(key, timer);
        timer.start();
        return timer;
    }
}
