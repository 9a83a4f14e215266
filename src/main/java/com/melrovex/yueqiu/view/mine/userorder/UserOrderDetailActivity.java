/*
 * Shows one of the signed-in user's orders and lets them cancel, pay for, refund or delete it.
 * initIntentValue reads the order number from the launching Intent, and initData then fetches the
 * detail. onBusinessSucc routes each reply by its request code: 300 binds the parsed detail into
 * the views, 404 closes the screen, and any other success fetches the detail again so the labels
 * and buttons show the new state. bindData picks which action buttons appear from the order
 * status, and click sends those buttons to the request helpers.
 */
package com.melrovex.yueqiu.view.mine.userorder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.OrderOptionRequest;
import com.melrovex.yueqiu.bean.request.UserOrderDetailRequest;
import com.melrovex.yueqiu.bean.response.UserOrderDetailResponse;
import com.melrovex.yueqiu.bean.response.data.OrderDetailBean;
import com.melrovex.yueqiu.bussiness.order.OrderBussiness;
import com.melrovex.yueqiu.bussiness.order.OrderRefundBussiness;
import com.melrovex.yueqiu.view.main.home.orderground.OrderPayActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

@ContentView(R.layout.activity_userorder_detail)
public class UserOrderDetailActivity extends BaseActivity{
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.tv_orderdetail_football_orderId)
    TextView tv_orderdetail_football_orderId;
    @ViewInject(R.id.tv_orderdetail_football_date)
    TextView tv_orderdetail_football_date;
    @ViewInject(R.id.tv_orderdetail_football_time)
    TextView tv_orderdetail_football_time;
    @ViewInject(R.id.tv_orderdetail_football_place)
    TextView tv_orderdetail_football_place;
    @ViewInject(R.id.tv_orderdetail_football_count)
    TextView tv_orderdetail_football_count;
    @ViewInject(R.id.tv_orderdetail_football_type)
    TextView tv_orderdetail_football_type;
    @ViewInject(R.id.tv_orderdetail_cancel)
    TextView tv_orderdetail_cancel;
    @ViewInject(R.id.tv_orderdetail_pay)
    TextView tv_orderdetail_pay;
    @ViewInject(R.id.tv_orderdetail_rebackmoney)
    TextView tv_orderdetail_rebackmoney;
    @ViewInject(R.id.tv_orderdetail_rebackmoneying)
    TextView tv_orderdetail_rebackmoneying;
    @ViewInject(R.id.tv_orderdetail_delete)
    TextView tv_orderdetail_delete;
    @ViewInject(R.id.tv_orderdetail_paystate)
    TextView tv_orderdetail_paystate;
    @ViewInject(R.id.tv_pay_hint)
    TextView tv_pay_hint;

    /**
     * Order number from the Intent extra "orderId"; it is sent with every request this screen
     * makes and passed on to the pay screen.
     */
    private String orderId;
    /**
     * Last detail parsed from a 300 reply; stays null until the first detail request succeeds.
     */
    private OrderDetailBean orderDetailBean;

    @Override
    public void initIntentValue() {
        super.initIntentValue();
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("订单详情");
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
     * One handler for the four action buttons; each one either starts a request or hands off to
     * the pay screen.
     */
    @OnClick(value = {R.id.tv_orderdetail_cancel,R.id.tv_orderdetail_pay,R.id.tv_orderdetail_rebackmoney,R.id.tv_orderdetail_delete})
    public void click(View view){
        switch (view.getId()){
            case R.id.tv_orderdetail_cancel:
                orderOption(OrderState.CANCEL);
                break;
            case R.id.tv_orderdetail_pay:
                // The pay button is only made visible by bindData for status 1 or 6, so
                // orderDetailBean is already set when this runs.
                Intent intent = new Intent(this,OrderPayActivity.class);
                intent.putExtra("orderDetailBean",orderDetailBean);
                intent.putExtra("from","UserOrderDetailActivity");
                intent.putExtra("orderId",orderId);
                startActivity(intent);
                // Closing this screen means returning from payment does not land on the stale,
                // unpaid detail.
                finish();
                break;
            case R.id.tv_orderdetail_rebackmoney:
                orderRefund();
                break;
            case R.id.tv_orderdetail_delete:
                orderOption(OrderState.DELETE);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // With no order number there is nothing to fetch, so the views keep their layout defaults.
        if (!StringUtil.isEmpty(orderId)){
            requestOrderDetail();
        }
    }

    /**
     * Request code 300 marks this as the detail fetch, which onBusinessSucc parses and binds.
     */
    private void requestOrderDetail(){
        showProgressDialog(false);
        OrderBussiness orderBussiness=new OrderBussiness(this);
        orderBussiness.setKey("detail");
        orderBussiness.setRequestCode(300);
        UserOrderDetailRequest detailRequest=new UserOrderDetailRequest();
        // The member id comes from the stored user id, and the order number identifies the order.
        detailRequest.setMemberId(getSharedPreferencesUtil().getUserId());
        detailRequest.setOrderNum(orderId);
        orderBussiness.setMessage(detailRequest);
        orderBussiness.startRequest();
    }

    /**
     * Cancel and delete use the same request body and differ only in the key (the enum value) and
     * the request code.
     */
    private void orderOption(OrderState state){
        showProgressDialog(false);
        OrderBussiness orderBussiness=new OrderBussiness(this);
        orderBussiness.setKey(state.getValue());
        // Delete gets 404 so its success closes the screen, since there is no order left to show;
        // cancel gets 301, which falls into the refresh branch.
        if ("delete".equals(state.getValue())){
            orderBussiness.setRequestCode(404);
        }else {
            orderBussiness.setRequestCode(301);
        }
        OrderOptionRequest orderOptionRequest=new OrderOptionRequest();
        orderOptionRequest.setOrderNum(orderId);
        orderBussiness.setMessage(orderOptionRequest);
        orderBussiness.startRequest();
    }

    /**
     * Refund goes through its own business class with key "refund" and code 306, whose success
     * also triggers a refresh.
     */
    private void orderRefund(){
        // The progress dialog text is replaced here, unlike the other requests, which keep the
        // default text.
        showProgressDialog(false).setText("处理中");
        OrderRefundBussiness orderBussiness=new OrderRefundBussiness(this);
        orderBussiness.setKey("refund");
        orderBussiness.setRequestCode(306);
        OrderOptionRequest orderOptionRequest=new OrderOptionRequest();
        orderOptionRequest.setOrderNum(orderId);
        orderBussiness.setMessage(orderOptionRequest);
        orderBussiness.startRequest();
    }

    @Override
    public void onBusinessSucc(int requestCode, Object msg) {
        super.onBusinessSucc(requestCode, msg);
        if (300 == requestCode){
            try {
                // msg is turned into a string and parsed as JSON; a parse failure or a reply with
                // no data ends in the catch, which shows a message instead of crashing.
                UserOrderDetailResponse detailResponse=JSON.parseObject(String.valueOf(msg),UserOrderDetailResponse.class);
                orderDetailBean=detailResponse.getData();
                bindData(orderDetailBean);
            }catch (Exception e){
                e.printStackTrace();
                showMessage("解析订单详情数据失败");
            }
        }else if(404 == requestCode){
            finish();
        }else {
            requestOrderDetail();
        }
    }

    /**
     * Resets the status label and four of the action buttons, then shows only what fits the
     * current status before filling in the order fields.
     */
    private void bindData(OrderDetailBean data){
        tv_orderdetail_cancel.setVisibility(View.GONE);
        tv_orderdetail_pay.setVisibility(View.GONE);
        tv_orderdetail_rebackmoney.setVisibility(View.GONE);
        tv_orderdetail_rebackmoneying.setVisibility(View.GONE);
        tv_orderdetail_paystate.setText("未知状态");
        // Statuses 1 and 6 offer cancel and pay, 2 and 5 offer delete, 3 offers refund, and 4
        // shows a non-clickable refunding label; any other value keeps the placeholder status
        // text.
        switch (data.getOrderStatusAll()){
            case 1://待付款
                tv_orderdetail_paystate.setText("未支付");
                tv_orderdetail_cancel.setVisibility(View.VISIBLE);
                tv_orderdetail_pay.setVisibility(View.VISIBLE);
                break;
            case 2://已取消
                tv_orderdetail_paystate.setText("已取消");
                tv_orderdetail_delete.setVisibility(View.VISIBLE);
                break;
            case 3://已支付
                tv_orderdetail_paystate.setText("已支付");
                tv_orderdetail_rebackmoney.setVisibility(View.VISIBLE);
                // A canRefund of 1 makes the refund button clickable with the active background;
                // any other value leaves it visible but greyed out and not clickable.
                if (data.getCanRefund() == 1){
                    tv_orderdetail_rebackmoney.setClickable(true);
                    tv_orderdetail_rebackmoney.setBackgroundResource(R.drawable.item_orderdetail_cancel_refund);
                }else {
                    tv_orderdetail_rebackmoney.setClickable(false);
                    tv_orderdetail_rebackmoney.setBackgroundResource(R.drawable.item_orderdetail_refund_gray);
                }
                break;
            case 4://申请退款中
                tv_orderdetail_paystate.setText("申请退款中");
                tv_orderdetail_rebackmoneying.setVisibility(View.VISIBLE);
                tv_orderdetail_rebackmoneying.setClickable(false);
                tv_orderdetail_rebackmoneying.setText("申请退款中");
                break;
            case 5://已完成
                tv_orderdetail_paystate.setText("已完成");
                tv_orderdetail_delete.setVisibility(View.VISIBLE);
                break;
            case 6://支付失败
                tv_orderdetail_paystate.setText("支付失败");
                tv_orderdetail_cancel.setVisibility(View.VISIBLE);
                tv_orderdetail_pay.setVisibility(View.VISIBLE);
                break;
        }

        tv_orderdetail_football_orderId.setText("订单号:"+data.getOrderNum());
        tv_orderdetail_football_date.setText(data.getPlayDate());
        // Joins start and end time with a hyphen, for example "18:00" and "20:00" give
        // "18:00-20:00".
        tv_orderdetail_football_time.setText(data.getPlayStartTime()+"-"+data.getPlayEndTime());

        tv_orderdetail_football_place.setText(data.getFootballName());
        // A true isFullTime adds the full-pitch word in brackets after the pitch type name; false
        // adds the half-pitch word.
        String isFullTime = data.isFullTime()?"全场":"半场";
        tv_orderdetail_football_type.setText(data.getFootballTypeName()+"["+isFullTime+"]");
        // Shows the amount, then a slash, then the order type word from getType; for example
        // amount 2 and type 1 give "2/" followed by the booking word.
        tv_orderdetail_football_count.setText(data.getGoodsAmount()+"/"+getType(data.getGoodsType()));

    }

    /**
     * Returns the order type word and also sets the payment hint text as a side effect; types 4
     * and unknown values leave the hint as it was.
     */
    private String getType(int type){
        String orderType = "未知类型";
        switch (type){
            case 1://订场
                orderType = "订场";
                tv_pay_hint.setText("温馨提示:\n订单最晚全额退款时间为开赛前120小时,退款规则详情见踢么用户协议");
                break;
            case 2://约战
                orderType = "约战";
                tv_pay_hint.setText("温馨提示:\n1. 应战方支付后订单将不能取消;" +
                        "\n2. 开赛日期前96小时若无应战,此订单自动取消,退款将于3个工作日退还到您的账户;" +
                        "\n3. 约战方创建订单时需先支付全部费用,对手应战支付的费用将在比赛结束后返还给订场用户");
                break;
            case 3://团购
                orderType = "团购";
                tv_pay_hint.setText("温馨提示:\n1.若团购因人数限制未达到无法开赛,费用将于开赛日起72小时内退回到你的账户\n2.为保证参团人的利益,团购一经付款,非特殊情况,不予退款");
                break;
            case 4://活动
                orderType = "活动";
                break;
        }
        return orderType;
    }

    @Override
    public void onBusinessFail(int requestCode, Object msg) {
        super.onBusinessFail(requestCode, msg);
        showMessage(msg.toString());
    }

    /**
     * The values are sent as request keys; their text also chooses the request code in
     * orderOption.
     */
    enum OrderState{
        CANCEL("cancel"),
        DELETE("delete"),
        PAY("pay"),
        REFUND("refund");

        OrderState(String value){
            this.value = value;
        }
        String value;

        public String getValue() {
            return value;
        }
    }
}
