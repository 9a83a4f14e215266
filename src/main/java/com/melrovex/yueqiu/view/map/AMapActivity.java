/*
 * Shows a set of players, a set of grounds or a single ground as markers on a Baidu map, chosen by
 * the "from" intent extra, and locates the device once. initIntentValue copies the extras into
 * mPlayers, mGrounds or groundItem. initView creates the marker icon and then the map with its
 * location client, and initData adds one marker per item, storing the bean in the marker's extra
 * bundle. Tapping a marker reads that bean back to build an info window whose click opens a player
 * profile or a ground's booking page; tapping the map hides it. onDestroy stops location and
 * releases the map view.
 */
package com.melrovex.yueqiu.view.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.MemberBean;
import com.melrovex.yueqiu.bean.response.data.OrderGroundBean;
import com.melrovex.yueqiu.view.main.home.orderground.OrderTimeActivity;
import com.melrovex.yueqiu.view.search.PlayerInfoActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.AppManager;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 地图
 */
@ContentView(R.layout.activity_amap)
public class AMapActivity extends BaseActivity implements BaiduMap.OnMapClickListener, BDLocationListener {
    /**
     * The zoom level used for the initial map view and again each time the map is moved onto a new
     * marker.
     */
    static float ZOOM_MULTIPLE = 15.0f;//设置地图显示范围(倍数)
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.mv_amapview)
    MapView mMapView;
    /**
     * Created in initMap with this activity registered as its listener, and stopped in onDestroy.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = null;
    /**
     * Only the first location fix moves the camera; any later fix only updates the position dot.
     */
    private boolean isFirstLoc = true;
    /**
     * Compared in every mode switch: "PlayerSearchActivity" and "OrderGroundListActivity" select
     * the two list modes, and any other value selects the single ground in groundItem.
     */
    private String from;//跳转来源
    private BaiduMap mBaiDuMap;
    private List<MemberBean> mPlayers;
    private List<OrderGroundBean> mGrounds;
    /**
     * The single ground shown when from matches neither list mode.
     */
    private OrderGroundBean groundItem;
    private InfoWindow mInfoWindow;//当前气泡窗口
    /**
     * One icon shared by every marker; it is set in initView, and the add methods use it when
     * initData places the markers.
     */
    private BitmapDescriptor bd = null;


    @Override
    public void initIntentValue() {
        super.initIntentValue();
        // The Baidu map SDK is initialised with the application context before any map object is
        // used.
        SDKInitializer.initialize(UIUtil.getContext());
        mPlayers = new ArrayList<>();
        mGrounds = new ArrayList<>();
        from = getIntent().getStringExtra("from");

        if ("PlayerSearchActivity".equals(from)) {
            // The caller must supply this list under "players"; if the extra is absent, lst is
            // null and addAll throws.
            List<MemberBean> lst = (List<MemberBean>) getIntent().getSerializableExtra("players");
            mPlayers.addAll(lst);
        } else if ("OrderGroundListActivity".equals(from)) {
            List<OrderGroundBean> lst = (List<OrderGroundBean>) getIntent().getSerializableExtra("groundList");
            mGrounds.addAll(lst);
        } else {
            // Every other source, including "OrderTimeActivity", passes one ground under
            // "groundItem".
            groundItem = (OrderGroundBean) getIntent().getSerializableExtra("groundItem");
        }
    }

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        // A title is set only for these three sources; for any other value no title is set.
        if ("PlayerSearchActivity".equals(from)) {
            mCommontitle.setCenterTitleText("球员地图");
        } else if ("OrderGroundListActivity".equals(from)) {
            mCommontitle.setCenterTitleText("球馆地图");
        } else if ("OrderTimeActivity".equals(from)) {
            mCommontitle.setCenterTitleText("球馆地图");
        }
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        // setListener and initData both use the mBaiDuMap that initMap creates here.
        initMap();
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity unregisters itself from AppManager before finishing.
                AppManager.getAppManager().removeActivity(AMapActivity.this);
                finish();
            }
        });
        // 地图点击事件处理
        mBaiDuMap.setOnMapClickListener(AMapActivity.this);
    }

    @Override
    public void initData() {
        super.initData();
        if ("PlayerSearchActivity".equals(from)) {
            // Each add call also animates the map onto its marker, so the view ends centred on the
            // last item that has a usable position.
            for (MemberBean mb : mPlayers) {
                addPlayerPoints(mb);
            }
        } else if ("OrderGroundListActivity".equals(from)) {
            for (OrderGroundBean ogb : mGrounds) {
                addGroundPoints(ogb);
            }
        } else {
            addGroundPoints(groundItem);
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The activity itself receives the location callbacks, through onReceiveLocation.
        myListener = this;
        mBaiDuMap = mMapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(ZOOM_MULTIPLE);
        mBaiDuMap.setMapStatus(msu);

        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);

        // 开启地图的定位图层
        mBaiDuMap.setMyLocationEnabled(true);
        //设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式为高精度
        option.setCoorType("bd09ll"); // 设置返回经纬度坐标类型为百度经纬度坐标
        option.setScanSpan(0); // 设置发起定位请求的间隔，0代表单次定位，即仅定位一次
        option.setIsNeedAddress(true); // 设置需要地址信息
        option.setOpenGps(true); // 设置使用gps
        option.setLocationNotify(true); // 设置当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false); // 设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false); // 设置是否收集CRASH信息
        mLocationClient.setLocOption(option);
        // 开始定位
        mLocationClient.start();

        //点击标注，显示信息窗口
        mBaiDuMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                // The bundle was attached under "player" by addPlayerPoints or under "grounds" by
                // addGroundPoints, matching the mode that from selects.
                Bundle data = marker.getExtraInfo();
                // 获取自定义的marker视图
                View viewInfo = LayoutInflater.from(AMapActivity.this).inflate(R.layout.layout_map_overlay, null);
                TextView name = (TextView) viewInfo.findViewById(R.id.text_name);
                TextView address = (TextView) viewInfo.findViewById(R.id.text_address);
                ImageView image = (ImageView) viewInfo.findViewById(R.id.image_icon);
                // 设置marker信息
                if ("PlayerSearchActivity".equals(from)) {
                    MemberBean mb = (MemberBean) data.getSerializable("player");
                    name.setText(mb.getNickName());
                    // The second line shows the player's position and play age, separated by a
                    // slash.
                    address.setText(String.format("%s / %s", mb.getPlayPosition(), mb.getPlayAge()));
                    getBitmapUtils().display(image, mb.getAvatar());
                } else if ("OrderGroundListActivity".equals(from)) {
                    OrderGroundBean ogb = (OrderGroundBean) data.getSerializable("grounds");
                    name.setText(ogb.getName());
                    address.setText(ogb.getAddress());
                    getBitmapUtils().display(image, ogb.getThumbnail());
                } else if ("OrderTimeActivity".equals(from)) {
                    OrderGroundBean ogb = (OrderGroundBean) data.getSerializable("grounds");
                    name.setText(ogb.getName());
                    address.setText(ogb.getAddress());
                    getBitmapUtils().display(image, ogb.getThumbnail());
                }
                //信息窗口点击事件
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        // The bundle is read again inside the click handler, so the bean used is
                        // the one from the tapped marker.
                        Bundle data = marker.getExtraInfo();
                        if ("PlayerSearchActivity".equals(from)) {
                            MemberBean mb = (MemberBean) data.getSerializable("player");
                            Intent intent = new Intent(AMapActivity.this, PlayerInfoActivity.class);
                            intent.putExtra("from", "AMapActivity");
                            intent.putExtra("userId", mb.getId());
                            startActivity(intent);
                            finish();
                        } else if ("OrderGroundListActivity".equals(from)) {

                        } else if ("OrderTimeActivity".equals(from)) {
                            // The ground bean is passed on as "bean", and like the player branch
                            // this one finishes the map after starting the next page.
                            OrderGroundBean ogb = (OrderGroundBean) data.getSerializable("grounds");
                            Intent intent = new Intent(AMapActivity.this, OrderTimeActivity.class);
                            intent.putExtra("from", "AMapActivity");
                            intent.putExtra("bean", ogb);
                            startActivity(intent);
                            finish();
                        }
                    }
                };

                LatLng ll = marker.getPosition();
                // The window shows a bitmap of the inflated view placed at the tapped marker's
                // position, and it replaces any window shown before.
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(viewInfo), ll, -77, listener);
                mBaiDuMap.showInfoWindow(mInfoWindow);
                return false;
            }
        });
    }

    /**
     * 添加球场
     */
    public void addGroundPoints(OrderGroundBean ogb) {
        // A latitude or longitude of zero or below makes the method return without a marker; a
        // ground at (0.0, 116.4) is skipped.
        if (ogb.getAddressLan() <= 0.0 || ogb.getAddressLon() <= 0.0) {
            return;
        }
        // getAddressLan supplies the latitude and getAddressLon the longitude.
        LatLng point = new LatLng(ogb.getAddressLan(), ogb.getAddressLon());
        Bundle data = new Bundle();
        // The bean travels inside the marker under "grounds" so that the marker click handlers can
        // read it back.
        data.putSerializable("grounds", ogb);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bd)
                .extraInfo(data);

        //在地图上添加Marker，并显示
        mBaiDuMap.addOverlay(option);
        // Every added marker recentres the map on itself at ZOOM_MULTIPLE.
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(ZOOM_MULTIPLE).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);//改变地图状态
        mBaiDuMap.animateMapStatus(mMapStatusUpdate);//将地图移动到该点
    }

    /**
     * 添加用户
     */
    public void addPlayerPoints(MemberBean mb) {
        // Players follow the same rule: a latitude or longitude of zero or below means no marker
        // is added.
        if (mb.getAddressLat() <= 0.0 || mb.getAddressLon() <= 0.0) {
            return;
        }
        LatLng point = new LatLng(mb.getAddressLat(), mb.getAddressLon());
        Bundle data = new Bundle();
        // Stored under "player", the key the marker click handlers read in the player mode.
        data.putSerializable("player", mb);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bd)
                .extraInfo(data);

        //在地图上添加Marker，并显示
        mBaiDuMap.addOverlay(option);
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(ZOOM_MULTIPLE).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);//改变地图状态
        mBaiDuMap.animateMapStatus(mMapStatusUpdate);//将地图移动到该点
    }

    /**
     * builds the drawing cache of the view and returns a blank 100x100 bitmap
     *
     * @param addViewContent need to load layout
     */
    private Bitmap getViewBitmap(View addViewContent) {

        addViewContent.setDrawingCacheEnabled(true);

        // Measuring with UNSPECIFIED in both directions lets the view take its own preferred size,
        // which layout then applies before the drawing cache is built.
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0,
                addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        addViewContent.getDrawingCache();

        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

    }

    protected void onResume() {
        super.onResume();
        // The MapView follows the activity lifecycle; resume and pause are forwarded to it.
        mMapView.onResume();
    }

    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The location client is stopped and the location layer turned off before the map view is
        // destroyed and the field cleared.
        mLocationClient.stop();
        mBaiDuMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // 地图被点击
        mBaiDuMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            //Receive Location
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiDuMap.setMyLocationData(locData);
            // With a scan span of 0 the client asks for a single fix; when it arrives it recentres
            // the map on the device, which can move the view away from the markers centred in
            // initData.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiDuMap.animateMapStatus(u);
            }
        }
    }
}
