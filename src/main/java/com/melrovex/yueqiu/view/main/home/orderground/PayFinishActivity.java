/*
 * Shows the booking summary after a payment, filled from whichever of two beans the intent
 * carries: a group-purchase detail ("gsdBean") or an order detail ("orderDetailBean").
 * initIntentValue reads the extras, initView sets the title bar, and initData copies date,
 * weekday, time range, ground name and address into the text views. Tapping the return area closes
 * the group-shopping list, group-shopping detail and payment screens, then goes back.
 */
package com.melrovex.yueqiu.view.main.home.orderground;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.GroupShopDetailBean;
import com.melrovex.yueqiu.bean.response.data.OrderDetailBean;
import com.melrovex.yueqiu.view.main.home.groupshopping.GroupShoppingDetailActivity;
import com.melrovex.yueqiu.view.main.home.groupshopping.GroupShoppingListActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.AppManager;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

/**
 * Description:支付完成页
 */
@ContentView(R.layout.activity_pay_finish)
public class PayFinishActivity extends BaseActivity {

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    //ground data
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
    @ViewInject(R.id.ll_datebattle_apply)
    LinearLayout ll_datebattle_apply;
    /**
     * Either bean may be null. initData skips any that is null, leaving those text views as the
     * layout sets them.
     */
    private GroupShopDetailBean gsdBean;
    private OrderDetailBean orderDetailBean;
    private String from;

    @Override
    public void initIntentValue() {
        super.initIntentValue();
        // The two beans use different extra keys, so a caller can pass either or both.
        gsdBean = (GroupShopDetailBean) getIntent().getSerializableExtra("gsdBean");
        orderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra("orderDetailBean");
        from = getIntent().getStringExtra("from");
    }

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("支付完成");
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity(PayFinishActivity.class);
            }
        });
    }

    @OnClick({R.id.ll_datebattle_apply, R.id.tv_pay_finish_look_order})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ll_datebattle_apply:
                //返回
                try {
                    // Closes the purchase-flow screens by class. Any exception is caught and
                    // printed, so onBackPressed still runs.
                    AppManager.getAppManager().finishActivitys(GroupShoppingListActivity.class, GroupShoppingDetailActivity.class, OrderPayActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onBackPressed();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        DateUtil dateUtil = DateUtil.getInstance();
        // For a group purchase the shown date is the creation time formatted "yyyy-MM-dd", with
        // its weekday added.
        if (gsdBean != null) {
            String date = dateUtil.formatDate(gsdBean.getCreateTime(), "yyyy-MM-dd");
            String week = dateUtil.getDayOfWeek(date);
            tv_ordertimedetail_date.setText(date + " " + week);
            tv_ordertimedetail_time.setText(gsdBean.getStartTime() + "-" + gsdBean.getEndTime());
            tv_ordertimedetail_place.setText(gsdBean.getFootballName());
            tv_ordertimedetail_type.setText(gsdBean.getFootballAddress());
        }
        // Checked after gsdBean, so when both beans are present the order detail's values
        // overwrite the group-purchase ones. Its play date string is passed to getDayOfWeek as it
        // is.
        if (orderDetailBean != null) {
            tv_ordertimedetail_date.setText(orderDetailBean.getPlayDate() + " " + dateUtil.getDayOfWeek(orderDetailBean.getPlayDate()));
            tv_ordertimedetail_time.setText(orderDetailBean.getPlayStartTime() + "-" + orderDetailBean.getPlayEndTime());
            tv_ordertimedetail_place.setText(orderDetailBean.getFootballName());
            tv_ordertimedetail_type.setText(orderDetailBean.getFootballAddress());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
    }
}
