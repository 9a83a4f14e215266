// Stand-in for the Baidu map SDK's MapView (the map renderer is not served here).
// A plain View usable in a layout (com.baidu.mapapi.map.MapView); no map is drawn: getMap()
// gives the stand-in BaiduMap, which keeps markers and info windows and calls their listeners.
// onResume/onPause/onDestroy are accepted (nothing to pause).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
