package com.melrovex.yueqiu_api.base;

// 容器接口功能
public interface BaseContainer {

    // 初始化intent页面传递参数
    public void initIntentValue();

    // 初始化控件
    public void initView();

    // 给控件设置监听事件
    public void setListener();

    // 获取页面数据
    public void initData();
}
