/*
 * Drives a registration screen that reuses the verification-code countdown pattern under the timer
 * key "Register". The "from" intent extra chooses between two layouts: "Login" shows a register
 * button and a link to login, and any other value, including a missing extra, shows a next-step
 * variant. The optional openId and loginType extras are copied into the register request. Request
 * codes 300 and 301 route results in onBusinessSucc. On register success, the returned member id
 * and the entered phone and password go to RegisterDetailActivity and this screen finishes. Both
 * the close icon and the back key remove the activity from AppManager and finish with closing
 * animation 3.
 */
package com.melrovex.yueqiu.view.register;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.RegisterRequest;
import com.melrovex.yueqiu.bean.request.VerifyCodeRequest;
import com.melrovex.yueqiu.bean.response.RegisterResponse;
import com.melrovex.yueqiu.bussiness.common.CommonBussiness;
import com.melrovex.yueqiu.bussiness.user.RegisterBusiness;
import com.melrovex.yueqiu.utils.CheckDataUtil;
import com.melrovex.yueqiu.utils.TimerManager;
import com.melrovex.yueqiu.utils.timer.VerifyTimer;
import com.melrovex.yueqiu.view.login.LoginActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.AppManager;
import com.melrovex.yueqiu_api.utils.StringUtil;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity{

    @ViewInject(R.id.iv_rt_close)
    ImageView iv_rt_close;

    @ViewInject(R.id.tv_register)
    TextView tv_register;

    @ViewInject(R.id.bt_send_verify_code)
    Button bt_send_verify_code;

    @ViewInject(R.id.iv_register_title)
    ImageView iv_register_title;

    @ViewInject(R.id.et_register_phone)
    EditText et_register_phone;

    @ViewInject(R.id.et_register_vcode)
    EditText et_register_vcode;

    @ViewInject(R.id.et_register_passwd)
    EditText et_register_passwd;

    @ViewInject(R.id.tv_tologin)
    TextView tv_tologin;

    /**
     * openId and loginType stay null unless their extras are present, and requestRegister copies
     * them only when they are non-null.
     */
    private String openId = null;
    private String loginType = null;

    /**
     * initIntentValue overwrites the "" default with getStringExtra, which yields null when the
     * extra is absent; initView's "Login".equals(from) tolerates null and sends it to the else
     * branch.
     */
    private String from = "";

    @Override
    public void initIntentValue() {
        super.initIntentValue();
        openId = getIntent().getStringExtra("openId");
        loginType = getIntent().getStringExtra("loginType");
        from = getIntent().getStringExtra("from");
    }

    @Override
    public void initView() {
        super.initView();
        if("Login".equals(from)){
            iv_register_title.setVisibility(View.VISIBLE);
            tv_tologin.setVisibility(View.VISIBLE);
            iv_register_title.setImageResource(R.mipmap.login_title);
            tv_register.setText("注册");
        }else{
            iv_register_title.setVisibility(View.VISIBLE);
            tv_tologin.setVisibility(View.INVISIBLE);
            iv_register_title.setImageResource(R.mipmap.thrid_register_title);
            tv_register.setText("下一步");
        }
        // A "Register" countdown started by an earlier instance is reattached here, so a reopened
        // screen keeps showing the remaining time.
        VerifyTimer vt = TimerManager.getInstance().getTimer("Register");
        if(vt != null){
            // The button stays clickable until the next onTick turns it off.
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
            bt_send_verify_code.setText("发送验证码");
            bt_send_verify_code.setClickable(true);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @OnClick({R.id.iv_rt_close,R.id.bt_send_verify_code,R.id.tv_tologin,R.id.tv_register})
    public void click(View view){
        switch (view.getId()){
            case R.id.iv_rt_close:
                // The activity is removed from AppManager before finishing, the same sequence
                // onBackPressed uses.
                AppManager.getAppManager().removeActivity(this);
                // 3: closing animation type
                finish(3);
                break;
            case R.id.bt_send_verify_code:
                doVerifyCode();
                break;
            case R.id.tv_tologin:
                // 2: opening animation type
                openActivity(LoginActivity.class,2);
                // Finishing after opening LoginActivity takes this screen off the back stack.
                finish();
                break;
            case R.id.tv_register:
                doRegiester();
                break;
        }
    }

    private void doVerifyCode(){
        String phone = et_register_phone.getText().toString();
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

    /**
     * The checks run in order: empty phone, empty code, empty password, then password format. The
     * first failure shows its message and stops.
     */
    private void doRegiester(){
        String phone = et_register_phone.getText().toString();
        String password = et_register_passwd.getText().toString();
        String vCode = et_register_vcode.getText().toString();
        if(StringUtil.isEmpty(phone)){
            showMessage("手机号不能为空");
        }else if(StringUtil.isEmpty(vCode)){
            showMessage("验证码不能为空");
        }else if(StringUtil.isEmpty(password)){
            showMessage("密码不能为空");
        }else if(!CheckDataUtil.checkPassword(password)){
            showMessage("以字母开头,长度在8-20之间,只能包含字符、数字和下划线");
        }else{
            requestRegister(phone,vCode,password);
            showProgressDialog(false);
        }
    }

    private void requestRegister(String phone,String vCode,String password){
        RegisterBusiness business = new RegisterBusiness(this);
        // 301: register request
        business.setRequestCode(301);
        business.setKey("register");
        RegisterRequest msg = new RegisterRequest();
        msg.setMobile(phone);
        msg.setVcode(vCode);
        // Null extras are skipped, so those request fields are left unset.
        if(openId != null){
            msg.setOpenId(openId);
        }
        if(loginType != null){
            msg.setLoginType(loginType);
        }
        msg.setPassword(password);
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
        TimerManager.getInstance().dropTickListener("Register");
    }

    /**
     * This replaces the default back behaviour without calling super, so the back key takes the
     * same path as the close icon.
     */
    @Override
    public void onBackPressed() {
        AppManager.getAppManager().removeActivity(this);
        finish(3);
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // The progress dialog is closed for every success code before branching.
        closeProgressDialog();
        if(300 == bCode){
            showMessage("验证码已发送");
            bt_send_verify_code.setClickable(false);
            // Code 300 starts a fresh countdown under "Register"; onTick only updates the text,
            // and onFinish re-enables the button.
            TimerManager.getInstance().addTimer("Register").setTickListener(new VerifyTimer.onTickListener() {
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
            // The payload's string form is parsed with fastjson into RegisterResponse, and
            // getData().getMemberId() gives the id passed on as "userId".
            RegisterResponse response = JSON.parseObject(String.valueOf(obj),RegisterResponse.class);
            String userId = response.getData().getMemberId();
            Intent intent = new Intent(this,RegisterDetailActivity.class);
            intent.putExtra("userId",userId);
            intent.putExtra("from",from);
            // Phone and password are read from the fields when the response arrives, not when the
            // request was sent.
            intent.putExtra("username",et_register_phone.getText().toString());
            intent.putExtra("password",et_register_passwd.getText().toString());
            startActivity(intent);
            // Finishing here means back from RegisterDetailActivity does not return to this
            // screen.
            finish();
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // The failure payload's text is shown for either request code.
        showMessage(obj.toString());
    }


}
