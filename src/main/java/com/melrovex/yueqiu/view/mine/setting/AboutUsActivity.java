/*
 * One screen serves three settings entries, chosen by the "from" intent extra: about-us with the
 * app version, customer service with a call button, or the user agreement in a WebView.
 * initIntentValue reads the extra, and initView sets the title bar and shows the matching panel.
 * initData fills all three panels no matter which one is visible. The call icon dials whatever
 * number the service panel displays.
 */
package com.melrovex.yueqiu.view.mine.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.PackageUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

@ContentView(R.layout.activity_aboutus)
public class AboutUsActivity extends BaseActivity {
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @ViewInject(R.id.ll_setting_about_us)
    LinearLayout ll_setting_about_us;
    @ViewInject(R.id.tv_aboutus_version)
    TextView tv_aboutus_version;

    @ViewInject(R.id.ll_setting_protocol)
    LinearLayout ll_setting_protocol;
    @ViewInject(R.id.wv_protocol)
    WebView wv_protocol;

    @ViewInject(R.id.ll_setting_service)
    LinearLayout ll_setting_service;
    @ViewInject(R.id.tv_service_number)
    TextView tv_service_number;
    @ViewInject(R.id.iv_service_call)
    ImageView iv_service_call;

    /**
     * Holds the "from" extra. The values checked below are "aboutus", "service" and "protocol",
     * and these are the values UserSettingActivity passes.
     */
    private String from;

    @Override
    public void initIntentValue() {
        super.initIntentValue();
        from = getIntent().getStringExtra("from");
    }

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);

        // Calling equals on the literal lets a missing extra (null) fall through. When nothing
        // matches, no panel is made visible and no center title is set here.
        if ("aboutus".equals(from)) {
            mCommontitle.setCenterTitleText("关于我们");
            ll_setting_about_us.setVisibility(View.VISIBLE);
        } else if ("service".equals(from)) {
            mCommontitle.setCenterTitleText("联系客服");
            ll_setting_service.setVisibility(View.VISIBLE);
        } else if ("protocol".equals(from)) {
            mCommontitle.setCenterTitleText("用户协议");
            ll_setting_protocol.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @OnClick(R.id.iv_service_call)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_service_call:
                // The number is read back from the text view, so whatever initData writes there is
                // what gets dialed. ACTION_CALL places the call directly instead of opening the
                // dialer.
                String telNum = tv_service_number.getText().toString();
                Intent intent = new Intent(
                        Intent.ACTION_CALL, Uri.parse("tel:" + telNum));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        String vName = PackageUtil.getVersionName();
        // The version name from PackageUtil is shown with a "Version " prefix.
        tv_aboutus_version.setText("Version " + vName);

        tv_service_number.setText("13800000000");

        // The agreement page is loaded from the app's own assets folder, so it needs no network
        // access.
        wv_protocol.loadUrl("file:///android_asset/protocol.html");
    }
}
