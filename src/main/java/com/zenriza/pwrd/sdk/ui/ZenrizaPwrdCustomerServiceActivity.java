/*
 * Shows a full-screen customer-service web page in a WebView, loaded from a base address held by
 * the user-info singleton with the game id, player id and user id added as query parameters. A
 * loading overlay covers the page and stops clicks on it while navigation runs. The overlay is
 * shown before each load or history step and removed at 100% progress, by the back key, or when a
 * broadcast arrives. Vertical swipes slide a header bar with back, forward, reload and close
 * buttons in and out. Image upload requests from the page start a system chooser, and the WebView
 * callback is stored per request code until onActivityResult delivers the picked URI.
 */
package com.zenriza.pwrd.sdk.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.view.LoadingView;

/**
 * The broadcast receiver is registered in onCreate and unregistered in onDestroy, so each instance
 * keeps exactly one registration for its lifetime.
 */
public class ZenrizaPwrdCustomerServiceActivity extends Activity{
	private ImageButton back;
	private ImageButton forward;
	private ImageButton reload;
	private ImageButton delete;
	/**
	 * Both animators move the header between -200 and 0 on the Y axis over 300 ms; only the hide
	 * animator changes visibility, once it ends.
	 */
	private ObjectAnimator animaShow;
	private ObjectAnimator animaHide;
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	private LoadingView loadingDialog;
	private WebView rootWebView;
	private RelativeLayout headView;

	// Global parameters
	private float touchX, touchY;
	/**
	 * Raw screen coordinates of the latest touch event; only the Y value takes part in the swipe
	 * test against startY.
	 */
	private float x, y;
	private float startX, startY;
	private boolean isMoving;
	/**
	 * Set true on ACTION_DOWN and cleared once a show or hide starts, so a single gesture triggers
	 * at most one animation.
	 */
	private boolean isStartAnima;

	/**
	 * Pending WebView upload callbacks, one per chooser entry point, matched in onActivityResult
	 * by request codes 333, 444 and 555.
	 */
	ValueCallback<Uri> filePathCallback3;
	ValueCallback<Uri> filePathCallback4;
	ValueCallback<Uri[]> filePathCallback5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, otherwise Android throws
		// once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Layout and view ids are resolved by name at runtime, so renaming a resource requires
		// changing the matching string here.
		this.setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_community"));
		LogUtil.debugLog("oncreat================");

		back = findViewById(ZenriZaPwrdResourceUtil.getId(this, "back"));
		forward = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "forward"));
		reload = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "reload"));
		delete = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "delete"));
		loadingDialog = (LoadingView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "loading_view"));
		rootWebView = findViewById(ZenriZaPwrdResourceUtil.getId(this, "zenrizaPwrdWebVew"));
		headView = findViewById(ZenriZaPwrdResourceUtil.getId(this, "headView"));
		animaShow = ObjectAnimator.ofFloat(headView, "translationY", -200f, 0f);
		animaHide = ObjectAnimator.ofFloat(headView, "translationY", 0f, -200f);
		animaHide.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Hiding sets GONE only after the slide finishes, while the swipe handler sets
				// VISIBLE before starting the show animation, so the visibility checks reflect the
				// header's final state.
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
		// Order matters: the receiver is registered before the first load so a broadcast during it
		// can clear the overlay, and initData installs settings and clients before getUrl calls
		// loadUrl.
		addBroadcastReceiver();
		initData();
		initAction();
		getUrl();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initAction() {

		// Swiping down shows the header bar, swiping up hides it
		rootWebView.setOnTouchListener((v, event) -> {
			x = event.getRawX();
			y = event.getRawY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isMoving = false;
					isStartAnima = true;
					touchX = event.getX();
					touchY = event.getY();
					startX = event.getRawX();
					startY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					if (isStartAnima) {
						// startY minus y is negative when the finger moves down: from 500 to 540
						// gives -40, below -30, so a hidden header slides in; from 500 to 460
						// gives 40, above 30, so a visible header slides out.
						if (startY - y < -30) {
							if (headView.getVisibility() == View.GONE) {
								headView.setVisibility(View.VISIBLE);
								animaShow.start();
								isStartAnima = false;
								isMoving = true;
							}
						} else if (startY - y > 30) {
							if (headView.getVisibility() == View.VISIBLE) {
								animaHide.start();
								isStartAnima = false;
								isMoving = true;
							}

						}
					}
					break;
				case MotionEvent.ACTION_UP:
					touchX = touchY = 0;

					break;
				default:
					break;
			}
			// Returning false leaves the event to the WebView, so scrolling and taps on the page
			// still work.
			return false;
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no history nothing happens; otherwise the overlay goes up before goBack and
				// comes down when progress reaches 100.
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
				// The overlay is shown through handler message 1, the same path used when progress
				// resets to 0.
				handler.sendEmptyMessage(1);
				rootWebView.reload();

			}
		});

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing leads to onDestroy, which releases the receiver.
				finish();
			}
		});

		rootWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The first back press only removes an open overlay; a later one steps back in
				// page history; with neither, false lets the activity handle back and close.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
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
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// loadingDialog is cleared after unregistering, so callbacks that arrive later skip the
		// overlay through their null checks.
		unregisterReceiver(zenriZaBroadcastReceiver);
		loadingDialog = null;
	}

	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		public ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceCallBack zenriZaPwrdInterfaceCallBack;

		/**
		 * Any broadcast matching the filter removes the overlay and makes the page clickable
		 * again; the intent's contents are not read.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				rootWebView.setClickable(true);
				loadingDialog.dismiss();
			}
		}

	}

	private void addBroadcastReceiver() {
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME));
	}

	private void getUrl() {
		LogUtil.debugLog("ZenriZaPwrdUserInfo.getInstance().urlCustomerService = "
				+ ZenriZaPwrdUserInfo.getInstance().urlCustomerService);
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			rootWebView.setClickable(false);
			loadingDialog.show();
		}

		// Values are joined as-is with no encoding, giving base?gameid=G&playerId=P&userId=U for
		// game id G, player id P and user id U.
		rootWebView.loadUrl(ZenriZaPwrdUserInfo.getInstance().urlCustomerService + "?gameid="
				+ RITAIPWRDPlatform.getInstance().getGameId(getBaseContext()) + "&playerId="
				+ ZenriZaPwrdUserInfo.getInstance().playid + "&userId=" + ZenriZaPwrdUserInfo.getInstance().uid);

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		//SUPPORTS ZOOM
		rootWebView.getSettings().setSupportZoom(true);
		//BUILT IN ZOOM CONTROLS
		rootWebView.getSettings().setBuiltInZoomControls(false);
		//JAVASCRIPT
		rootWebView.getSettings().setJavaScriptEnabled(true);
		// Together with the wide viewport, overview mode scales the page so its full width fits
		// the screen.
		rootWebView.getSettings().setLoadWithOverviewMode(true);
		rootWebView.getSettings().setUseWideViewPort(true);
		//LOADS IMAGE
		rootWebView.getSettings().setLoadsImagesAutomatically(true);
		rootWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		rootWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		//CACHE MODE
		rootWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		//DOM STORAGE
		rootWebView.getSettings().setDomStorageEnabled(true);
		//WEB VIEW DATABASE
		rootWebView.getSettings().setDatabaseEnabled(true);
		//PATH OF WEBVIEW CACHE
		String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
		// The database and app cache share one directory under the app's private files folder.
		rootWebView.getSettings().setDatabasePath(cacheDirPath);
		rootWebView.getSettings().setAppCachePath(cacheDirPath);
		//APP CACHE
		rootWebView.getSettings().setAppCacheEnabled(true);

		rootWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					rootWebView.setClickable(false);
					loadingDialog.show();
				}
				// Every link is taken over: returning true stops the WebView's own load, and the
				// URL is loaded again through handler message 0 on a later pass of the main loop.
				loadurl(view, url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each button is enabled and given its active or dimmed icon according to
				// available history; doUpdateVisitedHistory repeats this because history can
				// change after the page starts.
				back.setEnabled(rootWebView.canGoBack());
				back.setImageResource(rootWebView.canGoBack()
						? ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "zenriza_pwrd_web_back")
						: ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "iwplay_web_backp_btn"));
				forward.setEnabled(rootWebView.canGoForward());
				forward.setImageResource(rootWebView.canGoForward()
						? ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "zenriza_pwrd_web_next")
						: ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "iwplay_web_nextp_btn"));
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				// A form resubmission is resent without asking the user.
				resend.sendToTarget();

			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				back.setEnabled(rootWebView.canGoBack());
				back.setImageResource(rootWebView.canGoBack()
						? ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "zenriza_pwrd_web_back")
						: ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "iwplay_web_backp_btn"));
				forward.setEnabled(rootWebView.canGoForward());
				forward.setImageResource(rootWebView.canGoForward()
						? ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "zenriza_pwrd_web_next")
						: ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "iwplay_web_nextp_btn"));

			}

		});

		rootWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

				// Page alerts appear as a toast, and cancelling the result lets the page's script
				// continue without a dialog.
				Toast.makeText(ZenrizaPwrdCustomerServiceActivity.this, message, Toast.LENGTH_LONG).show();
				result.cancel();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 removes the overlay directly; progress 0 shows it through the
				// handler; values in between leave it unchanged.
				if (newProgress == 100) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						rootWebView.setClickable(true);
						loadingDialog.dismiss();
					}
				} else if (newProgress == 0) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}

			// This method has no @Override because it is not public WebChromeClient API, so the
			// compiler cannot check it; a changed name or parameter list means it is simply never
			// called.
			public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
				// A still-pending earlier callback gets null first, so the WebView is not left
				// waiting on it when it is replaced.
				if (filePathCallback3 != null) {
					filePathCallback3.onReceiveValue(null);
				}
				filePathCallback3 = valueCallback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "File Chooser"), 333);
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
				if (filePathCallback4 != null) {
					filePathCallback4.onReceiveValue(null);
				}
				filePathCallback4 = valueCallback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "File Chooser"), 444);
			}

			// Android 5.0 and later WebViews call this one; the result comes back as 555.
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
				if (filePathCallback5 != null) {
					filePathCallback5.onReceiveValue(null);
				}
				filePathCallback5 = valueCallback;
				startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT)
						.addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), "File Chooser"), 555);
				return true;
			}

		});
	}

	/**
	 * Posting message 0 moves the load out of the calling callback and onto the handler's thread.
	 */
	public void loadurl(WebView view, String url) {
		Message message = new Message();
		message.what = 0;
		message.obj = url;
		handler.sendMessage(message);
	}

	// 0: load the URL in msg.obj, 1: show the loading view, 2: hide the loading view
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// msg.obj must hold the URL posted by loadurl; a null object would throw here.
					rootWebView.loadUrl(msg.obj.toString());
					break;
				case 1:
					if (loadingDialog != null && !loadingDialog.isShowing()) {
						rootWebView.setClickable(false);
						loadingDialog.show();
					}
					break;
				case 2:
					if (loadingDialog != null && loadingDialog.isShowing()) {
						rootWebView.setClickable(true);
						loadingDialog.dismiss();
					}
					break;
				default:
					break;
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// The platform is notified on every resume and every stop, so the two calls stay paired
		// across the activity's visible periods.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// On success the intent's data string becomes one URI; a null intent or null data sends
		// null, which means no file was chosen.
		if (resultCode == RESULT_OK) {
			if (requestCode == 444) {
				Uri result = null;
				if (filePathCallback4 != null) {
					if (intent != null) {
						String dataString = intent.getDataString();
						if (dataString != null) {
							result = Uri.parse(dataString);
						}
					}
					filePathCallback4.onReceiveValue(result);
					filePathCallback4 = null;
				}
			} else if (requestCode == 333) {
				Uri result = null;
				if (filePathCallback3 != null) {
					if (intent != null) {
						String dataString = intent.getDataString();
						if (dataString != null) {
							result = Uri.parse(dataString);
						}
					}
					filePathCallback3.onReceiveValue(result);
					filePathCallback3 = null;
				}
			} else if (requestCode == 555) {
				Uri[] results = null;
				if (intent != null) {
					String dataString = intent.getDataString();
					if (dataString != null) {
						results = new Uri[] { Uri.parse(dataString) };
					}
				}
				filePathCallback5.onReceiveValue(results);
				filePathCallback5 = null;
			}
		} else {
			// On cancel or failure each matching pending callback receives null and is cleared, so
			// the next chooser request starts with no stored callback.
			if (requestCode == 444 || requestCode == 333) {
				if (filePathCallback4 != null) {
					filePathCallback4.onReceiveValue(null);
					filePathCallback4 = null;
				}
			}
			if (requestCode == 333) {
				if (filePathCallback3 != null) {
					filePathCallback3.onReceiveValue(null);
					filePathCallback3 = null;
				}
			}
			if (requestCode == 555) {
				if (filePathCallback5 != null) {
					filePathCallback5.onReceiveValue(null);
					filePathCallback5 = null;
				}
			}
		}
	}

}
