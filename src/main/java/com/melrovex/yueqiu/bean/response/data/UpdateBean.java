/*
 * Holds the same version, download, share, forum and update-message values as ParamBean, but the
 * forced-update flag here is a primitive boolean. All other fields are Strings exposed through
 * plain getters and setters, and they read as null until set.
 */
package com.melrovex.yueqiu.bean.response.data;

public class UpdateBean extends BaseBean{

	private String androidVersion;	//安卓最新版本号
	private String iosVersion;		//ios最新版本号
	private String adnroidDownloadUrl;	//android下载连接
	/**
	 * As a primitive this defaults to false, so an instance whose flag was never set reports that
	 * no forced update is needed.
	 */
	private boolean forcedUpdate;	//是否需要强制更新
	private String iosDownloadUrl;		//ios下载连接
	private String defaultShareUrl;		//默认分享给朋友的url
	private String shareUrl;			//默认分享的url
	private String bbsUrl;				//论坛链接
	private String androidUpdateMsg;	//安卓更新消息
	private String iosUpdateMsg;		//ios更新信息
	
	public String getAndroidVersion() {
		return androidVersion;
	}
	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}
	public String getIosVersion() {
		return iosVersion;
	}
	public void setIosVersion(String iosVersion) {
		this.iosVersion = iosVersion;
	}
	public String getAdnroidDownloadUrl() {
		return adnroidDownloadUrl;
	}
	public void setAdnroidDownloadUrl(String adnroidDownloadUrl) {
		this.adnroidDownloadUrl = adnroidDownloadUrl;
	}
	/**
	 * The getter uses the is prefix for the boolean, so its property name is forcedUpdate, while
	 * ParamBean exposes the same name through getForcedUpdate returning a String.
	 */
	public boolean isForcedUpdate() {
		return forcedUpdate;
	}
	public void setForcedUpdate(boolean forcedUpdate) {
		this.forcedUpdate = forcedUpdate;
	}
	public String getIosDownloadUrl() {
		return iosDownloadUrl;
	}
	public void setIosDownloadUrl(String iosDownloadUrl) {
		this.iosDownloadUrl = iosDownloadUrl;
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

}
