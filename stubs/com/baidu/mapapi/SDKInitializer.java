// Stand-in for the Baidu map SDK's SDKInitializer (the map service is not served here).
// Plain stand-in: there is no engine to start, so initialize only accepts the call.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
