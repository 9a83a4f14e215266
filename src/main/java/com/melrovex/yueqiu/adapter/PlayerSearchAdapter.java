/*
 * Lists searched players with their avatar, id, distance, positions and years played, and lets the
 * signed-in user send a chosen player to one of their own teams. The constructor loads the user id
 * and cached team list from SharedPreferencesUtil and wires a TeamListDialog. Each row's join
 * button carries its MemberBean as a tag. A click copies that member's id into selectUserId and
 * opens the dialog. Picking a team calls invite or recommend, which send a TeamBussiness request
 * with this adapter as callback target, and onBusinessSucc or onBusinessFail then shows a toast
 * chosen by request code.
 */
package com.melrovex.yueqiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.RecommondToTeamRequest;
import com.melrovex.yueqiu.bean.response.TeamListResponse;
import com.melrovex.yueqiu.bean.response.data.MemberBean;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.utils.customdialog.TeamListDialog;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.ToastManager;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索球员的Adapter
 */
public class PlayerSearchAdapter extends BaseAdapter implements IBaseBusiness {
    /**
     * Backing list supplied by the caller; this adapter only reads it by position and never adds
     * or removes entries.
     */
    private List<MemberBean> mData;
    private BitmapUtils bitmapUtils;
    private Context mContext;
    /**
     * Id of the player whose join button was tapped last; the ViewHolder click sets it and invite
     * or recommend reads it, so it must be set before a dialog item is picked.
     */
    private String selectUserId;
    private TeamListDialog myteamList;
    /**
     * Teams of the current user, parsed once here from cached JSON; when empty, tapping a join
     * button only shows a toast instead of opening the dialog.
     */
    private List<TeamBean> mTeamList;
    private String userId, userLeaderTeamList;
    private boolean isLeader = false;
    private int selectState = 0;

    public PlayerSearchAdapter(List<MemberBean> data, BitmapUtils bitmapUtil,
                               Context context) {
        this.mData = data;
        this.bitmapUtils = bitmapUtil;
        this.mContext = context;
        // The passed-in BitmapUtils is reconfigured here, so each new adapter clears its cache and
        // resets the default loading and failure images to the app icon.
        bitmapUtils.clearCache();
        bitmapUtils.configDefaultCacheExpiry(600000);
        bitmapUtils.configMemoryCacheEnabled(true);// 设置图片缓存
        bitmapUtils.configDiskCacheEnabled(true);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.app_icon);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.app_icon);
        // 判断自己是否有加入队伍
        userId = SharedPreferencesUtil.getInstance().getUserId();
        userLeaderTeamList = SharedPreferencesUtil.getInstance().getUserLeaderTeamList();
        myteamList = new TeamListDialog(mContext);
        this.mTeamList = new ArrayList<>();
        // The cached team info is the JSON text of a TeamListResponse; an empty string, or a
        // response whose data is null or empty, leaves mTeamList empty.
        String teamInfo = SharedPreferencesUtil.getInstance().getUserTeamInfo();
        if (!StringUtil.isEmpty(teamInfo)) {
            TeamListResponse response = JSON.parseObject(teamInfo, TeamListResponse.class);
            if (response.getData() != null && response.getData().size() != 0) {
                this.mTeamList.addAll(response.getData());
            }
        }

        // The picked team decides the request: if the user captains it, the player is invited
        // directly, otherwise the player is only recommended; the dialog closes in both cases.
        myteamList.setItemClickListener(new TeamListDialog.ItemClickListener() {
            @Override
            public void OnItemClick(TeamBean team) {
                if (team.getCaptainId().equals(userId)) {
                    // 邀请好友
                    invite(team.getId());
                } else {
                    // 推荐给好友
                    recommend(team.getId());
                }
                myteamList.dismiss();
            }
        });
        isLeader = SharedPreferencesUtil.getInstance().isLeader();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
            // returns it, so every field below is set on each call to overwrite the previous row's
            // values.
            convertView = UIUtil.inflate(R.layout.item_search_team_layout);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemberBean bean = mData.get(position);
        holder.tv_search_team_name.setText(bean.getNickName());
        holder.tv_search_team_id.setText("ID:" + bean.getId());
        if (!StringUtil.isEmpty(bean.getAvatar())) {
            bitmapUtils.display(holder.iv_search_team_icon, bean.getAvatar());
        } else {
            holder.iv_search_team_icon.setImageResource(R.mipmap.default_team);
        }

        // Negative distance means still locating; below 1000 it shows whole metres, e.g. 356.8
        // gives "356米"; otherwise whole kilometres truncated, e.g. 2999 gives 2999/1000 = 2,
        // "2公里".
        if (bean.getDistance() < 0) {
            holder.tv_search_team_area.setText("定位中");
        } else if (bean.getDistance() < 1000) {
            holder.tv_search_team_area.setText(String.format("%d米", ((int) bean.getDistance())));
        } else {
            holder.tv_search_team_area.setText(String.format("%d公里",
                    ((int) bean.getDistance()) / 1000));
        }

        // The button is hidden when nobody is signed in or the row is the user themself; the
        // condition reduces to an empty userId or a matching id.
        if (StringUtil.isEmpty(userId)
                || (!StringUtil.isEmpty(userId) && bean.getId().equals(userId))) {
            holder.tv_search_team_join.setVisibility(View.GONE);
        } else {
            holder.tv_search_team_join.setVisibility(View.VISIBLE);
            // Both branches set text and clickability, so a recycled row never keeps the previous
            // member's state.
            if (bean.isHasJoin()) {
                holder.tv_search_team_join.setText("已加入");
                holder.tv_search_team_join.setClickable(false);
            } else {
                holder.tv_search_team_join.setText("邀请加入");
                holder.tv_search_team_join.setClickable(true);
            }
        }
        // Positions are stored "|"-separated and shown space-separated, e.g. "前锋|中场" with 3 years
        // becomes "前锋 中场/3年"; a missing value leaves just "/3年".
        String teamFootRole = bean.getPlayPosition();
        if (!StringUtil.isEmpty(teamFootRole)) {
            teamFootRole = teamFootRole.replace("|", " ");
        } else teamFootRole = "";
        holder.tv_search_team_aver_age.setText(teamFootRole + "/" + bean.getPlayAge() + "年");
        // The shared click listener in ViewHolder reads this tag at click time, so it always acts
        // on the member currently bound to the row.
        holder.tv_search_team_join.setTag(bean);
        return convertView;
    }

    /**
     * Sends the stored selectUserId with the chosen team; request code 304 is what onBusinessSucc
     * checks to show the invitation toast.
     */
    private void invite(String teamId) {
        TeamBussiness bussiness = new TeamBussiness(this);
        bussiness.setKey("inviteMember");
        bussiness.setRequestCode(304);
        RecommondToTeamRequest request = new RecommondToTeamRequest();
        request.setMemberId(selectUserId);
        request.setTeamId(teamId);
        bussiness.setMessage(request);
        bussiness.startRequest();
    }

    /**
     * Same request shape as invite, but with code 305, which onBusinessSucc maps to the
     * waiting-for-captain toast.
     */
    private void recommend(String teamId) {
        TeamBussiness bussiness = new TeamBussiness(this);
        bussiness.setKey("recommendMember");
        bussiness.setRequestCode(305);
        RecommondToTeamRequest request = new RecommondToTeamRequest();
        request.setMemberId(selectUserId);
        request.setTeamId(teamId);
        bussiness.setMessage(request);
        bussiness.startRequest();
    }

    @Override
    public void setNetWork() {

    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        if (bCode == 304) {//邀请
            ToastManager.getInstance().showToast(mContext, "邀请已发送");
        } else if (bCode == 305) {//推荐
            ToastManager.getInstance().showToast(mContext, "已推荐,等待队长审核");
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        ToastManager.getInstance().showToast(mContext, obj.toString());
    }

    @Override
    public void requestHandler(Object obj) {

    }

    class ViewHolder {
        @ViewInject(R.id.iv_search_team_icon)
        ImageView iv_search_team_icon;
        @ViewInject(R.id.tv_search_team_name)
        TextView tv_search_team_name;
        @ViewInject(R.id.tv_search_team_id)
        TextView tv_search_team_id;
        @ViewInject(R.id.tv_search_team_area)
        TextView tv_search_team_area;
        @ViewInject(R.id.tv_search_team_aver_age)
        TextView tv_search_team_aver_age;
        @ViewInject(R.id.tv_search_team_join)
        TextView tv_search_team_join;

        public ViewHolder(View v) {
            ViewUtils.inject(this, v);
            tv_search_team_join.setVisibility(View.VISIBLE);
            // The listener is set once per holder and finds the member through the view tag, so
            // recycling needs no new listener.
            tv_search_team_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberBean member = (MemberBean) v.getTag();
                    selectUserId = member.getId();
                    // When the user has teams, the dialog gets the full cached list each time
                    // before it is shown.
                    if (mTeamList.size() == 0) {
                        ToastManager.getInstance().showToast(mContext, "您还尚未加入球队");
                    } else {
                        myteamList.setData(mTeamList);
                        myteamList.show();
                    }
                }
            });
        }
    }

}
