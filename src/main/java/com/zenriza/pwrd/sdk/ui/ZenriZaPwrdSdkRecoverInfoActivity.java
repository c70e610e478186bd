package com.zenriza.pwrd.sdk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

@SuppressLint("Override")
public class ZenriZaPwrdSdkRecoverInfoActivity extends ZenrizaPwrdBaseActivity {
	SdkHeadTitleView headView;
	private TextView code;
	private TextView uid;
	private View post;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		// Android only accepts window features before any content is set. initView calls
		// setContentView, so this has to happen before initView runs.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void initView() {
		this.setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_recover_info"));
		code = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "code"));
		uid = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "uid"));
		post = findViewById(ZenriZaPwrdResourceUtil.getId(this, "post"));
		// The layout must contain view_head_recover, because headView is used below without a null
		// check.
		headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_recover"));
		LogUtil.debugLog(">>>>>>"+headView);
		headView.setLeftVisibility(View.VISIBLE);
		headView.setRightVisibility(View.GONE);
		
		headView.setTitleText(this.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(this, "recover_code_demo_title")));
		uid.setText(ZenriZaPwrdUserInfo.getInstance().playid);
		code.setText(ZenrizaPwrdSharePreferencUtil.getRecoverCode(ZenriZaPwrdSdkRecoverInfoActivity.this));
	}

	@Override
	protected void initAction() {
		post.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RITAIPWRDPlatform.getInstance().saveRecoverPicture(ZenriZaPwrdSdkRecoverInfoActivity.this,true);
			}
		});
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go to the platform's recover handler first and then to the default
		// handling, with the request code passed through unchanged.
		RITAIPWRDPlatform.getInstance().onRecoverRequestPermissionsResult(ZenriZaPwrdSdkRecoverInfoActivity.this,requestCode,permissions,grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
}
