/*
 * Lets the user answer a posted match challenge by choosing one of their own teams and writing a
 * declaration, then submits it and moves on to a follow-up screen. initIntentValue stores the
 * challenge bean and a "from" tag from the launching intent. initData reads that bean, so it
 * relies on initIntentValue having run first; it builds the team picker from the stored
 * leader-team list and fills the summary views. The apply tap validates teamId and the
 * declaration, then requestAcceptBattle sends request code 301. onBusinessSucc reads the returned
 * order id and opens one of two screens depending on the bean's isPhoneOnly flag.
 */
package com.melrovex.yueqiu.view.main.home.datebattle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.PopViewItemBean;
import com.melrovex.yueqiu.bean.request.AcceptBattleRequest;
import com.melrovex.yueqiu.bean.response.BookGroundResponse;
import com.melrovex.yueqiu.bean.response.data.DateBattleBean;
import com.melrovex.yueqiu.bean.response.data.DateBattleDetailBean;
import com.melrovex.yueqiu.bussiness.datebattle.BattleBussiness;
import com.melrovex.yueqiu.utils.PopViewUtil;
import com.melrovex.yueqiu.view.main.home.orderground.OrderPayActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderTimeActivity;
import com.melrovex.yueqiu.view.main.team.ChangingRoomInfoActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_datebattle_apply)
public class DateBattleApplyActivity extends BaseActivity {
	/**
	 * The challenge being answered, taken from the "bean" extra; initData and every request read
	 * it without a null check.
	 */
	private DateBattleBean datebattlebean;
	/**
	 * Not used here except to be forwarded unchanged to whichever screen onBusinessSucc opens.
	 */
	private String from;
	@ViewInject(R.id.tv_datebattle_detail)
	TextView tv_datebattle_detail;
	@ViewInject(R.id.tv_datebattle_apply)
	TextView tv_datebattle_apply;
	@ViewInject(R.id.et_datebattle_intro)
	EditText et_datebattle_intro;
	@ViewInject(R.id.tv_ordertimedetail_price)
	TextView tv_ordertimedetail_price;
	@ViewInject(R.id.tv_ordertimedetail_date)
	TextView tv_ordertimedetail_date;
	@ViewInject(R.id.tv_ordertimedetail_time)
	TextView tv_ordertimedetail_time;
	@ViewInject(R.id.tv_ordertimedetail_place)
	TextView tv_ordertimedetail_place;
	@ViewInject(R.id.tv_ordertimedetail_type)
	TextView tv_ordertimedetail_type;
	// 选择球队
	@ViewInject(R.id.iv_ordergrounddetail_myteam)
	ImageView iv_ordergrounddetail_myteam;
	@ViewInject(R.id.et_myordergrounddetail_myteam)
	EditText et_myordergrounddetail_myteam;
	// 比赛详情
	@ViewInject(R.id.tv_datebattledetail_teamname)
	TextView tv_datebattledetail_teamname;
	@ViewInject(R.id.tv_datebattledetail_remark)
	TextView tv_datebattledetail_remark;
	@ViewInject(R.id.tv_datebattledetail_paymoney)
	TextView tv_datebattledetail_paymoney;
	/** 标题栏 */
	@ViewInject(R.id.ts_common_ttile_bar)
	CommonTitleBar mCommontitle;
	private PopViewUtil popViewUtil;
	/**
	 * Each item holds a team name as its display text and the team id as its value; the list is
	 * filled once in initData.
	 */
	private List<PopViewItemBean> popMyTeamList;
	// 选择的球队id
	private String teamId = "0";

	@Override
	public void initIntentValue() {
		super.initIntentValue();
		datebattlebean = (DateBattleBean) getIntent().getSerializableExtra(
				"bean");
		from = getIntent().getStringExtra("from");

	}

	@Override
	public void initView() {
		super.initView();
		mCommontitle.setLeftImageVisable();
		mCommontitle.setCenterTextVisable();
		mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
		mCommontitle.setCenterTitleText("选择球队");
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
	}

	@OnClick({ R.id.tv_datebattle_detail, R.id.et_myordergrounddetail_myteam,
			R.id.tv_datebattle_apply, R.id.iv_ordergrounddetail_myteam })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_datebattle_detail:
			Intent intent = new Intent(DateBattleApplyActivity.this,
					OrderTimeActivity.class);
			// The detail screen is told it came from "DateBattleDetail" (view-only slots, DateBattleBean), not from this
			// class, and receives the same battle bean.
			intent.putExtra("from", "DateBattleDetail");
			intent.putExtra("bean", datebattlebean);
			startActivity(intent);
			break;
		case R.id.iv_ordergrounddetail_myteam:
		case R.id.et_myordergrounddetail_myteam:
			// The list is empty when the user leads no team, or leads only the challenging team,
			// so a hint is shown instead of an empty popup.
			if (popMyTeamList.size() == 0) {
				showMessage("您还没有可应战的球队");
			} else {
				popViewUtil.getHomePopView(et_myordergrounddetail_myteam,
						popMyTeamList).setOnItemClickListener(
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								popViewUtil.dismiss();
								et_myordergrounddetail_myteam.setText(popMyTeamList
										.get(position).getName());
								// This is the only place teamId changes, so it stays "0" until the
								// user picks an item from the popup.
								teamId = popMyTeamList.get(position).getValue();
							}
						});
			}
			break;
		case R.id.tv_datebattle_apply:
			String intro = et_datebattle_intro.getText().toString();
			// "0" is the initial value meaning no team was picked; the team is checked before the
			// declaration, so only the first missing field is reported.
			if ("0".equals(teamId)) {
				showMessage("您还没选择球队");
			} else if (StringUtil.isEmpty(intro)) {
				showMessage("应战宣言信息不能为空");
			} else {
				requestAcceptBattle(intro);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		popMyTeamList = new ArrayList<PopViewItemBean>();
		// The stored value is a JSON array of strings read from shared preferences; null or empty
		// leaves the picker list empty.
		String json = SharedPreferencesUtil.getInstance()
				.getUserLeaderTeamList();
		if (!StringUtil.isEmpty(json)) {
			JSONArray array = JSON.parseArray(json);
			int size = array.size();
			for (int i = 0; i < size; i++) {
				// Each entry must have the form "id@@@name", for example "12@@@Lions", which
				// splits into team[0]="12" and team[1]="Lions" and becomes
				// PopViewItemBean("Lions", "12"); an entry without a name part has no team[1].
				String[] team = array.get(i).toString().split("@@@");
				// Skips the team that posted the challenge, so that team cannot be chosen to
				// accept its own battle.
				if (!team[0].equals(datebattlebean.getFromTeamId())) {
					popMyTeamList.add(new PopViewItemBean(team[1], team[0]));
				}
			}
		}
		// Shows the bean's toMoney prefixed with the yuan sign.
		tv_ordertimedetail_price.setText("￥" + datebattlebean.getToMoney());
		DateUtil dateUtil = DateUtil.getInstance();
		String week = dateUtil
				.getDayOfWeek(datebattlebean.getPlayDate());
		// The date line is the raw playDate string followed by the weekday that DateUtil derives
		// from it.
		tv_ordertimedetail_date.setText(datebattlebean.getPlayDate()
				+ " " + week);
		tv_ordertimedetail_time.setText(datebattlebean.getPeriodValue());
		// The same member count fills both sides, so a count of 5 shows as "5 VS 5  " followed by
		// the ground name; the address goes into the type view.
		tv_ordertimedetail_place.setText(String.format("%s VS %s  %s",
				datebattlebean.getFootballTypeMemberCount(),
				datebattlebean.getFootballTypeMemberCount(),
				datebattlebean.getFootballName()));
		tv_ordertimedetail_type.setText(datebattlebean.getFootballAddress());
	}

	private void requestAcceptBattle(String intro) {
		// The dialog stays up while the request runs; its closing is left to the base class
		// callbacks.
		showProgressDialog(false);
		BattleBussiness bussiness = new BattleBussiness(this);
		bussiness.setKey("accept");
		// Code 301 is what onBusinessSucc switches on, so this value and that case must be changed
		// together.
		bussiness.setRequestCode(301);
		AcceptBattleRequest msg = new AcceptBattleRequest();
		msg.setId(datebattlebean.getId());
		// teamId is the id chosen in the popup, never "0" here because click checks it first.
		msg.setToTeamId("" + teamId);
		msg.setToRemark(intro);
		bussiness.setMessage(msg);
		bussiness.startRequest();
	}

	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		super.onBusinessSucc(bCode, obj);
		switch (bCode) {
		case 301:
			// The response body arrives as obj and is parsed as a BookGroundResponse whose data
			// field is the new order id.
			BookGroundResponse response = JSON.parseObject(
					String.valueOf(obj), BookGroundResponse.class);
			String orderId = response.getData();
			// Phone-only battles go to ChangingRoomInfoActivity with the id under "orderNum";
			// others go to OrderPayActivity under "orderId". Both receive the same from, teamId
			// and bean extras.
			if (datebattlebean.isPhoneOnly()) {
				Intent toPay = new Intent(DateBattleApplyActivity.this,
						ChangingRoomInfoActivity.class);
				toPay.putExtra("from", from);
				toPay.putExtra("orderNum", orderId);
				toPay.putExtra("teamId", teamId);
				toPay.putExtra("datebattlebean", datebattlebean);
				startActivity(toPay);
			} else {
				Intent toPay = new Intent(DateBattleApplyActivity.this,
						OrderPayActivity.class);
				toPay.putExtra("from", from);
				toPay.putExtra("orderId", orderId);
				toPay.putExtra("teamId", teamId);
				toPay.putExtra("datebattlebean", datebattlebean);
				startActivity(toPay);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the same summary views from a DateBattleDetailBean, using totalMoney for the price
	 * instead of toMoney and a "start-end" time range. It also fills the three detail views: team
	 * name, remark and toMoney.
	 */
	private void bindData(DateBattleDetailBean datebattlebean) {
		tv_ordertimedetail_price.setText("￥" + datebattlebean.getTotalMoney());
		DateUtil dateUtil = DateUtil.getInstance();
		String week = dateUtil
				.getDayOfWeek(datebattlebean.getPlayDate());
		tv_ordertimedetail_date.setText(datebattlebean.getPlayDate()
				+ " " + week);
		// For example, a start of 18:00 and an end of 20:00 display as "18:00-20:00".
		tv_ordertimedetail_time.setText(datebattlebean.getPlayStartTime() + "-"
				+ datebattlebean.getPlayEndTime());
		tv_ordertimedetail_place.setText(String.format("%s VS %s  %s",
				datebattlebean.getFootballTypeMemberCount(),
				datebattlebean.getFootballTypeMemberCount(),
				datebattlebean.getFootballName()));
		tv_ordertimedetail_type.setText(datebattlebean.getFootballAddress());
		tv_datebattledetail_teamname.setText(datebattlebean.getFromTeamName());
		tv_datebattledetail_remark.setText(datebattlebean.getToRemark());
		tv_datebattledetail_paymoney.setText("￥" + datebattlebean.getToMoney());
	}

	@Override
	public void onBusinessFail(int bCode, Object obj) {
		super.onBusinessFail(bCode, obj);
		// Any failed request shows obj's text as the message, whatever its request code.
		showMessage(obj.toString());
	}
}
