package com.zenriza.pwrd.sdk.view;

import android.content.Intent;
import android.view.View;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

/**
 * Shows the user agreement. Agreeing returns extra "code" = 1000, declining returns 0; both
 * close the screen.
 */
public class ZenrizaPwrdAgreementView extends ZenrizaPwrdBaseActivity {
	public static final int CODE_AGREE = 1000;
	public static final int CODE_DISAGREE = 0;
	private View agree, disagree;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_agreement"));
		agree = findViewById(ZenriZaPwrdResourceUtil.getId(this, "agree"));
		disagree = findViewById(ZenriZaPwrdResourceUtil.getId(this, "disagree"));
	}

	@Override
	protected void initAction() {
		agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back(CODE_AGREE);
			}
		});
		disagree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back(CODE_DISAGREE);
			}
		});
	}

	private void back(int code) {
		Intent intent = new Intent();
		intent.putExtra("code", code);
		setResult(RESULT_OK, intent);
		finish();
	}
}
