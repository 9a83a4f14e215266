/*
 * Shows a paged, pull-to-refresh list of pitches in the current city, filtered by pitch type and
 * by area picked from two popups. Every request goes through requestGroundList with a code that
 * the callbacks act on: 300 for the first load, 301 for refresh, 302 for load more and 303 for a
 * filter change. onBusinessSucc and onBusinessFail use that code to replace or append rows,
 * correct pageIndex and stop the matching progress dialog or list indicator. The current filters
 * are not kept as ids. Each request recovers them by matching the two filter labels' text against
 * popTypeList and popAreaList. Tapping a row offers to dial that pitch's phone number, the map
 * button opens the loaded rows on a map, and the bottom button moves on to
 * CallFootballGroundDetailActivity, passing "from" along.
 */
package com.melrovex.yueqiu.view.main.home;

import android.annotation.TargetApi;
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
import com.melrovex.yueqiu.utils.customdialog.CallHintDialog;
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

/**
 * 约战 第一步订场地 场地列表
 */
@ContentView(R.layout.activity_footballground_list)
public class FootballGroundListActivity extends BaseActivity implements XListView.IXListViewListener{

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    //结果列表
    @ViewInject(R.id.lv_order_ground_result)
    XListView mResult;

    //订场类型选择
    @ViewInject(R.id.tv_orderground_all)
    TextView tv_orderground_all;

    //订场区域选择
    @ViewInject(R.id.tv_orderground_area)
    TextView tv_orderground_area;

    @ViewInject(R.id.tv_footballground_next)
    TextView tv_footballground_next;

    /**
     * Shared instance that owns the single filter popup currently shown.
     */
    private PopViewUtil popViewUtil;

    /**
     * Rows shown by the adapter. The list is changed in place and followed by
     * notifyDataSetChanged, and the map button also sends it.
     */
    private List<OrderGroundBean> mData;

    /**
     * Rebuilt each time the type popup opens. Until then it is empty, so label lookups against it
     * yield type "0".
     */
    private List<PopViewItemBean> popTypeList;//类型数据

    /**
     * Filled once in initData, with the all-areas entry (value "0") first, followed by the cached
     * city's areas.
     */
    private List<PopViewItemBean> popAreaList;//区域数据

    private OrderGroundListAdapter adapter;

    /**
     * Its title text holds the phone number of the tapped row, which the call button reads back.
     */
    private CommonDialog dialog;

    private CallHintDialog hintDialog;

    /**
     * 1-based page sent with every request. Refresh and a filter change reset it to 1, and load
     * more increments it before requesting and takes it back when that request fails or brings
     * no rows.
     */
    private int pageIndex = 1;

    /**
     * Chooses the title texts and the phoneOnly request flag, and is forwarded to the detail
     * screen.
     */
    private String from;

    @Override
    public void initIntentValue() {
        super.initIntentValue();

        from = getIntent().getStringExtra("from");

        Logger.e("from===="+from);

    }

    @Override
    public void initView() {
        super.initView();

        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setRightImageVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        // Coming from DateBattleCallCreateActivity, the screen is labelled as contacting a pitch,
        // and requests ask for phoneOnly "true".
        if("DateBattleCallCreateActivity".equals(from)){
            mCommontitle.setCenterTitleText("联系球场");
            tv_footballground_next.setText("订好场地了");
        } else{
            mCommontitle.setCenterTitleText("订场");
            tv_footballground_next.setText("下一步");
        }
        mCommontitle.setRightImageIcon(R.mipmap.order_ground_map);

        popViewUtil = PopViewUtil.getInstance();

        dialog = new CommonDialog(this);
        dialog.setLefButtonText("取消");
        dialog.setRightButtonText("呼叫");

        hintDialog = new CallHintDialog(this);
    }

    @TargetApi(11)
    @Override
    public void setListener() {
        super.setListener();

        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCommontitle.setRightImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FootballGroundListActivity.this, AMapActivity.class);
                intent.putExtra("from", "OrderGroundListActivity");
                // mData is always an ArrayList, so the Serializable cast holds.
                intent.putExtra("groundList", (Serializable) mData);
                startActivity(intent);
            }
        });

        mResult.setPullRefreshEnable(true);
        mResult.setPullLoadEnable(true);
        mResult.setXListViewListener(this);
        mResult.setTextFilterEnabled(true);
        mResult.setChoiceMode(XListView.CHOICE_MODE_SINGLE);
        mResult.setItemChecked(0, true);

        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The number comes from the dialog title set in itemClick. ACTION_CALL places the
                // call directly instead of opening the dialer.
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

        hintDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
            }
        });
    }

    @TargetApi(11)
    @OnItemClick(R.id.lv_order_ground_result)
    public void itemClick(AdapterView<?> parent, View view, int position, long id){
        // The list position is shifted down by one before indexing mData, so position 1 maps to
        // the first pitch.
        OrderGroundBean bean = mData.get(position - 1);
        dialog.setTitleText(bean.getTelephone());
        dialog.show();
    }

    @OnClick({R.id.tv_orderground_all,R.id.tv_orderground_area,R.id.tv_footballground_next})
    public void click(View view){

        switch (view.getId()){

            case R.id.tv_orderground_all:
                // Cleared before refilling so that repeated opens do not duplicate the entries.
                popTypeList.clear();
                popTypeList.add(new PopViewItemBean("全部类型", "0"));
                popTypeList.add(new PopViewItemBean("五人场", "5"));
                popTypeList.add(new PopViewItemBean("七人场", "7"));
                popTypeList.add(new PopViewItemBean("九人场", "9"));
                popTypeList.add(new PopViewItemBean("十一人场", "11"));
                popViewUtil.getHomePopView(view, popTypeList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popViewUtil.dismiss();
                        tv_orderground_all.setText(popTypeList.get(position).getName());
                        //请求数据
                        String areaName = tv_orderground_area.getText().toString();
                        // Recovers the area id from the area label. The all-areas label, or any
                        // text with no match, keeps "0", which means no area filter.
                        String areaId = "0";
                        for (PopViewItemBean pib : popAreaList){
                            if(areaName.equals(pib.getName())){
                                areaId = pib.getValue();
                                break;
                            }
                        }
                        if("0".equals(areaId)){
                            areaId = "0";
                        }
                        // Code 303 marks a filter change. It shows the progress dialog and
                        // replaces the list from page 1.
                        pageIndex = 1;
                        requestGroundList(303, popTypeList.get(position).getValue(), areaId);
                    }
                });
                break;

            case R.id.tv_orderground_area:
                if(popAreaList.size() == 0){
                    showMessage("该城市还没有区域");
                    return;
                }

                popViewUtil.getHomePopView(view, popAreaList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popViewUtil.dismiss();
                        tv_orderground_area.setText(popAreaList.get(position).getName());
                        //请求数据
                        String typeName = tv_orderground_all.getText().toString();
                        // Recovers the type id from the type label in the same way, defaulting to
                        // "0".
                        String typeId = "0";
                        for (PopViewItemBean pib : popTypeList){
                            if(typeName.equals(pib.getName())){
                                typeId = pib.getValue();
                                break;
                            }
                        }
                        String areaId = popAreaList.get(position).getValue();
                        if("0".equals(areaId)){
                            areaId = "0";
                        }
                        // A new area restarts paging from the first page.
                        pageIndex = 1;
                        requestGroundList(303, typeId, areaId);
                    }
                });
                break;

            case R.id.tv_footballground_next:

                Intent intent = new Intent(this, CallFootballGroundDetailActivity.class);
                // With FORWARD_RESULT, any result the detail screen sets goes back to this
                // activity's caller, since this one finishes at once.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("from",from);
                startActivity(intent);
                finish();

                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

        // Both lists are created here because the click handlers and onRefresh iterate them.
        popTypeList = new ArrayList<PopViewItemBean>();
        popAreaList = new ArrayList<PopViewItemBean>();

        //从缓存中取出城市信息
        String info = getSharedPreferencesUtil().getCurrentCityInfo();
        // When the cached city string is empty, or has no area list, only this all-areas entry
        // remains.
        popAreaList.add(new PopViewItemBean("全部区域", "0"));
        if (!StringUtil.isEmpty(info)) {
            CityBean cityBena = JSON.parseObject(info, CityBean.class);
            if (cityBena != null) {
                List<CityAreaBean> areaList = cityBena.getAreaList();
                if (areaList != null && areaList.size() != 0) {
                    for (CityAreaBean bean : areaList) {
                        popAreaList.add(new PopViewItemBean(bean.getAreaName(), bean.getAreaId()));
                    }
                }
            }
        }

        mData = new ArrayList<OrderGroundBean>();
        // The adapter holds mData itself, so later changes to mData only need a notify.
        adapter = new OrderGroundListAdapter(mData, getBitmapUtils());
        mResult.setAdapter(adapter);

        //默认请求全部场地
        requestGroundList(300, "0", "0");

        // The hint dialog opens right away, without waiting for the first request to return.
        hintDialog.show();
    }

    /**
     * 请求球场列表
     *
     * @param requestCode 请求码
     */
    private void requestGroundList(int requestCode, String peopleCount, String areaId){

        // Only the first load and filter changes block with a progress dialog. Refresh and load
        // more rely on the list's own header and footer indicators.
        if(requestCode == 300 || requestCode == 303){
            showProgressDialog(false);
        }
        FootBallBusiness business = new FootBallBusiness(this);
        business.setRequestCode(requestCode);
        business.setKey("getFootballList");
        OrderGroundRequest msg = new OrderGroundRequest();
        // pageIndex is read at call time, so every caller sets or changes it before calling.
        msg.setPageIndex(pageIndex);
        // phoneOnly is set only for these two "from" values. Any other value leaves it unset.
        if("DateBattleOnLineCreateActivity".equals(from)){
            msg.setPhoneOnly("false");
        }else if("DateBattleCallCreateActivity".equals(from)){
            msg.setPhoneOnly("true");
        }
        // Pages hold 10 rows.
        msg.setPrePageNum(10);
        // "0" means no filter: type "7" with area "0" sends a player count of "7" and no area id.
        if(!"0".equals(peopleCount)){
            msg.setPlayPeopleCount(""+peopleCount);
        }
        if(!"0".equals(areaId)){
            msg.setAreaId(""+areaId);
        }
        // The city id comes from stored preferences and is sent with every request.
        msg.setCityId(getSharedPreferencesUtil().getCurrentCityId());
        business.setMessage(msg);
        business.startRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulls both lists after clearing them, so a callback that arrives after destruction
        // cannot iterate them.
        if(popTypeList != null){
            popTypeList.clear();
            popTypeList = null;
        }

        if(popAreaList != null){
            popAreaList.clear();
            popAreaList = null;
        }

        // Any exception raised while dismissing the popup is only printed, so destruction goes on.
        if (popViewUtil != null) {
            try {
                if (popViewUtil.isShowing()) {
                    popViewUtil.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBusinessSucc(int rCode, Object obj) {
        super.onBusinessSucc(rCode, obj);
        Logger.e("请求成功===" + rCode + "====" + obj.toString());
        // The response is parsed from the string form of obj.
        OrderGroundResponse ogr = JSON.parseObject(obj.toString(), OrderGroundResponse.class);
        Logger.e("data===" + mData.size() + "ogr===" + ogr + "rdata===" + (ogr != null ? ogr.getData() : null));
        // A next page that brings no rows was not loaded, so the next load-more asks for it again.
        if(rCode == 302 && (ogr == null || ogr.getData() == null || ogr.getData().isEmpty())){
            pageIndex--;
        }
        // Codes 300, 301 and 303 replace the rows, while 302 appends them. Example: a second page
        // of 10 rows after a first page of 10 takes mData from 10 to 20.
        if(ogr != null && ogr.getData() != null){
            if(rCode == 300){
                mData.clear();
                mData.addAll(ogr.getData());
            }else if(rCode == 301){
                mData.clear();
                mData.addAll(ogr.getData());
            }else if(rCode == 302){
                mData.addAll(ogr.getData());
            }else if(rCode == 303){
                mData.clear();
                if(ogr.getData() != null){
                    mData.addAll(ogr.getData());
                }
            }
        }else if(rCode != 302){
            mData.clear();
        }
        adapter.notifyDataSetChanged();
        // Stops whichever indicator this request code started.
        stopLoad(rCode);
    }

    @Override
    public void onBusinessFail(int rCode, Object obj) {
        super.onBusinessFail(rCode, obj);
        Logger.e("请求失败===" + rCode + "====" + obj.toString());
        // A failed load more takes the page back. If page 3 fails, pageIndex returns to 2, and the
        // next load more asks for page 3 again.
        if(rCode == 302){
            pageIndex--;
        }
        stopLoad(rCode);
    }

    /**
     * Maps each request code to the indicator it started: the progress dialog for 300 and 303, the
     * refresh header for 301 and the load-more footer for 302.
     */
    private void stopLoad(int rCode){
        if(rCode == 300 || rCode == 303){
            closeProgressDialog();
        }else if(rCode == 301){
            mResult.stopRefresh();
        }else if(rCode == 302){
            mResult.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        // The filters are recovered from the labels so that a refresh keeps the type and area
        // currently shown.
        String typeName = tv_orderground_all.getText().toString();
        String typeId = "0";
        for (PopViewItemBean pib : popTypeList){
            if(typeName.equals(pib.getName())){
                typeId = pib.getValue();
                break;
            }
        }
        String areaName = tv_orderground_area.getText().toString();
        String areaId = "0";
        for (PopViewItemBean pib : popAreaList){
            if(areaName.equals(pib.getName())){
                areaId = pib.getValue();
                break;
            }
        }
        // Refresh always restarts from page 1 and replaces the rows.
        pageIndex = 1;
        Logger.e("刷新=="+pageIndex);
        requestGroundList(301, typeId, areaId);
    }

    @Override
    public void onLoadMore() {
        String typeName = tv_orderground_all.getText().toString();
        String typeId = "0";
        for (PopViewItemBean pib : popTypeList){
            if(typeName.equals(pib.getName())){
                typeId = pib.getValue();
                break;
            }
        }
        String areaName = tv_orderground_area.getText().toString();
        String areaId = "0";
        for (PopViewItemBean pib : popAreaList){
            if(areaName.equals(pib.getName())){
                areaId = pib.getValue();
                break;
            }
        }
        // Incremented before the request is sent. The success and fail callbacks take it back when
        // the page brings nothing.
        pageIndex ++;
        Logger.e("加载更多=="+pageIndex);
        requestGroundList(302, typeId, areaId);
    }

}
