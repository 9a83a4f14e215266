/*
 * Shows the user's private-message screen with two tabs, a list of custom notification messages
 * and RongIM's conversation list fragment, only one visible at a time. initView points the
 * fragment at a conversation-list URI, registers this screen as the global receive listener and
 * loads the latest messages of the SYSTEM conversation with id "1". Loaded and newly received
 * notifications are marked unread in SharedPreferencesUtil by message id and added to
 * UserLetterMessageAdapter, and a click clears the mark. Clicking a score notification looks up
 * its match and opens ScoreConfirmActivity when the reply arrives; any other notification opens
 * UserMessageActivity.
 */
package com.melrovex.yueqiu.view.mine.userletter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.UserLetterMessageAdapter;
import com.melrovex.yueqiu.bean.request.UserMatchRequest;
import com.melrovex.yueqiu.bean.response.TeamMatchResponse;
import com.melrovex.yueqiu.bean.response.data.UserMatchBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.message.RongCustomMessageContent;
import com.melrovex.yueqiu.view.main.team.ScoreConfirmActivity;
import com.melrovex.yueqiu.view.mine.usercenter.UserContactsActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 *  个人私信界面
 */
@ContentView(R.layout.activity_userletter)
public class UserLetterActivity extends BaseActivity implements RongIMClient.OnReceiveMessageListener
{
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @ViewInject(R.id.rg_userletter_radiogroup)
    RadioGroup rg_userletter_radiogroup;

    @ViewInject(R.id.rb_userletter_chat)
    RadioButton rb_userletter_chat;

    @ViewInject(R.id.rb_userletter_message)
    RadioButton rb_userletter_message;

    @ViewInject(R.id.lv_userletter_message)
    ListView lv_userletter_message;

    @ViewInject(R.id.conversation_list_layout)
    LinearLayout mConversationListLayout;

    /**
     * Obtained from the layout in initView; enterFragment needs it to be set.
     */
    ConversationListFragment mConversationListFragment;

    /**
     * Created with the activity as context; the latest-messages callback, the receive listener and
     * the click handler all share it.
     */
    UserLetterMessageAdapter mAdapter = new UserLetterMessageAdapter(this);

    /**
     * Keeps only messages whose content is a RongCustomMessageContent with a non-null mMessage;
     * the try lets a message of another content type be skipped rather than end the loop.
     */
    private RongIMClient.ResultCallback<List<Message>> mRongIMLatestCallback = new RongIMClient.ResultCallback<List<Message>>()
    {
        @Override
        public void onSuccess(List<Message> messages)
        {
            if(messages != null)
            {
                for (Message msg : messages)
                {
                    if(msg != null)
                    {
                        try
                        {
                            RongCustomMessageContent messageContent = (RongCustomMessageContent) msg.getContent();
                            if(messageContent.mMessage != null)
                            {
                                // The unread key is the message id as a decimal string, so id 57
                                // gives "57"; itemClick removes the same key.
                                getSharedPreferencesUtil().addUnreadMessage(String.format("%d",msg.getMessageId()));
                                mAdapter.addMessage(msg);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
                // One refresh after the whole batch rather than one per message.
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }
    };

    private RongIMClient.ResultCallback<List<Message>> mRongIMHistoryCallback = new RongIMClient.ResultCallback<List<Message>>()
    {
        @Override
        public void onSuccess(List<Message> messages)
        {
            if(messages != null)
            {
                for (Message msg : messages)
                {
                    if(msg != null)
                    {
                        RongCustomMessageContent messageContent = (RongCustomMessageContent) msg.getContent();
                        if(messageContent.mMessage != null)
                        {
                            mAdapter.addMessage(msg);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }
    };

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setRightTextVisable();
        mCommontitle.setCenterTitleText("我的私信");
        mCommontitle.setRightButtonText("发起聊天");
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);

        mConversationListFragment = (ConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.conversation_list_fragment);
        enterFragment();
        // Incoming messages arrive in onReceived until onDestroy clears the listener.
        RongIM.setOnReceiveMessageListener(this);
        // Asks for at most 300 latest messages; target "1" is the same id for which
        // CustomUserInfoProvider answers null.
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.SYSTEM, "1", 300, mRongIMLatestCallback);
    }

    @Override
    public void setListener() {
        super.setListener();

        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLetterActivity.this.onBackPressed();
            }
        });

        // Starting a chat goes through the contacts screen.
        mCommontitle.setRightTextButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(UserLetterActivity.this, UserContactsActivity.class);
                startActivity(intent);
            }
        });

        rg_userletter_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The checked tab gets white text and the other "#4D6757"; the message list and
                // the conversation layout are shown one at a time.
                if(checkedId == rb_userletter_message.getId())
                {
                    rb_userletter_message.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_userletter_chat.setTextColor(Color.parseColor("#4D6757"));
                    lv_userletter_message.setVisibility(View.VISIBLE);
                    mConversationListLayout.setVisibility(View.GONE);
                }
                else
                {
                    rb_userletter_chat.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_userletter_message.setTextColor(Color.parseColor("#4D6757"));
                    lv_userletter_message.setVisibility(View.GONE);
                    mConversationListLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @OnItemClick({R.id.lv_userletter_message})
    public void itemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch (parent.getId())
        {
            case R.id.lv_userletter_message:
                // The unread mark is removed before branching, so it clears for both kinds of
                // message.
                Message message = (Message) mAdapter.getItem(position);
                RongCustomMessageContent messageContent = (RongCustomMessageContent) message.getContent();
                getSharedPreferencesUtil().removeUnreadMessage(String.format("%d",message.getMessageId()));

                // Only these three types count as score messages; null content or any other type
                // goes to UserMessageActivity.
                if(messageContent != null && messageContent.mMessage != null &&
                    (messageContent.mMessage.type == RongCustomMessageContent.MessageType.BattleScorePush ||
                            messageContent.mMessage.type == RongCustomMessageContent.MessageType.BattleScoreValid ||
                            messageContent.mMessage.type == RongCustomMessageContent.MessageType.BattleScoreApply))
                {
                    // Relies on these three types carrying a ScoreMessage.
                    RongCustomMessageContent.ScoreMessage scoreMessage = (RongCustomMessageContent.ScoreMessage) messageContent.mMessage;
                    TeamBussiness bussiness = new TeamBussiness(this);
                    bussiness.setKey("getTeamMatchById");
                    // Code 300 routes the reply to onBusinessSucc or onBusinessFail below; a
                    // matchId of 1024 is sent as "1024".
                    bussiness.setRequestCode(300);
                    UserMatchRequest request = new UserMatchRequest();
                    request.setId(String.format("%d", scoreMessage.matchId));
                    bussiness.setMessage(request);
                    bussiness.startRequest();
                }
                else
                {
                    Intent intent = new Intent(this, UserMessageActivity.class);
                    // The content is read again from the adapter by position and passed under the
                    // key "message".
                    intent.putExtra("message", mAdapter.getMessage(position).getContent());
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

        // The screen opens on the message tab.
        rb_userletter_message.setChecked(true);
        lv_userletter_message.setAdapter(mAdapter);

    }

    private void enterFragment()
    {
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
                .build();

        mConversationListFragment.setUri(uri);
    }

    @Override
    public boolean onReceived(final Message message, int i)
    {
        // The update is posted to the list so that the adapter and list change on the UI thread,
        // whatever thread delivers the message.
        lv_userletter_message.post(new Runnable() {
            @Override
            public void run()
            {
                // Only messages whose object name is "KM:Notify" are added; anything else, or a
                // null message, only refreshes the list.
                if(message != null && message.getObjectName().equals("KM:Notify"))
                {
                    RongCustomMessageContent messageContent = (RongCustomMessageContent) message.getContent();
                    if(messageContent.mMessage != null)
                    {
                        getSharedPreferencesUtil().addUnreadMessage(String.format("%d",message.getMessageId()));
                        // Inserted at the head, unlike the initial load, which appends.
                        mAdapter.addMessageToHeader(message);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // Returns true for every message, handled or not.
        return true;
    }

    @Override
    protected void onDestroy() {
        // The receive listener is global: a destroyed screen must not stay registered.
        RongIM.setOnReceiveMessageListener(null);
        super.onDestroy();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj)
    {
        super.onBusinessSucc(bCode, obj);
        // Only the match lookup started in itemClick uses code 300 here.
        if (300 == bCode)
        {
            TeamMatchResponse response = JSON.parseObject(String.valueOf(obj), TeamMatchResponse.class);
            if (response != null && response.getData() != null)
            {
                UserMatchBean bean = response.getData();
                Intent intent = new Intent(this, ScoreConfirmActivity.class);
                // ScoreConfirmActivity receives the whole bean under "bean" and its id again under
                // "gameId".
                intent.putExtra("bean", bean);
                intent.putExtra("gameId", bean.getId());
                startActivity(intent);

            } else
            {
                // A reply without data is reported with the same text as a failed request.
                showMessage("获取比赛信息错误，请稍后再试");
            }
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj)
    {
        super.onBusinessFail(bCode, obj);
        // Other codes get only the base handling.
        if (300 == bCode)
        {
            showMessage("获取比赛信息错误，请稍后再试");
        }
    }
}
