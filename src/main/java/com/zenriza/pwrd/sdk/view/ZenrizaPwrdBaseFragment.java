package com.zenriza.pwrd.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

/**
 * Base of the SDK fragments. onCreate runs initData; onCreateView inflates through
 * initView(inflater, container, savedInstanceState), then runs initView(root) and initAction.
 * update runs when a hidden fragment is shown again.
 */
public abstract class ZenrizaPwrdBaseFragment extends Fragment {

	protected Context context;

	private LoadingDialog loadingDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = initView(inflater, container, savedInstanceState);
		initView(view);
		initAction();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			update();
		}
	}

	protected abstract void initData();

	protected abstract View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	protected abstract void initView(View view);

	protected abstract void initAction();

	protected abstract void update();

	public void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, ZenriZaPwrdResourceUtil.getStyleId(context, "ritaipwrd_load_dialog"));
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
