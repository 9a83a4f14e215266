/*
 * Collects the details for creating a match challenge and submits them in one of two modes, chosen
 * by the "from" extra: a phone mode, where the ground is described by a CallDatebattleBean, and an
 * online mode, where it is a bookable time slot in an OrderTImeGapBean. Ground data arrives as
 * intent extras or as results from the ground pickers, and bindCallData or bindOnLineData writes
 * it into the shared ground panel. initData loads the teams the user leads from shared preferences
 * for the team popup. Submitting checks ground, team and remark, then sends a BattleBussiness
 * request; onBusinessSucc opens the next screen and closes this one.
 */
package com.melrovex.yueqiu.view.main.home.datebattle;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.PopViewItemBean;
import com.melrovex.yueqiu.bean.request.CreateBattleRequest;
import com.melrovex.yueqiu.bean.request.PhoneOrderRequest;
import com.melrovex.yueqiu.bean.response.BookGroundResponse;
import com.melrovex.yueqiu.bean.response.data.CallDatebattleBean;
import com.melrovex.yueqiu.bean.response.data.OrderTImeGapBean;
import com.melrovex.yueqiu.bussiness.datebattle.BattleBussiness;
import com.melrovex.yueqiu.utils.PopViewUtil;
import com.melrovex.yueqiu.view.main.home.FootballGroundListActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderGroundListActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderPayActivity;
import com.melrovex.yueqiu.view.main.team.ChangingRoomInfoActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_datebattle_create)
public class DateBattleCreateActivity extends BaseActivity {
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @ViewInject(R.id.iv_datebattle_select_ground_time_icon)
    ImageView iv_datebattle_select_ground_time_icon;//选择球场图标

    @ViewInject(R.id.tv_select_football)
    TextView tv_select_football; //去联系球场/选择球场时间

    @ViewInject(R.id.rl_datebattle_ground_time_unselected)
    RelativeLayout rl_datebattle_ground_time_unselected;//未选择的球场信息

    @ViewInject(R.id.rl_datebattle_ground_time_selected)
    RelativeLayout rl_datebattle_ground_time_selected;//已选择的球场信息
    @ViewInject(R.id.et_datebattle_create_myteam)
    EditText et_datebattle_create_myteam;

    @ViewInject(R.id.iv_datebattle_create_myteam)
    ImageView iv_datebattle_create_myteam;

    @ViewInject(R.id.et_datebattle_create_remark)
    EditText et_datebattle_create_remark;

    @ViewInject(R.id.tv_datebattle_create_submit)
    TextView tv_datebattle_create_submit;


    /**
     * Teams the user leads, shown in the team popup; built in initData and cleared and nulled in
     * onDestroy.
     */
    private List<PopViewItemBean> popList;//自己球队的队伍

    /**
     * Only the value "DateBattleCallCreateActivity" selects phone mode; any other value, including
     * null, means online mode.
     */
    private String from; //来源
    /**
     * Ground for phone mode; stays null until passed in or returned from
     * FootballGroundListActivity, and submit refuses to proceed while it is null.
     */
    private CallDatebattleBean callDatebattleBean; //电话球场信息
    /**
     * Ground slot for online mode; when it is bound, its id becomes footballId, which submit
     * requires.
     */
    private OrderTImeGapBean dateBattleGroundBean;//在线约战球场信息


    @Override
    public void initIntentValue() {
        super.initIntentValue();
        // These extras must be read before initView runs, because initView binds
        // dateBattleGroundBean when it is present.
        from = getIntent().getStringExtra("from");
        callDatebattleBean = (CallDatebattleBean) getIntent().getSerializableExtra("CallBean");
        dateBattleGroundBean = (OrderTImeGapBean) getIntent().getSerializableExtra("OnLineBean");
    }

    @Override
    public void initView() {
        super.initView();

        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("填写约战信息");

        // With no input type, the team field does not take typed text; its value is set only from
        // the popup in click.
        et_datebattle_create_myteam.setInputType(InputType.TYPE_NULL);

        et_datebattle_create_remark.clearFocus();

        // Phone mode only changes the texts here; its ground panel is bound later in initData,
        // once the team list exists.
        if ("DateBattleCallCreateActivity".equals(from)) {
            tv_select_football.setText("去联系球场");
            tv_ground_select.setText("球场以及基本信息为您填写");

            tv_hint_message.setText("温馨提示:\n" +
                    "1. 约战由发起方预定场地，并发布比赛时间赛制等信息。\n" +
                    "2. 请您根据约战情况，若无法进行比赛请及时自行取消场地预定，以免造成经济损失。\n" +
                    "3. 如遇特殊情况更改对战事宜请自行联系对战球队。");
        } else {

            // In online mode, a slot passed in through the intent hides the empty ground panel and
            // fills the selected one at once.
            if (dateBattleGroundBean != null) {
                rl_datebattle_ground_time_unselected.setVisibility(View.GONE);
                rl_datebattle_ground_time_selected.setVisibility(View.VISIBLE);
                bindOnLineData();
            }

            tv_ground_select.setText("约战场地费用由双方承担,创建方需先支付全部费用,赛后系统将于三个工作日内返还场地费用的一半");

            tv_hint_message.setText("温馨提示:\n" +
                    "1. 应战方支付后订单将不能取消;\n" +
                    "2. 开赛日期前96小时若无应战,此订单自动取消,退款将于3个工作日退还到您的账户;\n" +
                    "3. 约战方创建订单时需先支付全部费用,对手应战支付的费用将在比赛结束后返还给订场用户");

        }
        Logger.e("from===" + from);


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
    }

    /**
     * Request codes for the two ground pickers; onActivityResult uses them to tell which bean type
     * is in the returned "bean" extra.
     */
    private final int ONLINE = 101;
    private final int CALL = 102;

    @OnClick({R.id.iv_datebattle_select_ground_time_icon
            , R.id.et_datebattle_create_myteam, R.id.iv_datebattle_create_myteam
            , R.id.tv_datebattle_create_submit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_datebattle_select_ground_time_icon: //重新选择球场

                // Each mode reopens its own picker, and the "from" value passed along tells the
                // picker which flow called it.
                if ("DateBattleCallCreateActivity".equals(from)) {
                    Intent intent = new Intent(this, FootballGroundListActivity.class);
                    intent.putExtra("from", "DateBattleCallCreateActivity");
                    startActivityForResult(intent, CALL);
                } else {
                    Intent intent = new Intent(this, OrderGroundListActivity.class);
                    intent.putExtra("from", "DateBattleOnLineCreateActivity");
                    startActivityForResult(intent, ONLINE);

                }

                break;
            case R.id.et_datebattle_create_myteam:
            case R.id.iv_datebattle_create_myteam: //选择我的球队

                // popList is filled in initData, so an empty list means the stored leader-team
                // JSON was missing or had no entries.
                if (popList.size() == 0) {
                    showMessage("您还没有可约战的球队");

                } else {
                    PopViewUtil.getInstance().getHomePopView(et_datebattle_create_myteam, popList)
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            PopViewUtil.getInstance().dismiss();
                            et_datebattle_create_myteam.setText(popList.get(position).getName());
                            // Replacing the "0" value is what lets the submit checks accept a
                            // team.
                            teamId = popList.get(position).getValue();
                        }
                    });
                }

                break;
            case R.id.tv_datebattle_create_submit: //提交
                String reMark = et_datebattle_create_remark.getText().toString();

                // The checks run in order and stop at the first failure, so only one message
                // appears: ground first, then team, then remark.
                if ("DateBattleCallCreateActivity".equals(from)) { //电话约战

                    if (callDatebattleBean == null) {
                        showMessage("先去联系球场吧");
                    } else if ("0".equals(teamId)) {
                        showMessage("请选择球队");
                    } else if (StringUtil.isEmpty(reMark)) {
                        showMessage("请输入球队宣言");
                    } else {
                        requestCreateCallBattle(reMark);
                    }

                } else { //在线约战
                    // footballId is assigned only in bindOnLineData, so it is empty until an
                    // online slot has been bound.
                    if (StringUtil.isEmpty(footballId)) {
                        showMessage("请选择球场信息");
                    } else if ("0".equals(teamId)) {
                        showMessage("请选择球队");
                    } else if (StringUtil.isEmpty(reMark)) {
                        showMessage("请输入球队宣言");
                    } else {
                        // 300 is the code that onBusinessSucc checks for the online result; the
                        // phone request uses 301.
                        requestCreateOnlineBattle(300, teamId + "", footballId, reMark);
                    }
                }


                break;
        }
    }

    /**
     * Id of the selected online ground slot, filled from OrderTImeGapBean.getId().
     */
    private String footballId;

    @Override
    public void initData() {
        super.initData();
        popList = new ArrayList<PopViewItemBean>();
        // Each element of the stored JSON array is a string holding two parts joined by "@@@".
        String json = SharedPreferencesUtil.getInstance().getUserLeaderTeamList();
        if (!StringUtil.isEmpty(json)) {
            JSONArray jr = JSON.parseArray(json);
            int len = jr.size();
            for (int i = 0; i < len; i++) {
                Object obj = jr.get(i);
                // Example: "12@@@Tigers" splits into ["12", "Tigers"], and the parts are passed to
                // PopViewItemBean in reverse order, as ("Tigers", "12").
                String tmp[] = obj.toString().split("@@@");
                popList.add(new PopViewItemBean(tmp[1], tmp[0]));
            }
        }

        // A phone ground passed in through the intent is bound here rather than in initView, so
        // both modes end with the same panel visible.
        if (callDatebattleBean != null) {
            rl_datebattle_ground_time_unselected.setVisibility(View.GONE);
            rl_datebattle_ground_time_selected.setVisibility(View.VISIBLE);
            bindCallData();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy cope with an activity that never reached initData.
        if (popList != null) {
            popList.clear();
            popList = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result gives null data, which leaves the current selection as
        // it is.
        if (data != null) {
            if (requestCode == ONLINE) {

                // The returned slot replaces the earlier one, and rebinding also updates
                // footballId.
                dateBattleGroundBean = (OrderTImeGapBean) data.getSerializableExtra("bean");

                if (dateBattleGroundBean != null) {
                    rl_datebattle_ground_time_unselected.setVisibility(View.GONE);
                    rl_datebattle_ground_time_selected.setVisibility(View.VISIBLE);
                    bindOnLineData();
                }

            } else if (requestCode == CALL) {

                // A new phone ground replaces the earlier one; submit then sends this bean's
                // fields.
                callDatebattleBean = (CallDatebattleBean) data.getSerializableExtra("bean");

                if (callDatebattleBean != null) {
                    rl_datebattle_ground_time_unselected.setVisibility(View.GONE);
                    rl_datebattle_ground_time_selected.setVisibility(View.VISIBLE);
                    bindCallData();
                }
            }
        }
    }

    /**
     * "0" marks that no team is selected; click compares against this exact string.
     */
    private String teamId = "0";


    @ViewInject(R.id.tv_ordertimedetail_price)
    TextView tv_ordertimedetail_price;
    @ViewInject(R.id.tv_ordertimedetail_date)
    TextView tv_ordertimedetail_date;
    @ViewInject(R.id.tv_ordertimedetail_time)
    TextView tv_ordertimedetail_time;

    @ViewInject(R.id.tv_ordertimedetail_place)
    TextView tv_ordertimedetail_place;

    @ViewInject(R.id.tv_ordertimedetail_address)
    TextView tv_ordertimedetail_address;
    @ViewInject(R.id.tv_ordertimedetail_type)
    TextView tv_ordertimedetail_type;

    /**
     * Phone-mode time slots in two-hour steps; bindCallData maps a period code onto an index here.
     */
    private String[] times = new String[]{
            "8:00-10:00", "10:00-12:00", "12:00-14:00", "14:00-16:00"
            , "16:00-18:00", "18:00-20:00", "20:00-22:00"};


    @ViewInject(R.id.tv_ground_select)
    TextView tv_ground_select;

    @ViewInject(R.id.tv_hint_message)
    TextView tv_hint_message;

    /**
     * Fills the shared ground panel from callDatebattleBean, which must not be null when this is
     * called.
     */
    private void bindCallData() {

        tv_ordertimedetail_price.setText("￥" + callDatebattleBean.getToTeamPrice());
        tv_ordertimedetail_date.setText(callDatebattleBean.getGameDate() + " " + DateUtil.getInstance().getDayOfWeek(callDatebattleBean.getGameDate()));
        // The period is a number string whose tens digit picks the slot, e.g. "30" gives 30 / 10 -
        // 1 = 2, which is "12:00-14:00", and "10" gives "8:00-10:00".
        int value = Integer.parseInt(callDatebattleBean.getPeriod());
        tv_ordertimedetail_time.setText(times[value / 10 - 1]);
        tv_ordertimedetail_place.setText(callDatebattleBean.getFootballName());
        tv_ordertimedetail_address.setText(callDatebattleBean.getFootballAddress());

        //同几人比赛
        String type = callDatebattleBean.getMemberCount();
        tv_ordertimedetail_type.setText(type + " VS " + type);

    }

    /**
     * Fills the same panel from dateBattleGroundBean and also sets footballId, which links the
     * displayed slot to the id that submit sends.
     */
    private void bindOnLineData() {
        tv_ordertimedetail_price.setText("￥" + dateBattleGroundBean.getPrice());
        footballId = dateBattleGroundBean.getId();
        tv_ordertimedetail_date.setText(dateBattleGroundBean.getDate() + " " + DateUtil.getInstance().getDayOfWeek(dateBattleGroundBean.getDate()));
        tv_ordertimedetail_time.setText(dateBattleGroundBean.getStartTime() + "-" + dateBattleGroundBean.getEndTime());
        tv_ordertimedetail_place.setText(dateBattleGroundBean.getFootballName());
        tv_ordertimedetail_address.setText(dateBattleGroundBean.getAddress());

        //比赛类型 全场 半场
        String groundType;
        // The full or half pitch flag is added in brackets after the ground type name.
        if (dateBattleGroundBean.isFullTime()) {
            groundType = "全场";
        } else {
            groundType = "半场";
        }


        tv_ordertimedetail_type.setText(dateBattleGroundBean.getFootballTypeName() + "[" + groundType + "]");

    }

    //电话约战
    private void requestCreateCallBattle(String reMark) {
        showProgressDialog(false);

        BattleBussiness bussiness = new BattleBussiness(this);
        // The key selects the phone-order call on BattleBussiness; the online request uses "add".
        bussiness.setKey("phone");
        bussiness.setRequestCode(301);
        PhoneOrderRequest msg = new PhoneOrderRequest();
        msg.setTeamId(teamId);
        msg.setRemark(reMark);
        msg.setFootballName(callDatebattleBean.getFootballName());
        msg.setFootballAddress(callDatebattleBean.getFootballAddress());
        msg.setToTeamPrice(callDatebattleBean.getToTeamPrice());
        msg.setMemberCount(callDatebattleBean.getMemberCount());
        msg.setGameDate(callDatebattleBean.getGameDate());
        msg.setPeriod(callDatebattleBean.getPeriod());

        bussiness.setMessage(msg);
        bussiness.startRequest();

    }

    //创建约战
    private void requestCreateOnlineBattle(int requestCode, String createTeamID, String footballId,
                                           String reMark) {
        showProgressDialog(false);

        BattleBussiness bussiness = new BattleBussiness(this);
        bussiness.setKey("add");
        bussiness.setRequestCode(requestCode);
        CreateBattleRequest msg = new CreateBattleRequest();
        msg.setFromTeamId(createTeamID);
        msg.setFootballFieldItemId(footballId);
        msg.setFromRemark(reMark);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);

        if (300 == bCode) {
            //订场成功
            BookGroundResponse response = com.alibaba.fastjson.JSON.parseObject(String.valueOf(obj), BookGroundResponse.class);
            String orderId = response.getData();

            Intent intent = new Intent(this, OrderPayActivity.class);
            intent.putExtra("from", from);
            intent.putExtra("teamId", teamId);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderType", "2");
            // The slot bean is passed on, so the payment screen can show the same ground details.
            intent.putExtra("orderTimeBean", dateBattleGroundBean);
            startActivity(intent);
            // This screen is closed once the next one starts, so going back does not return to the
            // filled form.
            finish();
        } else if (301 == bCode) { //电话预约成功
            BookGroundResponse response = com.alibaba.fastjson.JSON.parseObject(String.valueOf(obj), BookGroundResponse.class);
            String orderId = response.getData();
            Intent intent = new Intent(this, ChangingRoomInfoActivity.class);
            intent.putExtra("from", from);
            intent.putExtra("teamId", teamId);
            intent.putExtra("orderNum", orderId);
            intent.putExtra("orderType", "2");
            // The phone ground bean goes along with the order number, for display on the next
            // screen.
            intent.putExtra("callDatebattleBean", callDatebattleBean);

            startActivity(intent);
            finish();
        }


    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // The failure object is shown as the message text, so it must not be null.
        showMessage(obj.toString());
    }
}
