/*
 * Carries fromId and searchWord strings with BaseRequest's header; a null or empty searchWord is
 * stored as is, with no trimming.
 */
package com.melrovex.yueqiu.bean.request;

public class UserContactRequest extends BaseRequest{
	private String fromId;
	private String searchWord;

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getSearchWord() {
		return searchWord;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}    
}
