/*
 * Drives a password-reset screen built from a phone number, an SMS verification code and a new
 * password. The click handler sends one button to the code flow and the other to the reset flow.
 * The code flow checks the phone number and posts request code 300 through CommonBussiness. The
 * reset flow checks the new password and posts request code 301 through RegisterBusiness. Both
 * results return to onBusinessSucc or onBusinessFail, which branch on that code. The send button's
 * countdown lives in a TimerManager timer keyed "ForgetPassword"; initView reattaches to it,
 * onBusinessSucc creates it and onDestroy drops its listener.
 */
package com.melrovex.yueqiu.view.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.FindPasswordRequest;
import com.melrovex.yueqiu.bean.request.VerifyCodeRequest;
import com.melrovex.yueqiu.bussiness.common.CommonBussiness;
import com.melrovex.yueqiu.bussiness.user.RegisterBusiness;
import com.melrovex.yueqiu.utils.CheckDataUtil;
import com.melrovex.yueqiu.utils.TimerManager;
import com.melrovex.yueqiu.utils.timer.VerifyTimer;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

@ContentView(R.layout.activity_forgetpassword)
public class ForgetPasswordActivity extends BaseActivity{

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @ViewInject(R.id.et_findpasswd_phone)
    EditText et_findpasswd_phone;

    @ViewInject(R.id.et_findpasswd_vcode)
    EditText et_findpasswd_vcode;

    @ViewInject(R.id.et_findpasswd_newpasswd)
    EditText et_findpasswd_newpasswd;

    @ViewInject(R.id.bt_send_verify_code)
    Button bt_send_verify_code;

    @ViewInject(R.id.tv_set_new_password)
    TextView tv_set_new_password;



    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("找回密码");

        // A countdown started by an earlier instance of this screen may still be running; the key
        // must match the one used in onBusinessSucc and onDestroy.
        VerifyTimer vt = TimerManager.getInstance().getTimer("ForgetPassword");
        if(vt != null){
            // The button is left clickable here, but the next onTick disables it again and
            // onFinish re-enables it.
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
        }else{
            // With no timer under this key, the button starts in its idle state.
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

    /**
     * xUtils binds both view ids to this method, and the switch on the id picks the flow.
     */
    @OnClick({R.id.bt_send_verify_code,R.id.tv_set_new_password})
    public void click(View view){
        switch (view.getId()){
            case R.id.bt_send_verify_code:
                doVerifyCode();
                break;
            case R.id.tv_set_new_password:
                doFindPassword();
                break;
        }
    }

    /**
     * The new password is checked for emptiness first and then against
     * CheckDataUtil.checkPassword; the progress dialog appears only once both checks pass, just
     * before the request starts.
     */
    private void doFindPassword(){
        String phone = et_findpasswd_phone.getText().toString();
        String vCode = et_findpasswd_vcode.getText().toString();
        String newPassword = et_findpasswd_newpasswd.getText().toString();
        if(StringUtil.isEmpty(newPassword)){
            showMessage("密码不能为空");
        }else if(!CheckDataUtil.checkPassword(newPassword)){
            showMessage("密码为8-20位, 字母开头,数字字母混合,区分大小写");
        }else{
            showProgressDialog(false);
            requestFindPassword(phone,vCode,newPassword);
        }
    }

    /**
     * Request code 301 comes back as bCode in onBusinessSucc, which branches on it, so changing it
     * here means changing the check there as well.
     */
    private void requestFindPassword(String phone,String vCode,String newPassword){
        RegisterBusiness business = new RegisterBusiness(this);
        // 301: find password request
        business.setRequestCode(301);
        business.setKey("findPassword");
        FindPasswordRequest msg = new FindPasswordRequest();
        msg.setMobile(phone);
        msg.setVerificationCode(vCode);
        msg.setNewPassword(newPassword);
        business.setMessage(msg);
        business.startRequest();
    }

    /**
     * The phone must be non-empty and pass checkPhoneNumber; on either failure a message is shown
     * and no request is sent.
     */
    private void doVerifyCode(){
        String phone = et_findpasswd_phone.getText().toString();
        if(StringUtil.isEmpty(phone)){
            showMessage("手机号不能为空");
        }else if(!CheckDataUtil.checkPhoneNumber(phone)){
            showMessage("手机号格式错误");
        }else{
            requestVerifyCode(phone);
        }
    }

    private void requestVerifyCode(String phone){
        CommonBussiness business = new CommonBussiness(this);
        // 300: verification code request
        business.setRequestCode(300);
        business.setKey("getVerificationCode");
        VerifyCodeRequest msg = new VerifyCodeRequest();
        msg.setMobile(phone);
        business.setMessage(msg);
        business.startRequest();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the setTickListener calls in initView and onBusinessSucc, which use the
        // same "ForgetPassword" key.
        TimerManager.getInstance().dropTickListener("ForgetPassword");
    }


    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // Code 300 means the SMS was sent, so the button is disabled and a new timer is registered
        // under the shared key; onTick only updates the text, and onFinish makes the button
        // clickable again.
        if(300 == bCode){
            showMessage("验证码已发送");
            bt_send_verify_code.setClickable(false);
            TimerManager.getInstance().addTimer("ForgetPassword").setTickListener(new VerifyTimer.onTickListener() {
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
        }else if(301 == bCode){
            // Code 301 means the reset succeeded, so a message is shown and the screen is left
            // through onBackPressed.
            showMessage("密码已经重置,请登录");
            onBackPressed();
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // String.valueOf turns a null payload into the text "null" instead of throwing.
        showMessage(String.valueOf(obj));
    }
}
