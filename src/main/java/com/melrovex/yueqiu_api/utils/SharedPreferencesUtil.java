/*
 * Keeps the signed-in user's tokens and profile, team and city data, unread-message ids and a few
 * app flags in one private SharedPreferences file named "yueqiuclub", reached through a lazily
 * built singleton. The constructor opens that file from the application context once and keeps it
 * and a single editor in static fields. Every save method puts one key through that editor and
 * commits at once, and every getter reads the key back with a fixed default. Two string arrays and
 * the unread ids are packed into single delimited strings. clearUserInfo resets the account keys
 * in place rather than removing them.
 */
package com.melrovex.yueqiu_api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovex.yueqiu_api.BaseApplication;

public class SharedPreferencesUtil {

	/**
	 * Built on the first getInstance call and returned by every later call.
	 */
	private static SharedPreferencesUtil instance = null;
	private static SharedPreferences mSharedPreferences = null;
	/**
	 * One editor shared by every save method, so a put that is not committed yet is written by
	 * whichever commit runs next on it.
	 */
	private static SharedPreferences.Editor mEditor = null;

	/**
	 * The file is opened here, so BaseApplication.getContext() must already give a usable context
	 * by the first getInstance call.
	 */
	private SharedPreferencesUtil() {
		if (mSharedPreferences == null) {
			mSharedPreferences = BaseApplication.getContext()
					.getSharedPreferences("yueqiuclub",
							Context.MODE_PRIVATE);
			mEditor = mSharedPreferences.edit();
		}
	}

	public static SharedPreferencesUtil getInstance() {
		if (instance == null) {
			// The second null check inside the lock keeps a thread that waited on the lock from
			// building a second instance after another thread has already built one.
			synchronized (SharedPreferencesUtil.class) {
				if (instance == null) {
					instance = new SharedPreferencesUtil();
				}
			}
		}
		return instance;
	}

	public void saveUserToken(String token) {
		// commit writes to disk synchronously and returns whether it succeeded; that result is
		// dropped here and in every other save method.
		mEditor.putString("token", token).commit();
	}

	public String getUserToken() {
		return mSharedPreferences.getString("token", "");

	}

	public void saveChatToken(String chatToken) {
		mEditor.putString("chattoken", chatToken).commit();
	}

	public String getChatToken() {
		return mSharedPreferences.getString("chattoken", "");

	}

	public void saveUserId(String id) {
		mEditor.putString("userid", id).commit();
	}

	public String getUserId() {
		return mSharedPreferences.getString("userid", "");

	}

	public void saveUserName(String userName) {
		mEditor.putString("username", userName).commit();
	}

	public String getUserName() {
		return mSharedPreferences.getString("username", "");

	}

	public void saveMobile(String mobile) {
		mEditor.putString("mobile", mobile).commit();
	}

	public String getMobile() {
		return mSharedPreferences.getString("mobile", "");

	}

	public void saveEmail(String email) {
		mEditor.putString("email", email).commit();
	}

	public String getEmail() {
		return mSharedPreferences.getString("email", "");

	}

	public void saveNickName(String nickName) {
		mEditor.putString("nickname", nickName).commit();
	}

	public String getNickName() {
		return mSharedPreferences.getString("nickname", "");

	}

	public void saveUserHeight(String userHeight) {
		mEditor.putString("userHeight", userHeight).commit();
	}

	public String getUserHeight() {
		// Height, weight, age and play age are stored as strings and default to the string "0", so
		// callers parse them themselves.
		return mSharedPreferences.getString("userHeight", "0");

	}

	public void saveUserWeight(String userWeight) {
		mEditor.putString("userWeight", userWeight).commit();
	}

	public String getUserWeight() {
		return mSharedPreferences.getString("userWeight", "0");

	}

	public void saveUserAge(String userAge) {
		mEditor.putString("userAge", userAge).commit();
	}

	public String getUserAge() {
		return mSharedPreferences.getString("userAge", "0");

	}

	public void saveUserPlayAge(String userPlayAge) {
		mEditor.putString("userPlayAge", userPlayAge).commit();
	}

	public String getUserPlayAge() {
		return mSharedPreferences.getString("userPlayAge", "0");

	}

	/**
	 * Each tag is followed by "@", so {"a","b"} is stored as "a@b@". A tag that itself contains
	 * "@" comes back from getUserTagList as several entries.
	 */
	public void saveUserTagList(String[] userTagList) {
		StringBuilder sb = new StringBuilder();
		for (String tag : userTagList) {
			sb.append(tag + "@");
		}
		mEditor.putString("userTagList", sb.toString()).commit();
	}

	public String[] getUserTagList() {
		// split drops trailing empty strings, so "a@b@" gives {"a","b"}. An unset or cleared key
		// gives "", which splits to a one-element array holding "", not an empty array.
		return mSharedPreferences.getString("userTagList", "").split("@");

	}

	public void saveUserTag(String userTag) {
		mEditor.putString("userTag", userTag).commit();
	}

	public String getUserTag() {
		return mSharedPreferences.getString("userTag", "");
	}

	/**
	 * Packed the same way as the tag list, with "@" after each entry.
	 */
	public void saveUserPosList(String[] userPosList) {
		StringBuilder sb = new StringBuilder();
		for (String pos : userPosList) {
			sb.append(pos + "@");
		}
		mEditor.putString("userPosList", sb.toString()).commit();
	}

	public String[] getUserPosList() {
		return mSharedPreferences.getString("userPosList", "").split("@");

	}

	public void saveUserPos(String userPos) {
		mEditor.putString("userPos", userPos).commit();
	}

	public String getUserPos() {
		return mSharedPreferences.getString("userPos", "");
	}

	/** Keeps only the MD5 of the password, which getPassword returns. */
	public void savePassword(String userPassword) {
		mEditor.putString("password", SecurityUtil.md5(userPassword)).commit();
	}

	public String getLoginType() {
		return mSharedPreferences.getString("logintype", "");

	}

	public void saveLoginType(String loginType) {
		mEditor.putString("logintype", loginType).commit();
	}

	public String getPassword() {
		return mSharedPreferences.getString("password", "");

	}

	public void saveUserGender(String userGender) {
		mEditor.putString("gender", userGender).commit();
	}

	public String getUserGender() {
		// Unlike the other string fields, gender falls back to "男" when the key is absent.
		return mSharedPreferences.getString("gender", "男");

	}

	public void saveAvatar(String avatar) {
		mEditor.putString("avatar", avatar).commit();
	}

	public String getUserAvatar() {
		return mSharedPreferences.getString("avatar", "");

	}

	public void saveScore(int score) {
		mEditor.putInt("score", score).commit();
	}

	public int getUserScore() {
		return mSharedPreferences.getInt("score", 0);

	}

	public void saveFriendCount(int friendCount) {
		mEditor.putInt("friendcount", friendCount).commit();
	}

	public int getFriendCount() {
		return mSharedPreferences.getInt("friendcount", 0);

	}

	public void saveCurrentTeamId(String teamId) {
		mEditor.putString("currentTeamid", teamId).commit();
	}

	public String getCurrentTeamId() {
		return mSharedPreferences.getString("currentTeamid", "");
	}

	public void saveLeaderState(boolean isLeader) {
		mEditor.putBoolean("isleader", isLeader).commit();
	}

	public boolean isLeader() {
		return mSharedPreferences.getBoolean("isleader", false);
	}

	public void saveUserTeamList(String teamlist) {
		mEditor.putString("teamList", teamlist).commit();
	}

	public String getUserTeamList() {
		return mSharedPreferences.getString("teamList", "");
	}

	public void saveUnreadMessageList(String idList) {
		mEditor.putString("unreadMessageList", idList).commit();
	}

	public String getUnreadMessageList() {
		return mSharedPreferences.getString("unreadMessageList", "");
	}

	/** Unread message ids are kept comma-separated in unreadMessageList. */
	public void addUnreadMessage(String id) {
		if (!hasUnreadMessage(id)) {
			// Appends the id plus a trailing comma, so adding "3" then "7" to an empty list stores
			// "3,7,". The check before it keeps an id from being listed twice.
			saveUnreadMessageList(getUnreadMessageList() + id + ",");
		}
	}

	public void removeUnreadMessage(String id) {
		// A comma is put in front so every id sits between two commas. Removing "3" from "3,7,"
		// turns ",3,7," into ",7,", and substring(1) strips the added comma to store "7,". An id
		// that is not listed leaves the list as it was.
		saveUnreadMessageList(("," + getUnreadMessageList()).replace("," + id + ",", ",").substring(1));
	}

	public boolean hasUnreadMessage(String id) {
		// The added leading comma makes the match whole-id only: in "13,7," the text ",13,7,"
		// holds ",13," but not ",3,", so id "3" is not found.
		return ("," + getUnreadMessageList()).contains("," + id + ",");
	}

	public boolean hasUnreadMessage() {

		// Returns false without reading any key; the one-argument overload is the one that checks
		// the stored list.
		return false;
	}

	/**
	 * Keys are overwritten with "", 0 or false rather than removed, so after this getUserHeight
	 * returns "" instead of "0" and getUserGender returns "" instead of "男". Nickname, mobile,
	 * email, login type, city data, download id, first-time flag and forum URL are left as they
	 * are.
	 */
	public void clearUserInfo() {
		mEditor.putString("token", "").commit();
		mEditor.putString("chattoken", "").commit();
		mEditor.putString("userid", "").commit();
		mEditor.putString("username", "").commit();
		// This put has no commit of its own; the commit on the following line writes it, because
		// both go through the same shared editor.
		mEditor.putInt("unreadcount", 0);
		mEditor.putString("userHeight", "").commit();
		mEditor.putString("userWeight", "").commit();
		mEditor.putString("userAge", "").commit();
		mEditor.putString("userPlayAge", "").commit();
		mEditor.putString("userTagList", "").commit();
		mEditor.putString("userTag", "").commit();
		mEditor.putString("userPosList", "").commit();
		mEditor.putString("userPos", "").commit();
		mEditor.putString("gender", "").commit();
		mEditor.putString("password", "").commit();
		mEditor.putString("avatar", "").commit();
		mEditor.putInt("score", 0).commit();
		mEditor.putInt("friendcount", 0).commit();
		mEditor.putBoolean("isleader", false).commit();
		mEditor.putString("teamList", "").commit();
		mEditor.putString("userinfo", "").commit();
		mEditor.putString("userteam", "").commit();
		mEditor.putString("teamLeaderList", "").commit();
		mEditor.putString("unreadMessageList", "").commit();

	}

	public void saveUserDetailInfo(String json) {
		mEditor.putString("userinfo", json).commit();
	}

	public String getUserDetailInfo() {
		return mSharedPreferences.getString("userinfo", "");
	}

	public void saveUserTeamInfo(String json) {
		mEditor.putString("userteam", json).commit();
	}

	public String getUserTeamInfo() {
		return mSharedPreferences.getString("userteam", "");
	}

	public void saveCityListInfo(String json) {
		mEditor.putString("citylist", json).commit();
	}

	public String getCityListInfo() {
		return mSharedPreferences.getString("citylist", "");
	}

	public void saveCurrentCityId(String cityId) {
		mEditor.putString("currentCityId", cityId).commit();
	}

	public String getCurrentCityId() {
		return mSharedPreferences.getString("currentCityId", "");
	}

	public void saveCurrentCityInfo(String json) {
		mEditor.putString("currentCityinfo", json).commit();
	}

	public String getCurrentCityInfo() {
		return mSharedPreferences.getString("currentCityinfo", "");
	}

	public void saveCurrentCityArea(String json) {
		mEditor.putString("currentCityArea", json).commit();
	}

	public String getCurrentCityArea() {
		return mSharedPreferences.getString("currentCityArea", "");
	}

	public void saveCurrentCityName(String cityName) {
		mEditor.putString("currentCityName", cityName).commit();
	}

	public String getCurrentCityName() {
		return mSharedPreferences.getString("currentCityName", "");
	}

	public void saveUserLeaderTeamList(String leaderTeams) {
		mEditor.putString("teamLeaderList", leaderTeams).commit();
	}

	public String getUserLeaderTeamList() {
		return mSharedPreferences.getString("teamLeaderList", "");
	}

	/**
	 * Whether a stored team list (a JSON array of "id@@@name" entries, from getUserTeamList or
	 * getUserLeaderTeamList) holds the team of this id as a whole entry.
	 */
	public static boolean hasTeam(String teamList, Object teamId) {
		// teamId is turned into text by string concatenation, so an Integer 12 becomes "12".
		// Matching on the opening quote plus "@@@" means id 2 does not match the entry
		// "12@@@Name", since the search text is "\"2@@@".
		return teamList.contains("\"" + teamId + "@@@");
	}

	public void saveDowloadId(long downloadId) {
		mEditor.putLong("downloadId", downloadId).commit();
	}

	public long getDownloadId() {
		// Returns 0 when no download id has been saved.
		return mSharedPreferences.getLong("downloadId", 0);
	}

	public boolean isFirstTime() {
		// Defaults to false, so a freshly installed app reads false here until saveFirstTime has
		// been called.
		return mSharedPreferences.getBoolean("isFirstTime", false);
	}

	public void saveFirstTime(boolean isFirst) {
		mEditor.putBoolean("isFirstTime", isFirst).commit();
	}

	public void saveUnReadCount(int msgCount) {
		mEditor.putInt("unreadcount", msgCount).commit();
	}

	public int getUnReadCount() {
		// This is the count that clearUserInfo resets to 0.
		return mSharedPreferences.getInt("unreadcount", 0);
	}

	public void saveForumUrl(String bbsUrl) {
		mEditor.putString("bbsUrl", bbsUrl).commit();
	}

	public String getForumUrl() {
		return mSharedPreferences.getString("bbsUrl", "");
	}

}
