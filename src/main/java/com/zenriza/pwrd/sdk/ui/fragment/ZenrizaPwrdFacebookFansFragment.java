/*
 * Shows a fixed Facebook fans layout: only the inflating initView does work, while the data, view,
 * action and update hooks are empty.
 */
package com.zenriza.pwrd.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;

public class ZenrizaPwrdFacebookFansFragment extends ZenrizaPwrdBaseFragment {

	@Override
	protected void initData() {

	}

	@Override
	protected void initView(View view) {

	}

	@Override
	protected void initAction() {


	}

	@Override
	protected void update() {

	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the container attaches the returned view itself.
		View view = inflater.inflate(ZenriZaPwrdResourceUtil
				.getLayoutId(context, "zenriza_pwrd_fragment_facebook_fans"),
				container, false);
		return view;
	}
	
	
	
}
