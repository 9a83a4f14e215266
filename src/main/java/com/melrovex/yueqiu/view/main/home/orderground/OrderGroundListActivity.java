/*
 * Shows a paged list of football grounds for the current city, filtered by pitch size and area.
 * Every load goes through requestGroundList with a request code, and the same code comes back to
 * onBusinessSucc or onBusinessFail to decide whether rows replace or extend the list and which
 * loading indicator to stop: 300 first load, 301 pull-to-refresh, 302 load more, 303 filter
 * change. The chosen filters are kept only as the two TextView labels and are mapped back to ids
 * through popTypeList and popAreaList whenever a request is built. pageIndex is shared by all
 * loads: 303 and 301 set it to 1, and 302 advances it and takes it back when that page fails or is
 * empty. Tapping a ground either opens OrderTimeActivity or, for phone-only grounds, offers to
 * call them.
 */
package com.melrovex.yueqiu.view.main.home.orderground;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.OrderGroundListAdapter;
import com.melrovex.yueqiu.bean.PopViewItemBean;
import com.melrovex.yueqiu.bean.request.OrderGroundRequest;
import com.melrovex.yueqiu.bean.response.OrderGroundResponse;
import com.melrovex.yueqiu.bean.response.data.CityAreaBean;
import com.melrovex.yueqiu.bean.response.data.CityBean;
import com.melrovex.yueqiu.bean.response.data.OrderGroundBean;
import com.melrovex.yueqiu.bussiness.football.FootBallBusiness;
import com.melrovex.yueqiu.utils.PopViewUtil;
import com.melrovex.yueqiu.view.map.AMapActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.dialog.CommonDialog;
import com.melrovex.yueqiu_api.view.mycustomview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_orderground_list)
public class OrderGroundListActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.lv_order_ground_result)
    XListView mResult;
    /**
     * 类型
     */
    @ViewInject(R.id.tv_orderground_all)
    TextView tv_orderground_all;
    /**
     * 区域
     */
    @ViewInject(R.id.tv_orderground_area)
    TextView tv_orderground_area;
    /**
     * Rows shown by the list; the adapter is built on this same list instance, so clearing or
     * filling it and then calling notifyDataSetChanged is how the screen is updated.
     */
    private List<OrderGroundBean> mData;
    private OrderGroundListAdapter adapter;
    /**
     * Filled only when the type popup is opened, so until then lookups against it find nothing and
     * the type filter stays at "0".
     */
    private List<PopViewItemBean> popTypeList;// tv_orderground_all
    private List<PopViewItemBean> popAreaList;// tv_orderground_area
    /**
     * Call prompt for phone-only grounds; its title holds the telephone number that the right
     * button dials.
     */
    private CommonDialog dialog;
    /**
     * One-based page number sent with every request, ten rows per page.
     */
    private int pageIndex = 1;
    private PopViewUtil popViewUtil;
    /**
     * Caller tag read from the launching intent; it decides what tapping a ground does.
     */
    private String from;

    @Override
    public void initIntentValue() {
        super.initIntentValue();
        // Null when the caller sets no extra; itemClick then treats the screen as opened normally.
        from = getIntent().getStringExtra("from");
        Logger.e("from====" + from);
    }

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setRightImageVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("订场");

        mCommontitle.setRightImageIcon(R.mipmap.order_ground_map);

        // Built once here because setListener attaches its button handlers to this instance.
        dialog = new CommonDialog(this);
        dialog.setLefButtonText("取消");
        dialog.setRightButtonText("呼叫");

        popViewUtil = PopViewUtil.getInstance();
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mCommontitle.setRightImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the rows loaded so far to the map screen; mData is an ArrayList, which
                // makes the Serializable cast hold.
                Intent intent = new Intent(OrderGroundListActivity.this, AMapActivity.class);
                intent.putExtra("from", "OrderGroundListActivity");
                intent.putExtra("groundList", (Serializable) mData);
                startActivity(intent);
            }
        });

        //dialog 右侧点击 拨打电话
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The number is read back from the dialog title, which itemClick set to the
                // ground's telephone just before showing it.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialog.getTitleText().getText().toString()));
                startActivity(intent);
            }
        });
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Pull-to-refresh leads to onRefresh (code 301) and pulling past the end leads to
        // onLoadMore (code 302).
        mResult.setPullRefreshEnable(true);
        mResult.setPullLoadEnable(true);
        mResult.setXListViewListener(this);
    }

    @OnItemClick(R.id.lv_order_ground_result)
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // XListView 带有头部，位置需先 -1
        OrderGroundBean bean = mData.get(position - 1);
        // When the list was opened to pick a ground for a match, the chosen ground goes to
        // OrderTimeActivity and this screen closes.
        if ("DateBattleOnLineCreateActivity".equals(from)) {
            Intent intent = new Intent(this, OrderTimeActivity.class);
            intent.putExtra("from", from);
            intent.putExtra("bean", bean);
            // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to
            // OrderTimeActivity, so its result reaches the screen that started this list, which
            // matters because this activity finishes right away.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        } else if (bean.isPhoneOnly()) {
            // Phone-only grounds skip the booking screen; the number shown becomes the dial
            // target.
            dialog.setTitleText(bean.getTelephone());
            dialog.show();
        } else {
            Intent intent = new Intent(this, OrderTimeActivity.class);
            intent.putExtra("from", from);
            intent.putExtra("bean", bean);
            startActivity(intent);
        }
    }

    @OnClick({R.id.tv_orderground_all, R.id.tv_orderground_area})
    public void click(final View v) {
        switch (v.getId()) {
            case R.id.tv_orderground_all:
                // Rebuilt on every open so the list never holds duplicates; the values are the
                // player counts sent to the server, with "0" meaning no size filter.
                popTypeList.clear();
                popTypeList.add(new PopViewItemBean("全部类型", "0"));
                popTypeList.add(new PopViewItemBean("五人场", "5"));
                popTypeList.add(new PopViewItemBean("七人场", "7"));
                popTypeList.add(new PopViewItemBean("九人场", "9"));
                popTypeList.add(new PopViewItemBean("十一人场", "11"));
                popViewUtil.getHomePopView(v, popTypeList)
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                popViewUtil.dismiss();
                                tv_orderground_all.setText(popTypeList.get(position).getName());

                                // The area filter is recovered from the area label's text; if the
                                // label matches no entry, for example its layout default, the area
                                // stays "0", which requestGroundList leaves out of the request.
                                String areaName = tv_orderground_area.getText().toString();
                                String areaID = "0";
                                for (PopViewItemBean pib : popAreaList) {
                                    if (areaName.equals(pib.getName())) {
                                        areaID = pib.getValue();
                                        break;
                                    }
                                }
                                if ("0".equals(areaID)) {
                                    areaID = "0";
                                }
                                // A new filter always starts again from page one, and code 303
                                // makes the reply replace the current rows.
                                pageIndex = 1;
                                requestGroundList(303, popTypeList.get(position).getValue(), areaID);
                            }
                        });
                break;
            case R.id.tv_orderground_area:
                if (popAreaList.size() == 0) {
                    showMessage("该城市还没有区域");
                } else {
                    // popAreaList holds "全部区域" plus the saved city's areas, so choosing an area
                    // keeps the type label and swaps only the area.
                    popViewUtil.getHomePopView(v, popAreaList)
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    popViewUtil.dismiss();
                                    tv_orderground_area.setText(popAreaList.get(position).getName());
                                    // Same label-to-id lookup as in the type branch, here
                                    // recovering the size filter.
                                    String typeName = tv_orderground_all.getText().toString();
                                    String typeID = "0";
                                    for (PopViewItemBean pib : popTypeList) {
                                        if (typeName.equals(pib.getName())) {
                                            typeID = pib.getValue();
                                            break;
                                        }
                                    }
                                    String areaID = popAreaList.get(position).getValue();
                                    if ("0".equals(areaID)) {
                                        areaID = "0";
                                    }
                                    pageIndex = 1;
                                    requestGroundList(303, typeID, areaID);
                                }
                            });
                }
                break;
        }
    }


    @Override
    public void initData() {
        super.initData();

        // Both lists must exist before any click or refresh handler runs, since every handler
        // loops over them.
        popTypeList = new ArrayList<>();
        popAreaList = new ArrayList<>();


        String json = getSharedPreferencesUtil().getCurrentCityInfo();
        // "全部区域" with value "0" comes first, so position 0 of the area popup always clears the
        // area filter.
        popAreaList.add(new PopViewItemBean("全部区域", "0"));
        if (!StringUtil.isEmpty(json)) {
            // The current city is stored as JSON; its area list supplies the rest of the area
            // choices, and a missing or empty city leaves only the "all" entry.
            CityBean cityBean = JSON.parseObject(json, CityBean.class);
            if (cityBean != null) {
                List<CityAreaBean> areas = cityBean.getAreaList();
                if (areas != null && areas.size() != 0)
                    for (CityAreaBean cab : areas) {
                        popAreaList.add(new PopViewItemBean(cab.getAreaName(), cab.getAreaId()));
                    }
            }
        }

        //数据
        mData = new ArrayList<>();
        // The adapter shares mData, so later changes to mData appear after notifyDataSetChanged.
        adapter = new OrderGroundListAdapter(mData, getBitmapUtils());
        mResult.setAdapter(adapter);
        // First page with neither filter; code 300 shows the blocking progress dialog and replaces
        // the rows.
        requestGroundList(300, "0", "0");
    }

    private void requestGroundList(int requestCode, String peopleCount, String areaId) {
        // Only the first load and filter changes block with a progress dialog; refresh and load
        // more use the list's own header and footer indicators, which stopLoad ends.
        if (requestCode == 300 || requestCode == 303) {
            showProgressDialog(false);
        }
        FootBallBusiness business = new FootBallBusiness(this);

        business.setRequestCode(requestCode);
        business.setKey("getFootballList");
        OrderGroundRequest msg = new OrderGroundRequest();
        msg.setPageIndex(pageIndex);
        // Ten rows per page; pageIndex is the current field value, so callers set it before
        // calling.
        msg.setPrePageNum(10);
        msg.setPhoneOnly("true");
        msg.setCityId(getSharedPreferencesUtil().getCurrentCityId());
        // "0" is the "all" value of both popups, so that filter is left unset rather than sent.
        if (!"0".equals(peopleCount))
            msg.setPlayPeopleCount("" + peopleCount);
        if (!"0".equals(areaId))
            msg.setAreaId("" + areaId);
        business.setMessage(msg);
        business.startRequest();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popTypeList != null) {
            popTypeList.clear();
            popTypeList = null;
        }
        if (popAreaList != null) {
            popAreaList.clear();
            popAreaList = null;
        }
        if (popViewUtil != null) {
            try {
                if (popViewUtil.isShowing())
                    popViewUtil.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // The reply comes as text and is parsed with fastjson; bCode is the request code set in
        // requestGroundList.
        OrderGroundResponse ogr = JSON.parseObject(obj.toString(), OrderGroundResponse.class);
        // A next page that brings no rows was not loaded, so the next load-more asks for it again.
        if (bCode == 302 && (ogr == null || ogr.getData() == null || ogr.getData().isEmpty()))
            pageIndex--;
        if (ogr != null && ogr.getData() != null) {
            // Codes 300, 301 and 303 replace the rows with page one; only 302 appends.
            if (bCode == 300) {
                mData.clear();
                mData.addAll(ogr.getData());
            } else if (bCode == 301) {
                mData.clear();
                mData.addAll(ogr.getData());
            } else if (bCode == 302) {
                mData.addAll(ogr.getData());
            } else if (bCode == 303) {
                mData.clear();
                if (ogr.getData() != null)
                    mData.addAll(ogr.getData());
            }
        } else {
            // With no data, a full reload empties the list, but a failed next page keeps the rows
            // already shown.
            if (bCode != 302) {
                mData.clear();
            }

        }
        // Runs for every code, with or without data, so the adapter always matches mData before
        // the indicator is stopped.
        adapter.notifyDataSetChanged();
        stopLoad(bCode);
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // Undoes the increment from onLoadMore; for example, if page 3 fails, pageIndex goes back
        // to 2 and the next load more asks for page 3 again.
        if (bCode == 302)
            pageIndex--;
        stopLoad(bCode);
    }

    private void stopLoad(int bCode) {
        // Each code ends the indicator its request started: the progress dialog for 300 and 303,
        // the header for 301, the footer for 302.
        if (bCode == 300 || bCode == 303) {
            closeProgressDialog();
        } else if (bCode == 301) {
            mResult.stopRefresh();
        } else if (bCode == 302) {
            mResult.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        // Both filters are recovered from the label text, so a refresh keeps whatever type and
        // area are shown.
        String typeName = tv_orderground_all.getText().toString();
        String typeID = "0";
        for (PopViewItemBean pib : popTypeList) {
            if (typeName.equals(pib.getName())) {
                typeID = pib.getValue();
                break;
            }
        }
        String areaName = tv_orderground_area.getText().toString();
        String areaID = "0";
        for (PopViewItemBean pib : popAreaList) {
            if (areaName.equals(pib.getName())) {
                areaID = pib.getValue();
                break;
            }
        }
        // Refresh reloads from page one, and code 301 makes the reply replace the list rather than
        // add to it.
        pageIndex = 1;
        Logger.e("刷新==" + pageIndex);
        requestGroundList(301, typeID, areaID);
    }

    @Override
    public void onLoadMore() {
        String typeName = tv_orderground_all.getText().toString();
        String typeID = "0";
        for (PopViewItemBean pib : popTypeList) {
            if (typeName.equals(pib.getName())) {
                typeID = pib.getValue();
                break;
            }
        }
        String areaName = tv_orderground_area.getText().toString();
        String areaID = "0";
        for (PopViewItemBean pib : popAreaList) {
            if (areaName.equals(pib.getName())) {
                areaID = pib.getValue();
                break;
            }
        }
        // The page number is advanced before the request. The reply (302) appends to the rows
        // already loaded; a failure or a reply without rows takes the page number back.
        pageIndex++;
        Logger.e("加载更多==" + pageIndex);
        requestGroundList(302, typeID, areaID);
    }
}
