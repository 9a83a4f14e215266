// Stand-in for the Baidu map SDK's MapStatus: the map's centre and zoom level. No map is drawn,
// so the stand-in BaiduMap accepts a status without keeping it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    private MapStatus() {
    }

    public static class Builder {

        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus();
        }
    }
}
