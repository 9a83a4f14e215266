// Stand-in for the Baidu map SDK's BitmapDescriptor (an image for a marker or an info window).
// No map is drawn, so it keeps its source instead of a bitmap: a resource id or a view.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** The drawable resource id, or 0 when made from a view. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view it was made from (e.g. an info window's content), or null. */
    public View getView() {
        return view;
    }
}
