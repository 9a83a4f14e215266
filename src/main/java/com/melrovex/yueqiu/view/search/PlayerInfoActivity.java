/*
 * Shows another player's profile and lets the signed-in viewer act on it: follow, chat, recommend
 * to a team and up-vote tags. onResume asks the server for the player by id with request code 300,
 * and the reply in onBusinessSucc sets userBean and calls bindUserInfo to fill the views. Each
 * action sends its own request code (301–305), and the same callback routes each reply by that
 * code. userBean is set only by a successful 300 reply, and the click handlers read it. The
 * viewer's teams come from cached JSON in shared preferences, not from the server.
 */
package com.melrovex.yueqiu.view.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.AddFriendRequest;
import com.melrovex.yueqiu.bean.request.AddTagRequest;
import com.melrovex.yueqiu.bean.request.RecommondToTeamRequest;
import com.melrovex.yueqiu.bean.request.UserInfoRequest;
import com.melrovex.yueqiu.bean.response.TeamListResponse;
import com.melrovex.yueqiu.bean.response.UserInfoResponse;
import com.melrovex.yueqiu.bean.response.data.TagBean;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.bean.response.data.UserInfoBean;
import com.melrovex.yueqiu.bussiness.common.CommonBussiness;
import com.melrovex.yueqiu.bussiness.friend.UserFriendBusiness;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.bussiness.user.LoginBusiness;
import com.melrovex.yueqiu.utils.customdialog.TeamListDialog;
import com.melrovex.yueqiu.view.mine.usercenter.UserInfoActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.custom.MarqueeTextView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_playerinfo)
public class PlayerInfoActivity extends BaseActivity {
    private BitmapUtils bitmapUtils;
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.iv_user_image)
    ImageView iv_user_image;                //用户头像
    @ViewInject(R.id.tv_user_nick_name)
    TextView tv_user_nick_name;             //用户昵称
    @ViewInject(R.id.tv_user_id)
    TextView tv_user_id;                    //用户ID
    @ViewInject(R.id.iv_user_gender)
    ImageView iv_user_gender;               //用户 性别
    @ViewInject(R.id.tv_user_weight)
    TextView tv_user_weight;                //用户 体重
    @ViewInject(R.id.tv_user_height)
    TextView tv_user_height;                //用户 身高
    @ViewInject(R.id.tv_user_play_year)
    TextView tv_user_play_year;             //用户 球龄
    @ViewInject(R.id.tv_user_age)
    TextView tv_user_age;                   //用户 年龄
    @ViewInject(R.id.tv_user_team)
    MarqueeTextView tv_user_team;               //用户 所在球队

    @ViewInject(R.id.tv_user_position)
    TextView tv_user_position;              //用户 位置

    @ViewInject(R.id.ll_user_tag1)
    LinearLayout ll_user_tag1;              //标签1
    @ViewInject(R.id.tv_user_tag1)
    TextView tv_user_tag1;                  //标签1 内容
    @ViewInject(R.id.tv_user_tag1_count)
    TextView tv_user_tag1_count;            //标签1 点赞人数

    @ViewInject(R.id.ll_user_tag2)
    LinearLayout ll_user_tag2;              //标签2
    @ViewInject(R.id.tv_user_tag2)
    TextView tv_user_tag2;                  //标签2 内容
    @ViewInject(R.id.tv_user_tag2_count)
    TextView tv_user_tag2_count;            //标签2 点赞人数

    @ViewInject(R.id.ll_user_tag3)
    LinearLayout ll_user_tag3;              //标签3
    @ViewInject(R.id.tv_user_tag3)
    TextView tv_user_tag3;                  //标签3 内容
    @ViewInject(R.id.tv_user_tag3_count)
    TextView tv_user_tag3_count;            //标签3 点赞人数

    @ViewInject(R.id.tv_user_add_contacts)
    TextView tv_user_add_contacts;          //加入通讯录
    @ViewInject(R.id.tv_user_recommend)
    TextView tv_user_recommend;             //推荐加入球队

    @ViewInject(R.id.ll_user_recommend_area)
    LinearLayout ll_user_recommend_area;    //操作区域（收藏、聊天、推荐）

    @ViewInject(R.id.ll_user_add_contacts)
    LinearLayout ll_user_add_contacts;      //添加联系人
    @ViewInject(R.id.ll_user_chat)
    LinearLayout ll_user_chat;              //聊天
    @ViewInject(R.id.ll_user_recommend)
    LinearLayout ll_user_recommend;         //推荐到球队

    /**
     * Sender tag from the launching Intent; the value "HomeActivity" turns on the edit icon and
     * the personal-page title.
     */
    private String from;
    /**
     * Id of the profile to load, sent again on every onResume.
     */
    private String userId;
    /**
     * Profile from the last successful code-300 reply; null until one arrives.
     */
    private UserInfoBean userBean;

    /**
     * Picker for the team to recommend into; its item listener sends the recommendation.
     */
    private TeamListDialog myteamList;

    /**
     * The viewer's teams, filled once from the cached team JSON in initData; empty means the
     * viewer is in no team.
     */
    private List<TeamBean> mData;

    @Override
    public void initIntentValue() {
        super.initIntentValue();
        Intent intent = getIntent();
        // Missing extras give null, and a null from simply gets the plain player-info title.
        from = intent.getStringExtra("from");
        userId = intent.getStringExtra("userId");
        Logger.e("userid===="+userId);
    }

    @Override
    public void initView() {
        super.initView();
        bitmapUtils = getBitmapUtils();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        // Only the "HomeActivity" caller gets the right-hand icon, which opens UserInfoActivity to
        // edit one's own profile.
        if ("HomeActivity".equals(from)) {
            mCommontitle.setRightImageVisable();
            mCommontitle.setCenterTitleText("个人主页");
            mCommontitle.setRightImageIcon(R.mipmap.player_info_modify);
        } else {
            mCommontitle.setCenterTitleText("球员信息");
        }
        // initData adds to this list, so it has to exist before initData runs.
        mData = new ArrayList<>();
        myteamList = new TeamListDialog(PlayerInfoActivity.this);

    }

    @Override
    public void setListener() {
        super.setListener();

        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerInfoActivity.this.onBackPressed();
            }
        });

        mCommontitle.setRightImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(UserInfoActivity.class);
            }
        });

        myteamList.setItemClickListener(new TeamListDialog.ItemClickListener() {
            @Override
            public void OnItemClick(TeamBean bean) {
                // Choosing a team sends the recommendation with code 305 and closes the picker;
                // the result message comes back through onBusinessSucc.
                recommend(bean.getId());
                myteamList.dismiss();
            }
        });

        ll_user_add_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // follow builds its request from shared preferences and userBean, not from these
                // two arguments.
                follow(getSharedPreferencesUtil().getUserId(),userBean.getId());
            }
        });

        ll_user_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat(PlayerInfoActivity.this,userBean.getId(),userBean.getNickName());
            }
        });

        ll_user_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cached team there is nothing to pick, so a message replaces the dialog.
                if (mData.size() == 0) {
                    showMessage("您还尚未加入球队");
                } else {
                    myteamList.setData(mData);
                    myteamList.show();
                }
            }
        });
    }

    /**
     * Starts a RongIM private chat with the target id, shown under the given title; nothing
     * happens if RongIM returns no instance.
     */
    static void openChat(Context context, String targetId, String title) {
        if (RongIM.getInstance() != null)
            RongIM.getInstance().startPrivateChat(context, targetId, title);
    }

    /**
     * xUtils binds these three count views to click. Each case up-votes the tag at index 0, 1 or 2
     * of userBean's list with codes 301–303, so the view must only be clickable when that index
     * exists.
     */
    @OnClick({
            R.id.tv_user_tag1_count, R.id.tv_user_tag2_count, R.id.tv_user_tag3_count
        })
    public void click(View v){
        List<TagBean> tagBeanList = userBean.getTagList();
        String tagUserId = userBean.getId();
        String upMemberId = getSharedPreferencesUtil().getUserId();
        switch (v.getId()){
            case R.id.tv_user_tag1_count:
                TagBean tagBean1=tagBeanList.get(0);
                Logger.e("pos====1upcount==="+tagBean1.getUp());
                addTag(301,tagUserId,tagBean1.getTagId(),upMemberId);
                // The count is raised locally before any reply. For example, up 4 becomes 5 on
                // screen at once; the 301–303 success branch does nothing, and a failure only
                // shows a message, so the 5 stays.
                tagBean1.setUp(tagBean1.getUp()+1);
                tv_user_tag1_count.setText(""+ tagBean1.getUp());
                tv_user_tag1_count.setBackgroundColor(Color.parseColor("#63B483"));
                // Disabling the view limits the viewer to one vote per tag until bindUserInfo runs
                // again on the next resume and resets clickability.
                tv_user_tag1_count.setClickable(false);
                break;
            case R.id.tv_user_tag2_count:
                TagBean tagBean2=tagBeanList.get(1);
                Logger.e("pos====1upcount==="+tagBean2.getUp());
                addTag(302,tagUserId,tagBean2.getTagId(),upMemberId);
                tagBean2.setUp(tagBean2.getUp()+1);
                tv_user_tag2_count.setText(""+ tagBean2.getUp());
                tv_user_tag2_count.setBackgroundColor(Color.parseColor("#63B483"));
                tv_user_tag2_count.setClickable(false);
                break;
            case R.id.tv_user_tag3_count:
                TagBean tagBean3=tagBeanList.get(2);
                Logger.e("pos====2upcount==="+tagBean3.getUp());
                addTag(303,tagUserId,tagBean3.getTagId(),upMemberId);
                tagBean3.setUp(tagBean3.getUp()+1);
                tv_user_tag3_count.setText(""+tagBean3.getUp());
                tv_user_tag3_count.setBackgroundColor(Color.parseColor("#63B483"));
                tv_user_tag3_count.setClickable(false);
                break;

        }
    }


    @Override
    public void initData() {
        super.initData();
        // Cached team list as JSON; an empty string skips parsing and leaves mData empty.
        String json = getSharedPreferencesUtil().getUserTeamInfo();
        if (!StringUtil.isEmpty(json)) {
            TeamListResponse response = JSON.parseObject(json, TeamListResponse.class);
            // Only a non-empty data list is copied, so a reply with null data cannot put a null
            // into mData.
            if (response.getData() != null && response.getData().size() != 0) {
                mData.addAll(response.getData());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the edit screen shows the updated profile.
        requestUserInfo(userId);
    }

    /**
     * 请求用户信息
     *
     * @param userId
     */
    private void requestUserInfo(String userId) {
        showProgressDialog(false).setText("正在加载球员信息");
        // Code 300 marks this reply in onBusinessSucc and onBusinessFail; the key names the server
        // call.
        LoginBusiness bussiness = new LoginBusiness(PlayerInfoActivity.this);
        bussiness.setKey("getUserInfo");
        bussiness.setRequestCode(300);
        UserInfoRequest msg = new UserInfoRequest();
        msg.setId(userId);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo() {
        //设置用户信息
        String gender = userBean.getGender();
        // Any gender other than exactly "男", null included, gets the female icon.
        if ("男".equals(gender)) {
            iv_user_gender.setImageResource(R.mipmap.player_info_male);
        } else {
            iv_user_gender.setImageResource(R.mipmap.player_info_female);
        }
        // With no avatar URL the image view keeps whatever it showed before.
        if (!StringUtil.isEmpty(userBean.getAvatar())) {
            bitmapUtils.display(iv_user_image, userBean.getAvatar());
        }
        tv_user_nick_name.setText(userBean.getNickName());
        tv_user_id.setText(userBean.getId());
        tv_user_weight.setText(userBean.getWeight() + "KG");
        tv_user_height.setText(userBean.getHeight() + "CM");
        tv_user_play_year.setText(userBean.getPlayAge() + "年球龄");
        tv_user_age.setText(userBean.getAge() + "岁");
        tv_user_team.setText(userBean.getTeamName());

        // Positions arrive pipe-separated; "前锋|后卫" is shown as "前锋 后卫". An empty value leaves the
        // old text.
        if (!StringUtil.isEmpty(userBean.getPlayPosition())) {
            tv_user_position.setText(userBean.getPlayPosition().replace("|"," "));
        }

        // Shows one row per tag, up to three. A list of 5 tags shows rows 1–3 and ignores the
        // rest; a list of 2 hides row 3.
        if (userBean.getTagList() == null || userBean.getTagList().size() == 0) {
            ll_user_tag1.setVisibility(View.GONE);
            ll_user_tag2.setVisibility(View.GONE);
            ll_user_tag3.setVisibility(View.GONE);
        } else {
            List<TagBean> tags = userBean.getTagList();
            int size = tags.size();
            if (1 == size) {
                ll_user_tag1.setVisibility(View.VISIBLE);
                TagBean tbean1 = tags.get(0);
                tv_user_tag1.setText(tbean1.getName());
                tv_user_tag1_count.setText("" + tbean1.getUp());
                // The bean is stored on the view, but click reads the tag from userBean's list by
                // index instead.
                tv_user_tag1_count.setTag(tbean1);//设置标签
                ll_user_tag2.setVisibility(View.GONE);
                ll_user_tag3.setVisibility(View.GONE);
            }
            if (2 == size) {
                ll_user_tag1.setVisibility(View.VISIBLE);
                TagBean tbean1 = tags.get(0);
                tv_user_tag1.setText(tbean1.getName());
                tv_user_tag1_count.setText("" + tbean1.getUp());
                tv_user_tag1_count.setTag(tbean1);//设置标签
                ll_user_tag2.setVisibility(View.VISIBLE);
                TagBean tbean2 = tags.get(1);
                tv_user_tag2.setText(tbean2.getName());
                tv_user_tag2_count.setText("" + tbean2.getUp());
                tv_user_tag2_count.setTag(tbean2);//设置标签
                ll_user_tag3.setVisibility(View.GONE);
            }
            if (3 <= size) {
                ll_user_tag1.setVisibility(View.VISIBLE);
                TagBean tbean1 = tags.get(0);
                tv_user_tag1.setText(tbean1.getName());
                tv_user_tag1_count.setText("" + tbean1.getUp());
                tv_user_tag1_count.setTag(tbean1);//设置标签
                ll_user_tag2.setVisibility(View.VISIBLE);
                TagBean tbean2 = tags.get(1);
                tv_user_tag2.setText(tbean2.getName());
                tv_user_tag2_count.setText("" + tbean2.getUp());
                tv_user_tag2_count.setTag(tbean2);
                ll_user_tag3.setVisibility(View.VISIBLE);
                TagBean tbean3 = tags.get(2);
                tv_user_tag3.setText(tbean3.getName());
                tv_user_tag3_count.setText("" + tbean3.getUp());
                tv_user_tag3_count.setTag(tbean3);//设置标签
            }
        }

        // This local id is the viewer's own id and hides the field of the same name that holds the
        // profile id.
        String userId = getSharedPreferencesUtil().getUserId();
        // Logged-out users see no action area and cannot up-vote tags. On their own profile, users
        // also lose the action area and cannot up-vote their own tags.
        if (isLogin()) {
            // Viewing one's own profile hides the actions and blocks self-voting; any other
            // profile enables both.
            if (!StringUtil.isEmpty(userId) && userId.equals(userBean.getId())) {
                ll_user_recommend_area.setVisibility(View.GONE);
                tv_user_tag1_count.setClickable(false);
                tv_user_tag2_count.setClickable(false);
                tv_user_tag3_count.setClickable(false);

            } else {
                ll_user_recommend_area.setVisibility(View.VISIBLE);
                tv_user_tag1_count.setClickable(true);
                tv_user_tag2_count.setClickable(true);
                tv_user_tag3_count.setClickable(true);
            }

            // Only a true flag changes the button; a false flag leaves whatever text and
            // clickability the view had.
            if (userBean.isHasFollow()) {
                tv_user_add_contacts.setText("已收藏");
                ll_user_add_contacts.setClickable(false);
                ll_user_add_contacts.setFocusable(false);
            }

            // Only the label changes; the recommend row stays clickable.
            if (userBean.isHasJoin()) {
                tv_user_recommend.setText("已加入");
            }
        } else {
            ll_user_recommend_area.setVisibility(View.GONE);
            tv_user_tag1_count.setClickable(false);
            tv_user_tag2_count.setClickable(false);
            tv_user_tag3_count.setClickable(false);
        }
    }

    /**
     * 用户标签点赞
     *
     * @param requestCode
     * @param tagUserId
     * @param tagId
     * @param upMemberId
     */
    private void addTag(int requestCode, String tagUserId, String tagId, String upMemberId) {
        // The caller passes 301, 302 or 303, so the reply's code identifies which tag row was
        // voted.
        CommonBussiness bussiness = new CommonBussiness(this);
        // The key names the server call.
        bussiness.setRequestCode(requestCode);
        bussiness.setKey("addTagUp");
        AddTagRequest msg = new AddTagRequest();
        msg.setMemberId(tagUserId);
        msg.setTagId(tagId);
        msg.setUpMemberId(upMemberId);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    /**
     * 关注好友
     *
     * @param myid     当前用户ID
     * @param friendId 好友ID
     */
    private void follow(String myid, String friendId) {
        showProgressDialog(false);
        UserFriendBusiness business = new UserFriendBusiness(PlayerInfoActivity.this);
        // Code 304 makes onBusinessSucc mark the button as followed and bump the friend count.
        business.setRequestCode(304);
        business.setKey("apply");
        AddFriendRequest msg = new AddFriendRequest();
        // The request takes the viewer id from shared preferences and the target from userBean;
        // with userBean null the target id is left unset.
        msg.setFromId(getSharedPreferencesUtil().getUserId());
        if (userBean != null) {
            msg.setToId(userBean.getId());
        }
        business.setMessage(msg);
        business.startRequest();
    }

    /**
     * 推荐到球队
     *
     * @param teamId 球队ID
     */
    private void recommend(String teamId) {
        // The member recommended is the profile's own user, read from userBean, so this needs a
        // profile loaded first.
        TeamBussiness business = new TeamBussiness(PlayerInfoActivity.this);
        business.setKey("recommendMember");
        business.setRequestCode(305);
        RecommondToTeamRequest msg = new RecommondToTeamRequest();
        msg.setMemberId(userBean.getId());
        msg.setTeamId(teamId);
        business.setMessage(msg);
        business.startRequest();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        if (300 == bCode) {
            // The reply is turned into a string and parsed as JSON into the response type.
            UserInfoResponse response = JSON.parseObject(String.valueOf(obj), UserInfoResponse.class);
            // With no data in the reply, binding is skipped and userBean and the views keep what
            // they held before.
            if (response.getData() != null) {
                userBean = response.getData();
                bindUserInfo();
            }
        } else if (301 == bCode || 302 == bCode || 303 == bCode) {

        } else if (305 == bCode) {
            // The same request reads as an invitation for team leaders and a recommendation for
            // other members.
            if (getSharedPreferencesUtil().isLeader()) {
                showMessage("已邀请等待审核");
            } else {
                showMessage("已推荐等待审核");
            }
        }
        else if (304 == bCode) {
            tv_user_add_contacts.setText("已收藏");
            ll_user_add_contacts.setClickable(false);
            ll_user_add_contacts.setFocusable(false);
            // Keeps the cached friend count in step without a server round trip: 7 stored becomes
            // 8.
            getSharedPreferencesUtil().saveFriendCount(getSharedPreferencesUtil().getFriendCount() + 1);
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // A failed profile load hides the action area, so the follow, chat and recommend rows are
        // gone while userBean may be null.
        if (300 == bCode) {
            ll_user_recommend_area.setVisibility(View.GONE);
        }
        // Every failure, of any code, shows the reply's text.
        showMessage(obj.toString());
    }

}
