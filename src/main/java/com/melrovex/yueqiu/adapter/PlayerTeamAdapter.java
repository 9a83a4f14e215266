/*
 * Shows a team's members and lets a captain remove members or disband, or a member leave, after a
 * QuitTeamDialog confirmation. A quit icon click sets the dialog text and stores the row position
 * in the dialog. Yes reads the member at that position and sends leaveTeam with code 300 for the
 * user's own row, or removeTeamMember with code 304 otherwise. A success drops the row and
 * requests the user's team list with code 303. Its reply rewrites the cached team info, current
 * team id, team lists and leader flag, and notifies OnTeamChangeListener. leader and teamName come
 * from setters and are read when rows are drawn and clicked.
 */
package com.melrovex.yueqiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.JoinTeamRequest;
import com.melrovex.yueqiu.bean.request.SearchTeamRequest;
import com.melrovex.yueqiu.bean.response.TeamListResponse;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.bean.response.data.TeamMemberBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.utils.customdialog.QuitTeamDialog;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.ToastManager;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.view.custom.CircleImageView;

import java.util.List;

import org.json.JSONArray;

/**
 * 我的球员的adapter
 */
public class PlayerTeamAdapter extends BaseAdapter implements IBaseBusiness {
    /**
     * Backing list from the caller; successful leave or removal deletes entries from it, so the
     * caller's list changes as well.
     */
    private List<TeamMemberBean> mData;
    private Context mContext;
    /**
     * One dialog shared by all rows; it carries the confirmed row's position from the icon click
     * to the Yes handler and to onBusinessSucc.
     */
    private QuitTeamDialog qtDialog;
    private OnTeamChangeListener mListener;
    private ImageLoader mImageLoader;
    /**
     * Set through setLeader; true shows the quit icon on every row, false only on the user's own
     * row.
     */
    private boolean leader;
    private String teamName; //当前球队名字

    private SharedPreferencesUtil sharedPreferencesUtil;

    public PlayerTeamAdapter(List<TeamMemberBean> data, Context context, ImageLoader imageLoader) {
        this.mData = data;
        this.mContext = context;
        qtDialog = new QuitTeamDialog(mContext);
        this.mImageLoader = imageLoader;
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        setListener();
    }

    /**
     * Installed once from the constructor; both buttons close the dialog, and only Yes sends a
     * request.
     */
    private void setListener() {
        qtDialog.setNoClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qtDialog != null) qtDialog.dismiss();
            }
        });
        qtDialog.setYesClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qtDialog != null) qtDialog.dismiss();
                // The member at the stored position decides the request, e.g. user "u1" confirming
                // on the row of member "u1" calls leaveTheTeam(300, ...), while any other member's
                // row calls DeleteTeamPlayer(304, ...).
                TeamMemberBean selectedMember = mData.get(qtDialog.getPosition());
                if (sharedPreferencesUtil.getUserId().equals(selectedMember.getMemberId())) {//队长解除球队
                    leaveTheTeam(300, selectedMember.getTeamId(), selectedMember.getMemberId());

                } else {//提出球队成员
                    DeleteTeamPlayer(304, selectedMember.getTeamId(), selectedMember.getMemberId());
                }
            }
        });
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = UIUtil.inflate(R.layout.item_team_myteam_player_layout);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TeamMemberBean bean = mData.get(position);
        // Captain rows get a prefix before the name.
        if (bean.isCaptain()) {//是队长
            holder.tv_team_myteam_player_name.setText("队长: " + bean.getMemberName());
        } else {
            holder.tv_team_myteam_player_name.setText(bean.getMemberName());
        }
        // A captain sees the icon on every row; others see it only on their own row, so they can
        // leave but not remove anyone.
        if (leader) {
            holder.iv_team_myteam_player_quit.setVisibility(View.VISIBLE);
        } else {
            if (sharedPreferencesUtil.getUserId().equals(bean.getMemberId())) {//球员
                holder.iv_team_myteam_player_quit.setVisibility(View.VISIBLE);
            } else {
                holder.iv_team_myteam_player_quit.setVisibility(View.GONE);
            }
        }
        String avatar = bean.getMemberAvatar();
        if (!StringUtil.isEmpty(avatar)) {
            mImageLoader.displayCricleImage(avatar, holder.civ_team_myteam_player_icon,
                    R.mipmap.app_icon);
        } else {
            holder.civ_team_myteam_player_icon.setImageResource(R.mipmap.app_icon);
        }
        if (!StringUtil.isEmpty(bean.getPlayPosition())) {
            // Positions are stored "|"-separated and shown with "/", e.g. "前锋|中场" becomes "位置:
            // 前锋/中场".
            holder.tv_team_myteam_player_type.setText("位置: " + bean.getPlayPosition().replace("|", "/"));
        } else {
            holder.tv_team_myteam_player_type.setText("");
        }
        // The position is retagged on every bind because recycled views move between positions;
        // the quit listener reads it back as an Integer.
        holder.iv_team_myteam_player_quit.setTag(position);
        return view;
    }

    /**
     * 离开球队
     */
    private void leaveTheTeam(int code, String teamId, String memberId) {
        TeamBussiness bussiness = new TeamBussiness(this);
        bussiness.setKey("leaveTeam");
        bussiness.setRequestCode(code);
        JoinTeamRequest request = new JoinTeamRequest();
        request.setTeamId(teamId);
        request.setMemberId(memberId);
        bussiness.setMessage(request);
        bussiness.startRequest();
    }

    /**
     * 获取当前用户的球队信息
     */
    private void requestUserTeamInfo(String userId) {
        TeamBussiness bussiness = new TeamBussiness(this);
        bussiness.setKey("getTeamList");
        bussiness.setRequestCode(303);
        SearchTeamRequest request = new SearchTeamRequest();
        request.setMemberId(userId);
        bussiness.setMessage(request);
        bussiness.startRequest();
    }

    /**
     * 删除球员
     */
    private void DeleteTeamPlayer(int code, String teamId, String playerId) {
        TeamBussiness bussiness = new TeamBussiness(this);
        bussiness.setKey("removeTeamMember");
        bussiness.setRequestCode(code);
        JoinTeamRequest request = new JoinTeamRequest();
        request.setTeamId(teamId);
        request.setMemberId(playerId);
        bussiness.setMessage(request);
        bussiness.startRequest();
    }

    @Override
    public void setNetWork() {

    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        // After leaving, the team list is fetched again, and the row at the dialog's stored
        // position is removed and redrawn.
        if (300 == bCode) {
            requestUserTeamInfo(sharedPreferencesUtil.getUserId());
            mData.remove(qtDialog.getPosition());
            notifyDataSetChanged();
        } else if (303 == bCode) {
            // obj is the raw JSON text of a TeamListResponse.
            TeamListResponse response = JSON.parseObject(String.valueOf(obj), TeamListResponse.class);
            List<TeamBean> teams = response.getData();
            if (teams != null && teams.size() != 0) {
                sharedPreferencesUtil.saveUserTeamInfo(obj.toString());
                // The first team in the reply becomes the current team and is passed to the
                // listener.
                sharedPreferencesUtil.saveCurrentTeamId(teams.get(0).getId());
                if (mListener != null) {
                    mListener.onTeamUpdate(teams.get(0).getId());
                }
                // Each team is stored as "id@@@name" in a JSON array, and teams the user captains
                // go into a second array, e.g. team "7" named "A" with the user as captain gives
                // ["7@@@A"] in both.
                JSONArray userTeams = new JSONArray();
                JSONArray userLeaderTeams = new JSONArray();
                String userId = sharedPreferencesUtil.getUserId();
                // The flag is cleared before the loop so it ends true only if at least one team
                // names the user as captain.
                sharedPreferencesUtil.saveLeaderState(false);
                for (TeamBean tb : teams) {
                    userTeams.put(tb.getId() + "@@@" + tb.getName());
                    if (userId.equals(tb.getCaptainId())) {//如果是队长更新
                        sharedPreferencesUtil.saveLeaderState(true);
                        userLeaderTeams.put(tb.getId() + "@@@" + tb.getName());
                    }
                }
                sharedPreferencesUtil.saveUserTeamList(userTeams.toString());
                sharedPreferencesUtil.saveUserLeaderTeamList(userLeaderTeams.toString());
                Logger.e("userteams===" + userTeams.toString());
                Logger.e("leaderteams===" + userLeaderTeams.toString());
            } else {
                // With no teams, all cached team state is cleared and the listener gets an empty
                // id.
                sharedPreferencesUtil.saveUserTeamInfo("");
                sharedPreferencesUtil.saveCurrentTeamId("");
                sharedPreferencesUtil.saveUserTeamList("");
                sharedPreferencesUtil.saveUserLeaderTeamList("");
                sharedPreferencesUtil.saveLeaderState(false);
                if (mListener != null) {
                    mListener.onTeamUpdate("");
                }
            }
        }else if(304 == bCode){
            requestUserTeamInfo(sharedPreferencesUtil.getUserId());
            mData.remove(qtDialog.getPosition());
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        // Only codes 300 and 301 show a message; a failed removal (304) or team refresh (303)
        // stays silent.
        if (300 == bCode) {
            ToastManager.getInstance().showToast(mContext, "退出球队失败");
        } else if (301 == bCode) {
            ToastManager.getInstance().showToast(mContext, "更新球队信息失败,请重新登录更新球队信息");
        }
    }

    @Override
    public void requestHandler(Object obj) {

    }

    public void setOnTeamChangeListener(OnTeamChangeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the new current team id after a refresh, or an empty string when the user has no
     * team left.
     */
    public interface OnTeamChangeListener {
        void onTeamUpdate(String teamId);
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public boolean isLeader() {
        return leader;
    }

    public void setLeader(boolean leader) {
        this.leader = leader;
    }

    /**
     * Row views bound by ViewUtils.inject; one holder per inflated row, kept in the row's tag.
     */
    class ViewHolder {
        @ViewInject(R.id.ll_team_myteam_player_item)
        LinearLayout ll_team_myteam_player_item;
        @ViewInject(R.id.civ_team_myteam_player_icon)
        CircleImageView civ_team_myteam_player_icon;
        @ViewInject(R.id.tv_team_myteam_player_name)
        TextView tv_team_myteam_player_name;
        @ViewInject(R.id.tv_team_myteam_player_type)
        TextView tv_team_myteam_player_type;
        @ViewInject(R.id.iv_team_myteam_player_quit)
        ImageView iv_team_myteam_player_quit;

        public ViewHolder(View v) {
            ViewUtils.inject(this, v);
            iv_team_myteam_player_quit
                    .setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The title depends on role: a captain on their own row gets the
                            // disband text, a captain on another row gets the kick text with that
                            // name, and a non-captain gets the leave text; the position is then
                            // stored for the Yes handler.
                            int pos = (Integer) v.getTag();
                            if (qtDialog != null) {
                                if (leader) {//是队长
                                    String memberId = mData.get(pos).getMemberId();
                                    if (sharedPreferencesUtil.getUserId().equals(memberId)) {
                                        qtDialog.setContentTitile("你真的要解散"+teamName+"吗？");
                                    } else {
                                        qtDialog.setContentTitile("你真的要踢掉"+mData.get(pos).getMemberName()+"吗？");
                                    }
                                } else {
                                    qtDialog.setContentTitile("你真的要退出"+teamName+"吗？");
                                }
                                qtDialog.show();
                                qtDialog.setPosition(pos);
                            }
                        }
                    });
        }
    }

}
