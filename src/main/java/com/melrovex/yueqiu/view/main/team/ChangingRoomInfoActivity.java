/*
 * Creates a team activity notice. The user gives a text and either an immediate start or a
 * scheduled start time, and the screen sends the request through TeamBussiness. The "from" extra
 * read in initIntentValue drives three later choices: the default notice text built in initData,
 * which stacked screens the back button closes, and where onBusinessSucc goes. The flow is
 * initIntentValue, then initView and setListener, then initData. The submit click validates input,
 * and createLockerRoomActivity sends the request tagged 300. Its answer arrives in onBusinessSucc,
 * which opens InformActivity with the origin's bean, or in onBusinessFail.
 */
package com.melrovex.yueqiu.view.main.team;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.CreateLockerTeamActivityRequest;
import com.melrovex.yueqiu.bean.response.data.CallDatebattleBean;
import com.melrovex.yueqiu.bean.response.data.DateBattleBean;
import com.melrovex.yueqiu.bean.response.data.OrderDetailBean;
import com.melrovex.yueqiu.bean.response.data.OrderTImeGapBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.view.main.home.datebattle.DateBattleApplyActivity;
import com.melrovex.yueqiu.view.main.home.datebattle.DateBattleDetailActivity;
import com.melrovex.yueqiu.view.main.home.datebattle.DateBattleListActivity;
import com.melrovex.yueqiu.view.main.home.groupshopping.GroupShoppingDetailActivity;
import com.melrovex.yueqiu.view.main.home.groupshopping.GroupShoppingListActivity;
import com.melrovex.yueqiu.view.main.home.orderground.InformActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderGroundCreateActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderGroundListActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderPayActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderTimeActivity;
import com.melrovex.yueqiu.view.main.home.orderground.ShareActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.AppManager;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.pickerview.TimePopupWindow;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *创建 新的活动界面
 */
@ContentView(R.layout.activity_changingroominfo)
public class ChangingRoomInfoActivity extends BaseActivity {

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.cb_changingroom_delay)
    CheckBox cb_changingroom_delay;
    @ViewInject(R.id.cb_changingroom_imidately)
    CheckBox cb_changingroom_imidately;
    @ViewInject(R.id.et_changingroom_infotext)
    EditText et_changingroom_infotext;
    @ViewInject(R.id.tv_changingroom_timer)
    TextView tv_changingroom_timer;

    @ViewInject(R.id.rl_changeroominfo_start)
    RelativeLayout rl_changeroominfo_start;
    @ViewInject(R.id.rl_changeroominfo_delay)
    RelativeLayout rl_changeroominfo_delay;
    @ViewInject(R.id.tv_changingroom_submit)
    TextView tv_changingroom_submit;
    private TimePopupWindow timeScrollDialog;
    /**
     * Names the launching screen. Each branch in initData, the back listener and onBusinessSucc
     * compares it with fixed screen names, so a new origin must be added to all three or it falls
     * to their defaults.
     */
    private String from;
    private String teamId;
    /**
     * Passed through unchanged to InformActivity after a successful submit.
     */
    private String orderNum;
    /**
     * Holds "1" or "2" for the UserOrderDetailActivity origin. initData picks the booking or
     * challenge wording from it, while onBusinessSucc uses the bean's goods type instead.
     */
    private String orderType;
    /**
     * Each of these beans is only filled for the origins that pass it. initData reads the one that
     * matches "from" without a null check, so the caller must supply it.
     */
    private CallDatebattleBean callDatebattleBean;
    private DateBattleBean datebattlebean;
    private OrderDetailBean orderDetailBean;
    //点击之后键盘处理
    private InputMethodManager inputMethodManager;
    //获取时间的bean
    private OrderTImeGapBean orderTimeBean;
    /**
     * Defaults to immediate start, but doCreateActivity recomputes it from the checkbox on every
     * submit. The default only matters if createLockerRoomActivity were reached another way.
     */
    private boolean imidately = true;
    /**
     * Holds the scheduled start in Unix seconds, and 0 means no time has been picked yet. It keeps
     * the last valid pick even after the user switches back to immediate, but it is only sent when
     * the start is scheduled.
     */
    private long imTime = 0;

    @Override
    public void initIntentValue() {
        // Runs the base class step first and then copies every extra into fields. initData and
        // onBusinessSucc both read these fields later.
        super.initIntentValue();
        //从某个界面过来
        from = getIntent().getStringExtra("from");
        teamId = getIntent().getStringExtra("teamId");
        orderNum = getIntent().getStringExtra("orderNum");
        orderType = getIntent().getStringExtra("orderType");
        orderTimeBean = (OrderTImeGapBean) getIntent().getSerializableExtra("orderTimeBean");
        callDatebattleBean = (CallDatebattleBean) getIntent().getSerializableExtra("callDatebattleBean");
        datebattlebean = (DateBattleBean) getIntent().getSerializableExtra("datebattlebean");
        orderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra("orderDetailBean");
    }

    @Override
    public void initView() {
        // The annotated views are already injected at this point, so the title bar can be set up.
        // The time picker must be built here, because setListener attaches its listener next.
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("新的活动");
        //时间选择框
        timeScrollDialog = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
        //初始化键盘处理
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void setListener() {
        // Registers the back button, the picker callback and the two option rows. The picker must
        // already exist, so this has to run after initView.
        super.setListener();
        //title
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try/catch makes sure finish() below still runs if closing the stacked
                // screens throws, so the back button always leaves this screen.
                try {
                    //团购
                    if ("GroupShoppingDetailActivity".equals(from)) {
                        // Closes the screens of the flow the user came through, so going back does
                        // not land on a finished purchase or payment step. Origins not listed here
                        // close nothing extra.
                        AppManager.getAppManager().finishActivitys(GroupShoppingListActivity.class,
                                GroupShoppingDetailActivity.class,
                                OrderPayActivity.class
                        );
                    } else if ("HomeFragment".equals(from)
                            || "DateBattleOnLineCreateActivity".equals(from)
                            || "DateBattleApplyActivity".equals(from)
                            ) {//订场、约战、应战
                        AppManager.getAppManager().finishActivitys(
                                OrderGroundListActivity.class,
                                OrderTimeActivity.class,
                                OrderPayActivity.class,
                                OrderGroundCreateActivity.class,
                                InformActivity.class,
                                ShareActivity.class,
                                DateBattleListActivity.class,
                                DateBattleDetailActivity.class,
                                DateBattleApplyActivity.class
                        );
                    } else if ("UserOrderDetailActivity".equals(from)) {
                        // Only the payment screen is closed for the order detail origin, so the
                        // user returns to the order detail.
                        AppManager.getAppManager().finishActivitys(
                                OrderPayActivity.class
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        //时间控件被点击
        timeScrollDialog.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //与当前时间比较,不能小于当前时间
                if (date.compareTo(new Date()) < 0) {
                    showMessage("不能选择当前日期之前的日期！");
                } else {
                    // The label shows the date with minute precision, while the stored value keeps
                    // the exact instant.
                    String time = DateUtil.getInstance().formatDate(date, "yyyy年MM月dd日 HH:mm");
                    // Converts milliseconds to seconds with integer division, for example
                    // 1700000000123 becomes 1700000000. createLockerRoomActivity sends this value
                    // as the join time.
                    imTime = date.getTime() / 1000;
                    tv_changingroom_timer.setText(time);
                }
            }
        });

        //立即开启的布局被点击
        rl_changeroominfo_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row hides the keyboard and sets both checkboxes, so exactly one option
                // stays checked. Submit reads only the immediate checkbox.
                hideSoftInput();
                cb_changingroom_imidately.setChecked(true);
                cb_changingroom_delay.setChecked(false);
            }
        });

        //定时开启的布局被点击
        rl_changeroominfo_delay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                cb_changingroom_imidately.setChecked(false);
                cb_changingroom_delay.setChecked(true);
                //展示时间选择对话框
                timeScrollDialog.setTime(new Date());
                timeScrollDialog.showAtLocation(rl_changeroominfo_delay, Gravity.BOTTOM, 0, 0);

            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        // Does nothing until initView has set the manager, or when no view has focus. The flags
        // ask the system to hide only a keyboard that was not forced open.
        if (inputMethodManager != null) {
            View v = getCurrentFocus();
            if (v != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                // Also drops focus from the title bar's edit text, so it does not bring the
                // keyboard back.
                mCommontitle.getTitleCenterEditText().clearFocus();
            }
        }
    }

    @OnClick(2131624127)
    public void click(View view) {
        // The switch only handles the submit view, and any other id that reaches it is ignored.
        switch (view.getId()) {
            case R.id.tv_changingroom_submit://提交
                doCreateActivity();
                break;
        }
    }


    /**
     * 提交
     */
    private void doCreateActivity() {
        String info = et_changingroom_infotext.getText().toString();
        // Refuses an empty notice before anything else, so the start time is not checked until
        // there is some text.
        if (StringUtil.isEmpty(info)) {
            showMessage("活动通知不能为空");
        } else {
            if (cb_changingroom_imidately.isChecked()) {
                imidately = true;
            } else {
                imidately = false;
            }
            // A scheduled start with no valid pick yet, where imTime is still 0, stops here.
            // Nothing is sent until the picker stores a time.
            if (!imidately && imTime == 0) {
                showMessage("请选择定时开启的时间");
            } else {
                //提交约战活动
                createLockerRoomActivity(info);
            }
        }
    }

    @Override
    public void initData() {
        // Fills in a default notice from the bean of the matching origin. Origins not listed, such
        // as the group-buy detail, leave the field empty for the user to type.
        super.initData();
        //需要设置默认文字
        if ("HomeFragment".equals(from)) {//约战的订场通知
            // The booking text joins date and start time with no space between them. The online
            // challenge branch below puts a space there.
            et_changingroom_infotext.setText(orderTimeBean.getDate() + orderTimeBean.getStartTime() + "-"
                    + orderTimeBean.getEndTime() + "在" + orderTimeBean.getFootballName() + ", "
                    + orderTimeBean.getAddress() + "  订场了"
            );
        } else if ("DateBattleCallCreateActivity".equals(from)) {//约战的呼叫战斗
            // This origin carries a period code instead of start and end times, so getRealTime
            // turns it into a time range first.
            et_changingroom_infotext.setText(callDatebattleBean.getGameDate()
                    + getRealTime(callDatebattleBean.getPeriod()) + "在" + callDatebattleBean.getFootballName() + ", "
                    + callDatebattleBean.getFootballAddress() + "  约战了"
            );
        } else if ("DateBattleOnLineCreateActivity".equals(from)) {//约战的在线发布战斗
            et_changingroom_infotext.setText(orderTimeBean.getDate()
                    + " " + orderTimeBean.getStartTime() + "-"
                    + orderTimeBean.getEndTime() + "在" + orderTimeBean.getFootballName() + ", "
                    + orderTimeBean.getAddress() + "  约战了"
            );
        } else if ("DateBattleApplyActivity".equals(from)) {//应战
            et_changingroom_infotext.setText(datebattlebean.getPlayDate() + datebattlebean.getPeriodValue() + "在" + datebattlebean.getFootballName() + ", "
                    + datebattlebean.getFootballAddress() + "  应战了"
            );
        } else if ("UserOrderDetailActivity".equals(from)) {//订单详情
            // An orderType other than "1" or "2" leaves the text empty.
            if ("1".equals(orderType)) {//订场
                et_changingroom_infotext.setText(orderDetailBean.getPlayDate() + orderDetailBean.getPeriodValue() + "在"
                        + orderDetailBean.getFootballName() + ", "
                        + orderDetailBean.getFootballAddress() + "  订场了"
                );
            } else if ("2".equals(orderType)) {//约战
                et_changingroom_infotext.setText(orderDetailBean.getPlayDate() + orderDetailBean.getPeriodValue() + "在"
                        + orderDetailBean.getFootballName() + ", "
                        + orderDetailBean.getFootballAddress() + "  约战了"
                );
            }
        }
    }

    /**
     * 真正的约战时间
     */
    private String getRealTime(String type) {
        // Maps the period codes "10" to "70" to two-hour slots from 8:00 to 22:00, for example
        // "40" gives "14:00-16:00". The table is rebuilt on each call.
        Map<String, String> hashMap = new HashMap<String, String>() {
            {
                put("10", "8:00-10:00");
                put("20", "10:00-12:00");
                put("30", "12:00-14:00");
                put("40", "14:00-16:00");
                put("50", "16:00-18:00");
                put("60", "18:00-20:00");
                put("70", "20:00-22:00");
            }
        };
        // A code missing from the table returns null, and string concatenation in initData shows
        // it as the text null.
        return hashMap.get(type);
    }


    /**
     * 提交约战活动
     */
    private void createLockerRoomActivity(String info) {
        // The progress dialog is shown before the request starts and covers the wait until
        // onBusinessSucc or onBusinessFail is called.
        showProgressDialog(false);
        TeamBussiness bussiness = new TeamBussiness(this);
        // Request code 300 is the value onBusinessSucc checks, so both must change together.
        bussiness.setRequestCode(300);
        bussiness.setKey("createFormation");

        //组装请求消息-提交活动
        CreateLockerTeamActivityRequest msg = new CreateLockerTeamActivityRequest();
        // teamId comes straight from the launching intent, even for the order detail origin. Only
        // on success does that origin switch to the bean's team id.
        msg.setFootballTeamId(teamId);
        msg.setName(info);
        if (imidately) {
            msg.setIsImmediately(true);
        } else {
            msg.setIsImmediately(false);
            // The join time goes only with a scheduled start, as a decimal string of seconds, for
            // example "1700000000".
            msg.setJoinTime(imTime + "");
        }
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }


    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        // Only answers to the create request, code 300, are handled here. Any other code is left
        // to the base class.
        super.onBusinessSucc(bCode, obj);
        if (300 == bCode) {
            //跳转到发布活动界面  InformActivity
            Intent intent=null;
            // The booking and online challenge branches both forward the time bean. The call and
            // apply branches below forward their own beans, so InformActivity gets the same data
            // initData used.
            if ("HomeFragment".equals(from)) {//订场
                intent = new Intent(this, InformActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("teamId", teamId);
                intent.putExtra("orderNum", orderNum);
                intent.putExtra("orderType", orderType);
                intent.putExtra("orderTimeBean", orderTimeBean);
                startActivity(intent);
                finish();
            } else if ("DateBattleOnLineCreateActivity".equals(from)) {//约战
                intent = new Intent(this, InformActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("teamId", teamId);
                intent.putExtra("orderNum", orderNum);
                intent.putExtra("orderType", orderType);
                intent.putExtra("orderTimeBean", orderTimeBean);
                startActivity(intent);
                finish();
            } else if ("DateBattleCallCreateActivity".equals(from)) {//呼叫战斗
                intent = new Intent(this, InformActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("teamId", teamId);
                intent.putExtra("orderNum", orderNum);
                intent.putExtra("orderType", orderType);
                intent.putExtra("callDatebattleBean", callDatebattleBean);
                startActivity(intent);
                finish();
            } else if ("DateBattleApplyActivity".equals(from)) {//应战
                intent = new Intent(this, InformActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("teamId", teamId);
                intent.putExtra("orderNum", orderNum);
                intent.putExtra("orderType", orderType);
                intent.putExtra("datebattlebean", datebattlebean);
                startActivity(intent);
                finish();
            } else if ("UserOrderDetailActivity".equals(from)) {//订场detail
                // Here the goods type read from the bean decides booking or challenge, not the
                // orderType extra. The team id also comes from the bean.
                int type=orderDetailBean.getGoodsType();
                if(1==type){//订场
                    intent = new Intent(this, InformActivity.class);
                    intent.putExtra("from", from);
                    intent.putExtra("teamId", orderDetailBean.getTeamId());
                    intent.putExtra("orderType","1");
                    intent.putExtra("orderNum", orderNum);
                    intent.putExtra("orderDetailBean", orderDetailBean);
                }else if(2==type){//约战
                    intent = new Intent(this, InformActivity.class);
                    intent.putExtra("from", from);
                    intent.putExtra("teamId", orderDetailBean.getTeamId());
                    intent.putExtra("orderType","2");
                    intent.putExtra("orderNum", orderNum);
                    intent.putExtra("orderDetailBean", orderDetailBean);
                }
                // finish() after startActivity removes this screen, so going back from
                // InformActivity skips it.
                startActivity(intent);
                finish();
            } else {
                // Other origins return the submitted text to the caller under "info" with result
                // code 101, instead of opening another screen.
                Intent intent1 = new Intent();
                String info = et_changingroom_infotext.getText().toString();
                intent1.putExtra("info", info);
                setResult(101, intent1);
                finish();
            }
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // Shows the failure object's text as the error message. The base handler runs first.
        showMessage(obj.toString());
    }


}
