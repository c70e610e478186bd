/*
 * Hosts a WebView that loads a URL passed in the fragment arguments and lets page scripts reach
 * native code, including in-app purchase, through an object registered as "app". initData must run
 * before initView, since the native helper built there takes the purchase manager, and initView
 * before initAction, which installs the clients and loads the page. Pay success and fail events
 * from the EventBus are passed back to the page through asyncCallback with the helper's key.
 * Activity results go to the purchase manager, and a PaySuccessEvent finishes the host activity.
 */
package com.zenriza.pwrd.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.event.BaseEvent;
import com.zenriza.pwrd.sdk.ui.event.PaySuccessEvent;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeHelper;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeInterface;
import com.zenriza.pwrd.sdk.util.ZenriZaPWRDInAppPurchaseManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;

import de.greenrobot.event.EventBus;

@SuppressLint("SetJavaScriptEnabled")
public class ZenriZaPwrdSdkWebFragment extends ZenrizaPwrdBaseFragment {
	String url;
	private WebView mWebView;
	WebSettings settings;
	ZenriZaPWRDInAppPurchaseManager manager;
	ZENRIZAPwrdNativeHelper helper;

	public static ZenriZaPwrdSdkWebFragment getInstance(String url) {
		ZenriZaPwrdSdkWebFragment fragment = new ZenriZaPwrdSdkWebFragment();
		Bundle bundle = new Bundle();
		// Stored under "data"; initData reads the same key back.
		bundle.putString("data", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		// Created before initView runs, because the native helper built there is given this
		// manager.
		manager = new ZenriZaPWRDInAppPurchaseManager(context);
		if (bundle != null) {
			url = bundle.getString("data");
		}
		LogUtil.debugLog("url===================="+url);
		// Registered here and unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initView(View view) {
		mWebView = (WebView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "webView"));
		settings = mWebView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		settings.setSupportZoom(true); // 支持缩放
		settings.setBuiltInZoomControls(false); // 取消缩放按钮
		// Scripts must be enabled for the page to call the "app" object; the helper is assigned
		// inline below so onEventMainThread can later read its key.
		settings.setJavaScriptEnabled(true);
		// 以"app"为名把Java对象暴露给页面脚本。
		mWebView.addJavascriptInterface(new ZENRIZAPwrdNativeInterface(
				helper = new ZENRIZAPwrdNativeHelper(getActivity(), mWebView, manager)),
				"app");
		// Overview mode together with a wide viewport makes the page fit the screen width.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("UTF-8");
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}

	@Override
	protected void initAction() {
		// 账号服务器的页面留在这里打开，其他网站交给系统浏览器，不带本页的原生接口。
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(RITAIPWRDPlatform.getInstance().URL)) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				// Loading the URL here and returning true keeps navigation on the account server
				// inside this WebView.
				view.loadUrl(url);
				return true;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				// The loading dialog stays up until progress passes 90; for example, 90 still
				// shows it and 91 hides it. This runs on every progress change, so the dialog
				// calls repeat.
				if (progress > 90) {
					hideLoadingDialog();
				} else {
					showLoadingDialog();
				}
			}
		});
		LogUtil.debugLog(url);
		// url stays null if the fragment was created without arguments.
		mWebView.loadUrl(url);

	}

	@Override
	protected void update() {

	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_web"), container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the purchase manager and the WebView, then stops receiving events.
		manager.onDestroy();
		mWebView.destroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Only a PaySuccessEvent acts, finishing the host activity; this casts context to Activity.
	 */
	public void onEvent(BaseEvent event) {
		if (event instanceof PaySuccessEvent) {
			((Activity) context).finish();
		}
	}

	/**
	 * The MainThread variant runs on the UI thread, which loadUrl needs; success sends code 0 and
	 * failure sends code 10000, each with helper.key as the second argument, and other types are
	 * ignored.
	 */
	public void onEventMainThread(ZenriZaPwrdSdkBaseEvent baseEvent) {
		if (baseEvent.type == ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_SUCCESS) {
			mWebView.loadUrl("javascript:asyncCallback('{code:0}'" + "," + "'" + helper.key + "')");
		} else if (baseEvent.type == ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_FAIL) {
			mWebView.loadUrl("javascript:asyncCallback('{code:10000}'" + "," + "'" + helper.key + "')");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses and resumes the WebView together with the fragment.
		mWebView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is handed to the purchase manager, which decides what applies to it.
		manager.handleActivityResult(requestCode, resultCode, data);
	}
}
