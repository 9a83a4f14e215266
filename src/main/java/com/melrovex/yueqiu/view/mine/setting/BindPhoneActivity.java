/*
 * Shows the phone number bound to the account, or binds a new one using an SMS verification code.
 * initData shows the bound panel when shared preferences hold a mobile number, and the unbound
 * panel otherwise. The change-phone link switches from the bound panel to the unbound one. Sending
 * a code uses CommonBussiness with request code 300, binding uses RegisterBusiness with code 301,
 * and onBusinessSucc branches on those codes. The resend countdown is kept in the shared
 * TimerManager under the key "BindPhone" rather than in this activity: initView looks it up to
 * reattach, and onDestroy drops the listener.
 */
package com.melrovex.yueqiu.view.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.BindPhoneRequest;
import com.melrovex.yueqiu.bean.request.VerifyCodeRequest;
import com.melrovex.yueqiu.bussiness.common.CommonBussiness;
import com.melrovex.yueqiu.bussiness.user.RegisterBusiness;
import com.melrovex.yueqiu.utils.CheckDataUtil;
import com.melrovex.yueqiu.utils.TimerManager;
import com.melrovex.yueqiu.utils.timer.VerifyTimer;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

@ContentView(R.layout.activity_bindphone)
public class BindPhoneActivity extends BaseActivity {
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @ViewInject(R.id.ll_bindphone_unbinded)
    LinearLayout ll_bindphone_unbinded;
    @ViewInject(R.id.et_bind_phone)
    EditText et_bind_phone;
    @ViewInject(R.id.bt_send_verify_code)
    Button bt_send_verify_code;
    @ViewInject(R.id.et_bind_verifycode)
    EditText et_bind_verifycode;

    @ViewInject(R.id.ll_bindphone_binded)
    LinearLayout ll_bindphone_binded;
    @ViewInject(R.id.tv_bindphone_phone)
    TextView tv_bindphone_phone;
    @ViewInject(R.id.tv_bindphone_changephone)
    TextView tv_bindphone_changephone;

    private VerifyTimer timer;

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("绑定手机");

        // If a countdown registered earlier is still present, this attaches the button to it. Each
        // tick shows the remaining-time text and disables the button, and the finish callback
        // restores the text and re-enables it. With no timer, the button starts in its default
        // send-code state.
        VerifyTimer vt = TimerManager.getInstance().getTimer("BindPhone");
        if (vt != null) {
            bt_send_verify_code.setClickable(true);
            vt.setTickListener(new VerifyTimer.onTickListener() {
                @Override
                public void onTick(String tick) {
                    bt_send_verify_code.setText(tick);
                    bt_send_verify_code.setClickable(false);
                }

                @Override
                public void onFinish(String finish) {
                    bt_send_verify_code.setText(finish);
                    bt_send_verify_code.setClickable(true);
                }
            });
        } else {
            bt_send_verify_code.setText("发送验证码");
            bt_send_verify_code.setClickable(true);
        }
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

    @OnClick({R.id.tv_bindphone_changephone, R.id.bt_send_verify_code, R.id.ll_bindphone_bind})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_bindphone_changephone:
                // Only the panels are swapped here. Nothing is sent to the server until the user
                // sends a code and binds the new number.
                ll_bindphone_binded.setVisibility(View.GONE);
                ll_bindphone_unbinded.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_send_verify_code:
                doVerifyCode();
                break;
            case R.id.ll_bindphone_bind:
                doBindPhone();
                break;
        }
    }

    // 发送验证码
    private void doVerifyCode() {
        String phone = et_bind_phone.getText().toString();
        // The checks run in order, so an empty field reports the empty message and never reaches
        // the format check in CheckDataUtil.
        if (StringUtil.isEmpty(phone)) {
            showMessage("手机号不能为空");
        } else if (!CheckDataUtil.checkPhoneNumber(phone)) {
            showMessage("手机号格式错误");
        } else {
            requestVerifyCode(phone);
        }
    }

    /**
     * No progress dialog is shown for this request, unlike binding. The button is disabled only
     * once the success callback reports code 300.
     */
    private void requestVerifyCode(String phone) {
        CommonBussiness business = new CommonBussiness(this);
        business.setRequestCode(300);
        business.setKey("getVerificationCode");
        VerifyCodeRequest msg = new VerifyCodeRequest();
        msg.setMobile(phone);
        business.setMessage(msg);
        business.startRequest();
    }
    // 请求绑定手机

    private void doBindPhone() {
        String phone = et_bind_phone.getText().toString();
        String verifyCode = et_bind_verifycode.getText().toString();
        // The checks run in this order: empty phone, empty code, then phone format. For example, a
        // malformed number with an empty code reports the missing code first.
        if (StringUtil.isEmpty(phone)) {
            showMessage("手机号不能为空");
        } else if (StringUtil.isEmpty(verifyCode)) {
            showMessage("验证码不能为空");
        } else if (!CheckDataUtil.checkPhoneNumber(phone)) {
            showMessage("手机号格式错误");
        } else {
            showProgressDialog(false);
            requestBindPhone(phone, verifyCode);
        }
    }

    private void requestBindPhone(String phone, String verifyCode) {
        // Binding goes through RegisterBusiness, not CommonBussiness, and uses request code 301 so
        // onBusinessSucc can tell its reply from the code request.
        RegisterBusiness business = new RegisterBusiness(this);
        business.setRequestCode(301);
        business.setKey("bindMobile");
        BindPhoneRequest msg = new BindPhoneRequest();
        msg.setMobile(phone);
        msg.setVerificationCode(verifyCode);
        business.setMessage(msg);
        business.startRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener set on the shared timer refers to this activity's button, so it is dropped
        // under the same "BindPhone" key when the screen is destroyed.
        TimerManager.getInstance().dropTickListener("BindPhone");
    }

    @Override
    public void initData() {
        super.initData();
        String mobile = getSharedPreferencesUtil().getMobile();
        if (!StringUtil.isEmpty(mobile)) {
            tv_bindphone_phone.setText(mobile);
            ll_bindphone_binded.setVisibility(View.VISIBLE);
        } else {
            ll_bindphone_unbinded.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        Logger.e("请求成功===" + bCode + "====" + obj.toString());
        // Code 300 is the verification-code reply. A new timer is registered under "BindPhone" and
        // drives the button text, and the button stays disabled until onFinish re-enables it.
        if (300 == bCode) {
            showMessage("验证码已发送");
            bt_send_verify_code.setClickable(false);
            TimerManager.getInstance().addTimer("BindPhone").setTickListener(new VerifyTimer.onTickListener() {
                @Override
                public void onTick(String tick) {
                    bt_send_verify_code.setText(tick);
                }

                @Override
                public void onFinish(String finish) {
                    bt_send_verify_code.setText(finish);
                    bt_send_verify_code.setClickable(true);
                }
            });

        } else if (301 == bCode) {
            showMessage("绑定手机号成功");
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // For both request codes, whatever the business layer passes as obj is shown through its
        // toString.
        showMessage(obj.toString());
    }
}
