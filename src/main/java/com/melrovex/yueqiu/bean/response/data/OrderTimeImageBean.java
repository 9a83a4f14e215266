package com.melrovex.yueqiu.bean.response.data;

/**
 * One photo of a ground in OrderTimeBean: the same path as FootballImageBean.
 */
public class OrderTimeImageBean extends FootballImageBean {
}
