/*
 * Collects the details of a pitch the user will call: name, address, player count, price, date and
 * time slot. Player count, date and time come from one shared options popup, and the `type` field
 * records which field opened it so the selection listener knows which field and which
 * CallDatebattleBean property to fill. On the finish button the six fields are checked in order
 * for emptiness, the typed values are copied into the bean, and the bean plus the incoming "from"
 * value go to DateBattleCreateActivity before this screen finishes.
 */
package com.melrovex.yueqiu.view.main.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.CallDatebattleBean;
import com.melrovex.yueqiu.bean.response.data.OrderGroundBean;
import com.melrovex.yueqiu.view.main.home.datebattle.DateBattleCreateActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.pickerview.OptionsPopupWindow;

import java.util.ArrayList;
import java.util.Date;

/**
 * 云约战 第二步 呼叫场地详情
 */
@ContentView(R.layout.activity_footballground_detail)
public class CallFootballGroundDetailActivity extends BaseActivity {

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    //场地名称
    @ViewInject(R.id.et_ground_name)
    EditText et_ground_name;

    //场地地址
    @ViewInject(R.id.et_ground_address)
    EditText et_ground_address;

    //踢球人数
    @ViewInject(R.id.et_ground_people)
    EditText et_ground_people;

    //付款金额
    @ViewInject(R.id.et_ground_price)
    EditText et_ground_price;

    //约战日期 星期
    @ViewInject(R.id.et_ground_date_week)
    EditText et_ground_date_week;

    //约战时间 8:00-10:00
    @ViewInject(R.id.et_ground_time)
    EditText et_ground_time;

    //完成
    @ViewInject(R.id.tv_ground_next)
    TextView tv_ground_next;

    private InputMethodManager inputMethodManager;//隐藏键盘

    /**
     * Index-aligned with the four player-count labels built in click(), so picking "7VS7" (index
     * 1) stores gameType[1], giving the member count "7".
     */
    private final int[] gameType = {5, 7, 9, 11};

    /**
     * Index-aligned with the seven time-slot labels built in click(): picking "10:00-12:00" (index
     * 1) stores the period "20".
     */
    private final int[] timeType = {10, 20, 30, 40, 50, 60, 70};

    private OptionsPopupWindow options;

    /**
     * Set just before a picker opens: 1 player count, 2 date, 3 time. It keeps its last value
     * until another picker field is tapped.
     */
    private int type;//点击的哪个选项弹窗的类型

    /**
     * One backing list for all three pickers. It is cleared and refilled each time a picker opens,
     * so a selection reads its label from whatever list was shown last.
     */
    private ArrayList<String> mPopList;

    private OrderGroundBean bean;

    private CallDatebattleBean callDatebattleBean;

    /**
     * Passed on unchanged to DateBattleCreateActivity.
     */
    private String from;

    @Override
    public void initIntentValue() {
        super.initIntentValue();

        from = getIntent().getStringExtra("from");

        bean = (OrderGroundBean) getIntent().getSerializableExtra("bean");

        // Created here, before any click can happen, so the picker listener and the finish button
        // always have a bean to write into.
        callDatebattleBean = new CallDatebattleBean();
    }

    @Override
    public void initView() {
        super.initView();

        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("约战详情");

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // A single popup instance is reused by all three pickers.
        options = new OptionsPopupWindow(this);
        mPopList = new ArrayList<String>();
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

        options.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // options1 indexes both mPopList and gameType or timeType, so those arrays must
                // keep the same length and order as the labels added in click().
                switch (type){
                    case 1://踢球人数
                        et_ground_people.setText(mPopList.get(options1));
                        // Example: options1 = 3 shows "11VS11" in the field and stores the member
                        // count "11".
                        callDatebattleBean.setMemberCount(""+gameType[options1]);
                        break;
                    case 2://约战日期
                        // The raw date string is stored, while the field also shows the weekday
                        // that DateUtil computes from that same string.
                        callDatebattleBean.setGameDate(mPopList.get(options1));
                        et_ground_date_week.setText(mPopList.get(options1) + " " + DateUtil.getInstance().getDayOfWeek(mPopList.get(options1)));
                        break;
                    case 3://约战时间
                        callDatebattleBean.setPeriod(""+timeType[options1]);
                        et_ground_time.setText(mPopList.get(options1));
                        break;
                }
            }
        });
    }

    @OnClick({R.id.et_ground_name,R.id.et_ground_address,R.id.et_ground_people,
              R.id.et_ground_price,R.id.et_ground_date_week,R.id.et_ground_time,
              R.id.tv_ground_next})
    public void click(View view){

        switch (view.getId()){

            // Name, address and price are typed in directly, so their clicks open nothing.
            case R.id.et_ground_name:
                break;

            case R.id.et_ground_address:
                break;

            case R.id.et_ground_people://踢球人数
                // The keyboard is hidden before the popup drops down below the field.
                hideSoftInput();
                type = 1;
                mPopList.clear();
                mPopList.add("5VS5");
                mPopList.add("7VS7");
                mPopList.add("9VS9");
                mPopList.add("11VS11");
                options.setPicker(mPopList);
                options.showAsDropDown(et_ground_people);
                break;

            case R.id.et_ground_price:
                break;

            case R.id.et_ground_date_week://约战日期
                hideSoftInput();
                type = 2;
                mPopList.clear();
                // Date options are computed by DateUtil starting from the current date at the
                // moment of the click.
                mPopList.addAll(DateUtil.getInstance().getTenInterValDate(new Date()));
                options.setPicker(mPopList);
                options.showAsDropDown(et_ground_date_week);
                break;

            case R.id.et_ground_time://约战时间
                hideSoftInput();
                type = 3;
                mPopList.clear();
                mPopList.add("8:00-10:00");
                mPopList.add("10:00-12:00");
                mPopList.add("12:00-14:00");
                mPopList.add("14:00-16:00");
                mPopList.add("16:00-18:00");
                mPopList.add("18:00-20:00");
                mPopList.add("20:00-22:00");
                options.setPicker(mPopList);
                options.showAsDropDown(et_ground_time);
                break;

            case R.id.tv_ground_next:
                // Checks run in field order, and the first empty field shows its message and
                // returns, leaving the bean unchanged and the screen open.
                String name = et_ground_name.getText().toString();
                if (StringUtil.isEmpty(name)) {
                    showMessage("球场名字不能为空");
                    return;
                }

                String address = et_ground_address.getText().toString();
                if (StringUtil.isEmpty(address)) {
                    showMessage("球场地址不能为空");
                    return;
                }

                // The player-count, date and time fields are filled only by the pickers, so an
                // empty value means that picker was never used.
                String people = et_ground_people.getText().toString();
                if (StringUtil.isEmpty(people)) {
                    showMessage("踢球人数不能为空");
                    return;
                }

                String price = et_ground_price.getText().toString();
                if(StringUtil.isEmpty(price)){
                    showMessage("请输入对方需要支付的费用");
                    return;
                }

                String date = et_ground_date_week.getText().toString();
                if(StringUtil.isEmpty(date)){
                    showMessage("请输入约战日期");
                    return;
                }

                String time = et_ground_time.getText().toString();
                if(StringUtil.isEmpty(time)){
                    showMessage("请输入约战时间");
                    return;
                }

                // Only these three values are copied here. Member count, game date and period were
                // already written by the picker listener.
                callDatebattleBean.setFootballName(name);
                callDatebattleBean.setFootballAddress(address);
                callDatebattleBean.setToTeamPrice(price);
                Intent intent = new Intent(this, DateBattleCreateActivity.class);
                intent.putExtra("from",from);
                intent.putExtra("CallBean",callDatebattleBean);
                startActivity(intent);

                // Finishing removes this screen, so going back from the create screen does not
                // return here.
                finish();

                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {

        // Does nothing when no view has focus.
        if (inputMethodManager != null) {
            View v = getCurrentFocus();
            if (v != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Also clears focus from the title bar's center edit text.
                mCommontitle.getTitleCenterEditText().clearFocus();
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBusinessSucc(int rCode, Object obj) {
        super.onBusinessSucc(rCode, obj);

    }

    @Override
    public void onBusinessFail(int rCode, Object obj) {
        super.onBusinessFail(rCode, obj);

    }

}
