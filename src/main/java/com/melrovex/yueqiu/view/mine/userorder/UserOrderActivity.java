/*
 * Shows the member's orders in a paged list with pull-to-refresh and load-more. Each request
 * carries a code: 300 is the full load sent on every resume with a progress dialog, 301 is pull
 * refresh and 302 is load-more. onBusinessSucc replaces the list for 300 and 301, appends for 302,
 * and then stopLoad closes the indicator that belongs to that code. pageIndex and totalPage hold
 * the paging state shared by the request, success and failure paths. mData is the list object the
 * adapter was built on, so it is changed in place and then followed by notifyDataSetChanged.
 */
package com.melrovex.yueqiu.view.mine.userorder;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.UserOrderListAdapter;
import com.melrovex.yueqiu.bean.request.OrderListRequest;
import com.melrovex.yueqiu.bean.response.UserOrderResponse;
import com.melrovex.yueqiu.bean.response.data.OrderBean;
import com.melrovex.yueqiu.bussiness.order.OrderBussiness;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.mycustomview.XListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_userorder_list)
public class UserOrderActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @ViewInject(R.id.lv_userorder_result)
    XListView mResult;

    /**
     * Never replaced after initData, because the adapter keeps a reference to this exact list.
     */
    private List<OrderBean> mData;
    private UserOrderListAdapter adapter;
    private static final int REFRESH = 100;
    private static final int LOADMORE = 200;
    /**
     * One-based page number. It is reset to 1 on pull refresh and advanced only while it is below
     * totalPage. A failed load sets it to the pages the list still shows.
     */
    private int pageIndex = 1;
    /**
     * Sent as the per-page count, and also used to work out pageIndex again after a failure.
     */
    private int pageNum = 10;
    /**
     * Taken from the last successful reply; it stays 0 until one arrives, so a load-more before
     * then just stops.
     */
    private int totalPage;
    /**
     * Ends the refresh or load-more animation according to the message code; any other code is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("我的订单");
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both gestures are enabled, and their callbacks come back through onRefresh and
        // onLoadMore on this activity.
        mResult.setPullRefreshEnable(true);
        mResult.setPullLoadEnable(true);
        mResult.setXListViewListener(this);

    }

    @OnItemClick(R.id.lv_userorder_result)
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position minus one treats row 0 as the list's header, so the first order is at position
        // 1.
        OrderBean orderBean = mData.get(position - 1);
        /** 这些类型的订单不打开详情 **/
        if(orderBean.getGoodsType() == 2 && (orderBean.getFightType() == 3 || orderBean.getFightType() == 4)){
        }else{
            // Passes the order number under the key orderId to the detail screen.
            Intent i = new Intent(UserOrderActivity.this, UserOrderDetailActivity.class);
            i.putExtra("orderId",orderBean.getOrderNum());
            startActivity(i);
        }

    }

    @Override
    public void initData() {
        super.initData();
        mData = new ArrayList<OrderBean>();
        adapter = new UserOrderListAdapter(mData);
        mResult.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1 and replaces the list, so pages loaded earlier
        // are dropped.
        pageIndex = 1;
        String userId = getSharedPreferencesUtil().getUserId();
        requestUserOrderList(300,userId);
    }

    private void requestUserOrderList(int requestCode, String userId) {
        // Only the full load shows the progress dialog; refresh and load-more use the list's own
        // indicators.
        if(requestCode == 300){
            showProgressDialog(false);
        }
        OrderBussiness orderBussiness = new OrderBussiness(UserOrderActivity.this);
        orderBussiness.setKey("list");
        orderBussiness.setRequestCode(requestCode);
        OrderListRequest request = new OrderListRequest();
        request.setMemberId(userId);
        request.setPageIndex(pageIndex);
        request.setPrePageNum(pageNum);
        orderBussiness.setMessage(request);
        orderBussiness.startRequest();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        String userId = getSharedPreferencesUtil().getUserId();
        requestUserOrderList(301,userId);
    }

    @Override
    public void onLoadMore() {
        // Example: with totalPage 3 and pageIndex 3 no request is sent and the footer is closed at
        // once; with pageIndex 2 page 3 is requested.
        if(totalPage > pageIndex){
            pageIndex = pageIndex + 1 ;
            String userId = getSharedPreferencesUtil().getUserId();
            requestUserOrderList(302,userId);
        }else{
            stopLoad(302);
        }
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        UserOrderResponse response = JSON.parseObject(String.valueOf(obj),UserOrderResponse.class);
        // Updated on every successful reply, whatever its code.
        totalPage = response.getTotalPage();
        if(300 == bCode){
            mData.clear();
            // An empty or missing page leaves the list empty, and notifyDataSetChanged still
            // clears the rows on screen.
            if(response.getData() != null && response.getData().size() != 0){
                mData.addAll(response.getData());
            }
            adapter.notifyDataSetChanged();
        }else if(301 == bCode){
            mData.clear();
            if(response.getData() != null && response.getData().size() != 0){
                mData.addAll(response.getData());
            }

            adapter.notifyDataSetChanged();
        }else if(302 == bCode){
            // An empty load-more page adds nothing and skips the notify.
            if(response.getData() != null && response.getData().size() != 0){
                mData.addAll(mData.size(),response.getData());
                adapter.notifyDataSetChanged();
            }
        }
        // Uses the reply's own code, so the indicator that started the request is the one closed.
        stopLoad(bCode);

    }

    /**
     * Maps each request code to its indicator; any other code closes nothing.
     */
    private void stopLoad(int bCode){
        if(bCode == 300){
            closeProgressDialog();
        }else if(bCode == 301){
            mResult.stopRefresh();
        }else if(bCode == 302){
            mResult.stopLoadMore();
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        showMessage(obj.toString());
        // The index goes back to the pages the list still shows, so the next load-more asks for the
        // page after them (after a failed load-more, the same page again).
        pageIndex = (mData.size() + pageNum - 1) / pageNum;
        // Example: after a failed load-more of page 3 with 20 rows shown, (20 + 9) / 10 = 2, so
        // the next load-more asks for page 3 again; with 25 rows it becomes 3, and with an empty
        // list it becomes 0.
        stopLoad(bCode);
    }
}
