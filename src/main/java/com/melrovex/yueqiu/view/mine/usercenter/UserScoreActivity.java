/*
 * Shows the signed-in user's member score. The title bar gets a back arrow and a centred title,
 * and the back arrow pops the screen. initData reads the score from local shared preferences
 * instead of the network, so the business callbacks only log.
 */
package com.melrovex.yueqiu.view.mine.usercenter;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

@ContentView(R.layout.activity_userscore)
public class UserScoreActivity extends BaseActivity{
    @ViewInject(R.id.tv_user_score)
    TextView tv_user_score;
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setCenterTitleText("会员积分");
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserScoreActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The value comes from local storage only, so the score shown is whatever was last saved
        // there.
        int score = getSharedPreferencesUtil().getUserScore();
        // Appending an empty string turns the int into text, for example 120 becomes "120".
        // Passing the bare int to setText would be treated as a string resource id instead.
        tv_user_score.setText(score+"");
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        Logger.e("请求失败==="+bCode+"===="+obj.toString());
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        Logger.e("请求成功==="+bCode+"===="+obj.toString());
    }
}
