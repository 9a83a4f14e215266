/*
 * Lists the user's vouchers and lets them redeem a typed code for a new one. initData binds an
 * adapter to mData and requests the list with code 300. The add button sends the code with code
 * 301, and a successful add requests the list again, so the screen reloads after each redemption.
 * Both replies arrive in onBusinessSucc or onBusinessFail, told apart by request code. When opened
 * with from equal to "OrderPayActivity", tapping a voucher returns it to the caller and closes the
 * screen.
 */
package com.melrovex.yueqiu.view.mine.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.UserVoucherAdapter;
import com.melrovex.yueqiu.bean.request.VoucherCreateRequest;
import com.melrovex.yueqiu.bean.request.VoucherListRequest;
import com.melrovex.yueqiu.bean.response.VoucherListResponse;
import com.melrovex.yueqiu.bean.response.data.VoucherBean;
import com.melrovex.yueqiu.bussiness.voucher.VoucherBussiness;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_uservoucher)
public class UserVoucherActivity extends BaseActivity{
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.et_voucher_code)
    EditText et_voucher_code;
    @ViewInject(R.id.bt_voucher_add)
    Button bt_voucher_add;
    @ViewInject(R.id.lv_uservoucher_items)
    ListView lv_uservoucher_items;
    private List<VoucherBean> mData;//优惠券列表
    private UserVoucherAdapter adapter;
    /**
     * Caller name from the "from" extra; only "OrderPayActivity" makes list taps return a voucher,
     * and otherwise taps do nothing.
     */
    private String from;
    @Override
    public void initIntentValue() {
        super.initIntentValue();
        from = getIntent().getStringExtra("from");
    }

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setCenterTitleText("代金券");
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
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
        lv_uservoucher_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mData directly because the adapter is built on that same
                // list.
                VoucherBean bean = mData.get(position);
                if("OrderPayActivity".equals(from)){
                    Intent intent = new Intent();
                    // The whole VoucherBean is returned under "bean" with RESULT_OK.
                    intent.putExtra("bean",bean);
                    setResult(RESULT_OK,intent);
                    finish();
                }

            }
        });
    }

    @OnClick({R.id.bt_voucher_add})
    public void click(View v){
        switch (v.getId()){
            case R.id.bt_voucher_add:
                String vCode = et_voucher_code.getText().toString();
                // An empty code sends no request and only shows a prompt.
                if(!StringUtil.isEmpty(vCode)){
                    createVoucher(vCode);
                }else{
                    showMessage("请输入你的税换码");
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter keeps this list instance, so later updates must change it in place rather
        // than replace it.
        mData = new ArrayList<VoucherBean>();
        adapter = new UserVoucherAdapter(mData);
        lv_uservoucher_items.setAdapter(adapter);
        requestVoucherList();
    }

    /**
     * 获取优惠券列表
     */
    private void requestVoucherList(){
        showProgressDialog(false);
        VoucherBussiness bussiness = new VoucherBussiness(this);
        // Key "list" with request code 300. The callbacks branch on this code, so it must stay
        // matched with the checks there.
        bussiness.setKey("list");
        bussiness.setRequestCode(300);
        VoucherListRequest msg = new VoucherListRequest();
        msg.setMemberId(getSharedPreferencesUtil().getUserId());
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    /**
     * 添加优惠券
     */
    private void createVoucher(String voucherCode){
        showProgressDialog(false);
        VoucherBussiness bussiness = new VoucherBussiness(this);
        bussiness.setKey("create");
        bussiness.setRequestCode(301);
        VoucherCreateRequest msg = new VoucherCreateRequest();
        // Only the code is set; unlike the list request, this message carries no member id.
        msg.setCode(voucherCode);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        if(300 == bCode){
            // The list is cleared first so that a reload replaces entries instead of appending.
            // Null or empty data leaves the list empty, and the adapter is refreshed either way.
            mData.clear();
            VoucherListResponse response = JSON.parseObject(String.valueOf(obj),VoucherListResponse.class);
            if(response.getData() != null && response.getData().size() != 0){
                mData.addAll(response.getData());
            }
            adapter.notifyDataSetChanged();
        }else if(301 == bCode){
            showMessage("添加优惠券成功");
            // Reloading after a successful add shows the new voucher; that reply goes through the
            // 300 branch above.
            requestVoucherList();
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // Each request gets its own failure message, and the list keeps whatever it held before.
        if(300 == bCode){
            showMessage("获取优惠券列表失败");
        }else if(301 == bCode){
            showMessage("添加优惠券失败");
        }
    }
}
