/*
 * Shows a single chat screen: a title bar whose left button goes back, and a message list filled
 * from a fixed set of fourteen flags through UserChatMessageListAdapter.
 */
package com.melrovex.yueqiu.view.mine.userletter;

import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.UserChatMessageListAdapter;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 *  个人聊天界面
 */
@ContentView(R.layout.activity_userchat)
public class UserChatActivity extends BaseActivity
{
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @ViewInject(R.id.lv_userchat_messages)
    ListView lv_userchat_messages;

    @Override
    public void initView() {
        super.initView();
        // The left icon and centre title are made visible before their content is set.
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setCenterTitleText("dsf老师");
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
    }

    @Override
    public void setListener() {
        super.setListener();

        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon behaves like the system back key.
                UserChatActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // Five true entries followed by nine false; how each flag is drawn is decided by the
        // adapter.
        List<Boolean> mData = new ArrayList<>();
        mData.add(true);
        mData.add(true);
        mData.add(true);
        mData.add(true);
        mData.add(true);
        mData.add(false);
        mData.add(false);
        mData.add(false);
        mData.add(false);
        mData.add(false);
        mData.add(false);
        mData.add(false);
        mData.add(false);
        mData.add(false);

        UserChatMessageListAdapter adapter = new UserChatMessageListAdapter(this, mData);
        lv_userchat_messages.setAdapter(adapter);
    }
}
