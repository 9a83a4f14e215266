/*
 * Hosts the RongIM ConversationFragment declared in the layout. It titles the screen from the
 * intent URI's "title" query parameter and hands the same URI to the fragment, which opens that
 * conversation; the back arrow acts like the back key.
 */
package com.melrovex.yueqiu.view.mine.userletter;

import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import io.rong.imkit.fragment.ConversationFragment;

/**
 *  私聊界面：会话链接 rong://<包名>/conversation/private 打开，承载融云的会话界面
 */
@ContentView(R.layout.activity_conversation)
public class ConversationActivity extends BaseActivity
{
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        // Needs the activity to be started with a data URI; a missing "title" parameter gives a
        // null title.
        mCommontitle.setCenterTitleText(getIntent().getData().getQueryParameter("title"));
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);

        // The fragment comes from the content layout, so it can be found here once the content
        // view is set; setUri tells it which conversation to show.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation_fragment);
        fragment.setUri(getIntent().getData());
    }

    @Override
    public void setListener() {
        super.setListener();

        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationActivity.this.onBackPressed();
            }
        });
    }
}
