/*
 * Shows the full list of Facebook friends who can be invited. It loads page 1, with up to 200
 * entries, from the platform into a FacebookMoreFriendsAdapter and lets the user send invites
 * through that adapter. The adapter reports its loading state back through a listener, so this
 * activity shows or hides the shared loading dialog. A receiver on the platform's login action is
 * registered in initAction and removed in onDestroy. It also closes the dialog when a broadcast
 * with a non-zero type arrives.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.facebook.FacebookRequestError;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.FacebookMoreFriendsAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookFriendsBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;

/**
 * facebook 显示所有邀请好友的列表界面
 *
 */
public class ZenrizaPwrdFacebookMoreFriends extends ZenrizaPwrdBaseActivity {

	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	private FacebookMoreFriendsAdapter adapter;
	private GridView gridView;
	private ListView listView;
	private View invatable;
	/**
	 * Read from the "count" extra, defaulting to 0, and handed unchanged to the adapter.
	 */
	private int count = 0;
	@Override
	protected void initData() {
		count = getIntent().getIntExtra("count", 0);
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_activity_facebook_more_friends"));
		gridView = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "gridview"));
		listView = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "listview"));
		invatable = findViewById(ZenriZaPwrdResourceUtil.getId(this, "invatable"));
		
		adapter = new FacebookMoreFriendsAdapter(this);
		
		// The layout may provide either a GridView or a ListView. The grid is used when present;
		// otherwise the list is assumed to exist.
		if (gridView != null) {
			gridView.setAdapter(adapter);

		}else {
			listView.setAdapter(adapter);
		}
		
		LogUtil.debugLog("=========onCreat========");
		adapter.setCount(count);
		// Only page 1 is requested; no later page is fetched in this class.
		initFacebookFriends(1);
	}

	@Override
	protected void initAction() {
		addBroadcastReceiver();
		findViewById(ZenriZaPwrdResourceUtil.getId(this, "img_back")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
			
		invatable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The adapter performs the invite itself and reports its progress through the
				// loading listener set below.
				adapter.invatable();
			}
		});
		adapter.setLoadingListener(new FacebookMoreFriendsAdapter.LoadingListener() {
			
			@Override
			public void success(Response response) {
			}
			
			@Override
			public void showLoading() {
				ZenrizaPwrdFacebookMoreFriends.this.showLoadingDialog();
			}
			
			@Override
			public void hideLoading() {
				ZenrizaPwrdFacebookMoreFriends.this.hideLoadingDialog();
			}
		});
	}

	private void addBroadcastReceiver() {
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME));
	}
	
	private void initFacebookFriends(int page) {
		showLoadingDialog();
		// Every outcome closes the dialog, but only onSuccess fills the adapter. A failed or
		// rejected request leaves the list as it was.
		RITAIPWRDPlatform.getInstance().getInvitableFriendsList(this,  page, 200, new RITAIPWRDPlatform.FacebookFriendsListener() {
			@Override
			public void onSuccess(FacebookFriendsBean friends) {
				hideLoadingDialog();
				adapter.refresh(friends.getData());
			}

			@Override
			public void onFail(FacebookRequestError error) {
				hideLoadingDialog();
			}

			@Override
			public void onParameterException() {
				hideLoadingDialog();
			}
		});
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debugLog("ZenriZaPwrdFacebookMoreFreinedActivity   RITAIPWRDPlatform.getInstance().handleActivityResult");
        RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode, resultCode, data);
 	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in initAction. Unregistering a receiver that was never
		// registered throws, so the two calls must stay matched.
		unregisterReceiver(zenriZaBroadcastReceiver);
	}
	
	
	  private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
			

			@Override
			public void onReceive(Context context, Intent intent) {
				// Type 0, which is also the default when the extra is missing, is ignored. Any
				// other value closes the loading dialog.
				int type = intent.getIntExtra("type", 0);
				LogUtil.debugLog("------type------"+type);
				if(type != 0){					
					hideLoadingDialog();
				}
			}

		}
}
