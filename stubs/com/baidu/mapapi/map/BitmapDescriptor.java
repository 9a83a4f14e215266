// Stand-in for the Baidu map SDK's BitmapDescriptor (an image for a marker or an info window).
// No map is drawn, so it keeps no bitmap, only the view an info window's content was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    /** The view it was made from (e.g. an info window's content), or null for a resource. */
    public View getView() {
        return view;
    }
}
