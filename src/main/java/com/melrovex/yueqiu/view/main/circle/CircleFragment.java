/*
 * Hosts the forum page in a WebView. The first createView inflates and caches the layout and asks
 * the server for the forum address; the success callback saves it and loads it with the user token
 * and app version appended. Later createView calls, and a failed request, reuse the saved address.
 * Links on the forum's host stay in the WebView and others go to an external viewer, while page
 * file pickers go out through the host activity and their result returns to the WebView callback.
 * Page JavaScript can call AndroidBridge under the name android to open a player's profile.
 */
package com.melrovex.yueqiu.view.main.circle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.bean.response.AppParamResponse;
import com.melrovex.yueqiu.bean.response.data.ParamBean;
import com.melrovex.yueqiu.bussiness.common.CommonBussiness;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.search.PlayerInfoActivity;
import com.melrovex.yueqiu_api.base.BaseFragment;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.PackageUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;

public class CircleFragment extends BaseFragment {

	@ViewInject(R.id.wv_webview)
	WebView mWebView;
	/**
	 * Kept across createView calls so the WebView and its page are reused instead of re-inflated.
	 */
	private View mView;

	@Override
	public void initIntentValue() {
	}

	@Override
	public View createView(LayoutInflater inflater) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_circle_layout, null);
			// Only the first creation fetches the address; onBusinessSucc loads the page once the
			// reply arrives.
			requestForumUrl();
		} else {
			String forumUrl = getSharedPreferencesUtil().getForumUrl();
			if (!StringUtil.isEmpty(forumUrl)) {
				// A saved address U with token T and version V becomes U?token=T&version=V;
				// nothing is loaded while no address has been saved.
				String strUrl = String.format("%s?token=%s&version=%s",
						forumUrl, getSharedPreferencesUtil().getUserToken(),
						PackageUtil.getVersionName());
				mWebView.loadUrl(strUrl);
			}
		}
		// The cached view may still be attached to the container from an earlier creation;
		// detaching it avoids the child-already-has-a-parent error when it is added again.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	@Override
	public void initView() {
		super.initView();
		mWebView.getSettings().setSupportZoom(false);
		// 开启javaScript
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes AndroidBridge to page scripts as android; on API 17 and later only methods
		// marked @JavascriptInterface are callable.
		mWebView.addJavascriptInterface(new AndroidBridge(), "android");
	}

	@Override
	public void setListener() {
		((HomeActivity) getActivity())
				.setOnResultCallBack(new HomeActivity.OnActivityResultListener() {
					@Override
					public void OnActivityResult(int requestCode,
							int resultCode, Intent intent) {
						if (requestCode == FILECHOOSER_RESULTCODE) {
							if (null == mUploadMessage)
								return;
							// A missing intent or any result other than RESULT_OK passes null,
							// telling the WebView the pick was cancelled; the callback is then
							// cleared so it is answered only once.
							Uri result = intent == null
									|| resultCode != getActivity().RESULT_OK ? null
									: intent.getData();
							mUploadMessage.onReceiveValue(result);
							mUploadMessage = null;
						}
					}

				});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Both branches return true, so the WebView never navigates on its own: forum
				// links are loaded explicitly, others go to an ACTION_VIEW handler, and a link
				// nothing can open is only logged.
				if (isForumUrl(url)) {
					view.loadUrl(url);
					return true;
				}
				// 论坛以外的链接交给系统浏览器打开
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Logger.e("无法打开链接: " + url);
				}
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			// The three openFileChooser overloads match the unannotated signatures older WebViews
			// call; each keeps the callback and opens an image-only picker with
			// FILECHOOSER_RESULTCODE.
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				getActivity().startActivityForResult(
						Intent.createChooser(i, "完成操作需要使用"),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				getActivity().startActivityForResult(
						Intent.createChooser(i, "完成操作需要使用"),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				getActivity().startActivityForResult(
						Intent.createChooser(i, "完成操作需要使用"),
						FILECHOOSER_RESULTCODE);

			}
		});
	}

	@Override
	public void initData() {
	}

	/**
	 * Sends getAppParams with an empty BaseRequest; the reply carries the forum address that
	 * onBusinessSucc loads.
	 */
	private void requestForumUrl() {
		// 网络请求获取bbs论坛的地址
		CommonBussiness bussiness = new CommonBussiness(this);
		bussiness.setKey("getAppParams");
		bussiness.setRequestCode(300);
		BaseRequest msg = new BaseRequest();
		bussiness.setMessage(msg);
		bussiness.startRequest();
	}

	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		super.onBusinessSucc(bCode, obj);
		AppParamResponse response = JSON.parseObject(String.valueOf(obj),
				AppParamResponse.class);
		ParamBean bean = response.getData();
		// Saved before loading so later createView calls and a failed request can fall back to it.
		getSharedPreferencesUtil().saveForumUrl(bean.getBbsUrl());
		String strUrl = String.format("%s?token=%s&version=%s",
				bean.getBbsUrl(), getSharedPreferencesUtil().getUserToken(),
				PackageUtil.getVersionName());
		Logger.e("bbsUrl===" + bean.getBbsUrl());
		mWebView.loadUrl(strUrl);
	}

	@Override
	public void onBusinessFail(int bCode, Object obj) {
		super.onBusinessFail(bCode, obj);
		String forumUrl = getSharedPreferencesUtil().getForumUrl();
		// On failure the last saved address is loaded instead; only when none exists is the error
		// shown.
		if (!StringUtil.isEmpty(forumUrl)) {
			String strUrl = String.format("%s?token=%s&version=%s", forumUrl,
					getSharedPreferencesUtil().getUserToken(),
					PackageUtil.getVersionName());
			mWebView.loadUrl(strUrl);
		} else {
			showMessage(obj.toString());
		}
	}

	private ValueCallback<Uri> mUploadMessage;
	/**
	 * The chooser launch and the check in the result listener must both use this value.
	 */
	private int FILECHOOSER_RESULTCODE = 1010;

	private boolean isForumUrl(String url) {
		String forumUrl = getSharedPreferencesUtil().getForumUrl();
		if (StringUtil.isEmpty(forumUrl) || url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		String forumHost = Uri.parse(forumUrl).getHost();
		return forumHost != null && forumHost.equalsIgnoreCase(target.getHost());
	}

	/**
	 * Its methods are called from page JavaScript on a WebView background thread, not the UI
	 * thread.
	 */
	private class AndroidBridge {
		/** 提供一个方法供js调用 */
		@JavascriptInterface
		public void showPlayerInfo(String playerId) {
			// Opens the profile screen, passing the page-supplied id as userId.
			Intent intent = new Intent(getActivity(), PlayerInfoActivity.class);
			intent.putExtra("from", "WebViewActivity");
			intent.putExtra("userId", playerId);
			startActivity(intent);
		}

		@JavascriptInterface
		public String uploadFile() {
			return null;
		}
	}
}
