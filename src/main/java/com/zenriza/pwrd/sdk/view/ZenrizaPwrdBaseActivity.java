package com.zenriza.pwrd.sdk.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

import de.greenrobot.event.EventBus;

/**
 * Base of the SDK screens. onCreate runs create, then initData (window features are requested
 * there), initView (setContentView) and initAction. The screen listens on the default EventBus
 * and closes on TYPE_FINISH (the close button of SdkHeadTitleView).
 */
public abstract class ZenrizaPwrdBaseActivity extends FragmentActivity {

	protected LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(this, ZenriZaPwrdResourceUtil.getStyleId(this, "ritaipwrd_load_dialog"));
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		create(savedInstanceState);
		initData();
		initView();
		initAction();
	}

	protected void create(Bundle savedInstanceState) {
	}

	protected abstract void initData();

	protected abstract void initView();

	protected abstract void initAction();

	public void showLoadingDialog() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void onEventMainThread(ZenriZaPwrdSdkBaseEvent event) {
		if (event.type == ZenriZaPwrdSdkBaseEvent.EventType.TYPE_FINISH) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		hideLoadingDialog();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
}
