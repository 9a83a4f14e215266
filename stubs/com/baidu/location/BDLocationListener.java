// Stand-in for the Baidu location SDK's BDLocationListener (the location service is not served
// here; see LocationClient for where the fix comes from).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
