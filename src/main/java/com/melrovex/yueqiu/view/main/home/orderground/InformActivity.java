/*
 * Shows a booked game's date, time, pitch, type and price alongside the members of the team that
 * placed the order. The user ticks members, and their ids are sent with the order number in a
 * notify request before the screen moves on to ShareActivity. initView reads the intent extras,
 * and initData uses the "from" value to choose which of four serializable beans fills the detail
 * views. The member list mData is shared by the grid adapter, the select-all checkbox and the
 * submit button. Submitting with no members, with none ticked, on a code-300 success or on any
 * failure all end in gotoNext.
 */
package com.melrovex.yueqiu.view.main.home.orderground;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.InformPlayersAdapter;
import com.melrovex.yueqiu.bean.request.InformPlayerRequest;
import com.melrovex.yueqiu.bean.response.TeamListResponse;
import com.melrovex.yueqiu.bean.response.data.CallDatebattleBean;
import com.melrovex.yueqiu.bean.response.data.DateBattleBean;
import com.melrovex.yueqiu.bean.response.data.OrderDetailBean;
import com.melrovex.yueqiu.bean.response.data.OrderTImeGapBean;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.bean.response.data.TeamMemberBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订场通知
 */
@ContentView(R.layout.activity_inform)
public class InformActivity extends BaseActivity{

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @ViewInject(R.id.tv_inform_teamname)
    TextView tv_inform_teamname;

    @ViewInject(R.id.tv_inform_teamintro)
    TextView tv_inform_teamintro;

    @ViewInject(R.id.tv_inform_submit)
    TextView tv_inform_submit;

    @ViewInject(R.id.tv_orderpay_date)
    TextView tv_orderpay_date;

    @ViewInject(R.id.tv_orderpay_time)
    TextView tv_orderpay_time;

    @ViewInject(R.id.tv_orderpay_place)
    TextView tv_orderpay_place;

    @ViewInject(R.id.tv_orderpay_address)
    TextView tv_orderpay_address;

    @ViewInject(R.id.tv_orderpay_type)
    TextView tv_orderpay_type;

    @ViewInject(R.id.tv_orderpay_price)
    TextView tv_orderpay_price;

    @ViewInject(R.id.gv_inform_players)
    GridView gv_inform_players;

    @ViewInject(R.id.cb_inform_player_all)
    CheckBox cb_inform_player_all;

    /**
     * Names the screen that opened this one; initData compares it by exact string to pick the bean
     * that supplies the order details.
     */
    private String from;

    private String teamId; //球队id

    private String orderNum; //订单编号

    private String orderType;

    /**
     * Only the bean matching from is read later, so the others may be absent from the intent and
     * stay null.
     */
    private OrderTImeGapBean orderTimeBean;

    private DateBattleBean datebattlebean;

    private CallDatebattleBean callDatebattleBean;

    private OrderDetailBean orderDetailBean;

    private InformPlayersAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initData and is only ever filled in
     * place. Changes to it show in the grid after notifyDataSetChanged.
     */
    private List<TeamMemberBean> mData;

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setCenterTitleText("通知队友");
        from = getIntent().getStringExtra("from");
        teamId = getIntent().getStringExtra("teamId");
        orderNum = getIntent().getStringExtra("orderNum");
        orderType = getIntent().getStringExtra("orderType");
        // Serializable extras are cast directly to their bean types, and a missing extra leaves
        // the field null.
        orderTimeBean = (OrderTImeGapBean) getIntent().getSerializableExtra("orderTimeBean");
        datebattlebean = (DateBattleBean) getIntent().getSerializableExtra("datebattlebean");
        callDatebattleBean = (CallDatebattleBean) getIntent().getSerializableExtra("callDatebattleBean");
        orderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra("orderDetailBean");
        Logger.e("from==" + from + "teamid==" + teamId);
    }

    @Override
    public void setListener() {
        super.setListener();
        cb_inform_player_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets every member's check flag to the box state, then refreshes the grid so each
                // cell redraws. With an empty list only the refresh happens.
                if(isChecked){ //全部选中
                    int size = mData.size();
                    for (int i = 0; i < size; i++) {
                        mData.get(i).setCheck(true);
                    }
                }else{ //取消全选
                    int size = mData.size();
                    for (int i = 0; i < size; i++) {
                        mData.get(i).setCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        tv_inform_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no members loaded the user is told so, but the flow still continues to the
                // share screen instead of stopping here.
                if(mData == null || mData.size() == 0){
                    showMessage("没有可通知的球员");
                    gotoNext();
                    return;
                }
                //遍历所有选中的球员，封装
                List<String> informPlayers = new ArrayList<>();
                // Collects the member ids of ticked rows in list order. For example, three members
                // with the first and third ticked give a two-id list.
                for (TeamMemberBean tb:mData) {
                    if(tb.isCheck()){
                        informPlayers.add(tb.getMemberId());
                    }
                }
                // Notifying nobody is allowed: the request is skipped and the flow continues
                // directly.
                if(informPlayers.isEmpty()){ //一个都没选
                    gotoNext();
                }else{
                    requestInfomPlayer(informPlayers);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The list is created before the adapter so that the adapter and this activity share one
        // instance.
        mData = new ArrayList<TeamMemberBean>();
        adapter = new InformPlayersAdapter(mData,getImageLoader(),cb_inform_player_all);
        gv_inform_players.setAdapter(adapter);

        // Team data comes from the cached user team JSON in shared preferences, parsed with
        // fastjson into a TeamListResponse, rather than from a network call.
        String json = getSharedPreferencesUtil().getUserTeamInfo();//用户所有球队信息
        TeamListResponse response = JSON.parseObject(json, TeamListResponse.class);
        List<TeamBean> teams = response.getData();
        List<TeamMemberBean> members = new ArrayList<>();
        String teamName = "";
        String teamIntro = "";
        Logger.e("订单所在球队teamid===" + teamId);
        //遍历自己所有球队 找出下单所在的球队
        for (TeamBean tb : teams){
            Logger.e("我的球队===" + tb.getId());
            if(tb.getId().equals(teamId)){ //订场者所在球队
                teamName = tb.getName();
                teamIntro = tb.getIntroduction();
                mData.addAll(tb.getTeamMembers());
                adapter.notifyDataSetChanged();
                break;
            }
        }
        // Each branch fills the same detail views from a different bean. The date line is the
        // bean's date, a space, then the weekday computed from that date by DateUtil.
        if("HomeFragment".equals(from)){
            tv_inform_teamname.setText(teamName);
            tv_inform_teamintro.setText(teamIntro);
            tv_orderpay_date.setText(orderTimeBean.getDate() + " " + DateUtil.getInstance().getDayOfWeek(orderTimeBean.getDate()));
            tv_orderpay_time.setText(orderTimeBean.getStartTime() + "-"+orderTimeBean.getEndTime());
            tv_orderpay_place.setText(orderTimeBean.getFootballName());
            tv_orderpay_address.setText(orderTimeBean.getAddress());
            String type = "";
            // isFullTime picks the bracketed label, full pitch or half pitch, which is appended
            // after the pitch type name.
            if(orderTimeBean.isFullTime()){
                type = "全场";
            }else{
                type = "半场";
            }
            tv_orderpay_type.setText(orderTimeBean.getFootballTypeName() + "[" + type + "]");
            tv_orderpay_price.setText("￥" + orderTimeBean.getPrice());
        }else if("DateBattleApplyActivity".equals(from)){
            tv_orderpay_date.setText(datebattlebean.getPlayDate() + " " + DateUtil.getInstance().getDayOfWeek(datebattlebean.getPlayDate()));
            tv_orderpay_time.setText(datebattlebean.getPeriodValue());
            tv_orderpay_place.setText(datebattlebean.getFootballName());
            tv_orderpay_address.setText(datebattlebean.getFootballAddress());
            String type = "";
            if(datebattlebean.isFullTime()){
                type = "全场";
            }else{
                type = "半场";
            }
            tv_orderpay_type.setText(datebattlebean.getFootballTypeName() + "[" + type + "]");
            tv_orderpay_price.setText("￥" + datebattlebean.getToMoney());
        }else if("DateBattleCallCreateActivity".equals(from)){
            tv_inform_teamname.setText(teamName);
            tv_inform_teamintro.setText(teamIntro);
            tv_orderpay_date.setText(callDatebattleBean.getGameDate() + " " +  DateUtil.getInstance().getDayOfWeek(callDatebattleBean.getGameDate()));
            // The call-battle bean stores its period as a code, which getRealTime turns into a
            // clock range.
            tv_orderpay_time.setText(getRealTime(callDatebattleBean.getPeriod()));
            tv_orderpay_place.setText(callDatebattleBean.getFootballName());
            tv_orderpay_address.setText(callDatebattleBean.getFootballAddress());
            // The member count is shown on both sides of VS, so a count of 5 is displayed as 5VS5.
            String type = callDatebattleBean.getMemberCount();
            tv_orderpay_type.setText(type + "VS" + type);
            tv_orderpay_price.setText("￥"+callDatebattleBean.getToTeamPrice());
        }else if("DateBattleOnLineCreateActivity".equals(from)){
            tv_inform_teamname.setText(teamName);
            tv_inform_teamintro.setText(teamIntro);
            tv_orderpay_date.setText(orderTimeBean.getDate() + " " + DateUtil.getInstance().getDayOfWeek(orderTimeBean.getDate()));
            tv_orderpay_time.setText(orderTimeBean.getStartTime() + "-"+orderTimeBean.getEndTime());
            tv_orderpay_place.setText(orderTimeBean.getFootballName());
            tv_orderpay_address.setText(orderTimeBean.getAddress());
            String type = "";
            if(orderTimeBean.isFullTime()){
                type = "全场";
            }else{
                type = "半场";
            }
            tv_orderpay_type.setText(orderTimeBean.getFootballTypeName() + "[" + type + "]");
            tv_orderpay_price.setText("￥" + orderTimeBean.getPrice());
        }else if("UserOrderDetailActivity".equals(from)){
            tv_inform_teamname.setText(teamName);
            tv_inform_teamintro.setText(teamIntro);
            tv_orderpay_date.setText(orderDetailBean.getPlayDate() + " " + DateUtil.getInstance().getDayOfWeek(orderDetailBean.getPlayDate()));
            tv_orderpay_time.setText(orderDetailBean.getPlayStartTime() + "-" + orderDetailBean.getPlayEndTime());
            tv_orderpay_place.setText(orderDetailBean.getFootballName());
            tv_orderpay_address.setText(orderDetailBean.getFootballAddress());
            String type = "";
            if(orderDetailBean.isFullTime()){
                type = "全场";
            }else{
                type = "半场";
            }
            tv_orderpay_type.setText(orderDetailBean.getFootballTypeName() + "[" + type + "]");
            // For orders opened from the order detail screen the price shown is the goods amount.
            tv_orderpay_price.setText("￥" + orderDetailBean.getGoodsAmount());
        }
    }

    /**
     * Maps period codes in steps of ten to two-hour slots starting at 8:00; for example, "30"
     * gives 12:00-14:00. Any other code, including null, returns null. The map is rebuilt on every
     * call.
     */
    private String getRealTime(String type){
        Map<String,String> hashMap = new HashMap<String, String>();
        hashMap.put("10", "8:00-10:00");
        hashMap.put("20", "10:00-12:00");
        hashMap.put("30", "12:00-14:00");
        hashMap.put("40", "14:00-16:00");
        hashMap.put("50", "16:00-18:00");
        hashMap.put("60", "18:00-20:00");
        hashMap.put("70", "20:00-22:00");
        return hashMap.get(type);
    }

    /**
     * 通知队友
     * @param playersId
     */
    private void requestInfomPlayer(List<String> playersId){
        // The submit handler already skips empty lists, so the request is built only when at least
        // one id was ticked.
        if(!playersId.isEmpty()){
            showProgressDialog(false);
            TeamBussiness business = new TeamBussiness(this);
            business.setKey("notifyTeammates");
            // Request code 300 is the value onBusinessSucc checks before moving on.
            business.setRequestCode(300);
            InformPlayerRequest msg = new InformPlayerRequest();
            msg.setOrderNum(orderNum);
            msg.setMemberIdList(playersId);
            business.setMessage(msg);
            business.startRequest();
        }
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // Only the notify request's code advances the flow; other success codes are ignored here.
        if(300 == bCode){

            gotoNext();
        }
    }

    /**
     * Passes the team id, order number and order type to ShareActivity, with from always set to
     * HomeFragment whatever screen opened this one. finish() then removes this screen so back does
     * not return to it.
     */
    public void gotoNext(){
        Intent intent = new Intent(this,ShareActivity.class);
        intent.putExtra("from","HomeFragment");
        intent.putExtra("teamId",teamId);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // Any failure shows the text of obj and still moves on, so a failed notification does not
        // block sharing.
        showMessage(obj.toString());
        gotoNext();
    }
}
