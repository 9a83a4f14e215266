/*
 * Shows one football challenge passed in through the launching Intent and lets the user go on to
 * view its booked time or apply for it. The bean's status picks the layout: status 0 shows the
 * open-challenge panels (team intro, pay amount, apply button), and any other status shows both
 * teams side by side. initView and initData both read the bean that initIntentValue takes from the
 * Intent, so it must be filled before they run. Network calls go through BattleBussiness under
 * request codes 300 (detail) and 301 (accept), and a successful 301 moves on to the payment
 * screen.
 */
package com.melrovex.yueqiu.view.main.home.datebattle;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.PopViewItemBean;
import com.melrovex.yueqiu.bean.request.AcceptBattleRequest;
import com.melrovex.yueqiu.bean.request.DateBattleDetailRequest;
import com.melrovex.yueqiu.bean.response.data.DateBattleBean;
import com.melrovex.yueqiu.bean.response.data.DateBattleDetailBean;
import com.melrovex.yueqiu.bussiness.datebattle.BattleBussiness;
import com.melrovex.yueqiu.utils.PopViewUtil;
import com.melrovex.yueqiu.view.main.home.orderground.OrderPayActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderTimeActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_datebattle_detail)
public class DateBattleDetailActivity extends BaseActivity {

    /**
     * Each ViewInject field is filled by xUtils from the layout id in its annotation, so these
     * views are only non-null once that injection has run for this activity.
     */
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @ViewInject(R.id.tv_ordertimedetail_date)
    TextView tv_ordertimedetail_date;
    @ViewInject(R.id.tv_ordertimedetail_time)
    TextView tv_ordertimedetail_time;
    @ViewInject(R.id.tv_ordertimedetail_place)
    TextView tv_ordertimedetail_place;
    @ViewInject(R.id.tv_ordertimedetail_type)
    TextView tv_ordertimedetail_type;
    @ViewInject(R.id.tv_ordertimedetail_price)
    TextView tv_ordertimedetail_price;

    @ViewInject(R.id.tv_datebattledetail_teamname)
    TextView tv_datebattledetail_teamname;
    @ViewInject(R.id.tv_datebattledetail_remark)
    TextView tv_datebattledetail_remark;
    @ViewInject(R.id.tv_datebattledetail_paymoney)
    TextView tv_datebattledetail_paymoney;

    @ViewInject(R.id.tv_datebattle_teama_name)
    TextView tv_datebattle_teama_name;
    @ViewInject(R.id.tv_datebattle_teama_intro)
    TextView tv_datebattle_teama_intro;
    @ViewInject(R.id.tv_datebattle_teamb_name)
    TextView tv_datebattle_teamb_name;
    @ViewInject(R.id.tv_datebattle_teamb_intro)
    TextView tv_datebattle_teamb_intro;

    @ViewInject(R.id.tv_datebattle_detail)
    TextView tv_datebattle_detail;
    @ViewInject(R.id.tv_datebattle_apply)
    TextView tv_datebattle_apply;
    /**
     * Hint row that takes the place of the pay-amount row for phone-only challenges; initData
     * switches the two.
     */
    @ViewInject(R.id.ll_datebattle_hint)
    LinearLayout ll_datebattle_hint;
    @ViewInject(R.id.ll_datebattle_paymoney)
    LinearLayout ll_datebattle_paymoney;
    @ViewInject(R.id.ll_datebattle_applyed)
    LinearLayout ll_datebattle_applyed;
    @ViewInject(R.id.ll_datebattle_apply)
    LinearLayout ll_datebattle_apply;
    @ViewInject(R.id.ll_datebattle_teamintro)
    LinearLayout ll_datebattle_teamintro;

    /**
     * Bean from the "datebattlebean" extra; every display step reads it without a null check, so
     * launchers must supply that extra.
     */
    private DateBattleBean datebattlebean;
    /**
     * Caller's tag, passed on unchanged to DateBattleApplyActivity; the list screen sends
     * "DateBattleApplyActivity" for leaders and "Applyed" otherwise.
     */
    private String from;

    @Override
    public void initIntentValue() {
        super.initIntentValue();
        // The cast requires the extra to be stored as a DateBattleBean, as DateBattleListActivity
        // does.
        datebattlebean = (DateBattleBean) this.getIntent().getSerializableExtra("datebattlebean");
        from = this.getIntent().getStringExtra("from");
    }

    //初始化布局文件控件组件
    @Override
    public void initView() {
        super.initView();

        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);

        // Status 0 is an open challenge (the list screen sorts it under its first section); any
        // other value is treated as already answered, hiding the apply and pay panels.
        if (datebattlebean.getStatus() == 0) {
            mCommontitle.setCenterTitleText("选择球队");
            ll_datebattle_applyed.setVisibility(View.GONE);
            ll_datebattle_teamintro.setVisibility(View.VISIBLE);
            ll_datebattle_paymoney.setVisibility(View.VISIBLE);
            ll_datebattle_apply.setVisibility(View.VISIBLE);
        } else {
            mCommontitle.setCenterTitleText("约战详情");
            ll_datebattle_applyed.setVisibility(View.VISIBLE);
            ll_datebattle_teamintro.setVisibility(View.GONE);
            ll_datebattle_paymoney.setVisibility(View.GONE);
            ll_datebattle_apply.setVisibility(View.GONE);
        }

        // Phone-only challenges hide the button that opens OrderTimeActivity, since that screen is
        // reached only through it.
        if (datebattlebean.isPhoneOnly()) {
            tv_datebattle_detail.setVisibility(View.GONE);
        } else {
            tv_datebattle_detail.setVisibility(View.VISIBLE);
        }

        popViewUtil = PopViewUtil.getInstance();
    }

    //设置控件组件的事件监听而处理过程
    @Override
    public void setListener() {
        super.setListener();

        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateBattleDetailActivity.this.onBackPressed();
            }
        });

    }

    /**
     * xUtils binds both ids to this one handler, and the switch tells them apart by view id.
     */
    @OnClick({R.id.tv_datebattle_detail, R.id.tv_datebattle_apply})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_datebattle_detail:
                // The bean goes under the key "bean" here, not "datebattlebean", with a fixed
                // "DateBattleDetail" tag so OrderTimeActivity can tell where it was opened from.
                Intent intent = new Intent(this, OrderTimeActivity.class);
                intent.putExtra("from", "DateBattleDetail");
                intent.putExtra("bean", datebattlebean);
                this.startActivity(intent);
                break;
            case R.id.tv_datebattle_apply:
                // Forwards the original caller tag rather than naming this screen.
                Intent it = new Intent(this, DateBattleApplyActivity.class);
                it.putExtra("from", from);
                it.putExtra("bean", datebattlebean);
                this.startActivity(it);
                break;
        }
    }

    private PopViewUtil popViewUtil;
    private List<PopViewItemBean> popMyTeamList;

    @Override
    public void initData() {
        super.initData();

        // Recreated on every initData call, so repeated calls do not pile up duplicate entries.
        popMyTeamList = new ArrayList<PopViewItemBean>();

        // stored entries are "<id>@@@<name>"
        String leaderTeams = SharedPreferencesUtil.getInstance().getUserLeaderTeamList();
        // Each JSON entry is split on the separator and built as (name, id); for example
        // "12@@@Tigers" gives PopViewItemBean("Tigers", "12"). An entry without the separator
        // yields a one-element array, and jstr[1] then throws.
        if (!StringUtil.isEmpty(leaderTeams)) {
            JSONArray ja = JSON.parseArray(leaderTeams);
            int size = ja.size();
            for (int i = 0; i < size; i++) {
                String jsonstr = ja.get(i).toString();
                String[] jstr = jsonstr.split("@@@");

                PopViewItemBean pvib = new PopViewItemBean(jstr[1], jstr[0]);
                popMyTeamList.add(pvib);
            }
        }

        // The open branch fills only the challenger's name and remark, while the answered branch
        // below fills both team panels plus the agreed pay amount.
        if (datebattlebean.getStatus() == 0) {
            // Phone-only challenges show the opponent's amount (toMoney) instead of the total and
            // swap the pay row for the hint; this overrides the VISIBLE that initView set, so it
            // depends on running after initView.
            if (datebattlebean.isPhoneOnly()) {
                tv_ordertimedetail_price.setText("￥" + datebattlebean.getToMoney());
                ll_datebattle_paymoney.setVisibility(View.GONE);
                ll_datebattle_hint.setVisibility(View.VISIBLE);
            } else {
                tv_ordertimedetail_price.setText("￥" + datebattlebean.getTotalMoney());
            }


            DateUtil dateUtil = DateUtil.getInstance();
            // The weekday is derived from the play-date string and shown after it, separated by
            // one space.
            String week = dateUtil.getDayOfWeek(datebattlebean.getPlayDate());
            tv_ordertimedetail_date.setText(datebattlebean.getPlayDate() + " " + week);
            tv_ordertimedetail_time.setText(datebattlebean.getPeriodValue());

            // The member count fills both sides of the match-up, then the ground name after two
            // spaces; a count of 5 at ground "North" shows "5 VS 5  North".
            tv_ordertimedetail_place.setText(String.format("%s VS %s  %s", datebattlebean.getFootballTypeMemberCount(), datebattlebean.getFootballTypeMemberCount(), datebattlebean.getFootballName()));
            tv_ordertimedetail_type.setText(datebattlebean.getFootballAddress());

            tv_datebattledetail_teamname.setText(datebattlebean.getFromTeamName());
            tv_datebattledetail_remark.setText(datebattlebean.getFromRemark());

        } else {
            // Same price rule as the open branch; here the pay row is already GONE from initView,
            // so only the hint change has an effect.
            if (datebattlebean.isPhoneOnly()) {
                tv_ordertimedetail_price.setText("￥" + datebattlebean.getToMoney());
                ll_datebattle_paymoney.setVisibility(View.GONE);
                ll_datebattle_hint.setVisibility(View.VISIBLE);
            } else {
                tv_ordertimedetail_price.setText("￥" + datebattlebean.getTotalMoney());
            }

            DateUtil dateUtil = DateUtil.getInstance();
            String week = dateUtil.getDayOfWeek(datebattlebean.getPlayDate());
            tv_ordertimedetail_date.setText(datebattlebean.getPlayDate() + " " + week);
            tv_ordertimedetail_time.setText(datebattlebean.getPeriodValue());

            tv_ordertimedetail_place.setText(String.format("%s VS %s  %s", datebattlebean.getFootballTypeMemberCount(), datebattlebean.getFootballTypeMemberCount(), datebattlebean.getFootballName()));
            tv_ordertimedetail_type.setText(datebattlebean.getFootballAddress());

            // The remark row shows the accepting team's remark, unlike the open branch, which
            // shows the challenger's.
            tv_datebattledetail_remark.setText(datebattlebean.getToRemark());
            tv_datebattledetail_paymoney.setText("￥" + datebattlebean.getToMoney());

            tv_datebattle_teama_name.setText(datebattlebean.getFromTeamName());
            tv_datebattle_teama_intro.setText(datebattlebean.getFromRemark());
            tv_datebattle_teamb_name.setText(datebattlebean.getToTeamName());
            tv_datebattle_teamb_intro.setText(datebattlebean.getToRemark());
        }

    }


    //发送获取约战详情请起
    private void requestDateBattleDetail(String id) {

        // Asks for one challenge by id under key "detail" and code 300; onBusinessSucc here reacts
        // only to 301, so a 300 reply gets just the base-class handling.
        BattleBussiness dateBattleBussiness = new BattleBussiness(this);
        dateBattleBussiness.setKey("detail");
        dateBattleBussiness.setRequestCode(300);
        DateBattleDetailRequest dateBattleDetailRequest = new DateBattleDetailRequest();
        dateBattleDetailRequest.setId(id);
        dateBattleBussiness.setMessage(dateBattleDetailRequest);
        dateBattleBussiness.startRequest();
    }

    /**
     * Accepting team id sent as toTeamId by requestAcceptBattle; it starts at "0", and no code in
     * this class assigns it.
     */
    private String teamId = "0";

    //接受约战
    private void requestAcceptBattle() {
        // Accepts the shown challenge for teamId under key "accept" and code 301, the code
        // onBusinessSucc waits for before opening payment.
        BattleBussiness dateBattleBussiness = new BattleBussiness(this);
        dateBattleBussiness.setKey("accept");
        dateBattleBussiness.setRequestCode(301);
        AcceptBattleRequest acceptBattleRequest = new AcceptBattleRequest();
        acceptBattleRequest.setId(datebattlebean.getId());
        // Concatenating with an empty string makes sure a String is passed to setToTeamId.
        acceptBattleRequest.setToTeamId("" + teamId);
        dateBattleBussiness.setMessage(acceptBattleRequest);
        dateBattleBussiness.startRequest();
    }

    //事务请求处理完成回调
    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);

        // Only the accept reply (301) leads anywhere; the payment screen gets just a "from" tag,
        // with no bean or amount.
        if (301 == bCode) {
            Intent intent = new Intent(this, OrderPayActivity.class);
            intent.putExtra("from", "DateBattleDetailActivity");
            startActivity(intent);
        }
    }

    /**
     * Fills the common rows from a detail reply instead of the list bean: the price is always the
     * total with no phone-only branch, and the time comes from start and end, e.g. "09:00" and
     * "11:00" give "09:00-11:00".
     */
    private void bindData(DateBattleDetailBean datebattlebean) {
        tv_ordertimedetail_price.setText("￥" + datebattlebean.getTotalMoney());

        DateUtil dateUtil = DateUtil.getInstance();
        String week = dateUtil.getDayOfWeek(datebattlebean.getPlayDate());
        tv_ordertimedetail_date.setText(datebattlebean.getPlayDate() + " " + week);
        tv_ordertimedetail_time.setText(datebattlebean.getPlayStartTime() + "-" + datebattlebean.getPlayEndTime());

        tv_ordertimedetail_place.setText(String.format("%s VS %s  %s", datebattlebean.getFootballTypeMemberCount(), datebattlebean.getFootballTypeMemberCount(), datebattlebean.getFootballName()));
        tv_ordertimedetail_type.setText(datebattlebean.getFootballAddress());

        tv_datebattledetail_teamname.setText(datebattlebean.getFromTeamName());
        // The remark row shows the accepting team's remark even though the name row above shows
        // the challenging team.
        tv_datebattledetail_remark.setText(datebattlebean.getToRemark());
        tv_datebattledetail_paymoney.setText("￥" + datebattlebean.getToMoney());
    }

    //事务请求处理失败回调
    @Override
    public void onBusinessFail(int bCode, Object obj) {
        // Failures get only the base-class handling; no message is shown here.
        super.onBusinessFail(bCode, obj);
    }

}
