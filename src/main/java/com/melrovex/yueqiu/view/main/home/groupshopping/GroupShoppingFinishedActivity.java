/*
 * Confirms a finished group-buy payment under the title "支付成功". Its one button closes the
 * group-buy list, detail and payment screens through AppManager and then closes itself, so the
 * user leaves the whole purchase flow in one step.
 */
package com.melrovex.yueqiu.view.main.home.groupshopping;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.view.main.home.orderground.OrderPayActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.AppManager;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

/**
 * 支付成功后 显示页面
 * 
 */
@ContentView(R.layout.activity_groupshopping_finished)
public class GroupShoppingFinishedActivity extends BaseActivity{
	
	@ViewInject(R.id.ts_common_ttile_bar)
	CommonTitleBar mCommontitle;
	@ViewInject(R.id.tv_groupshopping_payfinished)
	TextView tv_groupshopping_payfinished;
	
	@Override
	public void initView() {
		super.initView();
		mCommontitle.setCenterTextVisable();
		mCommontitle.setCenterTitleText("支付成功");
	}
	
	@Override
	public void setListener() {
		super.setListener();
	}
	@OnClick(R.id.tv_groupshopping_payfinished)
	public void click(View v){
		switch (v.getId()) {
		case R.id.tv_groupshopping_payfinished:
			//结束 GroupShoppingListActivity GroupShoppingDetailActivity OrderPayActivity
			AppManager.getAppManager().finishActivitys(GroupShoppingListActivity.class, GroupShoppingDetailActivity.class, OrderPayActivity.class);
			// finish() is needed because this activity is not among the classes passed to
			// finishActivitys.
			finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
	}
}
