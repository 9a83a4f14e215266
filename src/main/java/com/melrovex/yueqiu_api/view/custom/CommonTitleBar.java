/*
 * A reusable title bar that inflates one fixed layout into itself and keeps references to its left
 * image button, centre title and subtitle text, centre SearchView, right image and text buttons,
 * and wrapping layout. Callers configure it by chaining setters, each of which changes one child
 * and returns the bar, for example
 * bar.setLeftImageVisable().setCenterTitleText(...).setLeftImageButtonListener(...). Every
 * constructor runs initView first, so the fields are set before any setter or getter can be
 * called. The getters hand out child views for anything the setters don't cover.
 */
package com.melrovex.yueqiu_api.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.melrovex.yueqiu_api.R;

/**
 * 自定义标题栏
 *
 */
public class CommonTitleBar extends LinearLayout {

    private ImageView titleLeftImageBtn;//左边图片按钮

    private TextView titleCenterText;//中间文字按钮


    private SearchView titleCenterEditText;//中间编辑框

    private TextView titleCenterBottomText;//中间下部文字按钮

    private ImageView titleRightImageBtn;//右边图片按钮

    private TextView titleRightTextBtn;//右边文字按钮

    /**
     * Root of the inflated layout, handed out by getCommonTitleLayout so callers can hide or
     * restyle the whole bar at once.
     */
    private RelativeLayout commonTitleLayout;//控制标题栏整体的显示隐藏之类的

    public CommonTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The three-argument LinearLayout constructor exists only from API level 11, so this
     * annotation tells lint the call is intended on that level.
     */
    @TargetApi(11)
    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化标题栏布局
     *
     * @param context
     */
    public void initView(Context context) {
        // Each constructor calls this method once; a second call would add another inflated copy
        // and point the fields at the new children. Inflating with a null parent drops the layout
        // root's own layout parameters, so the MATCH_PARENT width and WRAP_CONTENT height given to
        // addView decide the bar's size.
        View view = LayoutInflater.from(context).inflate(R.layout.common_title_bar_layout, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, params);

        // findViewById returns null for an id that is absent from the layout, and any setter using
        // that field would then throw NullPointerException.
        titleLeftImageBtn = (ImageView) view.findViewById(R.id.title_left_btn);
        titleCenterText = (TextView) view.findViewById(R.id.title_center_text);
        titleCenterBottomText = (TextView) view.findViewById(R.id.title_center_bottom_text);
        titleCenterEditText = (SearchView) view.findViewById(R.id.title_center_edittext);
        titleRightImageBtn = (ImageView) view.findViewById(R.id.title_right_btn);
        titleRightTextBtn = (TextView) view.findViewById(R.id.title_right_text_btn);
        commonTitleLayout = (RelativeLayout) view.findViewById(R.id.rl_common_title_layout);
    }

    /**
     * 左边图片可见
     */
    public CommonTitleBar setLeftImageVisable() {
        // The Visable setters only ever switch a child to VISIBLE; the starting visibility comes
        // from the layout, and no setter here hides a child.
        titleLeftImageBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 中间文字可见
     */
    public CommonTitleBar setCenterTextVisable() {
        titleCenterText.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 中间栏下部文字可见
     */
    public CommonTitleBar setCenterBottomTextVisable() {
        titleCenterBottomText.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 中间编辑框可见
     */
    public CommonTitleBar setCenterEditTextVisable() {
        titleCenterEditText.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 右边图片可见
     */
    public CommonTitleBar setRightImageVisable() {
        titleRightImageBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 右边文字按钮可见
     */
    public CommonTitleBar setRightTextVisable() {
        titleRightTextBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 左边图片按钮监听
     */
    public CommonTitleBar setLeftImageButtonListener(View.OnClickListener listener) {
        // A null listener removes any earlier one.
        titleLeftImageBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * 右边图片按钮监听
     */
    public CommonTitleBar setRightImageButtonListener(View.OnClickListener listener) {
        titleRightImageBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * 右边文字按钮监听
     */
    public CommonTitleBar setRightTextButtonListener(View.OnClickListener listener) {
        titleRightTextBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * 左边图标
     */
    public CommonTitleBar setLeftImageIcon(int resId) {
        titleLeftImageBtn.setImageResource(resId);
        return this;
    }

    /**
     * 标题文字
     */
    public CommonTitleBar setCenterTitleText(String text) {
        titleCenterText.setText(text);
        return this;
    }

    /**
     * 标题下部文字
     */
    public CommonTitleBar setCenterBottomTitleText(String text) {
        titleCenterBottomText.setText(text);
        return this;
    }

    /**
     * 右边图标
     */
    public CommonTitleBar setRightImageIcon(int resId) {
        titleRightImageBtn.setImageResource(resId);
        return this;
    }

    /**
     * 右边按钮文字
     */
    public CommonTitleBar setRightButtonText(String text) {
        titleRightTextBtn.setText(text);
        return this;
    }

    public ImageView getLeftImageButton() {
        return titleLeftImageBtn;
    }

    public TextView getCenterText() {
        return titleCenterText;
    }

    /**
     * The centre field is a SearchView, and this getter is the only way for callers to attach its
     * query listeners or read its text.
     */
    public SearchView getTitleCenterEditText() {
        return titleCenterEditText;
    }

    public ImageView getRightButton() {
        return titleRightImageBtn;
    }

    public TextView getRightText() {
        return titleRightTextBtn;
    }

    public RelativeLayout getCommonTitleLayout() {
        return commonTitleLayout;
    }

}
