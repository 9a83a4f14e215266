// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's centre and/or zoom,
// which the stand-in BaiduMap accepts (nothing is drawn or animated).
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
