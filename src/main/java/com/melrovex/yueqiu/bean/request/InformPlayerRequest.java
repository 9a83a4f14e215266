/*
 * Pairs one order number with the ids of the members to tell; the accessors store and return
 * values unchecked.
 */
package com.melrovex.yueqiu.bean.request;

import java.util.List;

/**
 * Tells the members in memberIdList about the order orderNum.
 */
public class InformPlayerRequest extends BaseRequest {
    private String orderNum;
    /**
     * The list reference is kept as given, so later changes to the caller's list show up here.
     */
    private List<String> memberIdList;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public List<String> getMemberIdList() {
        return memberIdList;
    }

    public void setMemberIdList(List<String> memberIdList) {
        this.memberIdList = memberIdList;
    }
}
