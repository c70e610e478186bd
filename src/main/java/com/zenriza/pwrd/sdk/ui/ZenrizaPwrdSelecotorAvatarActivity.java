/*
 * Lets a player pick a new avatar from a list supplied by the server and saves the choice for the
 * player id passed in as "play_id". initAction installs the item click handler and then calls
 * initNet, which fetches the avatar list into a SelectorAvatarAdapter. Tapping an item sends that
 * avatar through the network route. On success the activity broadcasts type 100018 on the
 * platform's login action and closes. The loading dialog is shown before each request and hidden
 * in every callback, and a receiver on the same action also dismisses it whenever any broadcast
 * arrives.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.SelectorAvatarAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdHeadTitleView;

public class ZenrizaPwrdSelecotorAvatarActivity extends BaseImageLoaderActivity {
	private GridView gridview;
	SelectorAvatarAdapter adapter;
	ZenrizaPwrdHeadTitleView head;
	private String playid;
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver is registered before super.onCreate, so it already exists when the base
		// class's onCreate runs. onDestroy removes it.
		addBroadcastReceiver();
		super.onCreate(savedInstanceState);

	}

	private void addBroadcastReceiver() {
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		registerReceiver(zenriZaBroadcastReceiver,
				new IntentFilter(RITAIPWRDPlatform.getInstance() .LOGIN_BROAD_RECEIVER_NAME));
	}

	@Override
	protected void initData() {
		// Null if the extra is absent; the value is passed straight to setAvatar.
		playid = getIntent().getStringExtra("play_id");
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_activity_selector_avatar"));
		head = (ZenrizaPwrdHeadTitleView) findViewById(ZenriZaPwrdResourceUtil .getId(this, "headView"));
		gridview = (GridView) findViewById(ZenriZaPwrdResourceUtil .getId(this, "gridview"));
		adapter = new SelectorAvatarAdapter(this);
		gridview.setAdapter(adapter);

	}

	@Override
	protected void initAction() {
		head.setCenterText(getString(ZenriZaPwrdResourceUtil.getStringId(this,"selector_avatar_title")));
		adapter.setLoadingListener(new SelectorAvatarAdapter.LoadingListener() {
			@Override
			public void onClickItem(String avatar) {
				LogUtil.debugLog("avatarstring++++==" + avatar);
				showLoadingDialog();
				ZenriZaPwrdNetWorkRoute.getInstance().setAvatar(ZenrizaPwrdSelecotorAvatarActivity.this, avatar, playid, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
					@Override
					public void result(Response response) {
						ZenrizaPwrdSelecotorAvatarActivity.this.hideLoadingDialog();
						// A response counts as success only when its code parses to 0. A
						// non-numeric code makes parseInt throw instead of reaching the toast.
						if (response != null && Integer.parseInt(response.getCode()) == 0) {
							Intent intent = new Intent (RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);  
							intent.putExtra("type", 100018);
							// This broadcast also reaches this activity's own receiver, which
							// dismisses any showing dialog and logs the type.
							sendBroadcast(intent); 
							ZenrizaPwrdSelecotorAvatarActivity.this.finish();
						} else {
							// A null response or any non-zero code shows the network error
							// message. The activity stays open, so another avatar can be tried.
							Toast.makeText(ZenrizaPwrdSelecotorAvatarActivity.this, ZenriZaPwrdResourceUtil.getStringId(ZenrizaPwrdSelecotorAvatarActivity.this,"error_network"), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void errorByDialog(Response response) {
						ZenrizaPwrdSelecotorAvatarActivity.this.hideLoadingDialog();
					}

					@Override
					public void failByDialog(Response response) {
						ZenrizaPwrdSelecotorAvatarActivity.this.hideLoadingDialog();
					};
				});
			}
		});
		initNet();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (zenriZaBroadcastReceiver != null) {
			unregisterReceiver(zenriZaBroadcastReceiver);
		}
	}

	/**
	 * Fetches the selectable avatars. A successful response with a null or empty list shows a
	 * notice that the server has no avatars configured, and the grid stays empty.
	 */
	public void initNet() {
		showLoadingDialog();
		ZenriZaPwrdNetWorkRoute.getInstance().getAvatarList(this,new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
					@Override
					public void result(Response response) {
						ZenrizaPwrdSelecotorAvatarActivity.this.hideLoadingDialog();
						if (response != null && Integer.parseInt(response.getCode()) == 0) {
							if (response.getDefaultPlayerAvatars() == null|| response.getDefaultPlayerAvatars().size() == 0) {
								Toast.makeText(ZenrizaPwrdSelecotorAvatarActivity.this,"服务器暂未配置可选择的头像信息",Toast.LENGTH_SHORT) .show();
							} else {
								adapter.refresh(response.getDefaultPlayerAvatars());
							}
						} else {
							Toast.makeText(ZenrizaPwrdSelecotorAvatarActivity.this,ZenriZaPwrdResourceUtil.getStringId(ZenrizaPwrdSelecotorAvatarActivity.this,"error_network"),Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void errorByDialog(Response response) {
						ZenrizaPwrdSelecotorAvatarActivity.this
								.hideLoadingDialog();
					}

					@Override
					public void failByDialog(Response response) {
						ZenrizaPwrdSelecotorAvatarActivity.this
								.hideLoadingDialog();
					};
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			// Any broadcast on the action closes a showing dialog, whatever its type.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Only type 100018 does anything beyond the dismissal, and that is a debug log. Types
			// 10020 and 10005 are matched but do nothing.
			switch (type) {
			default:
				 if(type == 10020){
					 
			        }else if(type == 10005){
					 
			        }else if(type == 100018){
					 LogUtil.debugLog("---------++++++");
			        }
				break;
			}
		}
	}

}
