/*
 * Changes the account password and then forces a fresh login. doModifyPassword validates the three
 * fields locally, including a comparison of the typed old password with the stored one. Only then
 * does it send both passwords through RegisterBusiness with request code 301. On success the
 * screen sends a logout request (code 300), signs the analytics profile off, clears the stored
 * user info, opens LoginActivity and finishes. Both requests report to the same onBusinessSucc and
 * onBusinessFail, which act only on 301.
 */
package com.melrovex.yueqiu.view.mine.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.bean.request.ModifyPasswordRequest;
import com.melrovex.yueqiu.bussiness.user.RegisterBusiness;
import com.melrovex.yueqiu.utils.CheckDataUtil;
import com.melrovex.yueqiu.view.login.LoginActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.SecurityUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.activity_modifypassword)
public class ModifyPasswordActivity extends BaseActivity {
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @ViewInject(R.id.et_modifypassword_oldpass)
    EditText et_modifypassword_oldpass;
    @ViewInject(R.id.et_modifypassword_newpass)
    EditText et_modifypassword_newpass;
    @ViewInject(R.id.et_modifypassword_renewpass)
    EditText et_modifypassword_renewpass;
    @ViewInject(R.id.tv_set_new_password)
    TextView tv_set_new_password;

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("修改密码");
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

    @OnClick(R.id.tv_set_new_password)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_set_new_password:
                doModifyPassword();
                break;
        }
    }

    private void doModifyPassword() {
        String oldPassword = et_modifypassword_oldpass.getText().toString();
        String newPassword = et_modifypassword_newpass.getText().toString();
        String reNewPassword = et_modifypassword_renewpass.getText().toString();

        // The stored password is compared with the MD5 of the typed one, so the stored value must
        // be in that same hashed form. A wrong old password is rejected before the new fields are
        // looked at.
        if (!getSharedPreferencesUtil().getPassword().equals(SecurityUtil.md5(oldPassword))) {
            showMessage("旧密码不正确");
        } else if (StringUtil.isEmpty(newPassword)) {
            showMessage("新密码不能为空");
        } else if (StringUtil.isEmpty(reNewPassword) || !newPassword.equals(reNewPassword)) {
            showMessage("两次输入的密码不一致");
        } else if (!CheckDataUtil.checkPassword(reNewPassword)) {
            showMessage("密码为8-20位, 字母开头,数字字母混合,区分大小写");
        } else {
            showProgressDialog(false);
            requestModifyPassword(oldPassword, reNewPassword);
        }
    }

    /**
     * Request code 301 is what both business callbacks look for. The caller passes the confirm
     * value as the new password.
     */
    private void requestModifyPassword(String oldPassword, String newPassword) {
        RegisterBusiness business = new RegisterBusiness(this);
        business.setRequestCode(301);
        business.setKey("modifyPassword");
        ModifyPasswordRequest msg = new ModifyPasswordRequest();
        msg.setOldPassword(oldPassword);
        msg.setNewPassword(newPassword);
        business.setMessage(msg);
        business.startRequest();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        if (301 == bCode) {
            showMessage("修改密码成功");
            // The logout request is started before the user info is cleared and the screen
            // finishes. Its reply (code 300) matches neither callback branch, so nothing more
            // happens with it here.
            requestLoginOut();
            MobclickAgent.onProfileSignOff();
            getSharedPreferencesUtil().clearUserInfo();
            openActivity(LoginActivity.class);
            finish();
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // A failed logout reply (300) shows nothing, so only password-change failures produce a
        // toast.
        if (301 == bCode) {
            showMessage("修改密码失败");
        }
    }

    private void requestLoginOut() {
        RegisterBusiness business = new RegisterBusiness(this);
        business.setRequestCode(300);
        business.setKey("logout");
        BaseRequest msg = new BaseRequest();
        business.setMessage(msg);
        business.startRequest();
    }
}
