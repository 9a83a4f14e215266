/*
 * Lists team search results, one row per team showing its logo, name, ID, average age, area and a
 * join button, and lets the user apply to join a team. The constructor tunes the BitmapUtils it is
 * given and reads the user ID from SharedPreferences once. A join tap checks how many teams the
 * user already has, then sends a request through TeamBussiness with this adapter as the callback
 * and the row position as the request code. onBusinessSucc uses that code to mark the row's team
 * as applied and redraw the list, while onBusinessFail shows the error as a toast.
 */
package com.melrovex.yueqiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.JoinTeamRequest;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.ToastManager;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

public class TeamSearchAdapter extends BaseAdapter implements IBaseBusiness {

    private List<TeamBean> mData;
    private BitmapUtils bitmapUtils;
    private Context mContext;
    private String teamList;
    private String userId;

    public TeamSearchAdapter(List<TeamBean> data, BitmapUtils bitmapUtil,
            Context context) {
        mData = data;
        bitmapUtils = bitmapUtil;
        this.mContext = context;

        // The settings apply to the BitmapUtils object passed in, and its cache is cleared each
        // time an adapter is constructed.
        bitmapUtils.clearCache();
        bitmapUtils.configDefaultCacheExpiry(10 * 60 * 1000);// 10分钟缓存
        bitmapUtils.configMemoryCacheEnabled(true);// 内存缓存
        bitmapUtils.configDiskCacheEnabled(true);// 磁盘缓存
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.default_team);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.default_team);

        teamList = SharedPreferencesUtil.getInstance().getUserTeamList();
        // Read only here, so every join request sends the user ID that was stored when the adapter
        // was built.
        userId = SharedPreferencesUtil.getInstance().getUserId();
    }

    @Override
    public int getCount() {
        // The caller's list is kept by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A row is inflated only when there is no recycled view, and its holder travels in the
            // view's tag so later binds skip the lookups.
            convertView = UIUtil.inflate(R.layout.item_search_team_layout);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeamBean bean = mData.get(position);
        // Rows with an empty logo URL skip the loader call and show the default logo.
        if (!StringUtil.isEmpty(bean.getTeamLogo())) {
            bitmapUtils.display(holder.iv_search_team_icon, bean.getTeamLogo());
        } else {
            holder.iv_search_team_icon.setImageResource(R.mipmap.default_team);
        }
        holder.tv_search_team_name.setText("队名: " + bean.getName());
        holder.tv_search_team_id.setText("ID: " + bean.getId());
        holder.tv_search_team_aver_age.setText("平均年龄: " + bean.getAverageAge()
                + "岁");
        holder.tv_search_team_area.setText(bean.getAreaName());
        // The click listener reads this tag to find the row being tapped.
        holder.tv_search_team_join.setTag(position);
        // Sets the button on every bind, because a recycled view may carry state from another
        // row. A team already applied to stops taking taps.
        holder.tv_search_team_join.setClickable(!bean.isHasJoin());
        // Always made visible, so a recycled row never keeps a hidden button.
        holder.tv_search_team_join.setVisibility(View.VISIBLE);
        holder.tv_search_team_join.setText(bean.isHasJoin() ? "已申请" : "申请加入");

        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.iv_search_team_icon)
        private ImageView iv_search_team_icon;
        @ViewInject(R.id.tv_search_team_name)
        private TextView tv_search_team_name;
        @ViewInject(R.id.tv_search_team_id)
        private TextView tv_search_team_id;
        @ViewInject(R.id.tv_search_team_aver_age)
        private TextView tv_search_team_aver_age;
        @ViewInject(R.id.tv_search_team_area)
        private TextView tv_search_team_area;
        @ViewInject(R.id.tv_search_team_join)
        private TextView tv_search_team_join;

        public ViewHolder(View v) {
            ViewUtils.inject(this, v);

            tv_search_team_join.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the position from the tag rather than capturing it, since one holder
                    // serves many rows over time. The row is sent as the join request's code, so
                    // onBusinessSucc updates the team of the row whose request succeeded.
                    int pos = (Integer) v.getTag();
                    TeamBean bean = mData.get(pos);
                    // Reads the stored team list again at tap time, so a list that changed after
                    // construction is still counted.
                    String json = SharedPreferencesUtil.getInstance()
                            .getUserTeamList();
                    // a user may belong to at most three teams
                    if (!StringUtil.isEmpty(json)) {
                        // For example, a stored array of two teams gives size 2, which is under 3,
                        // so the request is sent, while three teams show the limit message.
                        JSONArray array = JSON.parseArray(json);
                        if (array.size() < 3) {
                            joinTheTeam(pos, bean.getId(), userId);
                        } else {
                            ((BaseActivity) mContext)
                                    .showMessage("      最多拥有三支球队      ");
                        }
                    } else {
                        joinTheTeam(pos, bean.getId(), userId);
                    }
                }
            });
        }

    }

    private void joinTheTeam(int requestCode, String teamId, String memberId) {
        // A fresh business object is built for each tap, and this adapter receives its success and
        // failure callbacks.
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("joinTeam");
        business.setRequestCode(requestCode);
        JoinTeamRequest msg = new JoinTeamRequest();
        msg.setTeamId(teamId);
        msg.setMemberId(memberId);
        business.setMessage(msg);
        business.startRequest();
    }

    /**
     * No work is needed here, because only the success and failure callbacks act on the list.
     */
    @Override
    public void setNetWork() {
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        ((BaseActivity) mContext).showMessage("已成功申请，请等待队长批准");
        // Marks the team of the request's row as applied, then redraws the list.
        mData.get(bCode).setHasJoin(true);
        mData.get(bCode).setJoinStatus(0);
        notifyDataSetChanged();
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        // The failure object is turned into text with toString, so it must be non-null.
        ToastManager.getInstance().showToast(mContext, obj.toString());
    }

    @Override
    public void requestHandler(Object obj) {
    }

}
