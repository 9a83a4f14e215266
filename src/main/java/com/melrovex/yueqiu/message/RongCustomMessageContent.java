/*
 * Turns a RongIM text message tagged KM:Notify into a typed notification object. Each data
 * constructor lets TextMessage restore the text content, then calls parseJson. parseJson reads
 * that content as JSON, picks a BaseMessage subclass by its "category" value and stores it in
 * mMessage. Callers read mMessage.type and cast to the matching subclass to reach its fields.
 * registerMessage must run before such messages arrive so RongIM builds them as this type.
 */
package com.melrovex.yueqiu.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "KM:Notify", flag = 3)
public class RongCustomMessageContent extends TextMessage{

    /**
     * Unparcelling goes through the Parcel constructor, so mMessage is rebuilt by parseJson from
     * the restored content each time.
     */
    public static final Parcelable.Creator<RongCustomMessageContent> CREATOR = new Parcelable.Creator<RongCustomMessageContent>() {
        @Override
        public RongCustomMessageContent createFromParcel(Parcel in) {
            return new RongCustomMessageContent(in);
        }

        @Override
        public RongCustomMessageContent[] newArray(int size) {
            return new RongCustomMessageContent[size];
        }
    };

    /**
     * Stays null if the content lacks "category" or a required key or is not valid JSON, and for
     * instances made with the no-argument constructor.
     */
    public BaseMessage mMessage = null;

    /**
     * Does not call parseJson, so mMessage remains null.
     */
    protected RongCustomMessageContent() {
        super();
    }

    /**
     * Registers the class with RongIM so incoming KM:Notify messages are constructed as this type.
     */
    public static void registerMessage() {
        RongIM.registerMessageType(RongCustomMessageContent.class); }

    /**
     * Matches "category" case-insensitively, so "orderSuccess" selects the OrderSuccess branch.
     * Keys read with getString or getLong and no has() check are required: if one is missing, a
     * JSONException ends parsing. Optional keys fall back to "" for strings and 0 for numbers.
     */
    protected void parseJson() {
        try {
            JSONObject jsonObj = new JSONObject(this.getContent());
            String category = jsonObj.getString("category");
            // The four order categories share one layout and differ only in type; each requires
            // orderId and time.
            if(category.equalsIgnoreCase("OrderBattlePay")) {
                OrderMessage orderMsg = new OrderMessage();
                orderMsg.type = MessageType.OrderBattlePay;
                orderMsg.orderId = jsonObj.getString("orderId");
                orderMsg.time = jsonObj.getLong("time");
                orderMsg.matchDate = jsonObj.has("matchDate") ? jsonObj.getString("matchDate") : "";
                orderMsg.place = jsonObj.has("place") ? jsonObj.getString("place") : "";
                // Assigned only after every field is read, so a throw partway through a branch
                // leaves mMessage unset rather than half filled.
                mMessage = orderMsg;
            }else if(category.equalsIgnoreCase("OrderPending")) {
                OrderMessage orderMsg = new OrderMessage();
                orderMsg.type = MessageType.OrderPending;
                orderMsg.orderId = jsonObj.getString("orderId");
                orderMsg.time = jsonObj.getLong("time");
                orderMsg.matchDate = jsonObj.has("matchDate") ? jsonObj.getString("matchDate") : "";
                orderMsg.place = jsonObj.has("place") ? jsonObj.getString("place") : "";
                mMessage = orderMsg;
            }else if(category.equalsIgnoreCase("OrderSuccess")) {
                OrderMessage orderMsg = new OrderMessage();
                orderMsg.type = MessageType.OrderSuccess;
                orderMsg.orderId = jsonObj.getString("orderId");
                orderMsg.time = jsonObj.getLong("time");
                orderMsg.matchDate = jsonObj.has("matchDate") ? jsonObj.getString("matchDate") : "";
                orderMsg.place = jsonObj.has("place") ? jsonObj.getString("place") : "";
                mMessage = orderMsg;
            }else if(category.equalsIgnoreCase("OrderChargeBack")) {
                OrderMessage orderMsg = new OrderMessage();
                orderMsg.type = MessageType.OrderChargeBack;
                orderMsg.orderId = jsonObj.getString("orderId");
                orderMsg.time = jsonObj.getLong("time");
                orderMsg.matchDate = jsonObj.has("matchDate") ? jsonObj.getString("matchDate") : "";
                orderMsg.place = jsonObj.has("place") ? jsonObj.getString("place") : "";
                mMessage = orderMsg;
            }else if(category.equalsIgnoreCase("TeamPush")) {
                TeamMessage teamMsg = new TeamMessage();
                teamMsg.type = MessageType.TeamPush;
                teamMsg.time = jsonObj.getLong("time");
                teamMsg.place = jsonObj.has("place") ? jsonObj.getString("place") : "";
                teamMsg.teamId = jsonObj.getLong("teamId");
                teamMsg.teamName = jsonObj.has("teamName") ? jsonObj.getString("teamName") : "";
                teamMsg.matchDate = jsonObj.has("matchDate") ? jsonObj.getString("matchDate") : "";
                mMessage = teamMsg;
            }else if(category.equalsIgnoreCase("TeamBattlePush")) {
                ChallengeMessage challengeMsg = new ChallengeMessage();
                challengeMsg.type = MessageType.TeamBattlePush;
                challengeMsg.time = jsonObj.getLong("time");
                challengeMsg.matchDate = jsonObj.has("matchDate") ? jsonObj.getString("matchDate") : "";
                challengeMsg.place = jsonObj.has("place") ? jsonObj.getString("place") : "";
                challengeMsg.teamId = jsonObj.getLong("teamId");
                challengeMsg.teamName = jsonObj.has("teamName") ? jsonObj.getString("teamName") : "";
                mMessage = challengeMsg;
            }else if(category.equalsIgnoreCase("TeamBattleAnswerPush")) {
                AcceptChallengeMessage acceptChallengeMsg = new AcceptChallengeMessage();
                acceptChallengeMsg.type = MessageType.TeamBattleAnswerPush;
                acceptChallengeMsg.time = jsonObj.getLong("time");
                acceptChallengeMsg.matchDate = jsonObj.has("matchDate") ? jsonObj.getString("matchDate") : "";
                acceptChallengeMsg.place = jsonObj.has("place") ? jsonObj.getString("place") : "";
                acceptChallengeMsg.teamId = jsonObj.getLong("fromTeamId");
                acceptChallengeMsg.teamName = jsonObj.has("fromTeamName") ? jsonObj.getString("fromTeamName") : "";
                acceptChallengeMsg.acceptTeamId = jsonObj.getLong("toTeamId");
                acceptChallengeMsg.acceptTeamName = jsonObj.has("toTeamName") ? jsonObj.getString("toTeamName") : "";
                mMessage = acceptChallengeMsg;
            }else if(category.equalsIgnoreCase("BattleScorePush")) {
                ScoreMessage scoreMsg = new ScoreMessage();
                scoreMsg.type = MessageType.BattleScorePush;
                scoreMsg.time = jsonObj.getLong("time");
                scoreMsg.matchDate = jsonObj.has("matchDate") ? jsonObj.getString("matchDate") : "";
                scoreMsg.place = jsonObj.has("place") ? jsonObj.getString("place") : "";
                scoreMsg.teamId = jsonObj.getLong("fromTeamId");
                scoreMsg.teamName = jsonObj.has("fromTeamName") ? jsonObj.getString("fromTeamName") : "";
                scoreMsg.acceptTeamId = jsonObj.getLong("toTeamId");
                scoreMsg.acceptTeamName = jsonObj.has("toTeamName") ? jsonObj.getString("toTeamName") : "";
                scoreMsg.matchId = jsonObj.has("matchId") ? jsonObj.getLong("matchId") : 0L;
                // The score is parsed from its string form: "3" gives 3, and a JSON number 3 is
                // turned into "3" by getString and also gives 3. A non-numeric value such as "x"
                // throws NumberFormatException, which the JSONException handler does not catch, so
                // it escapes the constructor.
                scoreMsg.toScore = jsonObj.has("toScore") ? (!jsonObj.getString("toScore").isEmpty() ?  Integer.parseInt(jsonObj.getString("toScore")) : 0) : 0;
                scoreMsg.fromScore = jsonObj.has("fromScore") ? (!jsonObj.getString("fromScore").isEmpty() ?  Integer.parseInt(jsonObj.getString("fromScore")) : 0) : 0;
                mMessage = scoreMsg;
            }else if(category.equalsIgnoreCase("BattleScoreApply")) {
                ScoreMessage scoreMsg = new ScoreMessage();
                scoreMsg.type = MessageType.BattleScoreApply;
                scoreMsg.time = jsonObj.getLong("time");
                scoreMsg.matchDate = jsonObj.has("matchDate") ? jsonObj.getString("matchDate") : "";
                scoreMsg.place = jsonObj.has("place") ? jsonObj.getString("place") : "";
                scoreMsg.teamId = jsonObj.getLong("fromTeamId");
                scoreMsg.teamName = jsonObj.has("fromTeamName") ? jsonObj.getString("fromTeamName") : "";
                scoreMsg.acceptTeamId = jsonObj.getLong("toTeamId");
                scoreMsg.acceptTeamName = jsonObj.has("toTeamName") ? jsonObj.getString("toTeamName") : "";
                scoreMsg.matchId = jsonObj.has("matchId") ? jsonObj.getLong("matchId") : 0L;
                scoreMsg.toScore = jsonObj.has("toScore") ? (!jsonObj.getString("toScore").isEmpty() ?  Integer.parseInt(jsonObj.getString("toScore")) : 0) : 0;
                scoreMsg.fromScore = jsonObj.has("fromScore") ? (!jsonObj.getString("fromScore").isEmpty() ?  Integer.parseInt(jsonObj.getString("fromScore")) : 0) : 0;
                mMessage = scoreMsg;
            }else if(category.equalsIgnoreCase("BattleScoreValid")) {
                ConfirmScoreMessage scoreMsg = new ConfirmScoreMessage();
                scoreMsg.type = MessageType.BattleScoreValid;
                scoreMsg.time = jsonObj.getLong("time");
                scoreMsg.matchDate = jsonObj.has("matchDate") ? jsonObj.getString("matchDate") : "";
                scoreMsg.place = jsonObj.has("place") ? jsonObj.getString("place") : "";
                scoreMsg.teamId = jsonObj.getLong("fromTeamId");
                scoreMsg.teamName = jsonObj.has("fromTeamName") ? jsonObj.getString("fromTeamName") : "";
                scoreMsg.acceptTeamId = jsonObj.getLong("toTeamId");
                scoreMsg.acceptTeamName = jsonObj.has("toTeamName") ? jsonObj.getString("toTeamName") : "";
                scoreMsg.fromTeamCaptainId = jsonObj.has("fromTeamCaptainId") ? jsonObj.getString("fromTeamCaptainId") : "";
                scoreMsg.fromTeamCaptainName = jsonObj.has("fromTeamCaptainName") ? jsonObj.getString("fromTeamCaptainName") : "";
                scoreMsg.matchId = jsonObj.has("matchId") ? jsonObj.getLong("matchId") : 0L;
                scoreMsg.toScore = jsonObj.has("toScore") ? (!jsonObj.getString("toScore").isEmpty() ?  Integer.parseInt(jsonObj.getString("toScore")) : 0) : 0;
                scoreMsg.fromScore = jsonObj.has("fromScore") ? (!jsonObj.getString("fromScore").isEmpty() ?  Integer.parseInt(jsonObj.getString("fromScore")) : 0) : 0;
                mMessage = scoreMsg;
            }else if(category.equalsIgnoreCase("ActivityPush")) {
                ActivityMessage activityMsg = new ActivityMessage();
                activityMsg.type = MessageType.ActivityPush;
                activityMsg.url= jsonObj.getString("url");
                mMessage = activityMsg;
            }else if(category.equalsIgnoreCase("JoinTeam")) {
                RequestJoinTeamMessage requestTeamMsg = new RequestJoinTeamMessage();
                requestTeamMsg.type = MessageType.JoinTeam;
                requestTeamMsg.id= jsonObj.has("id") ? jsonObj.getString("id") : "";
                requestTeamMsg.time = jsonObj.getLong("time");
                requestTeamMsg.memberId = jsonObj.getLong("memberId");
                requestTeamMsg.memberName= jsonObj.has("memberName") ? jsonObj.getString("memberName") : "";
                requestTeamMsg.memberAvatar= jsonObj.has("memberAvatar") ? jsonObj.getString("memberAvatar") : "";
                requestTeamMsg.memberPlayPosition = jsonObj.has("memberPlayPosition") ? jsonObj.getString("memberPlayPosition") : "";
                requestTeamMsg.memberPlayAge = jsonObj.has("memberPlayAge") ? jsonObj.getString("memberPlayAge") : "";
                requestTeamMsg.teamId = jsonObj.getLong("teamId");
                requestTeamMsg.teamName= jsonObj.has("teamName") ? jsonObj.getString("teamName") : "";
                requestTeamMsg.teamLogo= jsonObj.has("teamLogo") ? jsonObj.getString("teamLogo") : "";
                // getLong truncates a decimal, so a distance of 1200.7 becomes 1200.
                requestTeamMsg.distance= jsonObj.has("distance") ? jsonObj.getLong("distance") : 0L;
                mMessage = requestTeamMsg;
            }else if(category.equalsIgnoreCase("RecommendTeam")) {
                RecommendJoinTeamMessage recommendTeamMsg = new RecommendJoinTeamMessage();
                recommendTeamMsg.type = MessageType.RecommendTeam;
                recommendTeamMsg.id= jsonObj.has("id") ? jsonObj.getString("id") : "";
                recommendTeamMsg.time = jsonObj.getLong("time");
                recommendTeamMsg.recommendId = jsonObj.getLong("recommendId");
                recommendTeamMsg.recommendName= jsonObj.has("recommendName") ? jsonObj.getString("recommendName") : "";
                recommendTeamMsg.recommendAvatar= jsonObj.has("recommendAvatar") ? jsonObj.getString("recommendAvatar") : "";
                recommendTeamMsg.memberId = jsonObj.getLong("memberId");
                recommendTeamMsg.memberName= jsonObj.has("memberName") ? jsonObj.getString("memberName") : "";
                recommendTeamMsg.memberAvatar= jsonObj.has("memberAvatar") ? jsonObj.getString("memberAvatar") : "";
                recommendTeamMsg.memberPlayPosition = jsonObj.has("memberPlayPosition") ? jsonObj.getString("memberPlayPosition") : "";
                recommendTeamMsg.memberPlayAge = jsonObj.has("memberPlayAge") ? jsonObj.getString("memberPlayAge") : "";
                recommendTeamMsg.teamId = jsonObj.getLong("teamId");
                recommendTeamMsg.teamName= jsonObj.has("teamName") ? jsonObj.getString("teamName") : "";
                recommendTeamMsg.teamLogo= jsonObj.has("teamLogo") ? jsonObj.getString("teamLogo") : "";
                recommendTeamMsg.distance= jsonObj.has("distance") ? jsonObj.getLong("distance") : 0L;
                mMessage = recommendTeamMsg;
            }else if(category.equalsIgnoreCase("InviteTeam")){
                InviteJoinTeamMessage inviteTeamMsg = new InviteJoinTeamMessage();
                inviteTeamMsg.type= MessageType.InviteTeam;
                inviteTeamMsg.id= jsonObj.has("id") ? jsonObj.getString("id") : "";
                inviteTeamMsg.time = jsonObj.getLong("time");
                inviteTeamMsg.inviteId = jsonObj.getLong("inviteId");
                inviteTeamMsg.inviteName= jsonObj.has("inviteName")? jsonObj.getString("inviteName") : "";
                inviteTeamMsg.inviteAvatar= jsonObj.has("inviteAvatar") ? jsonObj.getString("inviteAvatar") : "";
                inviteTeamMsg.memberId = jsonObj.getLong("memberId");
                inviteTeamMsg.memberName= jsonObj.has("memberName") ? jsonObj.getString("memberName") : "";
                inviteTeamMsg.memberAvatar= jsonObj.has("memberAvatar") ? jsonObj.getString("memberAvatar") : "";
                inviteTeamMsg.memberPlayPosition = jsonObj.has("memberPlayPosition") ? jsonObj.getString("memberPlayPosition") : "";
                inviteTeamMsg.memberPlayAge = jsonObj.has("memberPlayAge") ? jsonObj.getString("memberPlayAge") : "";
                inviteTeamMsg.teamId= jsonObj.getLong("teamId");
                inviteTeamMsg.teamName= jsonObj.has("teamName") ? jsonObj.getString("teamName") : "";
                inviteTeamMsg.teamLogo= jsonObj.has("teamLogo") ? jsonObj.getString("teamLogo") : "";
                inviteTeamMsg.teamAge= jsonObj.has("teamAge") ? jsonObj.getString("teamAge") : "";
                inviteTeamMsg.teamArea= jsonObj.has("teamArea") ? jsonObj.getString("teamArea") : "";
                inviteTeamMsg.distance= jsonObj.has("distance") ? jsonObj.getLong("distance") : 0L;
                mMessage = inviteTeamMsg;
            } else {
                mMessage = new BaseMessage();
                mMessage.type = MessageType.Invalid;
            }
        } catch (JSONException e) {
            // Only JSONException is caught; the trace is printed and the constructor still returns
            // normally.
            e.printStackTrace();
        }
    }

    /**
     * super(in) must run first because parseJson reads the content it restores.
     */
    public RongCustomMessageContent(Parcel in) {
        super(in);
        parseJson();
    }

    /**
     * TextMessage decodes the raw payload into content, then parseJson reads it the same way as
     * for a Parcel.
     */
    public RongCustomMessageContent(byte[] data) {
        super(data);
        parseJson();
    }

    /**
     * Invalid marks categories parseJson does not recognise; each other constant has the same name
     * as the category string that selects it.
     */
    public enum MessageType {
        Invalid,
        OrderBattlePay,
        OrderPending,
        OrderSuccess,
        OrderChargeBack,
        TeamPush,
        TeamBattlePush,
        TeamBattleAnswerPush,
        BattleScorePush,
        BattleScoreValid,
        BattleScoreApply,

        ActivityPush,

        JoinTeam,
        RecommendTeam,
        InviteTeam
    }

    /**
     * This and every message class below is a non-static inner class, so each instance keeps a
     * reference to its enclosing RongCustomMessageContent. parseJson sets type in every branch.
     */
    public class BaseMessage {
        public MessageType type;
        public long time;
        /**
         * parseJson never writes this long field, so it stays 0.
         */
        public long id;
    }

    /**
     * 订单类消息体
     */
    public class OrderMessage extends BaseMessage{
        public String matchDate;
        public String place;
        /**
         * Always present on order messages, because each order branch requires the orderId key.
         */
        public String orderId;
    }

    /**
     * 球队类消息体
     */
    public class TeamMessage extends BaseMessage{
        public String matchDate;
        public String place;
        public long teamId;
        public String teamName;
        /**
         * Only the BattleScoreValid branch sets the two captain fields; on other team messages
         * they stay null.
         */
        public String fromTeamCaptainId;
        public String fromTeamCaptainName;
        /**
         * Only the InviteTeam branch sets teamAge and teamArea.
         */
        public String teamAge;
        public String teamArea;
    }

    /**
     * 发起约战消息体
     */
    public class ChallengeMessage extends TeamMessage{

    }
    /**
     * 应赛类消息体
     */
    public class AcceptChallengeMessage extends ChallengeMessage{
        /**
         * Holds the toTeam side, while the inherited teamId and teamName hold the fromTeam side.
         */
        public long acceptTeamId;
        public String acceptTeamName;
    }
    /**
     * 比分类消息体
     */
    public class ScoreMessage extends AcceptChallengeMessage{
        /**
         * Scores default to 0 when the key is missing or empty, so a real 0 cannot be told apart
         * from an absent score.
         */
        public long matchId;
        /**
         * Read from "toScore", so it pairs with acceptTeamId; fromScore pairs with the inherited
         * teamId.
         */
        public int toScore;
        public int fromScore;

    }
    /**
     * 确认比分类消息体
     */
    public class ConfirmScoreMessage extends ScoreMessage{

    }
    /**
     * 活动类消息体
     */
    public class ActivityMessage extends BaseMessage{
        /**
         * Required key; apart from type, it is the only field the ActivityPush branch sets.
         */
        public String url;
    }

    /**
     * 请求他人或客户入队消息体
     */
    public class RequestJoinTeamMessage extends TeamMessage{
        /**
         * Hides the inherited long id. parseJson writes this String, but code reading id through a
         * BaseMessage reference sees the long field.
         */
        public String id;
        public long memberId;
        public String memberName;
        public String memberAvatar;
        public String memberPlayPosition;
        public String memberPlayAge;
        public String teamLogo;
        /**
         * 0 when the distance key is absent.
         */
        public long distance;
    }

    /**
     * 推荐他人或客户入队消息体
     */
    public class RecommendJoinTeamMessage extends RequestJoinTeamMessage{
        /**
         * Required key; if it is missing, the RecommendTeam parse fails and mMessage stays unset.
         */
        public long recommendId;
        public String recommendName;
        public String recommendAvatar;
    }

    /**
     * 球队邀约消息体
     */
    public class InviteJoinTeamMessage extends RequestJoinTeamMessage{
        /**
         * Required key; if it is missing, the InviteTeam parse fails and mMessage stays unset.
         */
        public long inviteId;
        public String inviteName;
        public String inviteAvatar;
    }

}
