package com.melrovex.yueqiu.view.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.ActivityBean;
import com.melrovex.yueqiu.bean.response.data.BannerBean;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.FileUtil;
import com.melrovex.yueqiu_api.utils.IOUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {
    /** 浏览的URL */
    private String url = "http://www.baidu.com";
    /** 标题栏 */
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    /** 显示网页的WebView */
    @ViewInject(R.id.wv_web_client)
    WebView mWebView;
    /** 网页图片布局 */
    @ViewInject(R.id.sv_image_area)
    ScrollView sv_image_area;
    /** 网页图片 */
    @ViewInject(R.id.iv_banner_bimage)
    ImageView iv_banner_bimage;
    /** 网页文字布局 */
    @ViewInject(R.id.ll_webview_area)
    LinearLayout ll_webview_area;
    /** 首页Banner实体对象 */
    private BannerBean bannerBean;
    /** 活动实体对象 */
    private ActivityBean activitybean;
    /** 跳转自哪里 */
    private String from;
    /** Banner图片标识 */
    private int bannerType;

    /**
     * --------------------------------------------------------------------------------
     * 父类的函数
     * --------------------------------------------------------------------------------
     */
    /**
     * 获取跳转传递的对象
     * @see com.melrovex.yueqiu_api.base.BaseActivity#initIntentValue()
     */
    @Override
    public void initIntentValue() {
        // Runs before initView, so these four fields are set by the time initView chooses the URL.
        // A missing "banner" extra gives 0, which later selects the second banner image.
        super.initIntentValue();
        from = getIntent().getStringExtra("from");
        bannerBean = (BannerBean)getIntent().getSerializableExtra("bannerBean");
        bannerType = getIntent().getIntExtra("banner", 0);
        activitybean = (ActivityBean)getIntent().getSerializableExtra("activitybean");
    }

    /**
     * 初始化视图
     * @see com.melrovex.yueqiu_api.base.BaseActivity#initView()
     */
    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();// 设置标题栏左按钮可见
        mCommontitle.setCenterTextVisable();// 设置标题栏中间可见
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);// 设置左边按钮背景
        mCommontitle.setCenterTitleText("活动详情");// 设置默认标题
        // Only these two sources change url and the visible area; any other from value keeps the
        // initial url and the layout's own visibility.
        if ("HomeFragment".equals(from)) {
            if (bannerBean == null) {
                String strBannerPic = null;
                // Type 1 picks the first bundled image; every other value, including the default
                // 0, picks the second.
                if (bannerType == 1) {
                    strBannerPic = saveBitmap(R.mipmap.banner1_image, "banner1.png");
                } else {
                    strBannerPic = saveBitmap(R.mipmap.banner2_image, "banner2.png");
                }
                String strBannerFile = saveHtmlFile(strBannerPic);
                // Null means the image or the HTML page could not be written, so the same bundled
                // image is shown natively in the scroll area instead.
                if (strBannerFile == null) {
                    ll_webview_area.setVisibility(View.GONE);
                    sv_image_area.setVisibility(View.VISIBLE);
                    if (bannerType == 1) {
                        iv_banner_bimage.setImageResource(R.mipmap.banner1_image);
                    } else {
                        iv_banner_bimage.setImageResource(R.mipmap.banner2_image);
                    }
                } else {
                    ll_webview_area.setVisibility(View.VISIBLE);
                    sv_image_area.setVisibility(View.GONE);
                    url = String.format("file://%s", strBannerFile);
                }
            } else {
                ll_webview_area.setVisibility(View.VISIBLE);
                sv_image_area.setVisibility(View.GONE);
                url = bannerBean.getUrl();
            }
        } else if ("ActivityFragment".equals(from)) {
            ll_webview_area.setVisibility(View.VISIBLE);
            url = activitybean.getUrl();
        }
        // Only settings are applied here; the page is loaded in initData, after setListener has
        // installed the WebViewClient.
        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        mWebView.getSettings().setSupportZoom(false);//禁止缩放
        mWebView.getSettings().setJavaScriptEnabled(true);//支持Javascript
    }

    /**
     * 给对象设置监听
     * @see com.melrovex.yueqiu_api.base.BaseActivity#setListener()
     */
    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through BaseActivity.onBackPressed, which removes this screen from
                // AppManager and finishes with the back animation.
                onBackPressed();
            }
        });
        /** 在当前WebView中显示新的网页，而不是用默认的浏览器显示 */
        mWebView.setWebViewClient(new WebViewClient (){
             // The parameter shadows the field url, so the field keeps the first address while the
             // user follows links.
             public boolean shouldOverrideUrlLoading(WebView view, String url) 
             {
                view.loadUrl(url);
                return true;
             }
        });
    }

    /**
     * 加载网页
     * @see com.melrovex.yueqiu_api.base.BaseActivity#initData()
     */
    @Override
    public void initData() {
        super.initData();
        mWebView.loadUrl(url);
    }

    /**
     * 保存Banner图片，用WebView显示
     * @param bannerId
     * @param strFileName
     * @return 
     */
    public String saveBitmap(int bannerId, String strFileName) {
        // The returned path and the File name the same cache entry; an existing file is reused
        // unchanged, so each image is decoded and written at most once while it stays cached.
        String strPath = String.format("%s%s", FileUtil.getCacheDir(), strFileName);
        File file = new File(FileUtil.getCacheDir(), strFileName);
        if (!file.exists()) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                Bitmap bitmap = BitmapDecoder.decodeResource(getResources(), bannerId);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Null tells initView to fall back to the ImageView.
                strPath = null;
            } catch (IOException e) {
                e.printStackTrace();
                strPath = null;
            } finally {
                IOUtil.close(out);
                // A partly written image is not kept for later calls.
                if (strPath == null) {
                    file.delete();
                }
            }
        }
        return strPath;
    }

    /**
     * 保存HTML页面用于显示Banner图片
     * @param strBannerPic
     * @return String
     */
    public String saveHtmlFile(String strBannerPic) {
        String strFilePath = null;
        if (strBannerPic == null) {
            // Without an image path there is nothing for the page to show, so no page is written.
            return null;
        } else {
            // Each call deletes and rewrites banner.html so it references the image passed now;
            // both banners share this one file name.
            strFilePath = String.format("%sbanner.html", FileUtil.getCacheDir());
            File file = new File(FileUtil.getCacheDir(), "banner.html");
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                String strHtml = String.format("<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n<meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\" name=\"viewport\" />\n</head>\n<body>\n<div id=\"word\" style=\"width:100%%; overflow:hidden;\">\n\t<img src=\"file://%s\" width=\"100%%\">\n</div>\n</body>\n</html>", strBannerPic);
                out.write(strHtml.getBytes());
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // initView treats null as failure and shows the ImageView instead.
                strFilePath = null;
            } catch (IOException e) {
                e.printStackTrace();
                strFilePath = null;
            } finally {
                IOUtil.close(out);
            }
        }
        return strFilePath;
    }

}
