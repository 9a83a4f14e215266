/*
 * Shows the current team's formation: its image, its name, the signed-up players in a grid and a
 * sign-up button. requestLockerRoom fetches it with code 300 when initData runs, on a pull-down of
 * the scroll view, on a team change from the parent TeamFragment and on any activity result passed
 * on by HomeActivity. The reply stores lockerRoomBean, which the click handlers later read.
 * Joining uses code 301 and then refetches the formation. Whether the user leads the current team,
 * checked through SharedPreferencesUtil.hasTeam, decides whether the drag screen edits the lineup
 * and whether a new activity can be published.
 */
package com.melrovex.yueqiu.view.main.team.subitem;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.LockerRoomPlayersAdapter;
import com.melrovex.yueqiu.bean.request.JoinLockerRoomRequest;
import com.melrovex.yueqiu.bean.request.LockerRoomRequest;
import com.melrovex.yueqiu.bean.response.JoinLockerRoomResponse;
import com.melrovex.yueqiu.bean.response.LockerRoomResponse;
import com.melrovex.yueqiu.bean.response.data.LockerRoomBean;
import com.melrovex.yueqiu.bean.response.data.LockerRoomPlayerBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.main.team.ChangingRoomDragActivity;
import com.melrovex.yueqiu.view.main.team.ChangingRoomInfoActivity;
import com.melrovex.yueqiu.view.main.team.TeamFragment;
import com.melrovex.yueqiu_api.base.BaseFragment;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.ReboundScrollView;
import com.melrovex.yueqiu_api.view.dialog.CommonDialog;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @describe 阵容Fragment
 */

public class LockerRoomFragment extends BaseFragment implements TeamFragment.OnChangeTeamListener {

    @ViewInject(R.id.tv_lockerroom_applyed)
    TextView tv_lockerroom_applyed;
    @ViewInject(R.id.tv_lockerroom_dragplayer)
    TextView tv_lockerroom_dragplayer;

    @ViewInject(R.id.ptrsv_scroll)
    ReboundScrollView ptrsv_scroll;

    @ViewInject(R.id.gv_team_players)
    GridView gv_team_players;

    @ViewInject(R.id.iv_lockerroom_image)
    ImageView iv_lockerroom_image;

    @ViewInject(R.id.tv_team_lockerroom_info)
    TextView tv_team_lockerroom_info;

    @ViewInject(R.id.tv_team_lockerroom_apply)
    TextView tv_team_lockerroom_apply;

    @ViewInject(R.id.ll_locker_room_area)
    LinearLayout ll_locker_room_area;

    @ViewInject(R.id.iv_team_lockerroom_publish)
    ImageView iv_team_lockerroom_publish;


    private LockerRoomPlayersAdapter adapter;
    private List<LockerRoomPlayerBean> mData;
    private LockerRoomBean lockerRoomBean;
    private CommonDialog dialog;
    /**
     * 101 is the request code for the create screen, and it is also the result code the
     * activity-result callback checks before reading the "info" extra.
     */
    private final int CREATE_ACTIVITY = 101;//创建新的活动
    /**
     * Request code for the lineup drag screen; its result is not inspected, and the callback only
     * refetches.
     */
    private final int CREATE_BATTEL_ARRAY = 102;//创建新的阵型

    @Override
    public void initIntentValue() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_team_lockerroom_layout, null);
    }

    @Override
    public void initView() {
        super.initView();

        // setListener adds this dialog's buttons, so it must exist before that runs.
        dialog = new CommonDialog(getActivity());
        dialog.setTitleText("点击确认创建新的活动");

        // Leader status is checked once when the view is built: the current team must be an entry
        // ("id@@@name") of the stored leader-team list.
        if (SharedPreferencesUtil.hasTeam(getSharedPreferencesUtil().getUserLeaderTeamList(), getSharedPreferencesUtil().getCurrentTeamId())) {
            // The label and the publish icon are set only here, from the team that is stored when
            // the view is built.
            tv_lockerroom_dragplayer.setText("设置阵容");//设置拖拽球员阵容
            iv_team_lockerroom_publish.setVisibility(View.VISIBLE);
        } else {
            tv_lockerroom_dragplayer.setText("报名详情");//查看报名球员详情页面

            iv_team_lockerroom_publish.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        ((TeamFragment) getParentFragment()).setOnTeamChangeListener(this);

        ((HomeActivity) getActivity()).setOnResultCallBack(new HomeActivity.OnActivityResultListener() {
            @Override
            public void OnActivityResult(int requestCode, int resultCode, Intent intent) {
                // Every result delivered through HomeActivity triggers a refetch, whatever its
                // request code. The result code only decides whether the info text is also
                // updated.
                String curTeam = getSharedPreferencesUtil().getCurrentTeamId();
                requestLockerRoom(curTeam);
                if (intent != null) {
                    switch (resultCode) {
                        case CREATE_ACTIVITY:

                            String activity_info = intent.getStringExtra("info");
                            // A later successful 300 reply that holds a formation replaces this
                            // text with the formation name.
                            tv_team_lockerroom_info.setText(activity_info);
                            break;
                    }

                }

            }
        });

        dialog.setRightButtonText("确认");
        dialog.setLefButtonText("取消");

        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leader status was already checked when the publish icon was tapped, so this only
                // opens the create screen for the current team.
                dialog.dismiss();
                //创建阵型界面
                Intent intent = new Intent(getActivity(), ChangingRoomInfoActivity.class);
                intent.putExtra("teamId", getSharedPreferencesUtil().getCurrentTeamId());
                // The create screen answers with result code CREATE_ACTIVITY as well.
                startActivityForResult(intent, CREATE_ACTIVITY);
            }
        });


        // Pulling down far enough refetches the formation for the team stored at that moment;
        // pulling up only logs.
        ptrsv_scroll.setOnMoveToHeightListener(new ReboundScrollView.OnMoveToHeightListener(200) {
            @Override
            protected void pullUp() {
                Logger.e("上啦２００");
            }

            @Override
            protected void pullDown() {
                String curTeam = getSharedPreferencesUtil().getCurrentTeamId();
                requestLockerRoom(curTeam);
            }
        });


    }

    @OnClick({R.id.tv_lockerroom_dragplayer, R.id.iv_team_lockerroom_publish, R.id.tv_team_lockerroom_apply, R.id.tv_lockerroom_applyed
    })
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_lockerroom_applyed:

                break;
            case R.id.iv_team_lockerroom_publish://发布新的活动阵型
                String curTeamId = getSharedPreferencesUtil().getCurrentTeamId();
                String leaderTeams = getSharedPreferencesUtil().getUserLeaderTeamList();
                // This is the same leader-list test as in initView, repeated at click time so the
                // current team id is used.
                if (SharedPreferencesUtil.hasTeam(leaderTeams, curTeamId)) {
                    dialog.show();

                } else {
                    showMessage("你不是队长");
                }


                break;
            case R.id.tv_team_lockerroom_apply:
                // Relies on lockerRoomBean from the last 300 reply, and the empty and failed
                // branches make this button unclickable. Joining is allowed when the formation is
                // immediate or sign-up has started; otherwise the start time is shown.
                if (lockerRoomBean.getFormation().getIsImmediately() || lockerRoomBean.getFormation().getStartJoin()) {//时间是否到
                    requestJoinLockerRoom(lockerRoomBean.getFormation().getId(), getSharedPreferencesUtil().getUserId());
                } else {//报名时间没到提示
                    //其他：必须在JoinTime + “开始报名”
                    Date date = new Date(lockerRoomBean.getFormation().getJoinTime() * 1000L);
                    // The Date above treats joinTime as seconds, so 90 becomes 90,000 ms. The long
                    // factor makes the product a long, so large second counts do not overflow int.
                    // The pattern is formatted in the device's default time zone.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");//设置日期格式
                    String strHint = String.format("%s 开始报名", df.format(date));
                    showMessage(strHint);
                }
                break;
            case R.id.tv_lockerroom_dragplayer:

                // Leaders open the drag screen to set the lineup and wait for a result under
                // CREATE_BATTEL_ARRAY. Other members open the same screen with a "from" extra and
                // expect no result. Both pass whatever lockerRoomBean the last 300 reply stored.
                if (SharedPreferencesUtil.hasTeam(getSharedPreferencesUtil().getUserLeaderTeamList(), getSharedPreferencesUtil().getCurrentTeamId())) {
                    Intent intent = new Intent(getActivity(), ChangingRoomDragActivity.class);
                    intent.putExtra("lockerroombean", lockerRoomBean);
                    startActivityForResult(intent, CREATE_BATTEL_ARRAY);
                } else {
                    //查看报名详情
                    Intent intent = new Intent(getActivity(), ChangingRoomDragActivity.class);
                    intent.putExtra("lockerroombean", lockerRoomBean);
                    intent.putExtra("from", "LockerRoomFragment");
                    startActivity(intent);
                }

                break;

        }

    }


    @Override
    public void initData() {
        ll_locker_room_area.setVisibility(View.VISIBLE);
        mData = new ArrayList<>();
        // The grid adapter is given mData, which the reply branches edit in place before
        // notifying. The first fetch uses the stored current team.
        adapter = new LockerRoomPlayersAdapter(mData, getImageLoader());
        gv_team_players.setAdapter(adapter);

        String curTeam = getSharedPreferencesUtil().getCurrentTeamId();
        requestLockerRoom(curTeam);
    }

    /**
     * 请求组队阵容
     *
     * @param curteam
     */
    private void requestLockerRoom(String curteam) {
        // A progress dialog is shown for this fetch only, not for joining. Code 300 is what
        // onBusinessSucc and onBusinessFail match to treat the reply as a formation.
        showProgressDialog(false).setText("正在获取阵容");
        TeamBussiness bussiness = new TeamBussiness(this);
        bussiness.setRequestCode(300);
        bussiness.setKey("getFormation");
        LockerRoomRequest msg = new LockerRoomRequest();
        msg.setFootballTeamId(curteam);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    /**
     * 我要报名
     *
     * @param formationId
     * @param userId
     */

    private void requestJoinLockerRoom(String formationId, String userId) {

        TeamBussiness bussiness = new TeamBussiness(this);
        // Code 301 routes the reply to the join branches of both reply handlers.
        bussiness.setRequestCode(301);
        bussiness.setKey("joinFormation");
        JoinLockerRoomRequest msg = new JoinLockerRoomRequest();
        msg.setFormationId(formationId);
        msg.setMemberId(userId);
        bussiness.setMessage(msg);
        bussiness.startRequest();

    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        if (300 == bCode) {

            LockerRoomResponse response = JSON.parseObject(String.valueOf(obj), LockerRoomResponse.class);
            // A null data field means the team has no formation, which leads to the empty-state
            // branch below.
            lockerRoomBean = response.getData();
            if (lockerRoomBean != null) {
                // The name is shown after four leading spaces.
                tv_team_lockerroom_info.setText("    " + lockerRoomBean.getFormation().getName());
                // An earlier empty or failed reply made these unclickable.
                tv_lockerroom_applyed.setClickable(true);
                tv_lockerroom_dragplayer.setClickable(true);

                // A set isHasJoin greys out the button and makes it unclickable. Otherwise the
                // button is re-enabled, since an earlier reply may have disabled it.
                if (lockerRoomBean.getFormation().isHasJoin()) {//已经报名
                    tv_team_lockerroom_apply.setClickable(false);
                    tv_team_lockerroom_apply.setText("   已报名   ");
                    tv_team_lockerroom_apply.setBackgroundResource(R.drawable.item_search_team_join_gray);
                } else {//没报名
                    tv_team_lockerroom_apply.setText("  我要报名  ");
                    tv_team_lockerroom_apply.setClickable(true);
                    tv_team_lockerroom_apply.setBackgroundResource(R.drawable.item_search_team_join);
                }

                //更新阵容
                mData.clear();
                if (lockerRoomBean.getFormation().getDetails() != null && lockerRoomBean.getFormation().getDetails().size() != 0) {
                    // Players are prepended one by one, which reverses the server order: details
                    // A, B, C are shown as C, B, A.
                    List<LockerRoomPlayerBean> lstData = new ArrayList<>();
                    for (LockerRoomPlayerBean bean : lockerRoomBean.getFormation().getDetails()) {
                        lstData.add(0, bean);
                    }

                    mData.addAll(lstData);
                }

                adapter.notifyDataSetChanged();

                //加载阵容图片，没有时用默认球场图
                if (!StringUtil.isEmpty(lockerRoomBean.getImage())) {
                    getImageLoader().displayImage(lockerRoomBean.getImage(), iv_lockerroom_image, R.mipmap.changingroom_drag_ground);
                } else {
                    iv_lockerroom_image.setImageResource(R.mipmap.changingroom_drag_ground);
                }
            } else {//如果没有阵容
                //设置默认球场图
                iv_lockerroom_image.setImageResource(R.mipmap.changingroom_drag_ground);
                // Matches the failure branch in onBusinessFail, except that the info text is kept.
                tv_team_lockerroom_apply.setClickable(false);
                tv_team_lockerroom_apply.setBackgroundResource(R.drawable.item_search_team_join_gray);
                tv_lockerroom_applyed.setClickable(false);
                tv_lockerroom_dragplayer.setClickable(false);

                mData.clear();
                adapter.notifyDataSetChanged();
            }

        } else if (301 == bCode) {//点击我要报名
            JoinLockerRoomResponse response = JSON.parseObject(String.valueOf(obj), JoinLockerRoomResponse.class);
            // The grid briefly shows only the returned entry, and the refetch below replaces it
            // with the full formation.
            mData.clear();
            if (response.getData() != null) {
                mData.add(response.getData());
                adapter.notifyDataSetChanged();
            }

            //设置成为已报名
            tv_team_lockerroom_apply.setClickable(false);
            tv_team_lockerroom_apply.setBackgroundResource(R.drawable.item_search_team_join_gray);
            String curTeam = getSharedPreferencesUtil().getCurrentTeamId();
            requestLockerRoom(curTeam);
        }

    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        if (300 == bCode) {
            // A failed fetch clears the name and returns the screen to the no-formation state,
            // leaving lockerRoomBean as the previous reply set it.
            tv_team_lockerroom_info.setText("");

            iv_lockerroom_image.setImageResource(R.mipmap.changingroom_drag_ground);
            tv_team_lockerroom_apply.setClickable(false);
            tv_team_lockerroom_apply.setBackgroundResource(R.drawable.item_search_team_join_gray);
            tv_lockerroom_applyed.setClickable(false);
            tv_lockerroom_dragplayer.setClickable(false);

            mData.clear();
            adapter.notifyDataSetChanged();
        } else if (301 == bCode) {
            // A failed join leaves the button as it was, so the user can try again.
            showMessage("报名失败");
        }

    }


    /**
     * 球队切换时重新请求阵容
     *
     * @param currentTeamId
     */

    @Override
    public void OnTeamChange(String currentTeamId) {
        // Uses the id passed by TeamFragment instead of reading the stored current team id.
        requestLockerRoom(currentTeamId);
    }


}
