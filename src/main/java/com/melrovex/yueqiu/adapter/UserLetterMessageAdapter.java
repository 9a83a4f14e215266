/*
 * Renders chat messages as rows in a user's message inbox, each row showing a title, a description
 * and a time. Messages are held newest first, because both add methods insert at the front of the
 * list. getView reads each message's custom content, picks a title and description by its message
 * type, and fills a recycled or newly inflated row through a ViewHolder. Score-related rows read
 * the user's saved team list through the hosting activity to decide which team to name as the
 * opponent.
 */
package com.melrovex.yueqiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.message.RongCustomMessageContent;
import com.melrovex.yueqiu.message.RongCustomMessageContent.AcceptChallengeMessage;
import com.melrovex.yueqiu.message.RongCustomMessageContent.ActivityMessage;
import com.melrovex.yueqiu.message.RongCustomMessageContent.ChallengeMessage;
import com.melrovex.yueqiu.message.RongCustomMessageContent.ConfirmScoreMessage;
import com.melrovex.yueqiu.message.RongCustomMessageContent.InviteJoinTeamMessage;
import com.melrovex.yueqiu.message.RongCustomMessageContent.MessageType;
import com.melrovex.yueqiu.message.RongCustomMessageContent.OrderMessage;
import com.melrovex.yueqiu.message.RongCustomMessageContent.RecommendJoinTeamMessage;
import com.melrovex.yueqiu.message.RongCustomMessageContent.RequestJoinTeamMessage;
import com.melrovex.yueqiu.message.RongCustomMessageContent.ScoreMessage;
import com.melrovex.yueqiu.message.RongCustomMessageContent.TeamMessage;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * Neither add method calls notifyDataSetChanged, so after adding a message the caller must notify
 * the list view itself.
 */
public class UserLetterMessageAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Messages in display order, with index 0 at the top. The list starts empty and only grows,
	 * since no method here removes entries.
	 */
	private List<Message> mData;
	private DateUtil dateUtil;
	
	/**
	 * The date helper is fetched once here and reused for every row's timestamp.
	 */
	public UserLetterMessageAdapter(Context context){
		this.mContext = context;
		this.mData = new ArrayList<>();
		this.dateUtil = DateUtil.getInstance();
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
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered. The holder is stored as the
		// view's tag, so a recycled row reuses its bound TextViews without looking them up again.
		if(convertView==null){
			convertView = UIUtil.inflate(R.layout.item_userletter_message_layout);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every message in the list must carry a RongCustomMessageContent; any other content type
		// makes this cast throw ClassCastException.
		RongCustomMessageContent messageContent = (RongCustomMessageContent)mData.get(position).getContent();
		// Even positions get a white background and odd ones a light green tint. Both branches set
		// a colour, so a recycled row never keeps the wrong stripe.
		if(position%2==0){
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#EFF7F2"));
		}
		// When mMessage is null, the row is shown as an unknown message with no text or time.
		if(messageContent.mMessage!=null){
			// The time is formatted as year-month-day followed by 24-hour hours and minutes.
			holder.time.setText(dateUtil.formatDate(messageContent.mMessage.time, "yyyy-MM-dd HH:mm"));
			// Each branch below sets both the title and the description, so text left from a
			// recycled row is always replaced. The cast in each branch relies on the message
			// subclass matching its type.
			if(messageContent.mMessage.type==MessageType.OrderBattlePay){
				holder.title.setText("应战方订场费消息");
				OrderMessage msg = (OrderMessage) messageContent.mMessage;
				String text = String.format("收到应战方支付的订场费");
				holder.desc.setText(text);
			} else if(messageContent.mMessage.type==MessageType.OrderPending){
				holder.title.setText("等待支付消息");
				OrderMessage msg = (OrderMessage) messageContent.mMessage;
				// For example, an order id of A100 gives the description 订单“A100”等待支付.
				String text = String.format("订单“%s”等待支付",msg.orderId);
				holder.desc.setText(text);
			} else if(messageContent.mMessage.type==MessageType.OrderSuccess){
				holder.title.setText("支付成功消息");
				OrderMessage msg = (OrderMessage) messageContent.mMessage;
				String text = String.format("订单“%s”支付成功",msg.orderId);
				holder.desc.setText(text);
			} else if(messageContent.mMessage.type==MessageType.OrderChargeBack){
				holder.title.setText("退款消息");
				OrderMessage msg = (OrderMessage) messageContent.mMessage;
				String text = String.format("退款成功");
				holder.desc.setText(text);
			} else if(messageContent.mMessage.type==MessageType.TeamPush){
				holder.title.setText("比赛消息");
				TeamMessage msg = (TeamMessage) messageContent.mMessage;
				String text = String.format("“%s”比赛通知",msg.teamName);
				holder.desc.setText(text);
			} else if (messageContent.mMessage.type == MessageType.TeamBattlePush) {
				holder.title.setText("约战消息");
				ChallengeMessage msg = (ChallengeMessage) messageContent.mMessage;
				String text = String.format("“%s”队向您的球队发起挑战", msg.teamName);
				holder.desc.setText(text);
			} else if (messageContent.mMessage.type == MessageType.TeamBattleAnswerPush) {
				holder.title.setText("接受约战消息");
				AcceptChallengeMessage msg = (AcceptChallengeMessage) messageContent.mMessage;
				String text = String.format("“%s”队接受了您的挑战",msg.acceptTeamName);
				holder.desc.setText(text);
			} else if(messageContent.mMessage.type == MessageType.BattleScorePush){
				holder.title.setText("比赛信息");
				ScoreMessage msg = (ScoreMessage) messageContent.mMessage;
				String opTeamName="";
				// This cast means score rows can be shown only when the adapter was built with a
				// BaseActivity; any other context throws ClassCastException here.
				String teamList = ((BaseActivity)mContext).getSharedPreferencesUtil().getUserTeamList();
				// The user's team list is a single string of "id@@@name" entries, and teamId is
				// matched as a whole entry id in it. If it matches, the user is on the sending team,
				// so the opponent shown is the accepting team.
				if(SharedPreferencesUtil.hasTeam(teamList, msg.teamId)){
					opTeamName = msg.acceptTeamName;
				} else {
					opTeamName = msg.teamName;
				}
				String text = String.format("%s与%s队的比分确认",msg.matchDate,opTeamName);
				holder.desc.setText(text);
			} else if(messageContent.mMessage.type == MessageType.BattleScoreValid){
				holder.title.setText("比赛信息");
				ConfirmScoreMessage msg = (ConfirmScoreMessage) messageContent.mMessage;
				String opTeamName="";
				String teamList = ((BaseActivity)mContext).getSharedPreferencesUtil().getUserTeamList();
				// Same opponent choice as the push case above: a matching teamId names the
				// accepting team, otherwise the sending team is named.
				if(SharedPreferencesUtil.hasTeam(teamList, msg.teamId)){
					opTeamName = msg.acceptTeamName;
				} else {
					opTeamName = msg.teamName;
				}
				String text = String.format("%s与%s队的比分确认",msg.matchDate,opTeamName);
				holder.desc.setText(text);
			} else if(messageContent.mMessage.type == MessageType.BattleScoreApply){
				holder.title.setText("比赛信息");
				ScoreMessage msg = (ScoreMessage) messageContent.mMessage;
				String opTeamName="";
				String teamList = ((BaseActivity)mContext).getSharedPreferencesUtil().getUserTeamList();
				if(SharedPreferencesUtil.hasTeam(teamList, msg.teamId)){
					opTeamName = msg.acceptTeamName;
				} else {
					opTeamName = msg.teamName;
				}
				// Unlike the two cases above, this description says the score has already been
				// confirmed.
				String text = String.format("%s与%s队的比分已经确认",msg.matchDate,opTeamName);
				holder.desc.setText(text);
			} else if(messageContent.mMessage.type == MessageType.ActivityPush){
				holder.title.setText("活动公告消息");
				ActivityMessage msg = (ActivityMessage) messageContent.mMessage;
				String text = String.format("");
				// The description shows the activity's url as it is, not formatted text.
				holder.desc.setText(msg.url);
			} else if (messageContent.mMessage.type == MessageType.JoinTeam) {
				holder.title.setText("申请入队消息");
				RequestJoinTeamMessage msg = (RequestJoinTeamMessage) messageContent.mMessage;
				String text = String.format("“%s”申请加入您的球队",msg.memberName);
				holder.desc.setText(text);
			} else if (messageContent.mMessage.type==MessageType.RecommendTeam){
				holder.title.setText("推荐入队消息");
				RecommendJoinTeamMessage msg = (RecommendJoinTeamMessage) messageContent.mMessage;
				// The recommender's name comes first and the recommended member's second. For
				// example, recommender A and member B give “A”推荐“B”加入您的球队.
				String text = String.format("“%s”推荐“%s”加入您的球队",msg.recommendName,msg.memberName);
				holder.desc.setText(text);
			} else if(messageContent.mMessage.type==MessageType.InviteTeam){
				// 邀请入队 invite
				holder.title.setText("邀请入队消息");
				InviteJoinTeamMessage msg = (InviteJoinTeamMessage) messageContent.mMessage;
				String text = String.format("“%s”邀请您加入“%s”队",msg.inviteName,msg.teamName);
				holder.desc.setText(text);
			} else {
				holder.title.setText("未知消息");
				holder.desc.setText("");
			}
		} else {
			holder.title.setText("未知消息");
			holder.desc.setText("");
			// The time is cleared too, so a recycled row does not keep a previous message's
			// timestamp.
			holder.time.setText("");
			Assert.assertFalse(false);
		}
		return convertView;
	}
	
	/**
	 * Inserts at index 0, so the newest message appears at the top, exactly as addMessageToHeader
	 * does.
	 */
	public void addMessage(Message msg){
		mData.add(0, msg);
	}
	
	public void addMessageToHeader(Message msg){
		mData.add(0, msg);
	}
	
	/**
	 * Typed form of getItem. A position outside the list throws IndexOutOfBoundsException.
	 */
	public Message getMessage(int postion){
		return mData.get(postion);
	}
	
	class ViewHolder{
		@ViewInject(R.id.tv_userletter_message_title)
		TextView title;
		@ViewInject(R.id.tv_userletter_message_desc)
		TextView desc;
		@ViewInject(R.id.tv_userletter_message_time)
		TextView time;
		@ViewInject(R.id.iv_new_message)
		ImageView iv_new_message;
		public ViewHolder(View v){
			ViewUtils.inject(this, v);
		}
	}

}
