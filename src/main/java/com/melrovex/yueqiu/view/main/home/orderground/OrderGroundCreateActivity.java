/*
 * Shows a chosen pitch time slot, lets the user pick one of the teams they lead from a popup list,
 * and submits a booking request for that team and slot. On a code-300 success it reads the new
 * order id from the response. It then opens OrderPayActivity with the same from value, team, slot
 * bean and order type "1". The team list is built in initData from a JSON array cached in shared
 * preferences. teamId stays empty until a popup item is picked, and submit refuses to send while
 * it is empty. The slot id and detail views are filled only when from is HomeFragment.
 */
package com.melrovex.yueqiu.view.main.home.orderground;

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
import com.melrovex.yueqiu.bean.request.CreateOrderGroundRequest;
import com.melrovex.yueqiu.bean.response.BookGroundResponse;
import com.melrovex.yueqiu.bean.response.data.OrderTImeGapBean;
import com.melrovex.yueqiu.bussiness.book.BookBussiness;
import com.melrovex.yueqiu.utils.PopViewUtil;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.AppManager;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 立即订场
 */
@ContentView(R.layout.activity_orderground_create)
public class OrderGroundCreateActivity extends BaseActivity{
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
    @ViewInject(R.id.et_myordergrounddetail_myteam)
    EditText et_myordergrounddetail_myteam;
    @ViewInject(R.id.iv_ordergrounddetail_myteam)
    ImageView iv_ordergrounddetail_myteam;
    @ViewInject(R.id.tv_ordergrounddetail_submit)
    TextView tv_ordergrounddetail_submit;

    /**
     * The slot chosen on the previous screen, forwarded unchanged to the payment screen.
     */
    private OrderTImeGapBean orderTimeBean;

    private List<PopViewItemBean> popList;
    private PopViewUtil popViewUtil;

    /**
     * Set only by the popup item click, as the picked item's value turned into a string.
     */
    private String teamId;        //队伍id
    private String from; //从哪个页面进入此页面
    /**
     * Sent as the field item id in the booking request. It is assigned only on the HomeFragment
     * path, otherwise it stays null.
     */
    private String feildId; //orderTimeBean.getId

    @Override
    public void initIntentValue() {
        super.initIntentValue();
        orderTimeBean = (OrderTImeGapBean) getIntent().getSerializableExtra("orderTimeBean");
        from = getIntent().getStringExtra("from");
    }

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("订场信息");
        popViewUtil = PopViewUtil.getInstance();
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity(OrderGroundCreateActivity.class);
            }
        });
    }

    @OnClick({R.id.et_myordergrounddetail_myteam,R.id.iv_ordergrounddetail_myteam,R.id.tv_ordergrounddetail_submit})
    public void click(View view){
        switch (view.getId()){
            case R.id.iv_ordergrounddetail_myteam:
            case R.id.et_myordergrounddetail_myteam:
                // An empty popList means the cached leader-team JSON was empty or held no entries,
                // so no popup opens.
                if(popList.size() == 0){
                    showMessage("您还没有可订场的球队");
                    return;
                }
                // The popup is anchored to the team field. Picking an entry closes it, stores the
                // entry's value as teamId and shows the entry's name in the field.
                popViewUtil.getHomePopView(et_myordergrounddetail_myteam,popList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popViewUtil.dismiss();
                        teamId = popList.get(position).getValue() + "";
                        et_myordergrounddetail_myteam.setText(popList.get(position).getName());
                    }
                });
                break;
            case R.id.tv_ordergrounddetail_submit:
                if(StringUtil.isEmpty(teamId)){
                    showMessage("请选择订场的球队");
                }else{
                    requestAddOrderInfo(); //添加订场信息
                    // The button is disabled right after the request starts and re-enabled in both
                    // business callbacks, so repeated taps cannot send duplicate bookings while
                    // one is pending.
                    tv_ordergrounddetail_submit.setClickable(false);
                }
                break;
        }
    }

    private void requestAddOrderInfo(){
        showProgressDialog(false);
        BookBussiness bussiness = new BookBussiness(this);
        bussiness.setKey("add");
        // Request code 300 is the value onBusinessSucc checks before reading the order id.
        bussiness.setRequestCode(300);
        CreateOrderGroundRequest msg = new CreateOrderGroundRequest();
        msg.setTeamId(teamId);
        msg.setFootballFieldItemId(feildId);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    @Override
    public void initData() {
        super.initData();
        popList = new ArrayList<PopViewItemBean>(); //我的球队列表popwindow

        String json = SharedPreferencesUtil.getInstance().getUserLeaderTeamList();
        if(!StringUtil.isEmpty(json)){
            JSONArray array = JSON.parseArray(json);
            int size = array.size();
            for (int i = 0; i < size; i++) {
                // Each array element is turned into text and split on "@@@". Parts 0 and 1 build a
                // PopViewItemBean, whose value later becomes teamId and whose name is displayed.
                String[] teams = array.get(i).toString().split("@@@");
                popList.add(new PopViewItemBean(teams[1], teams[0]));
            }
        }
        Logger.e("from==" + from);
        // Only the HomeFragment entry sets feildId and fills the detail views; from any other
        // screen both stay unset.
        if("HomeFragment".equals(from)) {
            feildId = orderTimeBean.getId(); //将订场时间id
            bindData();
        }
    }

    private void bindData(){
        tv_ordertimedetail_date.setText(orderTimeBean.getDate() + " " + DateUtil.getInstance().getDayOfWeek(orderTimeBean.getDate()));
        tv_ordertimedetail_time.setText(orderTimeBean.getStartTime() + "-" + orderTimeBean.getEndTime());
        // The place view shows the slot's address here, not its pitch name.
        tv_ordertimedetail_place.setText(orderTimeBean.getAddress());
        String type = "";
        if(orderTimeBean.isFullTime()){
            type = "全场";
        }else{
            type = "半场";
        }
        tv_ordertimedetail_type.setText(orderTimeBean.getFootballTypeName() + "[" + type + "]");
        tv_ordertimedetail_price.setText("￥" + orderTimeBean.getPrice());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears and drops the team list, and dismisses a popup that is still showing so it does
        // not outlive this screen.
        if(popList != null){
            popList.clear();
            popList = null;
        }
        if(popViewUtil != null && popViewUtil.isShowing()){
            popViewUtil.dismiss();
        }
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // Re-enabled before the code is checked, so any success response restores the button.
        tv_ordergrounddetail_submit.setClickable(true);
        if(300 == bCode){
            BookGroundResponse response = JSON.parseObject(String.valueOf(obj), BookGroundResponse.class);
            // The response's data field holds the new order id as a string, forwarded as orderId.
            String orderId = response.getData();
            Intent intent = new Intent(this,OrderPayActivity.class);
            intent.putExtra("from",from);
            intent.putExtra("orderId", orderId);
            intent.putExtra("teamId",teamId);
            intent.putExtra("orderType", "1");
            intent.putExtra("orderTimeBean", orderTimeBean);
            startActivity(intent);
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        tv_ordergrounddetail_submit.setClickable(true);
    }
}
