// Stand-in for the Baidu map SDK's MapPoi (a point of interest tapped on the map), the type of
// BaiduMap.OnMapClickListener.onMapPoiClick. No map is drawn, so the stand-in has no POIs.
package com.baidu.mapapi.map;

public class MapPoi {
}
