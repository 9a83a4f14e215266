// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (no map is drawn; the descriptor
// keeps the resource id or the view, see BitmapDescriptor).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
