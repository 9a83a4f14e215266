/*
 * Describes one match between an initiating team and a responding team: both teams' ids, names,
 * logos and captains, the venue, the start and end times, each side's score, and the reply and end
 * state. The creation, start and end times are long values and the scores are Strings, while
 * status, end flag and match type are ints. Each field has a plain getter and setter, and no
 * method checks one field against another.
 */
package com.melrovex.yueqiu.bean.response.data;

public class UserMatchBean extends BaseBean{

	
	private String id;
	private String fromTeamId;		//发起球队id
	private String fromTeamName;	//发起球队名
	private String fromTeamLogo;	//发起球队logo
	private String fromCaptainId;	//发起球队队长id
	private String fromCaptainName;	//发起球队队长名
	private String toTeamId;		//应战球队id
	private String toTeamName;		//应战球队名
	private String toTeamLogo;		//应战球队logo
	private String toCaptainId;		//应战队长id
	private String toCaptainName;	//应战队长名
	/**
	 * The three times are primitive longs, so an unset one reads as 0 rather than null, and
	 * nothing in this class compares start with end.
	 */
	private long createTime;		//创建时间
	private long startTime;			//开始时间
	private long endTime;			//结束时间
	private String fieldName;		//场地名
	private String fieldNum;		//场地号
	private String footballId;		//球场id
	private String footballName;	//球场名
	/**
	 * Scores are Strings, so a match without a result can hold null for either side, and any
	 * arithmetic on them needs parsing first.
	 */
	private String fromScore;		//发起方成绩
	private String toScore;			//应战方成绩
	private String competitionId;	//所属赛事id
	/**
	 * The meaning of each status value is not defined in this class, and an unset status reads as
	 * 0.
	 */
	private int status;				//应战或拒绝状态
	/**
	 * Held as an int rather than a boolean, so callers compare it with a number; it reads as 0
	 * until set.
	 */
	private int hasEnd;				//是否结束
	private String rejectRemark;	//拒应理由
	/**
	 * Unlike createTime, startTime and endTime, the reply time and the date are kept as Strings,
	 * so their format is whatever was supplied.
	 */
	private String replyTime;		//回复时间
	private String date;			//日期
	private String periodValue;
	private int matchType;			//比赛类型
	/**
	 * opponentTeamId is held apart from fromTeamId and toTeamId, and this class does not derive it
	 * from either, so it holds only what the caller set.
	 */
	private String opponentTeamId;	//对方球队id
	private String launchMemberId;	//发起队员id
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFromTeamId() {
		return fromTeamId;
	}
	public void setFromTeamId(String fromTeamId) {
		this.fromTeamId = fromTeamId;
	}
	public String getFromTeamName() {
		return fromTeamName;
	}
	public void setFromTeamName(String fromTeamName) {
		this.fromTeamName = fromTeamName;
	}
	public String getFromTeamLogo() {
		return fromTeamLogo;
	}
	public void setFromTeamLogo(String fromTeamLogo) {
		this.fromTeamLogo = fromTeamLogo;
	}
	public String getFromCaptainId() {
		return fromCaptainId;
	}
	public void setFromCaptainId(String fromCaptainId) {
		this.fromCaptainId = fromCaptainId;
	}
	public String getFromCaptainName() {
		return fromCaptainName;
	}
	public void setFromCaptainName(String fromCaptainName) {
		this.fromCaptainName = fromCaptainName;
	}
	public String getToCaptainId() {
		return toCaptainId;
	}
	public void setToCaptainId(String toCaptainId) {
		this.toCaptainId = toCaptainId;
	}
	public String getToCaptainName() {
		return toCaptainName;
	}
	public void setToCaptainName(String toCaptainName) {
		this.toCaptainName = toCaptainName;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getToTeamId() {
		return toTeamId;
	}
	public void setToTeamId(String toTeamId) {
		this.toTeamId = toTeamId;
	}
	public String getToTeamName() {
		return toTeamName;
	}
	public void setToTeamName(String toTeamName) {
		this.toTeamName = toTeamName;
	}
	
	public String getToTeamLogo() {
		return toTeamLogo;
	}
	public void setToTeamLogo(String toTeamLogo) {
		this.toTeamLogo = toTeamLogo;
	}
	public String getCompetitionId() {
		return competitionId;
	}
	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}
	
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public String getFootballId() {
		return footballId;
	}
	public void setFootballId(String footballId) {
		this.footballId = footballId;
	}
	public String getFootballName() {
		return footballName;
	}
	public void setFootballName(String footballName) {
		this.footballName = footballName;
	}
	public String getFieldNum() {
		return fieldNum;
	}
	public void setFieldNum(String fieldNum) {
		this.fieldNum = fieldNum;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getFromScore() {
		return fromScore;
	}
	public void setFromScore(String fromScore) {
		this.fromScore = fromScore;
	}
	public String getToScore() {
		return toScore;
	}
	public void setToScore(String toScore) {
		this.toScore = toScore;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getHasEnd() {
		return hasEnd;
	}
	/**
	 * The launchMemberId getter and setter sit between getHasEnd and setHasEnd, and the order of
	 * accessors has no effect.
	 */
	public String getLaunchMemberId() {
		return launchMemberId;
	}
	public void setLaunchMemberId(String launchMemberId) {
		this.launchMemberId = launchMemberId;
	}
	public void setHasEnd(int hasEnd) {
		this.hasEnd = hasEnd;
	}
	public String getRejectRemark() {
		return rejectRemark;
	}
	public void setRejectRemark(String rejectRemark) {
		this.rejectRemark = rejectRemark;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getPeriodValue() {
		return periodValue;
	}
	public void setPeriodValue(String periodValue) {
		this.periodValue = periodValue;
	}
	public int getMatchType() {
		return matchType;
	}
	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}
	public String getOpponentTeamId() {
		return opponentTeamId;
	}
	public void setOpponentTeamId(String opponentTeamId) {
		this.opponentTeamId = opponentTeamId;
	}
	

	
}
