/*
 * Shows the web page named by the "url" intent extra in a JavaScript-enabled WebView, under a
 * header titled by the "title" extra. initData reads the extras, creates the purchase manager and
 * subscribes to EventBus. initView needs that manager to build the native helper that page script
 * reaches as "app", so initData must run before initView. initAction ties a loading dialog to page
 * progress and loads the URL. Payment events come back through onEventMainThread, which calls the
 * page's asyncCallback with a result code and the helper's key; onDestroy releases the manager and
 * the EventBus subscription.
 */
package com.zenriza.pwrd.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeHelper;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeInterface;
import com.zenriza.pwrd.sdk.util.ZenriZaPWRDInAppPurchaseManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import de.greenrobot.event.EventBus;

/**
 * 活动详情界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZenriZaPwrdActivityDetailActivity extends ZenrizaPwrdBaseActivity {

    WebView mWebView;

    ZenriZaPWRDInAppPurchaseManager manager;

    ZENRIZAPwrdNativeHelper helper;

    WebSettings settings;

    SdkHeadTitleView headView;

    String url;

    private String title;

    @Override
    protected void initData() {
        LogUtil.debugLog("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // Created here because initView hands it to the native helper, and onActivityResult and
        // onDestroy both call it.
        manager = new ZenriZaPWRDInAppPurchaseManager(this);
        // Guarded because greenrobot EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_activity_activity_detail"));
        mWebView = (WebView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "webView"));
        headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "activity_detail_title_view"));
        headView.setLeftVisibility(View.VISIBLE);
        settings = mWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        // The helper gets this activity, the WebView and the purchase manager; its key field is
        // echoed back to the page in the payment callbacks below.
        helper = new ZENRIZAPwrdNativeHelper(this, mWebView, manager);
        // Page script calls the helper through window.app, which only works because JavaScript was
        // enabled above.
        mWebView.addJavascriptInterface(new ZENRIZAPwrdNativeInterface(helper), "app");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    protected void initAction() {
        if (!TextUtils.isEmpty(title)) {
            headView.setTitleText(title);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress above 90 counts as loaded: at 50 the dialog is shown, at 95 it is
                // hidden, and each report of 90 or below shows it again.
                if (newProgress > 90) {
                    hideLoadingDialog();
                } else {
                    showLoadingDialog();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        LogUtil.debugLog(url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onEventMainThread(ZenriZaPwrdSdkBaseEvent baseEvent) {
        LogUtil.debugLog("12121212121212121212");
        LogUtil.debugLog(">>onEventMainThread>>>>>>");
        super.onEventMainThread(baseEvent);
        if (baseEvent.type == ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_SUCCESS) {
            // Builds "javascript:asyncCallback('{code:0}','<key>')", telling the page the payment
            // succeeded, then closes the activity.
            mWebView.loadUrl("javascript:asyncCallback('{code:0}'" + "," + "'" + helper.key + "')");
            finish();
        } else if(baseEvent.type == ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_FAIL) {
            // Failure reports code 10000 with the same key, and the page stays open so the user
            // can retry.
            mWebView.loadUrl("javascript:asyncCallback('{code:10000}'" + "," + "'" + helper.key + "')");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The purchase manager sees the result first, then the platform singleton gets the same
        // request and result codes.
        manager.handleActivityResult(requestCode, resultCode, data);
        LogUtil.debugLog("ZenriZaPwrdActivityDetailActivity   RITAIPWRDPlatform.getInstance().handleActivityResult");
        RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.onDestroy();
        // Mirrors the guarded register in initData so a second onDestroy path cannot fail on an
        // unregistered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
