// Stand-in for the Baidu map SDK's BaiduMap (the map renderer is not served here).
// No map is drawn; markers are kept and their listeners called. It keeps the added markers, the
// shown info window, the map status (centre and zoom, updates applied at once, no animation) and
// the location layer's data.
// Test hooks (a test "clicks" the map through these):
//   getMarkers()            the markers added, in order
//   clickMarker(marker)     calls the OnMarkerClickListener as a tap on that marker would
//   getInfoWindow()         the info window shown, or null (its view: getBitmapDescriptor().getView())
//   clickInfoWindow()       calls the shown info window's OnInfoWindowClickListener
//   clickMap(latLng)        calls OnMapClickListener.onMapClick as a tap on empty map would
//   getMapStatus(), getMyLocationData(), isMyLocationEnabled()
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
    private MapStatus mapStatus = new MapStatus(null, 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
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
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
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

    /** Test hook: a tap on the map away from markers and windows. */
    public void clickMap(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /** Test hook (also a real call): the current centre (null until set) and zoom. */
    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** Test hook: the last location data set, or null. */
    public MyLocationData getMyLocationData() {
        return myLocationData;
    }

    /** Test hook: whether the location layer is on. */
    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }
}
