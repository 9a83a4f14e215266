/*
 * Shows the bookable time slots of one football ground and lets the user filter them by date,
 * pitch size and time band. The ground comes in through the intent: a DateBattleBean when "from"
 * is "DateBattleDetail", otherwise an OrderGroundBean. Every filter change updates the date,
 * groundType and time fields, then calls requestTimerList. That call sends a
 * "getFootballFieldItemList" request through FootBallBusiness. onBusinessSucc parses the JSON
 * reply, refills the shared image and slot lists behind the two adapters and retitles the bar from
 * the returned ground info.
 */
package com.melrovex.yueqiu.view.main.home.orderground;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.OrderTimeAdapter;
import com.melrovex.yueqiu.adapter.OrderTimeImagesAdapter;
import com.melrovex.yueqiu.bean.PopViewItemBean;
import com.melrovex.yueqiu.bean.request.OrderTimeRequest;
import com.melrovex.yueqiu.bean.response.OrderTimeResponse;
import com.melrovex.yueqiu.bean.response.data.DateBattleBean;
import com.melrovex.yueqiu.bean.response.data.OrderGroundBean;
import com.melrovex.yueqiu.bean.response.data.OrderTImeGapBean;
import com.melrovex.yueqiu.bean.response.data.OrderTimeImageBean;
import com.melrovex.yueqiu.bussiness.football.FootBallBusiness;
import com.melrovex.yueqiu.utils.PopViewUtil;
import com.melrovex.yueqiu.view.main.team.ImagePagerActivity;
import com.melrovex.yueqiu.view.map.AMapActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.manager.ThreadManager;
import com.melrovex.yueqiu_api.utils.AppManager;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.custom.HorizontalListView;
import com.melrovex.yueqiu_api.view.mycustomview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:预定时间(预订场地)页、日约战预约页
 */
@ContentView(R.layout.activity_ordertime)
public class OrderTimeActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.tv_orderground_date)
    TextView tv_orderground_date;
    @ViewInject(R.id.tv_orderground_type)
    TextView tv_orderground_type;
    @ViewInject(R.id.tv_orderground_time)
    TextView tv_orderground_time;
    @ViewInject(R.id.hlv_ordertime_ground_images)
    HorizontalListView hlv_ordertime_ground_images;
    @ViewInject(R.id.lv_order_time_result)
    XListView mResult;
    /**
     * Reused by every filter popup: click clears and refills it, and the popup's item listener
     * reads the picked entry from it by position.
     */
    private List<PopViewItemBean> popList;
    private PopViewUtil popViewUtil;
    /**
     * Backing list of OrderTimeImagesAdapter. It is cleared and refilled in place, so the adapter
     * keeps the same list object.
     */
    private List<OrderTimeImageBean> mImageList;
    /**
     * Backing list of OrderTimeAdapter, refilled in place from each response's field item list.
     */
    private List<OrderTImeGapBean> mDataList;
    private OrderTimeImagesAdapter imagesAdapter;
    private OrderTimeAdapter adapter;
    /**
     * Message codes for mHandler. They are separate from the 300 to 303 request codes used by
     * requestTimerList.
     */
    private static final int REFRESH = 100;
    private static final int LOADMORE = 200;
    /**
     * "DateBattleDetail" selects the DateBattleBean path. Any other value, including null, selects
     * the OrderGroundBean path in every branch below.
     */
    private String from;
    private DateBattleBean fromDateBattleDetail;
    private OrderGroundBean fromOrderGroundBean;
    /**
     * Image paths in the same order as mImageList, so a tapped position in the image strip is also
     * the start index handed to ImagePagerActivity.
     */
    private String[] imageArr;
    /**
     * Null until a successful response supplies footballInfo, so the map button may pass null
     * before the first load returns.
     */
    private OrderGroundBean orderGround;
    /**
     * The no-argument Handler is created while the activity is constructed on the main thread, so
     * stopRefresh and stopLoadMore run on the UI thread even though they are triggered from pool
     * threads.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    mResult.stopRefresh();
                    break;
                case LOADMORE:
                    mResult.stopLoadMore();
                    break;
            }
        }
    };
    /**
     * "0" in any of these three filters means no filter: requestTimerList then leaves the matching
     * request field unset.
     */
    private String date = "0";
    private String groundType = "0";
    private String time = "0";

    /**
     * get some values from the last activity
     */
    @Override
    public void initIntentValue() {
        super.initIntentValue();
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // Only one of the two bean fields is filled. Later code must test "from" the same way
        // before reading either one.
        if ("DateBattleDetail".equals(from)) {//判断从哪个activity过来的
            fromDateBattleDetail = (DateBattleBean) intent.getSerializableExtra("bean");
        } else {
            fromOrderGroundBean = (OrderGroundBean) intent.getSerializableExtra("bean");
        }
    }

    /**
     * init the view
     */
    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setCenterBottomTextVisable();
        //地图图标
        mCommontitle.setRightImageVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setRightImageIcon(R.mipmap.order_ground_map);
        popViewUtil = PopViewUtil.getInstance();
        // Relies on initIntentValue having stored the bean that matches "from"; the other bean
        // field is null here.
        if ("DateBattleDetail".equals(from)) {
            mCommontitle.setCenterTitleText(fromDateBattleDetail.getFootballName());
            mCommontitle.setCenterBottomTitleText(fromDateBattleDetail.getFootballAddress());
        } else {
            mCommontitle.setCenterTitleText(fromOrderGroundBean.getName());
            mCommontitle.setCenterBottomTitleText(fromOrderGroundBean.getAddress());
        }
        //默认当天日期
        date = DateUtil.getInstance().formatDate(new Date(), "yyyy-MM-dd");
        // The date is "yyyy-MM-dd", so substring(5) drops the year and leaves "MM-dd", followed by
        // the weekday name from DateUtil.
        tv_orderground_date.setText(date.substring(5, date.length()) + " " + DateUtil.getInstance().getDayOfWeek(date));
        tv_orderground_time.setText("全部时间");
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity(OrderTimeActivity.class);
            }
        });
        // Both branches pass orderGround, which comes from the latest response rather than the
        // intent bean; only the "from" tag differs.
        mCommontitle.setRightImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderTimeActivity.this, AMapActivity.class);
                if ("DateBattleDetail".equals(from)) {
                    intent.putExtra("from", "DateBattleDetail");
                    intent.putExtra("groundItem", orderGround);
                } else {
                    intent.putExtra("from", "OrderTimeActivity");
                    intent.putExtra("groundItem", orderGround);
                }
                startActivity(intent);
            }
        });
        // Pull-to-refresh and load-more are both turned off, so the list shows exactly what the
        // last response returned.
        mResult.setPullLoadEnable(false);
        mResult.setPullRefreshEnable(false);
        mResult.setXListViewListener(this);
        //图片item点击事件
        hlv_ordertime_ground_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //跳转到图片放大页面
                String url = mImageList.get(position).getPath();
                Intent intent = new Intent(OrderTimeActivity.this, ImagePagerActivity.class);
                // Passes the whole path array plus the tapped index, so the pager opens on the
                // tapped image and can swipe through the rest.
                intent.putExtra("image_urls", imageArr);
                intent.putExtra("image_index", position);
                startActivity(intent);
            }
        });
    }

    /**
     * 点击事件处理
     * @param v
     */
    @OnClick({R.id.tv_orderground_date, R.id.tv_orderground_type, R.id.tv_orderground_time})
    public void click(final View v) {
        // Clearing first keeps the popup from mixing entries from an earlier filter, since one
        // list serves all three menus.
        popList.clear();
        switch (v.getId()) {
            case R.id.tv_orderground_date:
                // Each string from getMapDate must contain "@": the left side becomes the shown
                // label and the right side the value sent as the date. A string without "@" would
                // make arr[1] throw.
                List<String> sevenDay = DateUtil.getInstance().getMapDate(new Date());
                for (String s : sevenDay) {
                    String arr[] = s.split("@");
                    popList.add(new PopViewItemBean(arr[0], arr[1]));
                }
                break;
            case R.id.tv_orderground_type:
                // The value is the player count per side, for example "七人场" sends "7" as
                // playPeopleCount. "0" means all types.
                popList.add(new PopViewItemBean("全部类型", "0"));
                popList.add(new PopViewItemBean("五人场", "5"));
                popList.add(new PopViewItemBean("七人场", "7"));
                popList.add(new PopViewItemBean("九人场", "9"));
                popList.add(new PopViewItemBean("十一人场", "11"));
                break;
            case R.id.tv_orderground_time:
                // Each band maps to a period code from "10" to "70" in steps of 10, for example
                // "14:00-16:00" sends "40". "0" means all times.
                popList.add(new PopViewItemBean("全部时间", "0"));
                popList.add(new PopViewItemBean("08:00-10:00", "10"));
                popList.add(new PopViewItemBean("10:00-12:00", "20"));
                popList.add(new PopViewItemBean("12:00-14:00", "30"));
                popList.add(new PopViewItemBean("14:00-16:00", "40"));
                popList.add(new PopViewItemBean("16:00-18:00", "50"));
                popList.add(new PopViewItemBean("18:00-20:00", "60"));
                popList.add(new PopViewItemBean("20:00-22:00", "70"));
                break;
        }
        // The final View v is captured so the listener knows which label and filter to update.
        // Picking an item sets the label text, stores the value, and reloads with code 301, 302 or
        // 303.
        popViewUtil.getHomePopView(v, popList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popViewUtil.dismiss();
                switch (v.getId()) {
                    case R.id.tv_orderground_date:
                        tv_orderground_date.setText(popList.get(position).getName());
                        date = popList.get(position).getValue();
                        requestTimerList(301);
                        break;
                    case R.id.tv_orderground_type:
                        tv_orderground_type.setText(popList.get(position).getName());
                        groundType = popList.get(position).getValue();
                        requestTimerList(302);
                        break;
                    case R.id.tv_orderground_time:
                        tv_orderground_time.setText(popList.get(position).getName());
                        time = popList.get(position).getValue();
                        requestTimerList(303);
                        break;
                }
            }
        });
    }

    /**
     * init the data for the view
     */
    @Override
    public void initData() {
        super.initData();
        // The lists are created here, so click relies on initData having run before any filter
        // tap.
        popList = new ArrayList<PopViewItemBean>();
        mImageList = new ArrayList<OrderTimeImageBean>();
        mDataList = new ArrayList<OrderTImeGapBean>();
        imagesAdapter = new OrderTimeImagesAdapter(mImageList, getBitmapUtils());
        hlv_ordertime_ground_images.setAdapter(imagesAdapter);
        // The adapter also receives "from", so the slot rows can behave differently for the
        // date-battle flow.
        adapter = new OrderTimeAdapter(this, mDataList, from);
        mResult.setAdapter(adapter);
        // Code 300 marks the first load; stopLoad only closes the progress dialog for this code.
        requestTimerList(300);
    }

    /**
     * 按日期、场地类型、时间段查询场地的时段列表
     */
    private void requestTimerList(int requestCode) {
        showProgressDialog(false).setText("正在加载场地信息");
        FootBallBusiness business = new FootBallBusiness(this);
        business.setRequestCode(requestCode);
        business.setKey("getFootballFieldItemList");
        OrderTimeRequest msg = new OrderTimeRequest();
        // The ground id is read from whichever intent bean "from" selected.
        if ("DateBattleDetail".equals(from)) {
            msg.setFootballId(fromDateBattleDetail.getFootballId());
        } else {
            msg.setFootballId(fromOrderGroundBean.getId());
        }
        // Example: with date still at today's string and groundType and time at "0", the request
        // carries only footballId, date and cityId.
        if (!"0".equals(date)) {
            msg.setDate(date);
        }
        if (!"0".equals(groundType)) {
            msg.setPlayPeopleCount(groundType);
        }
        if (!"0".equals(time)) {
            msg.setPeriod(time);
        }
        // The city id comes from shared preferences, not from the ground bean.
        msg.setCityId(getSharedPreferencesUtil().getCurrentCityId());
        business.setMessage(msg);
        business.startRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // popList is nulled here, so a click reaching this activity after destruction would fail
        // on clear().
        if (popList != null) {
            popList.clear();
            popList = null;
        }
        if (popViewUtil != null && popViewUtil.isShowing()) {
            popViewUtil.dismiss();
        }
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        stopLoad(bCode);
        // The reply object is turned into text with String.valueOf and parsed with fastjson.
        // getData() is dereferenced without a null check, so the reply must contain a data object.
        OrderTimeResponse response = JSON.parseObject(String.valueOf(obj), OrderTimeResponse.class);
        // When the reply has footballInfo, the title and address replace those taken from the
        // intent bean.
        orderGround = response.getData().getFootballInfo();
        if (orderGround != null) {
            mCommontitle.setCenterTitleText(orderGround.getName());
            mCommontitle.setCenterBottomTitleText(orderGround.getAddress());
        }
        List<OrderTimeImageBean> images = response.getData().getFootballImageList();
        List<OrderTImeGapBean> data = response.getData().getFootballFieldItemList();
        // Both lists are emptied before refilling, so a reply with a null list shows an empty
        // strip or slot list rather than the old rows.
        mImageList.clear();
        mDataList.clear();
        if (images != null) {
            mImageList.addAll(images);
            int size = mImageList.size();
            // The array is rebuilt at the new size whenever images are present, keeping its
            // indexes aligned with mImageList.
            imageArr = new String[size];
            for (int i = 0; i < size; i++) {
                imageArr[i] = mImageList.get(i).getPath();
            }
        }
        if (data != null) {
            mDataList.addAll(data);
        }
        // Each adapter shares its list object with this activity, so notifying it is enough to
        // redraw the new contents.
        imagesAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        stopLoad(bCode);
        showMessage(String.valueOf(obj));
    }

    /**
     * Only bCode 300 is matched; for 301 to 303 this switch does nothing.
     */
    private void stopLoad(int bCode) {
        switch (bCode) {
            case 300:
                closeProgressDialog();
                break;
        }
    }

    @Override
    public void onRefresh() {
        Logger.e("刷新");
        // The work runs on the shared short pool. It waits 3000 ms, then posts REFRESH so the
        // header animation is stopped on the main thread through mHandler.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the stop message is not sent and the exception
                    // is only printed.
                    Thread.sleep(3000);
                    mHandler.sendEmptyMessage(REFRESH);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        Logger.e("加载更多");
        // Same pattern as onRefresh: a 3000 ms wait on a pool thread, then LOADMORE is posted to
        // stop the footer animation.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    mHandler.sendEmptyMessage(LOADMORE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
