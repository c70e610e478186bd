/*
 * Validates the two inputs, calls recoverPlayer, and on code 0 hands control back to the caller;
 * any other code shows the server's message in an alert. The submit button checks the current
 * account type, and for "ge" a warning alert must be accepted before validation runs.
 * showErrorDialog builds both the warning and the failure alert, and its type argument decides
 * whether OK continues the submission.
 */
package com.zenriza.pwrd.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.DateUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

/**
 * Recovers a guest player from a numeric player id and code. On success it updates the shared
 * ZenriZaPwrdUserInfo, saves the code, broadcasts type 10020 and returns RESULT_OK.
 */
public class ZenriZaPwrdSdkRecoverActivity extends ZenrizaPwrdBaseActivity{

	View post;
	private AlertDialog mDialog;
	private EditText playerid;
	private EditText code;
	private ZenriZaPwrdUserInfo userInfo;
	/**
	 * Value put under the "code" extra of the result intent on success.
	 */
	private static int LOGIN = 1;
	SdkHeadTitleView headView;
	@Override
	protected void initData() {
		// recover later writes the name, player id and type into this same instance.
		userInfo = ZenriZaPwrdUserInfo.getInstance();
	}

	@Override
	protected void initView() {
		this.setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_new_recover_view"));
		post = this.findViewById(ZenriZaPwrdResourceUtil.getId(this, "sdk_ensure"));
		playerid = (EditText) this.findViewById(ZenriZaPwrdResourceUtil.getId(this, "player_id"));
		code = (EditText) this.findViewById(ZenriZaPwrdResourceUtil.getId(this, "code"));
		headView = (SdkHeadTitleView) this.findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_recover"));
		headView.setLeftVisibility(View.VISIBLE);
		headView.setRightVisibility(View.GONE);
		headView.setTitleText(this.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "recover_code_title")));
	}

	@Override
	protected void initAction() {
		post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a "ge" account a confirmation dialog comes first, and its OK button runs
				// validateAndSubmit. Other types validate immediately. userInfo.type must be non-null
				// here.
				if (userInfo.type.equals("ge")) {
					showErrorDialog(ZenriZaPwrdSdkRecoverActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkRecoverActivity.this, "recover_code_ge_mind")), "ge");
				} else {
					validateAndSubmit();
				}

			}
		});

	}
	/**
	 * Checks run in a fixed order: player id present, player id numeric, code present, code
	 * numeric. The first failure shows one toast and stops. For example, id "123" with an empty
	 * code shows recover_code_num_error. Only when all checks pass is the loading dialog shown and
	 * the request sent.
	 */
	private void validateAndSubmit() {
		if (playerid.getText().toString().length() == 0) {
			Toast.makeText(this, getString(ZenriZaPwrdResourceUtil.getStringId(this, "recover_code_playerid_error")), Toast.LENGTH_SHORT).show();
		} else if (!DateUtil.isNumber(playerid.getText().toString())) {
			Toast.makeText(this, getString(ZenriZaPwrdResourceUtil.getStringId(this, "au_find_guest_error_playerid_not_num")), Toast.LENGTH_SHORT).show();
		}  else if (code.getText().toString().length() == 0) {
			Toast.makeText(this, getString(ZenriZaPwrdResourceUtil.getStringId(this, "recover_code_num_error")), Toast.LENGTH_SHORT).show();
		} else if (!DateUtil.isNumber(code.getText().toString())) {
			Toast.makeText(this, getString(ZenriZaPwrdResourceUtil.getStringId(this, "au_find_guest_error_code_not_num")), Toast.LENGTH_SHORT).show();
		} else {
			showLoadingDialog();
			recover();
		}
	}
	private void recover() {
		// The request sends the fields' text at this moment, while the success branch reads both
		// fields again when the response arrives.
		ZenriZaPwrdNetWorkRoute.getInstance().recoverPlayer(this, playerid.getText().toString(), code.getText().toString(),new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
			@Override
			public void result(Response json) {
				LogUtil.debugLog("恢复游客出结果了 去隐藏进度条");
				hideLoadingDialog();
				if (json != null) {
					// A null or empty code counts as failure and leads to the message alert.
					if (!TextUtils.isEmpty(json.getCode()) && Integer.valueOf(json.getCode()) == 0) {
						userInfo.username = json.getName();
						userInfo.playid = playerid.getText().toString();
						// The type becomes "ge", so another submit from this screen would show the
						// warning alert first.
						userInfo.type = "ge";
						ZenrizaPwrdSharePreferencUtil.saveRecoverCode(ZenriZaPwrdSdkRecoverActivity.this, code.getText().toString());
						LogUtil.debugLog("recover code saved");

						//登录账号的广播
						Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
						LogUtil.debugLog("登陆成功广播"+RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
						// ZenriZaPwrdSdkPlayerSelectActivity finishes when it receives this type.
						intent.putExtra("type", 10020);
						sendBroadcast(intent);

						// The caller receives RESULT_OK with code set to LOGIN before this screen
						// finishes.
						Intent resultData = new Intent();
						resultData.putExtra("code", LOGIN);
						setResult(Activity.RESULT_OK, resultData);
						finish();
					} else {
						// An empty type makes OK only close the alert. String.valueOf turns a null
						// message into the text "null".
						showErrorDialog(ZenriZaPwrdSdkRecoverActivity.this, String.valueOf(json.getMessage()), "");
					}
				}
			}
			@Override
			public void errorByDialog(Response response) {

			}
			@Override
			public void failByDialog(Response response) {

			}
		});
	}
	/**
	 * Always returns true. The themed Builder constructor needs API 11, which is why NewApi is
	 * suppressed. OK reruns validateAndSubmit only when type is "ge". There is no negative button,
	 * so back or an outside tap just dismisses the alert.
	 */
	@SuppressLint("NewApi") public boolean showErrorDialog(Context mContext, String message, final String type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		
		builder.setTitle(mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext,"alert_title")));
		builder.setPositiveButton(mContext.getResources().getString( ZenriZaPwrdResourceUtil.getStringId(mContext,"alert_ok")), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (type.equals("ge")) {
					validateAndSubmit();
				}
			}
		});
		builder.setMessage(message);
		builder.show();
		return true;
	}

	/**
	 * These lifecycle overrides only add log markers after calling the base method.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debugLog("====================================123");

	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.debugLog("==================================456");

	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.debugLog("============================789");

	}
}
