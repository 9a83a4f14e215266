// Stand-in for the Baidu map SDK's InfoWindow (the bubble shown over a point). No map is drawn:
// the stand-in BaiduMap keeps the shown window, and BaiduMap#clickInfoWindow() calls its listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final BitmapDescriptor bitmapDescriptor;
    private final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
                      OnInfoWindowClickListener listener) {
        this.bitmapDescriptor = bitmapDescriptor;
        this.listener = listener;
    }

    /** Its content; getView() gives the view it was made from. */
    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    OnInfoWindowClickListener getListener() {
        return listener;
    }
}
