// Stand-in for the Baidu map SDK's BaiduMap (the map renderer is not served here).
// No map is drawn: markers and the shown info window are kept and their listeners called; map
// status, location layer and map clicks are accepted (nothing to draw, nowhere to tap).
// Test hooks (a test "clicks" the map through these):
//   getMarkers()            the markers added, in order
//   clickMarker(marker)     calls the OnMarkerClickListener as a tap on that marker would
//   getInfoWindow()         the info window shown, or null (its view: getBitmapDescriptor().getView())
//   clickInfoWindow()       calls the shown info window's OnInfoWindowClickListener
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    private final List<Marker> markers = new ArrayList<>();
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = options.createMarker();
        markers.add(marker);
        return marker;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    /** Test hook: the markers added, in order. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Test hook: a tap on the marker; returns what the listener returns (false without one). */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** Test hook: the info window shown, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /** Test hook: a tap on the shown info window; false when none is shown. */
    public boolean clickInfoWindow() {
        if (infoWindow == null || infoWindow.getListener() == null) {
            return false;
        }
        infoWindow.getListener().onInfoWindowClick();
        return true;
    }
}
