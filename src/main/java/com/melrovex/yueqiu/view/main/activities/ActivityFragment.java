/*
 * Shows a list of activities for one city and lets the user switch city. initData fills the
 * adapter-backed list using the city saved in shared preferences and requests that city's list.
 * Picking a city in CityListActivity comes back through onActivityResult, which saves the choice
 * and requests again. Each successful reply replaces mData and refreshes the adapter, and tapping
 * a row opens WebViewActivity with that row's bean. Pull refresh and load-more are switched off,
 * and their callbacks only stop the list's indicators after a delay.
 */
package com.melrovex.yueqiu.view.main.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.ActivitiesAdapter;
import com.melrovex.yueqiu.bean.request.ActivityListRequest;
import com.melrovex.yueqiu.bean.response.ActivitysResponse;
import com.melrovex.yueqiu.bean.response.data.ActivityBean;
import com.melrovex.yueqiu.bean.response.data.CityBean;
import com.melrovex.yueqiu.bussiness.activity.ActivityBussiness;
import com.melrovex.yueqiu.view.map.CityListActivity;
import com.melrovex.yueqiu.view.webview.WebViewActivity;
import com.melrovex.yueqiu_api.base.BaseFragment;
import com.melrovex.yueqiu_api.manager.ThreadManager;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.view.mycustomview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment implements XListView.IXListViewListener {

	@ViewInject(R.id.lv_activity_result)
	XListView mResult;
	@ViewInject(R.id.tv_activity_select_city)
	TextView tv_activity_select_city;
	private ActivitiesAdapter adapter;
	/**
	 * Created once in initData and passed to the adapter; later updates clear and refill this same
	 * list before notifyDataSetChanged.
	 */
	private List<ActivityBean> mData;

	@Override
	public void initIntentValue() {
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_activity_layout, null);
	}

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void setListener() {
		// Both pull gestures are turned off here, but the listener is still set, so enabling
		// either flag would route to onRefresh or onLoadMore.
		mResult.setPullRefreshEnable(false);
		mResult.setPullLoadEnable(false);
		mResult.setXListViewListener(this);
	}

	@OnClick(R.id.tv_activity_select_city)
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_activity_select_city:
			// 进入城市选择界面
			Intent intent = new Intent(UIUtil.getContext(),
					CityListActivity.class);
			// Request code 300 is the value onActivityResult checks to recognise the returned
			// city.
			startActivityForResult(intent, 300, null, 2);
			break;

		default:
			break;
		}
	}

	@OnItemClick(R.id.lv_activity_result)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("from", "ActivityFragment");
		// The list position runs one ahead of the mData index, so position 1 opens mData.get(0).
		intent.putExtra("activitybean", mData.get(position - 1));
		startActivity(intent);
	}

	@Override
	public void initData() {
		// The list and adapter are set up before the request is sent, so onBusinessSucc always has
		// a list to fill.
		mData = new ArrayList<ActivityBean>();
		adapter = new ActivitiesAdapter(mData, getBitmapUtils());
		mResult.setAdapter(adapter);
		String currentCityName = getSharedPreferencesUtil().getCurrentCityName();
		// 初次加载的时候默认从share里面取出来之前选择的城市
		tv_activity_select_city.setText(currentCityName);
		String currentCityId = getSharedPreferencesUtil().getCurrentCityId();
		// Uses the id last saved by onActivityResult, so the list matches the city name shown
		// above it.
		requestActivitisList(currentCityId);
	}

	/**
	 * Shows a progress dialog and sends the getServerList request for the given city id; the reply
	 * is handled by onBusinessSucc or onBusinessFail below.
	 */
	private void requestActivitisList(String currentCityId) {
		// 请求活动列表
		showProgressDialog(false);
		ActivityBussiness bussiness = new ActivityBussiness(this);
		bussiness.setKey("getServerList");
		bussiness.setRequestCode(300);
		ActivityListRequest msg = new ActivityListRequest();
		msg.setCityId(currentCityId);
		bussiness.setMessage(msg);
		bussiness.startRequest();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent is ignored, leaving the shown city and list unchanged.
		if (300 == requestCode && data != null) {
			CityBean bean = (CityBean) data.getSerializableExtra("cityBean");
			tv_activity_select_city.setText(bean.getCityName());
			// 保存选择的城市
			getSharedPreferencesUtil().saveCurrentCityId(bean.getCityId());
			getSharedPreferencesUtil().saveCurrentCityName(bean.getCityName());
			getSharedPreferencesUtil().saveCurrentCityInfo(
					JSON.toJSONString(bean));
			// 请求某一个城市下的活动列表
			requestActivitisList(bean.getCityId());
		}
	}

	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		super.onBusinessSucc(bCode, obj);
		ActivitysResponse response = JSON.parseObject(String.valueOf(obj),
				ActivitysResponse.class);
		// Clearing first means a city with no data shows an empty list plus the message, not the
		// previous city's rows.
		mData.clear();
		if (response.getData() != null) {
			mData.addAll(response.getData());
		} else {
			showMessage("没有该城市的信息");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBusinessFail(int bCode, Object obj) {
		super.onBusinessSucc(bCode, obj);
		showMessage(obj.toString());
	}

	private static final int REFRESH = 100;
	private static final int LOADMORE = 200;
	/**
	 * A Handler built without a looper binds to the thread that creates the fragment, so the
	 * worker threads below post here instead of touching mResult directly.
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
		};
	};

	@Override
	public void onRefresh() {
		Logger.e("刷新");
		// Waits 3000 ms on a pooled thread, then sends REFRESH so the indicator is stopped on the
		// handler's thread; nothing is reloaded, and if the sleep is interrupted no message is
		// sent.
		ThreadManager.getShortPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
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
		// Same delay as onRefresh, ending with LOADMORE to stop the load-more footer.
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
