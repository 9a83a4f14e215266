/*
 * Shows one team's profile (logo, name, founding date, record, member count, members grid,
 * introduction) loaded by team id. It also lets a logged-in user apply to join or start a private
 * chat with the captain. initIntentValue reads the id and name from the Intent, initData sends the
 * team lookup with request code 300, and onBusinessSucc binds the result through bindData. The
 * join button sends a join request with code 301 unless the stored team list already has three or
 * more entries. Chat needs teamBean, so it does nothing until the team info has loaded.
 */
package com.melrovex.yueqiu.view.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.TeamInfoPlayersAdapter;
import com.melrovex.yueqiu.bean.request.JoinTeamRequest;
import com.melrovex.yueqiu.bean.request.TeamInfoRequest;
import com.melrovex.yueqiu.bean.response.TeamInfoResponse;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.bean.response.data.TeamMemberBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CircleImageView;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.dialog.CommonDialog;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_teaminfo)
public class TeamInfoActivity extends BaseActivity {

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    /**
     * Read from the Intent extra "teamId" and used both for the team lookup and as the team to
     * join.
     */
    private String teamId;
    /**
     * Title shown in the title bar before the team data arrives; it must be set before initView
     * reads it.
     */
    private String teamName;

    @ViewInject(R.id.civ_teaminfo_logo)
    CircleImageView civ_teaminfo_logo;
    @ViewInject(R.id.tv_teaminfo_teamname)
    TextView tv_teaminfo_teamname;
    @ViewInject(R.id.tv_teaminfo_createtime_id)
    TextView tv_teaminfo_createtime_id;
    @ViewInject(R.id.tv_teaminfo_win_lose_draw)
    TextView tv_teaminfo_win_lose_draw;
    @ViewInject(R.id.tv_teaminfo_people)
    TextView tv_teaminfo_people;
    @ViewInject(R.id.gv_team_players)
    GridView gv_team_players;

    private TeamInfoPlayersAdapter adapter;
    private List<TeamMemberBean> mMemberList;

    @ViewInject(R.id.tv_teaminfo_intro)
    TextView tv_teaminfo_intro;
    @ViewInject(R.id.tv_teaminfo_chatleader)
    TextView tv_teaminfo_chatleader;
    @ViewInject(R.id.tv_teaminfo_join)
    TextView tv_teaminfo_join;
    @ViewInject(R.id.ll_teaminfo_bottom_area)
    LinearLayout ll_teaminfo_bottom_area;

    /**
     * Null until the code-300 response is bound; the chat button checks it before using the
     * captain's id and name.
     */
    private TeamBean teamBean;
    /**
     * One dialog reused for the team-limit notice; its right button only dismisses it.
     */
    private CommonDialog dialog;

    @Override
    public void initIntentValue() {
        super.initIntentValue();
        teamId = getIntent().getStringExtra("teamId");
        teamName = getIntent().getStringExtra("teamName");
    }

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText(teamName);
        dialog = new CommonDialog(this);
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gv_team_players.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions map one-to-one to mMemberList because the grid has no header.
                TeamMemberBean bean = mMemberList.get(position);
                Intent intent = new Intent(TeamInfoActivity.this, PlayerInfoActivity.class);
                intent.putExtra("userId", bean.getMemberId());
                startActivity(intent);
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @OnClick({R.id.tv_teaminfo_join, R.id.tv_teaminfo_chatleader})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_teaminfo_join:
                // Reads the user's team list as a JSON array string from preferences; an empty
                // value counts as having no teams.
                String json = SharedPreferencesUtil.getInstance().getUserTeamList();
                //如果用户没有球队，就直接请求
                if (!StringUtil.isEmpty(json)) {
                    JSONArray array = JSON.parseArray(json);
                    // Allows a join while fewer than three teams are stored: with two entries the
                    // request is sent, with three the dialog is shown.
                    if (array.size() < 3) {
                        //已经加入的球队小于三个的时候，就直接加入
                        joinTheTeam(301, teamId, getSharedPreferencesUtil().getUserId());
                    } else {
                        //如果大于了三个，就提示
                        dialog.setLeftButtonGone();
                        dialog.setTitleText("      最多拥有三支球队      ");
                        dialog.setRightButtonText("    确定    ");
                        dialog.setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    //如果球队列表为空，就可以加入
                    joinTheTeam(301, teamId, getSharedPreferencesUtil().getUserId());
                }

                break;

            case R.id.tv_teaminfo_chatleader:
                if (teamBean != null) {
                    openChat(this, teamBean.getCaptainId()
                            , teamBean.getCaptainName());
                    Logger.e("captionid===" + teamBean.getCaptainId() + "name===" + teamBean.getCaptainName());
                }

                break;
        }
    }

    /**
     * 打开聊天对话
     *
     * @param context
     * @param targetId
     * @param title
     */
    static void openChat(Context context, String targetId, String title) {
        // Starts a private chat only when RongIM returns an instance; otherwise the tap is
        // ignored.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startPrivateChat(context, targetId, title);
        }
    }

    @Override
    public void initData() {
        super.initData();
        mMemberList = new ArrayList<TeamMemberBean>();
        adapter = new TeamInfoPlayersAdapter(mMemberList, getImageLoader());
        gv_team_players.setAdapter(adapter);
        requestTeamInfo(300);
        // The join and chat area is shown only for logged-in users; INVISIBLE keeps its layout
        // space.
        if (isLogin()) {
            ll_teaminfo_bottom_area.setVisibility(View.VISIBLE);
        } else {
            ll_teaminfo_bottom_area.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 根据球队id请求球队信息
     *
     * @param requestCode
     */
    private void requestTeamInfo(int requestCode) {
        // Blocks the screen with a progress dialog while the team loads.
        showProgressDialog(false).setText("正在加载球队信息");
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("getTeamById");
        business.setRequestCode(requestCode);
        TeamInfoRequest msg = new TeamInfoRequest();
        msg.setId(teamId);
        business.setMessage(msg);
        business.startRequest();
    }

    /**
     * 申请加入球队
     *
     * @param teamId
     * @param memberId
     */
    private void joinTheTeam(int requestCode, String teamId, String memberId) {
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("joinTeam");
        business.setRequestCode(requestCode);
        JoinTeamRequest msg = new JoinTeamRequest();
        msg.setTeamId(teamId);
        msg.setMemberId(memberId);
        business.setMessage(msg);
        business.startRequest();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // Code 300 is the team lookup and code 301 is the join request, matching the codes passed
        // by requestTeamInfo and joinTheTeam.
        if (300 == bCode) {
            TeamInfoResponse response = JSON.parseObject(String.valueOf(obj), TeamInfoResponse.class);
            teamBean = response.getData();
            bindData(teamBean);
        } else if (301 == bCode) {
            //申请加入成功
            showMessage("已成功申请，请等待队长批准");
        }

    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
    }

    /**
     * Fills every header view from the bean, adds its members to the grid, and only then shows the
     * join button.
     */
    private void bindData(TeamBean bean) {
        // The logo is loaded only when a URL is present; otherwise the layout's default image
        // stays.
        if (!StringUtil.isEmpty(bean.getTeamLogo()))
            getImageLoader().displayCricleImage(bean.getTeamLogo(), civ_teaminfo_logo, R.mipmap.app_icon);
        tv_teaminfo_teamname.setText(bean.getName());
        // Formats the creation time with a date pattern and appends the team id.
        tv_teaminfo_createtime_id.setText(DateUtil.getInstance().formatDate(bean.getCreateTime(), "yyyy年MM月dd日建队   ")
                + "ID:" + bean.getId());

        // Builds the record from the win, loss and draw counts; for example, 3, 1 and 2 give
        // "3胜1负2平".
        tv_teaminfo_win_lose_draw.setText(bean.getWin() + "胜" + bean.getLose() + "负" + bean.getDraw() + "平");
        tv_teaminfo_people.setText(bean.getMemberCount() + "人");
        if (bean.getTeamMembers() != null && bean.getTeamMembers().size() != 0) {
            // Appends to the existing member list and refreshes the grid; nothing is added when
            // the response has no members.
            mMemberList.addAll(bean.getTeamMembers());
            adapter.notifyDataSetChanged();
        }
        tv_teaminfo_intro.setText("球队宣言:" + bean.getIntroduction());
        tv_teaminfo_join.setVisibility(View.VISIBLE);
        tv_teaminfo_join.setText("申请加入");
    }
}
