/*
 * Carries app-wide parameters read from a response: the latest Android and iOS version strings, a
 * forced-update flag, share, download and forum links, and per-platform update messages. Every
 * field is a String with a plain getter and setter, so a field that was never set reads as null.
 */
package com.melrovex.yueqiu.bean.response.data;

public class ParamBean extends BaseBean{

	private String androidVersion;	//安卓最新版本号
	/**
	 * Kept as text, so a forced-update check compares strings such as "1" instead of reading a
	 * boolean.
	 */
	private String forcedUpdate;	//是否需要强制更新(1,需要 0 不需要)
	private String defaultShareUrl;		//默认分享给朋友的url
	private String shareUrl;			//默认分享的url
	/**
	 * The field and its accessors share the spelling adnroid, so any code reaching it by name must
	 * use that spelling.
	 */
	private String adnroidDownloadUrl;	//android下载连接
	private String iosDownloadUrl;		//ios下载连接
	private String bbsUrl;				//论坛链接
	private String androidUpdateMsg;	//安卓更新消息
	private String iosUpdateMsg;		//ios更新信息
	private String iosVersion;			//ios版本号
	
	
	public String getAndroidVersion() {
		return androidVersion;
	}
	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}
	public String getForcedUpdate() {
		return forcedUpdate;
	}
	public void setForcedUpdate(String forcedUpdate) {
		this.forcedUpdate = forcedUpdate;
	}
	public String getDefaultShareUrl() {
		return defaultShareUrl;
	}
	public void setDefaultShareUrl(String defaultShareUrl) {
		this.defaultShareUrl = defaultShareUrl;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	/**
	 * Returns the field exactly as stored, with no fallback to defaultShareUrl or any other link
	 * when it is null.
	 */
	public String getAdnroidDownloadUrl() {
		return adnroidDownloadUrl;
	}
	public void setAdnroidDownloadUrl(String adnroidDownloadUrl) {
		this.adnroidDownloadUrl = adnroidDownloadUrl;
	}
	public String getBbsUrl() {
		return bbsUrl;
	}
	public void setBbsUrl(String bbsUrl) {
		this.bbsUrl = bbsUrl;
	}
	public String getAndroidUpdateMsg() {
		return androidUpdateMsg;
	}
	public void setAndroidUpdateMsg(String androidUpdateMsg) {
		this.androidUpdateMsg = androidUpdateMsg;
	}
	
	public String getIosUpdateMsg() {
		return iosUpdateMsg;
	}
	public void setIosUpdateMsg(String iosUpdateMsg) {
		this.iosUpdateMsg = iosUpdateMsg;
	}
	public String getIosDownloadUrl() {
		return iosDownloadUrl;
	}
	public void setIosDownloadUrl(String iosDownloadUrl) {
		this.iosDownloadUrl = iosDownloadUrl;
	}
	public String getIosVersion() {
		return iosVersion;
	}
	public void setIosVersion(String iosVersion) {
		this.iosVersion = iosVersion;
	}
	
}
