/*
 * Runs a full-screen in-app browser whose pages reach native code through a JavaScript object
 * named app. That object wraps a helper sharing this activity, the WebView and an in-app purchase
 * manager. onCreate finds the views, builds the header slide animators and registers a broadcast
 * receiver; initData then configures the WebView and starts the first load, and initAction wires
 * touch, button and key listeners. The first load and same-site link clicks go through loadurl,
 * which posts to the handler; the handler loads the URL and pushes the data extra into the page
 * via nativeInit. A LoadingView covers the page during loads and blocks clicks on the WebView.
 */
package com.zenriza.pwrd.sdk.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeHelper;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeInterface;
import com.zenriza.pwrd.sdk.util.ZenriZaPWRDInAppPurchaseManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.LoadingView;

/****
 * 瑞泰sdk内部浏览器
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZenriZaPwrdSdkWebBrownActivity extends FragmentActivity {
	private ImageButton back;
	private ImageButton forward;
	private ImageButton reload;
	private ImageButton delete;

	private RelativeLayout headView;
	private LoadingView loadingDialog;
	private WebView rootWebView;
	private String title;
	/**
	 * Start address, read from the url intent extra in initData.
	 */
	String url;
	/**
	 * Value of the data intent extra, or null when it is absent; it is inserted as the argument of
	 * the page's nativeInit call.
	 */
	String data;
	/**
	 * loadurl sets this to false whenever it is given 0. The progress-100 handler calls nativeInit
	 * only while it is false.
	 */
	boolean isLoad=true;

	private ObjectAnimator animaShow;
	private ObjectAnimator animaHide;
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	/**
	 * Raw screen Y where the current touch gesture began.
	 */
	private float startY;
	private float y;
	/**
	 * Armed on ACTION_DOWN and cleared once a header animation starts, so each gesture triggers at
	 * most one show or hide.
	 */
	private boolean isStartAnima;
	/**
	 * Created in initData; onDestroy and onActivityResult use it, so initData must have run before
	 * either is reached.
	 */
	ZenriZaPWRDInAppPurchaseManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_community"));
		back = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "back"));
		forward = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "forward"));

		reload = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "reload"));
		
		delete = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "delete"));
		
	
		loadingDialog = (LoadingView) findViewById(ZenriZaPwrdResourceUtil
				.getId(this, "loading_view"));
		rootWebView = (WebView) findViewById(ZenriZaPwrdResourceUtil
				.getId(this, "zenrizaPwrdWebVew"));
		headView=(RelativeLayout) findViewById(ZenriZaPwrdResourceUtil
				.getId(this, "headView"));
		// Both animators move the header between its laid-out position and 200 pixels above it,
		// each in 300 ms.
		animaShow=ObjectAnimator.ofFloat(headView, "translationY", -200f, 0f);
		animaHide=ObjectAnimator.ofFloat(headView, "translationY", 0f, -200f);
		animaHide.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Hiding ends with GONE, which is the state the swipe-down check tests before it
				// shows the header again.
				headView.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animaShow.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animaShow.setDuration(300);
		animaHide.setDuration(300);
		// The views must be found first, because initData and initAction reference them and
		// initData starts loading at once.
		addBroadcastReceiver();
		initData();
		initAction();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in addBroadcastReceiver.
		unregisterReceiver(zenriZaBroadcastReceiver);
		manager.onDestroy();
		// Drops queued load or loading-view messages, so none reaches the WebView after destroy()
		// below.
		handler.removeCallbacksAndMessages(null);
		rootWebView.destroy();
		// Callbacks that still arrive test loadingDialog against null and then do nothing.
		loadingDialog = null;
	}

	private void addBroadcastReceiver() {
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		registerReceiver(zenriZaBroadcastReceiver,
				new IntentFilter(
						RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME));
	}

	/**
	 * The URL travels as message 0 to the handler, which performs the load and the nativeInit
	 * call. The view parameter is not used.
	 */
	public void loadurl(final WebView view, final String url ,int isLoadData) {
		Message message=new Message();
		message.what=0;
		message.obj=url;
		handler.sendMessage(message);
		// Called on the main thread, the message is handled on a later pass of the main loop, so
		// isLoad already holds the new value when that load runs.
		isLoad=isLoadData!=0;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onResume calls resumeToken on the same platform instance.
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}

	protected void initData() {
		url = getIntent().getStringExtra("url");
		if(getIntent().getStringExtra("data")!=null){
			data=getIntent().getStringExtra("data");
		}
		// JavaScript must be on for the app bridge and for the javascript: nativeInit URLs.
		rootWebView.getSettings().setJavaScriptEnabled(true);
		rootWebView.getSettings().setLoadsImagesAutomatically(true);
		rootWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		manager=new ZenriZaPWRDInAppPurchaseManager(this);
		// Pages call the native side through window.app.
		rootWebView.addJavascriptInterface(new ZENRIZAPwrdNativeInterface(new ZENRIZAPwrdNativeHelper(ZenriZaPwrdSdkWebBrownActivity.this, rootWebView,manager)), "app");
		rootWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					final String url) {
				// 账号服务器以外的网站交给系统浏览器，不带本页的原生接口
				if (!url.startsWith(RITAIPWRDPlatform.getInstance().URL)) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				// Same-site links first show the loading cover. Returning true keeps the WebView
				// from loading the URL itself, so the load happens only once, through loadurl and
				// the handler.
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					rootWebView.setClickable(false);
					loadingDialog.show();
				}
				loadurl(view, url,0);
				return true;
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend,
					Message resend) {
				resend.sendToTarget();
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				// Each button is enabled only when that history step exists, and it gets the
				// matching active or inactive drawable.
				back.setEnabled(rootWebView.canGoBack());
				back.setImageResource(rootWebView.canGoBack() ? ZenriZaPwrdResourceUtil
						.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this, "zenriza_pwrd_web_back")
						: ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this,
								"iwplay_web_backp_btn"));

				forward.setEnabled(rootWebView.canGoForward());
				forward.setImageResource(rootWebView.canGoForward() ? ZenriZaPwrdResourceUtil
						.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this, "zenriza_pwrd_web_next")
						: ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this,
								"iwplay_web_nextp_btn"));
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Repeats the button refresh from doUpdateVisitedHistory when a load starts.
				back.setEnabled(rootWebView.canGoBack());
				back.setImageResource(rootWebView.canGoBack() ? ZenriZaPwrdResourceUtil
						.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this, "zenriza_pwrd_web_back")
						: ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this,
								"iwplay_web_backp_btn"));

				forward.setEnabled(rootWebView.canGoForward());
				forward.setImageResource(rootWebView.canGoForward() ? ZenriZaPwrdResourceUtil
						.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this, "zenriza_pwrd_web_next")
						: ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this,
								"iwplay_web_nextp_btn"));
			}
		});
		rootWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {// 网页加载完毕 关闭进度对话框
					if(loadingDialog != null && loadingDialog.isShowing()){
						rootWebView.setClickable(true);
						loadingDialog.dismiss();
					}
					// Sends data to the finished page; the handler also sends it right after it
					// requests the load.
					if(!isLoad&!TextUtils.isEmpty(data)){
						rootWebView.loadUrl("javascript:nativeInit('"+data+"')");
					}
				} else if (newProgress == 0) {// 开始加载时显示loading界面
					// Message 1 shows the cover only if it is not already showing.
					handler.sendEmptyMessage(1);

				}
				super.onProgressChanged(view, newProgress);
			}

		});

		// 0: 页面加载完毕后再用data初始化(onProgressChanged)，首页也一样
		loadurl(rootWebView, url,0);
	}
	/**
	 * Created during construction, so it is bound to the main looper. Code 0 loads msg.obj and
	 * sends nativeInit, 1 shows the loading cover and 2 hides it.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				rootWebView.loadUrl(msg.obj.toString());
				if(data!=null){
					rootWebView.loadUrl("javascript:nativeInit('"+data+"')");
				}
				break;
			case 1:
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					rootWebView.setClickable(false);
					loadingDialog.show();
				}
				break;
			case 2:
				if(loadingDialog != null && loadingDialog.isShowing()){
					rootWebView.setClickable(true);
					loadingDialog.dismiss();
				}
				break;
			}
		}
	};

	protected void initView() {

	}

	@SuppressLint("ClickableViewAccessibility")
	protected void initAction() {
		rootWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Example: the finger goes down at startY 500 and moves to y 540, so startY - y is
				// -40, below -30, and the header is shown. A move to 460 gives 40, above 30, and
				// the header is hidden. Moves within 30 pixels do nothing.
				y=event.getRawY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isStartAnima=true;
					startY=event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					if(isStartAnima){
						if(startY-y<-30){
							// 向下滑动时显示顶部栏
							if(headView.getVisibility()==View.GONE ){
								// Made visible before the animation starts so the slide-in can be
								// seen; the show listener does nothing when the animation ends.
								headView.setVisibility(View.VISIBLE);
								animaShow.start();
								isStartAnima=false;
							}

						}else if(startY-y>30){
							if(headView.getVisibility()==View.VISIBLE){
								animaHide.start();
								isStartAnima=false;

							}
						}
					}

					break;
				}
				// Returning false leaves the event to the WebView, so scrolling and taps still
				// work.
				return false;
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing when there is no history entry to go back to.
				if (rootWebView.canGoBack()) {
					if (loadingDialog != null && !loadingDialog.isShowing()) {
						rootWebView.setClickable(false);
						loadingDialog.show();
					}
					rootWebView.goBack();
				}
			}
		});
		forward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rootWebView.canGoForward()) {
					if (loadingDialog != null && !loadingDialog.isShowing()) {
						rootWebView.setClickable(false);
						loadingDialog.show();
					}
					rootWebView.goForward();
				}
			}
		});

		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cover is shown through message 1 and is hidden again when progress reaches
				// 100.
				handler.sendEmptyMessage(1);
				rootWebView.reload();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing the activity runs onDestroy, which releases the receiver, the manager
				// and the WebView.
				finish();
			}
		});
		rootWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					// The first back press while loading only removes the cover and consumes the
					// key.
					if(loadingDialog!=null && loadingDialog.isShowing()){
						rootWebView.setClickable(true);
						loadingDialog.dismiss();
						return true;
					}
					if (rootWebView.canGoBack()) {
						if (loadingDialog != null && !loadingDialog.isShowing()) {
							rootWebView.setClickable(false);
							loadingDialog.show();
						}
						rootWebView.goBack();
						return true;
					}
				}
				// Returning false with no history left passes the back key on to the activity's
				// normal handling.
				return false;
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		rootWebView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		rootWebView.onResume();
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the purchase manager, which was given this activity when it
		// was created.
		manager.handleActivityResult(requestCode, resultCode, data);
	}

	// 接收到广播时候需要关闭loadingView
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Listens for the platform's LOGIN_BROAD_RECEIVER_NAME action and removes the loading
		 * cover if it is showing.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				rootWebView.setClickable(true);
				loadingDialog.dismiss();
			}
		}
	}
}
