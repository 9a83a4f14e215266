/*
 * Shows a team's match schedule with both team names, scores, time, venue and a score-confirm
 * icon. The user id is read once at construction. On each row, the current team id and the list of
 * captained teams are read through the hosting BaseActivity, so the context given to the
 * constructor must be a BaseActivity.
 */
package com.melrovex.yueqiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.UserMatchBean;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

/**
 * 球队日程
 */
public class ScheduleTeamAdapter extends BaseAdapter {
    /**
     * Match list supplied by the caller; this adapter only reads it.
     */
    private List<UserMatchBean> mData;
    private Context mContext;
    private DateUtil dateUtil;
    private String userId;

    public ScheduleTeamAdapter(List<UserMatchBean> data, Context context) {
        this.mContext = context;
        this.mData = data;
        dateUtil = DateUtil.getInstance();
        // Read once; compared with each match's launching member to hide the confirm icon on the
        // user's own matches.
        userId = SharedPreferencesUtil.getInstance().getUserId();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = UIUtil.inflate(R.layout.item_team_schedule_layout);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UserMatchBean bean = mData.get(pos);
        // Status 0 shows "--" for both scores; any other status shows the scores stored on the
        // bean.
        if(bean.getStatus() == 0){
            holder.tv_schedule_teama_score.setText("--");
            holder.tv_schedule_teamb_score.setText("--");
        }else{
            holder.tv_schedule_teama_score.setText(bean.getFromScore());
            holder.tv_schedule_teamb_score.setText(bean.getToScore());
        }
        // The context is cast to BaseActivity here, so building the adapter with any other Context
        // fails with ClassCastException when rows are drawn.
        String curTeamId = ((BaseActivity)mContext).getSharedPreferencesUtil().getCurrentTeamId();
        String leaderTeamList = ((BaseActivity)mContext).getSharedPreferencesUtil().getUserLeaderTeamList();
        // The stored leader list is a JSON array of "id@@@name" entries; the current team must be
        // one of them.
        boolean bCaptain = SharedPreferencesUtil.hasTeam(leaderTeamList, curTeamId);
        // E.g. hasEnd 1 and status 0, launched by another member, with the current team among the
        // user's captained teams, shows the icon; status 2 hides it.
        if(((bean.getHasEnd() == 1 && bean.getStatus() == 0)||bean.getStatus() == 1) && !bean.getLaunchMemberId().equals(userId) && bCaptain){//比赛已结束或状态为1, 且不是用户自己发起的, 且当前球队由用户担任队长时显示
            holder.iv_score_confirm.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not it
            // shows.
            holder.iv_score_confirm.setVisibility(View.INVISIBLE);
        }

        holder.tv_schedule_teama.setText(bean.getFromTeamName());
        holder.tv_schedule_teamb.setText(bean.getToTeamName());
        // Date and period are shown on two lines in one view.
        holder.tv_schedule_playtime.setText(bean.getDate()+"\n"+bean.getPeriodValue());
        holder.tv_schedule_place.setText(bean.getFootballName());
        return view;
    }

    class ViewHolder {
        @ViewInject(R.id.tv_schedule_teama_score)
        TextView tv_schedule_teama_score;
        @ViewInject(R.id.tv_schedule_teama)
        TextView tv_schedule_teama;
        @ViewInject(R.id.tv_schedule_teamb_score)
        TextView tv_schedule_teamb_score;
        @ViewInject(R.id.tv_schedule_teamb)
        TextView tv_schedule_teamb;
        @ViewInject(R.id.tv_schedule_playtime)
        TextView tv_schedule_playtime;
        @ViewInject(R.id.tv_schedule_place)
        TextView tv_schedule_place;
        @ViewInject(R.id.iv_score_confirm)
        ImageView iv_score_confirm;

        public ViewHolder(View v) {
            ViewUtils.inject(this, v);
        }
    }

}
