/*
 * Shows the player's Facebook friends who also play the game, for sending gifts, in a pageable
 * list. A page of friends is fetched from Facebook, its ids are sent to the game server, and the
 * server's list fills the adapter; whether the list, the empty view or the network error view
 * shows depends on each step's result. The page counter is shared between loads: a successful load
 * sets it to the page just loaded plus one, and load-more reuses it. EventBus events and a login
 * broadcast trigger reloads, closing or hiding the loading dialog.
 */
package com.zenriza.pwrd.sdk.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookRequestError;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.FacebookSendGiftAdapter;
import com.zenriza.pwrd.sdk.ui.event.BaseEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookFindPlayerEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookFriendsBean;
import com.zenriza.pwrd.sdk.util.bean.FacebookUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;
import com.zenriza.pwrd.sdk.xlistview.XListView;

import de.greenrobot.event.EventBus;

/**
 * FACEBOOK礼物赠送Fragment
 *
 */
public class ZenrizaPwrdFacebookSendGiftFragment extends ZenrizaPwrdBaseFragment
		implements XListView.IXListViewListener {
	private XListView list_view;
	/**
	 * Next page to request. initFacebookFriends sets it to the page it loaded and then adds one,
	 * so after page 1 succeeds it holds 2.
	 */
	private int page = 1;
	private boolean isMore = false ;
	private TextView num ;
	private View errorView ;
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver ;
	private FacebookSendGiftAdapter adapter ;
	private FacebookUtil facebookUtil ;
	/**
	 * Friends requested per Facebook page.
	 */
	private int limit = 20 ;
	/**
	 * Daily send limit shown in the counter text; replaced by the server's max_send_num after each
	 * accepted response.
	 */
	private int max = 30 ;
	private View neterrorView ;
	@Override
	protected void initData() {
		EventBus.getDefault().register(this);
		// The cast requires the fragment's context to be an Activity.
		facebookUtil = new FacebookUtil(
				(Activity)context) ;
	}

	@Override
	protected void initView(View view) {
		list_view = (XListView) view.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "list_view"));
		list_view.setPullLoadEnable(false);//设置下拉加载不显示load more
		list_view.setPullRefreshEnable(false);
		list_view.setXListViewListener(this);
		adapter = new FacebookSendGiftAdapter(
				context) ;
		list_view.setAdapter(adapter);
		
		
		num = (TextView) view.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "num"));
		errorView = view.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "error_view"));
		

		neterrorView = view.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "net_error_view"));
	}
	@Override
	protected void initAction() {
		adapter.setLoadingListener(new FacebookSendGiftAdapter.LoadingListener() {
			
			@Override
			public void showLoadingDialog() {
				ZenrizaPwrdFacebookSendGiftFragment.this.showLoadingDialog();
			}
			
			@Override
			public void hideLoadingDialog() {
				ZenrizaPwrdFacebookSendGiftFragment.this.hideLoadingDialog();
			}
		});
		adapter.setFacebookUtil(facebookUtil);
		addBroadcastReceiver();
		// The first page loads as soon as the actions are wired.
		initFacebookFriends(1) ;
		neterrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initFacebookFriends(1) ;
			}
		});
		neterrorView.setOnClickListener(refreshListener);
		errorView.setOnClickListener(refreshListener);
	}
	private View.OnClickListener refreshListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			initFacebookFriends(1) ;
		}
	} ;
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(hidden){
			// Hiding the fragment closes its dialog so it is not left over whatever is shown next.
			hideLoadingDialog();
		}
		super.onHiddenChanged(hidden);
	}
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(
				context, "zenriza_pwrd_fragment_facebook_send"), container, false);
		
		return view;
	}
	/**
	 * Loads one page in two steps: Facebook returns friend ids, then the server returns the
	 * matching game friends. Page 1 replaces the adapter contents and later pages append. Every
	 * path that ends the request hides the loading dialog.
	 */
	private void initFacebookFriends(final int page){
		showLoadingDialog();
		RITAIPWRDPlatform.getInstance().getfriendsList(
				((Activity)context) , page , limit ,
				new RITAIPWRDPlatform.FacebookFriendsListener() {
					@Override
					public void onSuccess(FacebookFriendsBean friends) {
						LogUtil.debugLog("friends = "
								+ new Gson().toJson(friends));
						ZenrizaPwrdFacebookSendGiftFragment.this.page = page ;
						if (friends.getData().size() > 0) {
							String fbids = "" ;
							errorView.setVisibility(View.GONE);
							neterrorView.setVisibility(View.GONE);
							for (FacebookUserInfo user : friends.getData()) {
								fbids = fbids + user.getId() + "," ;
							}
							// Removes the trailing comma. For ids a and b the loop builds "a,b,"
							// and this gives "a,b". The list is non-empty here, so the string is
							// never empty.
							fbids = fbids.substring(0 , fbids.length() - 1);
							ZenriZaPwrdNetWorkRoute.getInstance().getFBUsers(
									context, fbids, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {

										@Override
										public void result(Response response) {
											hideLoadingDialog();
											// A code of 0 means success. Any other code, or a null
											// response, shows the empty view.
											if (response != null && Integer.valueOf(response.getCode()) == 0){
												LogUtil.debugLog("getUser = "
														+ response.toString());
												if(response.getFb_game_friends_list() != null &&
														(response.getFb_game_friends_list().size() > 0 || page > 1)){
													adapter.setPublish(response.isPublish());
													max = response.getMax_send_num() ;
													// In the template, "%" becomes the count sent today
													// and "*" becomes the limit. For example, count 3
													// with max 30 puts 3 and 30 into the text.
													num.setText(context.getString(ZenriZaPwrdResourceUtil
															.getStringId(context, "facebook_today_send_num")).replace("%", response.getCount() + "").replace("*", max + ""));
													if (page == 1) {
														adapter.refresh(response.getFb_game_friends_list());
													} else {
														adapter.addData(response.getFb_game_friends_list());
													}
													ZenrizaPwrdFacebookSendGiftFragment.this.page += 1 ;
													errorView.setVisibility(View.GONE);
													list_view.setVisibility(View.VISIBLE);
													neterrorView.setVisibility(View.GONE);
												}else{
													list_view.setVisibility(View.GONE);
													errorView.setVisibility(View.VISIBLE);
													neterrorView.setVisibility(View.GONE);
												}
											}else{
												neterrorView.setVisibility(View.GONE);
												errorView.setVisibility(View.VISIBLE);
												list_view.setVisibility(View.GONE);
											}
										}
										@Override
										public void errorByDialog(Response response) {
											// This path only closes the dialog and leaves the
											// views as they were.
											hideLoadingDialog();
										}
										@Override
										public void failByDialog(Response response) {
											hideLoadingDialog();
											// A failed server call shows the retry view, which
											// reloads page 1 when tapped.
											neterrorView.setVisibility(View.VISIBLE);
											errorView.setVisibility(View.GONE);
											list_view.setVisibility(View.GONE);
										}
									});
						} else {
							errorView.setVisibility(View.VISIBLE);
							list_view.setVisibility(View.GONE);
							neterrorView.setVisibility(View.GONE);
							hideLoadingDialog();
						}
						// Recorded from the Facebook result whatever the server lookup returns; it
						// turns load-more on or off and ends a running load-more.
						isMore = friends.isMore() ;
						list_view.setPullLoadEnable(isMore);
					}
					@Override
					public void onFail(FacebookRequestError error) {
						// A Facebook failure shows the empty view, not the network retry view.
						hideLoadingDialog();
						neterrorView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
						list_view.setVisibility(View.GONE);
					}
					@Override
					public void onParameterException() {
						hideLoadingDialog();
						neterrorView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
						list_view.setVisibility(View.GONE);
					}
				});
	}
	
	private void addBroadcastReceiver() {
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		// Listens for the platform's login broadcast. It must be unregistered in onDestroy.
		context.registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(
				RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME));
	}
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			LogUtil.debugLog("------type------" + type);
			// A missing extra defaults to 0, which is ignored. Any other type closes the dialog.
			if(type != 0){
				hideLoadingDialog();
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to FacebookUtil so replies to requests made through it reach
		// it.
		facebookUtil.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void update() {}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts from page 1. It is disabled in initView, so this runs only if
		// the listener is called directly.
		page = 1 ;
		initFacebookFriends(page) ;
	}
	@Override
	public void onLoadMore() {
		// Requests the page stored by the last successful load.
		initFacebookFriends(page) ;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Pairs with addBroadcastReceiver. Unregistering a receiver that was never registered
		// throws, so this relies on initAction having run.
		context.unregisterReceiver(zenriZaBroadcastReceiver);
	}
	
	/**
	 * greenrobot EventBus delivers events to methods named onEvent. A send-gift event reloads page
	 * 1 so the counts update, and a find-player event closes the host activity.
	 */
	public void onEvent(BaseEvent event){
		if(event instanceof FacebookSendGiftEvent){
			initFacebookFriends(1) ;
		}else if(event instanceof FacebookFindPlayerEvent){
			((Activity)context).finish();
		}
	}
}
