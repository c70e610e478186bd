/*
 * Runs a phone-number login screen: the user requests a temporary password, types it in, and logs
 * in through the RITAIPWRDPlatform singleton. When the launching intent's "bind" extra is
 * "bind_value", the same screen instead links a phone account. The resend button is locked by a
 * one-second countdown that a Handler drives by posting messages to itself. The counter is static,
 * so it keeps running across instances, and a reopened screen locks the button for the seconds
 * left. Each network call shows a loading dialog first, which is hidden by that call's callbacks,
 * by onActivityResult, or by a login broadcast.
 */
package com.zenriza.pwrd.sdk.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.DateUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdAgreementView;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdSelectLocationView;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

public class ZenriZaPwrdSdkLoginActivity extends ZenrizaPwrdBaseActivity {
	private EditText phoneNum, password;
	private Button getPassword, recover, post;
	private CheckBox check;
	private View localLayout;
	private TextView agreementLink, local, top_login_text;
	private SdkHeadTitleView headView;
	/**
	 * Request code for the location picker. It equals TIME_LIMIT, but one is an activity request
	 * code and the other a handler message code, so they are never compared with each other.
	 */
	private int LOCAL_CALLBACK = 0;
	public static final int AGREMENT_RESULT_CODE = 1;
	public static final int RECOVER_RESULT_CODE = 2; // 返回找回密码界面

	/**
	 * Filled from the "bind" extra in initData and may be null, which is why initView null-checks
	 * it. It is passed unchanged to the temporary-password and login calls.
	 */
	private String bindType = "";
	protected static final int TIME_LIMIT = 0;
	/**
	 * Seconds left in the resend countdown: 60 means idle, and any lower value means a countdown
	 * is running. Being static, it outlives the activity instance.
	 */
	private static int time = 60; // 60s
	protected static final int TIME_REENTER_LIMIT = 3;
	/**
	 * Copy of time taken when a new instance opens mid-countdown. The TIME_REENTER_LIMIT ticks
	 * count it down, and they only unlock the button, never change its label.
	 */
	private static int remaintime;
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	/**
	 * Prefix of the countdown label, as in wait + 42 + "s".
	 */
	private String wait;

	/**
	 * Both message types reschedule themselves with sendEmptyMessageDelayed, so each countdown is
	 * a chain of one-second ticks on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A successful request shows "60s" and drops time to 59. The following ticks show 59s
			// down to 1s, each decrementing. At 0 the button is reset and time goes back to 60,
			// unlocking the next request.
			if (msg.what == TIME_LIMIT) {
				if (time == 0) {
					time = 60;
					getPassword.setText(ZenriZaPwrdResourceUtil
							.getStringId(ZenriZaPwrdSdkLoginActivity.this,
									"sdk_login_get_password"));
					getPassword.setClickable(true);
					getPassword.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkLoginActivity.this,"sdk_btn_get_code_sel"));
				} else if (time == 60){
					RITAIPWRDPlatform.getInstance().getTempPassword(
							ZenriZaPwrdSdkLoginActivity.this, bindType, phoneNum
							.getText().toString(),new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack(){

								@Override
								public void result(Response response) {
									LogUtil.debugLog("---获取密码结束----");
									hideLoadingDialog();
									// On any other code time stays 60 and the button stays
									// clickable, so another tap retries the request.
									if(response.getCode()!=null&&response.getCode().equals("0")){
										getPassword.setClickable(false);
										getPassword.setText(wait+time+"s");
										getPassword.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkLoginActivity.this,"zenriza_pwrd_sdk_login_red_btn_normal"));
										time--;
										// From here time is below 60, so later ticks take the else
										// branch.
										handler.sendEmptyMessageDelayed(TIME_LIMIT, 1000);
									}
								}

			@Override
			public void errorByDialog(Response response) {
				hideLoadingDialog();
			}

			@Override
			public void failByDialog(Response response) {
				hideLoadingDialog();
			}
						});
				} else {
					getPassword.setText(wait+time+"s");
					getPassword.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkLoginActivity.this,"zenriza_pwrd_sdk_login_red_btn_normal"));
					time--;
					sendEmptyMessageDelayed(TIME_LIMIT, 1000);
				}
			}
			// Unlocks the button after the seconds that were left when the screen reopened,
			// without touching its label.
			if (msg.what == TIME_REENTER_LIMIT) {
				if (remaintime == 0) {
					getPassword.setClickable(true);
				} else {
					remaintime--;
					LogUtil.debugLog("remaintime=====" + remaintime);
					sendEmptyMessageDelayed(TIME_REENTER_LIMIT, 1000);
				}
			}

		}
	};
	
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			getPassword.setClickable(true);
		}
	};

	@Override
	protected void initData() {
		// Android accepts window features only before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bindType = getIntent().getStringExtra("bind");
		if (ZenrizaPwrdSharePreferencUtil.getAuUrl(this) != null) {
			if (ZenrizaPwrdSharePreferencUtil.getAuUrl(this).equals("")) {
			}
		}
		try {
			// The resource lookup can throw when the string is absent, so a fixed prefix is used
			// instead.
			wait = getString(ZenriZaPwrdResourceUtil.getStringId(this, "wait"));
		} catch (Exception e) {
			wait = "Loading ";
		}
		LogUtil.debugLog("要绑定的fb 的 三方id = "
				+ ZenriZaPwrdUserInfo.getInstance().fbId);
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,
				"zenriza_pwrd_sdk_login"));
		headView = (SdkHeadTitleView) this.findViewById(
				ZenriZaPwrdResourceUtil.getId(this, "registered_title_view"));
		phoneNum = (EditText) this.findViewById(ZenriZaPwrdResourceUtil.getId(
				this, "phone_num"));
		password = (EditText) this.findViewById(ZenriZaPwrdResourceUtil.getId(
				this, "password"));
		getPassword = (Button) this.findViewById(ZenriZaPwrdResourceUtil.getId(
				this, "get_password"));
		recover = (Button) this.findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"recover"));
		check = (CheckBox) this.findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"check_remind"));
		localLayout = this.findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"get_phone_layout"));
		local = (TextView) this.findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"get_phone_code"));
		top_login_text = (TextView) this.findViewById(ZenriZaPwrdResourceUtil
				.getId(this, "top_login_text"));
		agreementLink = (TextView) this.findViewById(ZenriZaPwrdResourceUtil
				.getId(this, "agreement_link"));
		post = (Button) this.findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"post"));

		headView.setTitleText(getResources().getString(
				ZenriZaPwrdResourceUtil.getStringId(this, "sdk_login_title")));
		headView.setLeftVisibility(View.VISIBLE);
		headView.setRightVisibility(View.GONE);
		// Prefills the last saved username and dial code.
		phoneNum.setText(ZenrizaPwrdSharePreferencUtil.getTigerUserName(this));
		local.setText("+" + ZenrizaPwrdSharePreferencUtil.getLocation(this));
		// Bind mode hides password recovery and swaps the heading and title texts.
		if (bindType != null && bindType.equals("bind_value")) {
			recover.setVisibility(View.GONE);
			top_login_text.setText(ZenriZaPwrdResourceUtil.getStringId(this,
					"top_bind_text"));
			headView.setTitleText(getResources().getString(
					ZenriZaPwrdResourceUtil.getStringId(this,
							"sdk_bind_phone_account")));
		}
		// 设置不同颜色的text
		String agreement_str = getResources().getString(
				ZenriZaPwrdResourceUtil
						.getStringId(this, "sdk_login_agreement"));
		String agreementlink_str = getResources().getString(
				ZenriZaPwrdResourceUtil.getStringId(this,
						"sdk_login_agreement_link"));
		// Two spans split one string by colour. For example, with 10- and 4-character parts, 0–10
		// is grey and 10–14 is red.
		SpannableString ss = new SpannableString(agreement_str
				+ agreementlink_str);
		ss.setSpan(new ForegroundColorSpan(0xff969696), 0,
				agreement_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(0xFFFF5252), agreement_str.length(),
				agreement_str.length() + agreementlink_str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementLink.setText(ss);
		agreementLink.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void initAction() {
		// Paired with the unregister in onDestroy.
		addBroadcastReceiver();
		// The box starts checked on every launch; only the agreement screen's result unchecks it.
		check.setChecked(true);
		post.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!check.isChecked()) {
					Toast.makeText(
							ZenriZaPwrdSdkLoginActivity.this,
							ZenriZaPwrdResourceUtil.getStringId(
									ZenriZaPwrdSdkLoginActivity.this,
									"sdk_login_agreement_toast"),
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					// isInputValid returns true when the input passed every check, and only then is
					// login sent.
					if (isInputValid()) {
						showLoadingDialog();
						RITAIPWRDPlatform.getInstance().auLogin(
								ZenriZaPwrdSdkLoginActivity.this,
								phoneNum.getText().toString(),
								password.getText().toString(), bindType,new ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack(){
									@Override
									public void fastLoginSuccess() {
										hideLoadingDialog();
										ZenriZaPwrdUserInfo.getInstance().type = "au";
										finish();
									}

									@Override
									public void fastLoginFail() {
										hideLoadingDialog();
									}
								});

					}
				}
			}
		});
		agreementLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZenriZaPwrdSdkLoginActivity.this,
						ZenrizaPwrdAgreementView.class);
				startActivityForResult(intent, AGREMENT_RESULT_CODE);
			}
		});
		recover.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZenriZaPwrdSdkLoginActivity.this,
						ZenriZaPwrdSdkRecoverActivity.class);
				// This screen closes right after launching recovery.
				startActivityForResult(intent, RECOVER_RESULT_CODE);
				finish();
			}
		});
		getPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 验证码
				if (phoneNum.getText().toString().equals("")
						|| phoneNum.getText().toString().length() < 5
						|| phoneNum.getText().toString().length() > 16) {
					Toast.makeText(
							ZenriZaPwrdSdkLoginActivity.this,
							getString(ZenriZaPwrdResourceUtil.getStringId(
									ZenriZaPwrdSdkLoginActivity.this,
									"sdk_phone_error")), Toast.LENGTH_SHORT)
							.show();
				} else {
					// With time at 60, this message makes the handler send the password request.
					handler.sendEmptyMessage(TIME_LIMIT);
					getPassword
							.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkLoginActivity.this,"zenriza_pwrd_aulogin_getpassword_e"));
					showLoadingDialog();
				}
			}
		});
		localLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On success the dialog is hidden only when the picker returns.
				showLoadingDialog();
				RITAIPWRDPlatform.getInstance().getLocalList(
						ZenriZaPwrdSdkLoginActivity.this,new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack(){
							@Override
							public void result(Response response) {
							// Integer.valueOf throws on a null or non-numeric code. On success the
							// dialog stays up and is hidden in onActivityResult when the picker
							// returns; any other code hides it here.
							if(Integer.valueOf(response.getCode())==0){
								Intent intent = new Intent(
										ZenriZaPwrdSdkLoginActivity.this,
										ZenrizaPwrdSelectLocationView.class);
								intent.putExtra("data_result", response);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivityForResult(intent, LOCAL_CALLBACK);	
							}else{
								hideLoadingDialog();
							}
							}

			@Override
			public void errorByDialog(Response response) {
				hideLoadingDialog();
			}

			@Override
			public void failByDialog(Response response) {
				hideLoadingDialog();
			}
						});

			}
		});
		// 回来之后，锁定剩余的倒计时。
		if (time < 60) {
			LogUtil.debugLog("time=====" + time);
			getPassword.setClickable(false);
			// For example, leaving at 42 s locks the button, and about 42 ticks later it unlocks.
			remaintime = time;
			handler.sendEmptyMessage(TIME_REENTER_LIMIT);

		}
	}

	/**
	 * Checks in order and toasts only the first failure. An empty phone and a non-numeric phone
	 * share one message, and there is no length bound.
	 */
	private boolean isInputValid() {
		boolean valid = false;
		if (phoneNum.getText().toString().equals("")) {
			Toast.makeText(
					this,
					getString(ZenriZaPwrdResourceUtil.getStringId(this,
							"sdk_phone_error")), Toast.LENGTH_SHORT).show();
		} else if (!DateUtil.isNumber(phoneNum.getText().toString())) {
			Toast.makeText(
					this,
					getString(ZenriZaPwrdResourceUtil.getStringId(this,
							"sdk_phone_error")), Toast.LENGTH_SHORT).show();
		} else if (password.getText().toString().length() < 1) {
			Toast.makeText(
					this,
					getString(ZenriZaPwrdResourceUtil.getStringId(this,
							"sdk_password_error")), Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOCAL_CALLBACK) {
			// Hides the dialog left up by the local-list call and re-reads the dial code from
			// preferences, whatever the result code.
			hideLoadingDialog();
			local.setText("+" + ZenrizaPwrdSharePreferencUtil.getLocation(this));
		} else if (requestCode == AGREMENT_RESULT_CODE) {
			// Without data the box keeps its state. An extra "code" of 1000 checks it, and any
			// other value, including a missing one (0), unchecks it.
			if (data != null) {
				if (data.getIntExtra("code", 0) == 1000) {
					check.setChecked(true);
				} else {
					check.setChecked(false);
				}
			}
		} else if (requestCode == RECOVER_RESULT_CODE) {
			// Any returned intent closes this screen as well.
			if (data != null) {
				finish();
			}
		}

	}

	private void addBroadcastReceiver() {
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(
				RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against unregistering a receiver that was never registered.
		if (zenriZaBroadcastReceiver != null) {
			unregisterReceiver(zenriZaBroadcastReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Platform token handling follows this activity's resume and stop.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}

	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing type reads as 0 and is ignored. Any other type hides the dialog, and 10000
			// also clears the password field.
			int type = intent.getIntExtra("type", 0);
			if (type != 0) {
				hideLoadingDialog();
			}
			if (type == 10000) {
				password.getText().clear();
			}
		}
	}

}
