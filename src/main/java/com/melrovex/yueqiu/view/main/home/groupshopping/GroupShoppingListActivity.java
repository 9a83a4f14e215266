/*
 * Shows a paged list of group buys for the current city through XListView's pull-to-refresh and
 * load-more gestures. A refresh resets pageIndex to 1 and sends code 300, and its success replaces
 * mData. Load-more advances pageIndex and sends code 303, and its success appends to mData. Both
 * success and failure stop the list's indicators. mData is the adapter's own list and is changed
 * in place. Tapping a row opens GroupShoppingDetailActivity with that row's GroupShopBean.
 */
package com.melrovex.yueqiu.view.main.home.groupshopping;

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
import com.melrovex.yueqiu.adapter.GroupShoppingListAdapter;
import com.melrovex.yueqiu.bean.request.GroupShoppingListRequest;
import com.melrovex.yueqiu.bean.response.GroupShopListResponse;
import com.melrovex.yueqiu.bean.response.data.GroupShopBean;
import com.melrovex.yueqiu.bussiness.groupshop.GroupShoppingBussiness;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.mycustomview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购列表
 * 
 */
@ContentView(R.layout.activity_groupshopping_list)
public class GroupShoppingListActivity extends BaseActivity implements XListView.IXListViewListener{

	@ViewInject(R.id.ts_common_ttile_bar)
	CommonTitleBar mCommontitle;
	@ViewInject(R.id.lv_group_shopping_result)
	XListView mResult;
	private GroupShoppingListAdapter adapter;
	private List<GroupShopBean> mData;
	/**
	 * Page number sent to the server, counted from 1; onRefresh resets it, and load-more moves it
	 * forward and back.
	 */
	private int pageIndex = 1;
	/**
	 * Rows asked for per page, sent as prePageNum.
	 */
	private int pageCount = 10;
	private static final int REFRESH =100;
	private static final int LOADMORE =200;

	@Override
	public void initView() {
		super.initView();
		mCommontitle.setLeftImageVisable();
		mCommontitle.setCenterTextVisable();
		mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
		mCommontitle.setCenterTitleText("团购");
	}
	
	@Override
	public void setListener() {
		super.setListener();
		
		mCommontitle.setLeftImageButtonListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}});
		
		// This activity is the listener, so the two gestures call onRefresh and onLoadMore.
		mResult.setPullLoadEnable(true);
		mResult.setPullRefreshEnable(true);
		mResult.setXListViewListener(this);
	}
	
	/**
	 * 跳转详情
	 * 
	 * @param adapterView
	 * @param view
	 * @param position
	 * @param id
	 */
	@OnItemClick(R.id.lv_group_shopping_result)
	public void itemClick(AdapterView<?> adapterView,View view,int position,long id){
		// The list's positions are one ahead of mData: tapping the first data row gives position 1
		// and opens mData.get(0).
		GroupShopBean bean = mData.get(position-1);
		Intent intent = new Intent(this,GroupShoppingDetailActivity.class);
		// Sent under "bean", the key the detail screen reads back with getSerializableExtra.
		intent.putExtra("bean", bean);
		startActivity(intent);
	}
	
	@Override
	public void initData() {
		super.initData();
		mData = new ArrayList<GroupShopBean>();
		// The adapter holds mData itself, so later clear and addAll calls followed by
		// notifyDataSetChanged update the rows.
		adapter = new GroupShoppingListAdapter(mData);
		mResult.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 请求接口
	 * @param requestCode
	 */
	private void requestGroupShoppingList(int requestCode) {
		// The requestCode parameter tells the callbacks whether the reply belongs to a refresh
		// (300) or a load-more (303).
		showProgressDialog(false);
		GroupShoppingBussiness bussiness = new GroupShoppingBussiness(this);
		bussiness.setKey("list");
		bussiness.setRequestCode(requestCode);
		
		GroupShoppingListRequest msg = new GroupShoppingListRequest();
		// The city comes from shared preferences, so the list follows the city currently chosen
		// there.
		msg.setCityId(getSharedPreferencesUtil().getCurrentCityId());
		msg.setPageIndex(pageIndex);
		msg.setPrePageNum(pageCount);
		msg.setCityId(getSharedPreferencesUtil().getCurrentCityId());
		bussiness.setMessage(msg);
		
		bussiness.startRequest();
	}

	@Override
	public void onRefresh() {
		Logger.e("刷新");
		// After pages 1 to 3 have been loaded, a refresh asks for page 1 again, and the 300
		// success then drops the old rows.
		pageIndex = 1;
		requestGroupShoppingList(300);
	}
	@Override
	public void onLoadMore() {
		Logger.e("加载更多");
		// The page is advanced before the request and rolled back when the request fails or
		// brings no rows.
		pageIndex++;
		requestGroupShoppingList(303);
	}
	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		super.onBusinessSucc(bCode, obj);
		if(300 == bCode){
			// Cleared before parsing, so an empty first page shows an empty list rather than stale
			// rows.
			mData.clear();
			//解析数据
			GroupShopListResponse response = JSON.parseObject(String.valueOf(obj), GroupShopListResponse.class);
			if(response.getData()==null||response.getData().size()==0){
				adapter.notifyDataSetChanged();
			}else{
				mData.addAll(response.getData());
				adapter.notifyDataSetChanged();
			}
			
		}else if(303 == bCode){
			//加载更多
			GroupShopListResponse response = JSON.parseObject(String.valueOf(obj), GroupShopListResponse.class);
			if(response.getData()==null||response.getData().size()==0){
				// A page without rows was not loaded, so the next load-more asks for it again.
				pageIndex--;
			}else{
				mData.addAll(response.getData());
				adapter.notifyDataSetChanged();
			}
		}
		// Runs for both codes, so whichever gesture started the request has its indicator stopped.
		stopLoad(bCode);
	}
	
	private void stopLoad(int bCode) {
		// Both indicators are stopped because stopLoad does not look at which request finished.
		mResult.stopRefresh();
		mResult.stopLoadMore();
	}
	
	@Override
	public void onBusinessFail(int bCode, Object obj) {
		super.onBusinessFail(bCode, obj);
		showMessage(String.valueOf(obj));
		// With pageIndex at 2, a load-more raises it to 3; if that fails, it drops back to 2, and
		// the next load-more asks for page 3 again.
		if(303 == bCode){
			pageIndex--;
		}
		stopLoad(bCode);
	}
	
	/**
	 * 收到消息时调用 stopRefresh 或 stopLoadMore
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				mResult.stopRefresh();
				break;
			case LOADMORE:
				mResult.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};
}
