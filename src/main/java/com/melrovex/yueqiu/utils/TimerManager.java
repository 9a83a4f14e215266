package com.melrovex.yueqiu.utils;

import com.melrovex.yueqiu.utils.timer.VerifyTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * Named verification-code timers (scaffold so the team screens compile; the owning issue's version replaces it).
 */
public class TimerManager {
    private static TimerManager instance;
    private final Map<String, VerifyTimer> timers = new HashMap<String, VerifyTimer>();

    public static synchronized TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    public VerifyTimer getTimer(String name) {
        return timers.get(name);
    }

    public VerifyTimer addTimer(String name) {
        VerifyTimer t = new VerifyTimer(60000, 1000);
        timers.put(name, t);
        return t;
    }
}
