/*
 * Orders contacts by their sort keys with String.compareTo, so the order is case-sensitive and by
 * character code; both keys must be non-null.
 */
package com.melrovex.yueqiu.bean.comparator;

import com.melrovex.yueqiu.bean.response.data.UserContactBean;

import java.util.Comparator;

public class UserNameComparator implements Comparator<UserContactBean> {

	@Override
	public int compare(UserContactBean u1, UserContactBean u2) {
		return u1.getSortKey().compareTo(u2.getSortKey());
	}

}
