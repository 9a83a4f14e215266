/*
 * Reuses the image tiles of GroupShopImagesAdapter unchanged; it only narrows the constructor to
 * lists of OrderTimeImageBean.
 */
package com.melrovex.yueqiu.adapter;

import com.lidroid.xutils.BitmapUtils;
import com.melrovex.yueqiu.bean.response.data.OrderTimeImageBean;

import java.util.List;

/**
 * 场地图片（预订时间页的横向图片列表），与团购详情的球场图片相同
 */
public class OrderTimeImagesAdapter extends GroupShopImagesAdapter {

	public OrderTimeImagesAdapter(List<OrderTimeImageBean> data, BitmapUtils bitmapUtils) {
		super(data, bitmapUtils);
	}
}
