/*
 * Shows a summary of a pending order, lets the user pick a payment channel and an optional
 * voucher, and then pays in steps: it asks the server for a charge, opens the payment screen with
 * it, and reports the outcome back to the server. The "from" extra decides which serialized bean
 * initView reads and which screen opens after a successful payment, so the caller must supply the
 * bean that matches its "from" value. The submit button is disabled on tap and re-enabled when a
 * payment result or a business failure arrives. Business code 300 carries the charge and 301 the
 * status report.
 */
package com.melrovex.yueqiu.view.main.home.orderground;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.OrderPayRequest;
import com.melrovex.yueqiu.bean.request.UpdateOrderStateRequest;
import com.melrovex.yueqiu.bean.response.TeamListResponse;
import com.melrovex.yueqiu.bean.response.data.DateBattleBean;
import com.melrovex.yueqiu.bean.response.data.GroupShopDetailBean;
import com.melrovex.yueqiu.bean.response.data.OrderDetailBean;
import com.melrovex.yueqiu.bean.response.data.OrderTImeGapBean;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.bean.response.data.VoucherBean;
import com.melrovex.yueqiu.bussiness.shoppay.ShopPayBussiness;
import com.melrovex.yueqiu.view.main.home.datebattle.DateBattleApplyActivity;
import com.melrovex.yueqiu.view.main.home.datebattle.DateBattleDetailActivity;
import com.melrovex.yueqiu.view.main.home.datebattle.DateBattleListActivity;
import com.melrovex.yueqiu.view.main.home.groupshopping.GroupShoppingDetailActivity;
import com.melrovex.yueqiu.view.main.home.groupshopping.GroupShoppingListActivity;
import com.melrovex.yueqiu.view.main.team.ChangingRoomInfoActivity;
import com.melrovex.yueqiu.view.mine.usercenter.UserVoucherActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.AppManager;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/***
 * 订单在线支付页面
 *
 */
@ContentView(R.layout.activity_orderpay)
public class OrderPayActivity extends BaseActivity {
	/**
	 * Request code for the payment screen opened by doPay; onActivityResult matches on it before
	 * reading "pay_result".
	 */
	private static final int REQUEST_CODE_PAYMENT = 404;
	/**
	 * Request code for the voucher picker; its result fills voucherBean, which verifyPay then
	 * sends as the voucher code.
	 */
	private static final int Voucher_SELECT = 405;
	/**前一个页面标记*/
	private String from;
	/**场地订单号*/
	private String orderId;
	/**支付渠道*/
	private String channel = "alipay";
	/**团队ID*/
	private String teamId;
	/**拼单类型*/
	private String orderType;
	@ViewInject(R.id.ts_common_ttile_bar)
	CommonTitleBar mCommontitle;
	@ViewInject(R.id.ll_orderpay_teaminfo)
	LinearLayout ll_orderpay_teaminfo;
	@ViewInject(R.id.tv_orderpay_teamname)
	TextView tv_orderpay_teamname;
	@ViewInject(R.id.tv_orderpay_intro)
	TextView tv_orderpay_intro;
	@ViewInject(R.id.tv_orderpay_count)
	TextView tv_orderpay_count;
	@ViewInject(R.id.tv_orderpay_date)
	TextView tv_orderpay_date;
	@ViewInject(R.id.tv_orderpay_time)
	TextView tv_orderpay_time;
	@ViewInject(R.id.tv_orderpay_place)
	TextView tv_orderpay_place;
	@ViewInject(R.id.tv_orderpay_type)
	TextView tv_orderpay_type;
	@ViewInject(R.id.tv_orderpay_price)
	TextView tv_orderpay_price;
	@ViewInject(R.id.rb_payway_wx)
	RadioButton rb_payway_wx;
	@ViewInject(R.id.rb_payway_alipay)
	RadioButton rb_payway_alipay;
	@ViewInject(R.id.rg_payway_list)
	RadioGroup rg_payway_list;
	@ViewInject(R.id.tv_orderpay_submit)
	TextView tv_orderpay_submit;
	@ViewInject(R.id.rl_orderpay_coupon)
	RelativeLayout  rl_orderpay_coupon;
	@ViewInject(R.id.tv_orderpay_voucherId)
	TextView tv_orderpay_voucherId;
	/**
	 * Voucher picked in UserVoucherActivity; while it is null, requestPay sends no voucher code.
	 */
	private VoucherBean voucherBean;
	/**团购数据*/
	private GroupShopDetailBean groupSHopDetailBean;
	/**约球数据*/
	private OrderTImeGapBean orderTimeBean;
	/** 对战数据 */
	private DateBattleBean datebattlebean;
	/** 约场约赛数据 */
	private OrderDetailBean orderDetailBean;
	@Override
	public void initIntentValue() {
		super.initIntentValue();
		// Any extra read here is null if the caller left it out; only the bean that matches "from"
		// is used later.
		from = getIntent().getStringExtra("from");
		orderId = getIntent().getStringExtra("orderId");
		teamId = getIntent().getStringExtra("teamId");
		orderType = getIntent().getStringExtra("orderType");
		//带入的数据
		groupSHopDetailBean = (GroupShopDetailBean) getIntent().getSerializableExtra("gsdBean");
		/**约球数据*/
		orderTimeBean = (OrderTImeGapBean) getIntent().getSerializableExtra("orderTimeBean");
		//对战
		datebattlebean = (DateBattleBean) getIntent().getSerializableExtra("datebattlebean");
		// Only the UserOrderDetailActivity path reads this bean, both for display and to pick the
		// next screen after payment.
		orderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra("orderDetailBean");
	}

	@Override
	public void initView() {
		super.initView();
		mCommontitle.setLeftImageVisable();
		mCommontitle.setCenterTextVisable();
		mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
		mCommontitle.setCenterTitleText("在线支付");
		// Every branch below adds the weekday after the date, taken from this helper.
		DateUtil dateUtil = DateUtil.getInstance();
		//团购
		if("GroupShoppingDetailActivity".equals(from)){
			//订单数量
			tv_orderpay_count.setVisibility("GroupShoppingDetailActivity".equals(from) ? View.VISIBLE : View.GONE);
			//拼单信息隐藏
			ll_orderpay_teaminfo.setVisibility("GroupShoppingDetailActivity".equals(from) ? View.GONE : View.VISIBLE);
			//格式化日期
			String date = dateUtil.formatDate(groupSHopDetailBean.getCreateTime(), "yyyy-MM-dd");
			// The weekday is computed from the already formatted "yyyy-MM-dd" string, so the
			// formatting step has to come first.
			String week = dateUtil.getDayOfWeek(date);
			//设置数据
			tv_orderpay_date.setText(date+" "+week);
			tv_orderpay_time.setText(groupSHopDetailBean.getStartTime()+"-"+groupSHopDetailBean.getEndTime());
			tv_orderpay_place.setText(groupSHopDetailBean.getFootballName());
			// For example, a total of 10 with 3 finished shows "<type>[限10人团,3人已团]".
			tv_orderpay_type.setText(groupSHopDetailBean.getFootballTypeName()+"[限"+groupSHopDetailBean.getTotalMember()+
					"人团,"+groupSHopDetailBean.getFinishMember()+"人已团]");
			tv_orderpay_price.setText("￥"+groupSHopDetailBean.getCurrentPrice());
			// Group purchases are always shown with a quantity of 1.
			tv_orderpay_count.setText("数量 1");
		}else if("HomeFragment".equals(from)){//约球
			// The user's teams are cached as TeamListResponse JSON; the loop finds the entry whose
			// id equals teamId, and if none matches, the name and intro stay empty strings.
			String json = getSharedPreferencesUtil().getUserTeamInfo();
			TeamListResponse response = JSON.parseObject(json, TeamListResponse.class);
			List<TeamBean> teams = response.getData();
			List<String> teamNames = new ArrayList<String>();
			String teamName = "";
			String teamIntro = "";
			for(TeamBean tb : teams){
				if(tb.getId().equals(teamId)){
					teamName = tb.getName();
					teamIntro = tb.getIntroduction();
					break;
				}
			}
			tv_orderpay_teamname.setText(teamName);
			tv_orderpay_intro.setText(teamIntro);
			//设置数据
			tv_orderpay_date.setText(orderTimeBean.getDate()+" "+ dateUtil.getDayOfWeek(orderTimeBean.getDate()));
			tv_orderpay_time.setText(orderTimeBean.getStartTime()+"-"+orderTimeBean.getEndTime());
			tv_orderpay_place.setText(orderTimeBean.getAddress());
			// The full-time flag chooses the bracketed label, e.g. "<type>[半场]" for a half-court
			// booking.
			String type = orderTimeBean.isFullTime()?"全场":"半场";
			tv_orderpay_type.setText(orderTimeBean.getFootballTypeName()+"["+type+"]");
			tv_orderpay_price.setText("￥"+orderTimeBean.getPrice());
		}else if("DateBattleApplyActivity".equals(from)){//对战
			// The battle path shows the opponent team's name and introduction, and a single period
			// value instead of a start–end range.
			tv_orderpay_price.setText("￥"+datebattlebean.getToMoney());
			tv_orderpay_date.setText(datebattlebean.getPlayDate()+" "+ dateUtil.getDayOfWeek(datebattlebean.getPlayDate()));
			tv_orderpay_time.setText(datebattlebean.getPeriodValue());
			tv_orderpay_place.setText(datebattlebean.getFootballName());
			String type = datebattlebean.isFullTime()?"全场":"半场";
			tv_orderpay_type.setText(datebattlebean.getFootballTypeName()+"["+type+"]");
			tv_orderpay_teamname.setText(datebattlebean.getToTeamName());
			tv_orderpay_intro.setText(datebattlebean.getToTeamIntroduction());
		}else if("DateBattleOnLineCreateActivity".equals(from)){//约场
			// Same cached-team lookup and display as the HomeFragment path, driven by
			// orderTimeBean.
			String json = getSharedPreferencesUtil().getUserTeamInfo();
			TeamListResponse response = JSON.parseObject(json, TeamListResponse.class);
			List<TeamBean> teams = response.getData();
			List<String> teamNames = new ArrayList<String>();
			String teamName = "";
			String teamIntro = "";
			for(TeamBean tb : teams){
				if(tb.getId().equals(teamId)){
					teamName = tb.getName();
					teamIntro = tb.getIntroduction();
					break;
				}
			}
			tv_orderpay_teamname.setText(teamName);
			tv_orderpay_intro.setText(teamIntro);
			tv_orderpay_date.setText(orderTimeBean.getDate()+" "+ dateUtil.getDayOfWeek(orderTimeBean.getDate()));
			tv_orderpay_time.setText(orderTimeBean.getStartTime()+"-"+orderTimeBean.getEndTime());
			tv_orderpay_place.setText(orderTimeBean.getAddress());
			String type = orderTimeBean.isFullTime()?"全场":"半场";
			tv_orderpay_type.setText(orderTimeBean.getFootballTypeName()+"["+type+"]");
			tv_orderpay_price.setText("￥"+orderTimeBean.getPrice());
		}else if("UserOrderDetailActivity".equals(from)){//约场约赛
			// The football name fills the team-name slot here, and the price comes from the goods
			// amount; if "from" matches no branch, the views keep their layout defaults.
			tv_orderpay_teamname.setText(orderDetailBean.getFootballName());
			tv_orderpay_date.setText(orderDetailBean.getPlayDate()+" "+ dateUtil.getDayOfWeek(orderDetailBean.getPlayDate()));
			tv_orderpay_time.setText(orderDetailBean.getPlayStartTime()+"-"+orderDetailBean.getPlayEndTime());
			tv_orderpay_place.setText(orderDetailBean.getFootballName());
			String type = orderDetailBean.isFullTime()?"全场":"半场";
			tv_orderpay_type.setText(orderDetailBean.getFootballTypeName()+"["+type+"]");
			tv_orderpay_price.setText("￥"+orderDetailBean.getGoodsAmount());
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		// Back closes a set of activities chosen by "from" before finishing this one; an exception
		// from that closing step is printed, and finish still runs.
		mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if ("GroupShoppingDetailActivity".equals(from)) {
						AppManager.getAppManager().finishActivitys(
								GroupShoppingListActivity.class,
								GroupShoppingDetailActivity.class);
					} else if("HomeFragment".equals(from) 
							|| "DateBattleOnLineCreateActivity".equals(from)
							|| "DateBattleApplyActivity".equals(from)){
						// The list also names OrderPayActivity itself, along with the booking and
						// battle screens that lead here.
						AppManager.getAppManager().finishActivitys(
								OrderGroundListActivity.class,
								OrderTimeActivity.class,
								OrderPayActivity.class,
								OrderGroundCreateActivity.class,
								InformActivity.class,
								ShareActivity.class,
								DateBattleListActivity.class,
								DateBattleDetailActivity.class,
								DateBattleApplyActivity.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		});
	}

	@OnClick({R.id.tv_orderpay_submit,R.id.rl_orderpay_coupon})
	public void click(View v){
		// The submit tap starts payment; the coupon row opens the voucher picker.
		switch (v.getId()) {
			case R.id.tv_orderpay_submit:
				//防止重复提交
				tv_orderpay_submit.setClickable(false);
				// Clickability comes back in onActivityResult after a payment result, or in
				// onBusinessFail.
				verifyPay();
				break;
			case R.id.rl_orderpay_coupon://使用优惠券
				Intent intent = new Intent(this, UserVoucherActivity.class);
				intent.putExtra("from", "OrderPayActivity");
				// The picked voucher comes back in onActivityResult under Voucher_SELECT, in the
				// "bean" extra.
				startActivityForResult(intent, Voucher_SELECT, null, 1);
				break;
		}
	}
	@Override
	public void initData() {
		super.initData();
	}

	/** 验证支付信息 */
	private void verifyPay(){
		// The channel string is the tag on the checked radio button; if neither is checked,
		// channel keeps its last value, which starts as "alipay".
		switch(rg_payway_list.getCheckedRadioButtonId()){
		case R.id.rb_payway_wx:
			//验证支付方式
			channel = rb_payway_wx.getTag().toString();
			break;
		case R.id.rb_payway_alipay:
			//验证支付方式
			channel = rb_payway_alipay.getTag().toString();
			break;
		}
		//优惠券信息
		String voucherId = null;
		// With no voucher chosen, voucherId stays null and requestPay leaves the voucher code
		// unset.
		if(voucherBean != null){
			voucherId = voucherBean.getId();
		}
		requestPay(channel, orderId, voucherId);
	}

	/** 获取支付凭证*/
	private void requestPay(String channel,String orderId,String voucherId) {
		// The progress dialog covers the charge request until the business callback arrives.
		showProgressDialog(false);
		ShopPayBussiness bussiness = new ShopPayBussiness(this);
		
		// Code 300 sends the reply to the charge branch of onBusinessSucc, which calls doPay.
		bussiness.setRequestCode(300);
		bussiness.setKey("getCharge");
		OrderPayRequest msg = new OrderPayRequest();
		msg.setChannel(channel);
		msg.setOrderNum(orderId);
		//优惠券
		if(voucherId != null){
			msg.setVoucherCode(voucherId);
		}
		bussiness.setMessage(msg);
		bussiness.startRequest();
	}
	
	/***调用Ping++ SDK打开支付*/
	private void doPay(String charge) {
        Intent intent = new Intent();
        String packageName = getPackageName();
        // The target class name is built from this app's own package, e.g. package "a.b" gives
        // "a.b.wxapi.WXPayEntryActivity"; the charge JSON goes under the Ping++ charge key.
        ComponentName componentName = new ComponentName(packageName,
                packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is handled; other result codes are ignored here.
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装（一般是微信客户端未安装的情况）
                 */
                int payStatus = -2;
                // Both messages are read, but nothing below uses them.
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // Payment has ended one way or another, so the submit button can be pressed again.
                tv_orderpay_submit.setClickable(true);
                // The status sent to the server is 1 for success, 0 for cancel, -1 for fail, and
                // -2 for "invalid" or any other string, since -2 is the starting value.
                if("success".equals(result)){
                	payStatus = 1;
                	//团购支付成功
                    if("GroupShoppingDetailActivity".equals(from)){
                		Intent intent = new Intent(this, PayFinishActivity.class);
                		//原有数据返回给支付完成页面
                		intent.putExtra("from", from);
                		intent.putExtra("gsdBean", groupSHopDetailBean);
                		startActivity(intent);
                    }else if("HomeFragment".equals(from)){//约球
                    	Intent intent = new Intent(this, ChangingRoomInfoActivity.class);
                		//原有数据返回给支付完成页面
                    	intent.putExtra("from", from);
                    	intent.putExtra("teamId", teamId);
                    	intent.putExtra("orderNum", orderId);
                    	intent.putExtra("orderType", orderType);
                    	intent.putExtra("orderTimeBean", orderTimeBean);
                		startActivity(intent);
                    }else if("DateBattleApplyActivity".equals(from)){//对战
                		Intent intent = new Intent(this, ChangingRoomInfoActivity.class);
                		//原有数据返回给支付完成页面
                		intent.putExtra("from", from);
                		intent.putExtra("teamId", teamId);
                		intent.putExtra("orderType", orderType);
                		intent.putExtra("orderNum", orderId);
                		intent.putExtra("datebattlebean", datebattlebean);
                		startActivity(intent);
                		//电话约对战
                    }else if("DateBattleCallCreateActivity".equals(from)){
                    }else if("DateBattleOnLineCreateActivity".equals(from)){//约场
                    	Intent intent = new Intent(this, ChangingRoomInfoActivity.class);
                		//原有数据返回给支付完成页面
                    	intent.putExtra("from", from);
                    	intent.putExtra("teamId", teamId);
                    	intent.putExtra("orderType", orderType);
                    	intent.putExtra("orderNum", orderId);
                    	intent.putExtra("orderTimeBean", orderTimeBean);
                		startActivity(intent);
                    }else if("UserOrderDetailActivity".equals(from)){//约场约赛
                    	//区分约场约赛
                    	int type = orderDetailBean.getGoodsType();
                    	// Goods type 1 and type 2 open ChangingRoomInfoActivity with orderType "1"
                    	// or "2"; type 3 opens PayFinishActivity.
                    	Logger.e("订单类型==="+type);
                    	Intent intent = null;
                    	if(1==type){
                    		//约场
                        	intent = new Intent(this, ChangingRoomInfoActivity.class);
                    		//原有数据返回给支付完成页面
                        	intent.putExtra("from", from);
                        	intent.putExtra("teamId", orderDetailBean.getTeamId());
                        	intent.putExtra("orderType", "1");
                        	intent.putExtra("orderNum", orderId);
                        	intent.putExtra("orderDetailBean", orderDetailBean);
                    	}else if(2==type){
                    		//约赛类型
                        	intent = new Intent(this, ChangingRoomInfoActivity.class);
                    		//原有数据返回给支付完成页面
                        	intent.putExtra("from", from);
                        	intent.putExtra("teamId", orderDetailBean.getTeamId());
                        	intent.putExtra("orderType", "2");
                        	intent.putExtra("orderNum", orderId);
                        	intent.putExtra("orderDetailBean", orderDetailBean);
                    	}else if(3==type){
                    		intent = new Intent(this, PayFinishActivity.class);
                    		//原有数据返回给支付完成页面
                        	intent.putExtra("from", from);
                        	intent.putExtra("orderNum", orderId);
                        	intent.putExtra("orderType", "3");
                        	intent.putExtra("orderDetailBean", orderDetailBean);
                    	}
                		startActivity(intent);
                    }
            		// After any successful payment this page leaves itself, while the status
            		// report below still goes out.
            		onBackPressed();
                }else if("cancel".equals(result)){
                	payStatus = 0;
                	showMessage("取消支付");
                }else if("fail".equals(result)){
                	payStatus = -1;
                	showMessage("支付失败");
                }else if("invalid".equals(result)){
                	payStatus = -2;
                	showMessage("请安装相应的支付插件");
                }
                // The report is sent for every RESULT_OK outcome, using the channel chosen in
                // verifyPay.
                updatePayResult(channel, orderId, payStatus);
            }
		}else if(requestCode == Voucher_SELECT){// 用户选中的优惠券
			// If the picker returns no data, the earlier voucher choice and its label stay as they
			// were.
			if(data != null){
				voucherBean = (VoucherBean) data.getSerializableExtra("bean");
				if (voucherBean != null) {
					// A voucher price of 5, for example, shows as "￥-5".
					tv_orderpay_voucherId.setText("￥-"+voucherBean.getPrice());
				}
			}
		}
	}
	
	/** 支付结果回调：提交给后台*/
	private void updatePayResult(String payWay,String orderId,int type){
		showProgressDialog(false);
		ShopPayBussiness bussiness = new ShopPayBussiness(this);
		
		// Code 301 has no branch in onBusinessSucc, so a successful report only goes through the
		// base class handling.
		bussiness.setRequestCode(301);
		bussiness.setKey("pay");
		// The report carries the pay way, the order number and the payment status.
		UpdateOrderStateRequest msg = new UpdateOrderStateRequest();
		msg.setPayWay(payWay);
		msg.setOrderNum(orderId);
		msg.setPayStatus(type);
		bussiness.setMessage(msg);
		bussiness.startRequest();
	}
	
	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		super.onBusinessSucc(bCode, obj);
		if(300 == bCode){//获取charge
			// The reply body is parsed as JSON, and its "data" object is serialized again and used
			// as the charge string.
			JSONObject charge = JSON.parseObject(String.valueOf(obj)).getJSONObject("data");
			doPay(charge.toJSONString());
		}
	}
	
	@Override
	public void onBusinessFail(int bCode, Object obj) {
		super.onBusinessFail(bCode, obj);
		// Failures of both the charge request and the status report show the returned object's
		// text and re-enable submit.
		showMessage(obj.toString());
		tv_orderpay_submit.setClickable(true);
	}
}
