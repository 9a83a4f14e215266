package com.melrovex.yueqiu;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu.message.RongCustomMessageContent;
import com.melrovex.yueqiu.view.mine.userletter.CustomUserInfoProvider;
import com.melrovex.yueqiu_api.BaseApplication;

import java.lang.reflect.Field;

import io.rong.imkit.RongIM;

/**
 * The app's Application: points the request modules and messaging at the server named by the
 * setting and keeps the last known location, which every request header carries.
 */
public class YueQIuApplication extends BaseApplication {
    /** 最近一次定位的经纬度 */
    public static double mLongitude;
    public static double mLatitude;

    @Override
    public void onCreate() {
        super.onCreate();
        // The system property "yueqiu.server" overrides the base URL kept in the resources.
        String baseUrl = System.getProperty("yueqiu.server", getString(R.string.server_base_url));
        try {
            for (Field field : HttpRequestBaseUrl.class.getFields()) {
                field.set(null, ((String) field.get(null)).replace("@MELROVEX@", baseUrl));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Messaging: the notice type and who the chat partners are; HomeActivity connects.
        RongIM.init(this, baseUrl);
        RongCustomMessageContent.registerMessage();
        RongIM.setUserInfoProvider(CustomUserInfoProvider.getInstatnce(), true);
        startLocation();
    }

    /** 定位一次：记下百度定位报告的经纬度，之后的请求头都带上它 */
    private void startLocation() {
        LocationClient client = new LocationClient(this);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        client.setLocOption(option);
        client.start();
    }
}
