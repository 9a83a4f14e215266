/*
 * A settings menu with a list of entries and a logout button. Item clicks route by position 0 to
 * 4: BindPhoneActivity, ModifyPasswordActivity, or AboutUsActivity with a "from" extra that picks
 * its panel. Logout first asks for confirmation. It then starts a logout request through
 * RegisterBusiness and, without waiting for the reply, clears local user data and finishes with
 * result code 200.
 */
package com.melrovex.yueqiu.view.mine.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.UserSettingAdapter;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.bussiness.user.RegisterBusiness;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.activity_usersetting)
public class UserSettingActivity extends BaseActivity {
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @ViewInject(R.id.lv_usersetting_items)
    ListView lv_usersetting_items;
    @ViewInject(R.id.tv_usersetting_loginout)
    TextView tv_usersetting_loginout;

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setCenterTitleText("设置");
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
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

        lv_usersetting_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent is built for every position but only started for positions 2 to 4.
                // Its extra values must match the strings AboutUsActivity compares against.
                Intent intent = new Intent(UserSettingActivity.this, AboutUsActivity.class);
                // Positions outside 0 to 4 do nothing. For example, tapping position 3 passes
                // "service", so AboutUsActivity shows the customer-service title and panel.
                switch (position) {
                    case 0: // 绑定手机
                        openActivity(BindPhoneActivity.class);
                        break;
                    case 1: // 修改密码
                        openActivity(ModifyPasswordActivity.class);
                        // Unlike the other entries, this one closes the settings screen.
                        // ModifyPasswordActivity itself goes on to LoginActivity after a
                        // successful change.
                        finish();
                        break;
                    case 2: // 用户协议
                        intent.putExtra("from", "protocol");
                        startActivity(intent);
                        break;
                    case 3: // 客服
                        intent.putExtra("from", "service");
                        startActivity(intent);
                        break;
                    case 4: // 关于我们
                        intent.putExtra("from", "aboutus");
                        startActivity(intent);
                        break;
                }
            }
        });

        tv_usersetting_loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UserSettingActivity.this);
                builder.setTitle("提醒");
                builder.setMessage("确定退出当前帐号吗?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is only started; loginOut runs right after it, so local data
                        // is cleared whatever the server answers. Both business callbacks below
                        // simply pass the reply to the base class.
                        requestLoginOut();
                        loginOut();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The list items and their order come from UserSettingAdapter, and the position switch
        // above depends on that order.
        UserSettingAdapter adapter = new UserSettingAdapter();
        lv_usersetting_items.setAdapter(adapter);
    }


    private void requestLoginOut() {
        RegisterBusiness business = new RegisterBusiness(this);
        business.setRequestCode(300);
        business.setKey("logout");
        BaseRequest msg = new BaseRequest();
        business.setMessage(msg);
        business.startRequest();
    }


    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
    }

    private void loginOut() {
        MobclickAgent.onProfileSignOff();
        getSharedPreferencesUtil().clearUserInfo();
        // Result code 200 goes back to whichever activity opened settings for a result. The
        // analytics sign-off and clearing of user info happen before it.
        setResult(200);
        finish();
    }
}
