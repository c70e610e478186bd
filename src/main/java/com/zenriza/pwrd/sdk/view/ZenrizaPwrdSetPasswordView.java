/*
 * Collects a phone number field and a new password, checks them locally, and submits them through
 * the platform's setPassword call under a loading dialog. A reply with code 0 shows a success
 * toast and closes the screen; other codes show an error toast and keep it open. A receiver on the
 * platform's login receiver action is registered in initAction and unregistered in onDestroy. It
 * hides the dialog whenever a broadcast carries a nonzero type, such as the 80000 sent by
 * SdkHeadTitleView's back button.
 */
package com.zenriza.pwrd.sdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;

public class ZenrizaPwrdSetPasswordView extends ZenrizaPwrdBaseActivity {
	private EditText phoneNum, password;
	private View post;
	private ZenrizaPwrdHeadTitleView headView;
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,
				"zenriza_pwrd_setpassword"));
		post = findViewById(ZenriZaPwrdResourceUtil.getId(this, "post"));
		phoneNum = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"phone_num"));
		password = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"password"));
		headView = (ZenrizaPwrdHeadTitleView) findViewById(ZenriZaPwrdResourceUtil
				.getId(this, "headView"));
	}

	@Override
	protected void initAction() {
		headView.setCenterText(getString(ZenriZaPwrdResourceUtil.getStringId(
				this, "set_password_title")));
		addBroadcastReceiver();
		post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validateAndSubmit();
			}
		});
	}

	/**
	 * The dialog is shown first, and each early return hides it again. The checks run in order:
	 * phone field under 6 characters, password under 6 characters, then password containing a
	 * space; only the first failing check shows a toast. Example: "12345" in the phone field stops
	 * at the first check even if the password is valid.
	 */
	private void validateAndSubmit() {
		showLoadingDialog();
		if (phoneNum.getText().toString().length() < 6) {
			Toast.makeText(
					this,
					getString(ZenriZaPwrdResourceUtil.getStringId(this,
							"sdk_password_error")), Toast.LENGTH_SHORT).show();
			hideLoadingDialog();
			return;
		} else if (password.getText().toString().length() < 6) {
			Toast.makeText(
					this,
					getString(ZenriZaPwrdResourceUtil.getStringId(this,
							"sdk_password_error")), Toast.LENGTH_SHORT).show();
			hideLoadingDialog();
			return;
		} else if (password.getText().toString().contains(" ")) {
			Toast.makeText(
					this,
					getString(ZenriZaPwrdResourceUtil.getStringId(this,
							"au_error_new_password_has_space")),
					Toast.LENGTH_SHORT).show();
			hideLoadingDialog();
			return;
		}
		RITAIPWRDPlatform.getInstance().setPassword(this,
				password.getText().toString(), phoneNum.getText().toString(),
				new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

					@Override
					public void result(Response response) {
						hideLoadingDialog();
						// A null response hides the dialog but shows no toast and leaves the
						// screen open.
						if (response != null) {
							// The code is parsed from its string form, so a non-numeric code
							// throws NumberFormatException here.
							if (Integer.valueOf(response.getCode()) == 0) {
								// makeText receives the string resource id directly, and Toast
								// resolves the text from it.
								Toast.makeText(
										ZenrizaPwrdSetPasswordView.this,
										ZenriZaPwrdResourceUtil.getStringId(
												ZenrizaPwrdSetPasswordView.this,
												"set_password_success"),
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(
										ZenrizaPwrdSetPasswordView.this,
										ZenriZaPwrdResourceUtil.getStringId(
												ZenrizaPwrdSetPasswordView.this,
												"set_password_error"),
										Toast.LENGTH_SHORT).show();
							}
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Registered once per initAction call. The matching unregister is in onDestroy, guarded by a
	 * null check for the case where registration never happened.
	 */
	private void addBroadcastReceiver() {
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		registerReceiver(
				zenriZaBroadcastReceiver,
				new IntentFilter(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME));
	}

	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without a type extra default to 0 and leave the dialog as it is.
			int type = intent.getIntExtra("type", 0);
			if (type != 0)
				hideLoadingDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (zenriZaBroadcastReceiver != null) {
			unregisterReceiver(zenriZaBroadcastReceiver);
		}
	}
}
