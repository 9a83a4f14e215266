/*
 * Request codes for activity results; the values differ so onActivityResult can tell the requests
 * apart.
 */
package com.melrovex.yueqiu_api.constants;

public class ActivityResults {

    public static final int MELROVEX_NET_SETTING_REQUESTCODE = 9909;
    public static final int TAKE_PICTURE = 10001;
    public static final int CROP_PICTURE = 10002;
    public static final int FETCH_PICTURES = 10003;
}
