// Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay takes. The only
// overlay the app adds is a marker (MarkerOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Marker createMarker();
}
