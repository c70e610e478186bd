/*
 * Shows the account's player list from auGetUserInfo and lets the user log in as a listed player
 * or create a new one. initData registers a receiver for the platform login broadcast and records
 * the screen mode, initView binds the views and shows the loading dialog, and initAction starts
 * loadData. On large screens, or when the layout has no list_view, refreshData builds item views
 * or fills a grid adapter; otherwise refreshListData fills a ListView through PlayerGridAdapter.
 * Choosing a player with an id starts auLogin through loginOrBind, while the add entry calls
 * addPlayerNet and reloads the list; the screen closes when a matching login broadcast arrives.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.ItemGameCareerAdapter;
import com.zenriza.pwrd.sdk.ui.adapter.PlayerGridAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.PhoneUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.ItemGameCareerView;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.List;

public class ZenriZaPwrdSdkPlayerSelectActivity extends  BaseImageLoaderActivity{
	private LinearLayout player_layout;
	private GridView player_layout_p;
	/**
	 * Read once in initData and used by loadData to choose between the item-view path and the list
	 * path; addPlayerNet asks PhoneUtil again rather than reading this field.
	 */
	private boolean isScreenChange;
	private ListView list_view;
	private PlayerGridAdapter adapter;
	private ItemGameCareerAdapter itemadapter;
	/**
	 * Most recent list from a successful auGetUserInfo; it is null until then, and addPlayer
	 * returns early in that case. Click listeners pass positions in this list to addPlayer.
	 */
	private List<PlayerBean> playerList;
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	private SdkHeadTitleView headView;
	/**
	 * error and main are toggled together by changeStatus; error also acts as the tap-to-retry
	 * target.
	 */
	private View error;
	private View main;

	@Override
	protected void initData() {
		// The receiver is registered here and unregistered in onDestroy.
		addBroadcastReceiver();
		isScreenChange = PhoneUtil.isScreenChange(this);
	}
	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_sdk_player_select"));

		headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"view_head_select"));
		player_layout = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this,"player_layout"));
		player_layout_p = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"player_layout_p"));

		list_view = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"list_view"));

		error =  findViewById(ZenriZaPwrdResourceUtil.getId(this,"error_layout"));
		main = findViewById(ZenriZaPwrdResourceUtil.getId(this,"content_layout"));

		adapter = new PlayerGridAdapter(this);
		adapter.setIsAu();

		// This dialog stays up until the first auGetUserInfo callback hides it.
		this.showLoadingDialog();

		headView.setTitleText(getString(ZenriZaPwrdResourceUtil.getStringId(this,"add_player_title")));
		headView.setRightVisibility(View.VISIBLE);

		itemadapter = new ItemGameCareerAdapter(this);
	}

	@Override
	protected void initAction() {
		loadData();

		error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reruns the whole load, hiding both containers until the new response
				// arrives.
				loadData();
			}
		});
	}
	private void loadData(){
		// Both containers stay hidden while loading, and changeStatus shows one of them when the
		// callback returns.
		error.setVisibility(View.GONE);
		main.setVisibility(View.GONE);
		if(isScreenChange){
			//平板或者pad
			refreshData();
		}else if(list_view!=null){
			//手机
			list_view.setAdapter(adapter);
			// Setting the listener replaces any earlier one, so repeated loads don't stack
			// listeners.
			list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Each row view carries its PlayerGridAdapter.ViewHolder as its tag, and
					// holder.data is that row's bean.
					PlayerGridAdapter.ViewHolder holder = (PlayerGridAdapter.ViewHolder) view.getTag();
					PlayerBean data = holder.data;
					showLoadingDialog();
					// The add entry creates a new player on the server. Every other row,
					// PLAYER_NONE included, goes to addPlayer with the bean's own position, which
					// must be a valid index into playerList.
					if(data.getType() == PlayerGridAdapter.PLAYER_ADD) {
						addPlayerNet();
					}else if(data.getType() == PlayerGridAdapter.PLAYER_NONE){
						addPlayer(data.getPosition());
					}else{
						addPlayer(data.getPosition());
					}
				}
			});
			refreshListData();
		}else{
			refreshData();
		}
	}
	private void refreshData(){
		// Fetches the player list and rebuilds whichever views the layout has: a LinearLayout of
		// ItemGameCareerView items when only player_layout exists, and the grid adapter when
		// player_layout_p exists.
		ZenriZaPwrdNetWorkRoute.getInstance().auGetUserInfo(this,new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			@Override
			public void result(Response response) {
				hideLoadingDialog();
				if(response != null) {
					// Code 0 means success; any other code shows the error view instead of the
					// list.
					if (Integer.valueOf(response.getCode()) == 0) {
						changeStatus(true);
						playerList = response.getPlayer_list();
						// Old items are cleared only on the LinearLayout path, so a reload after
						// adding a player does not duplicate rows.
						if (player_layout != null && player_layout_p == null) {
							player_layout.removeAllViews();
						}
						for(int i = 0;i<playerList.size();i++) {
							ItemGameCareerView item = new ItemGameCareerView(ZenriZaPwrdSdkPlayerSelectActivity.this);
							item.setIsAu();
							item.setData(playerList.get(i),i);

							// j captures i for the listener, so each item logs in the player at
							// its own position and ignores the index passed back.
							final int j = i;
							item.setOnClickItemListener(new ItemGameCareerView.ClickItemListener() {
								@Override
								public void onClickItem( int index) {
									if (playerList != null) {
										showLoadingDialog();
										ZenriZaPwrdSdkPlayerSelectActivity.this.addPlayer(j);
									}
								}

								@Override
								public void addPlayer() {
									showLoadingDialog();
									addPlayerNet();
								}

							});
							if (player_layout != null && player_layout_p == null) {
								player_layout.addView(item);
								// Layout params exist only after addView, so the 70-pixel left
								// margin is applied after the item is added.
								LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
								lp.leftMargin = 70;
								item.setLayoutParams(lp);
							}
						}
						if(player_layout_p!= null){
							// On the grid path the whole list goes to ItemGameCareerAdapter, whose
							// clicks report the adapter's index.
							itemadapter.refreshList(playerList);
							itemadapter.setOnClickItemListener(new ItemGameCareerAdapter.ClickItemListener() {
								@Override
								public void onClickItem(int index) {
									LogUtil.debugLog("----index = " + index);
									if (playerList != null) {
										showLoadingDialog();
										ZenriZaPwrdSdkPlayerSelectActivity.this.addPlayer(index);
									}
								}

								@Override
								public void addPlayer() {
									showLoadingDialog();
									addPlayerNet();
								}
							});
							player_layout_p.setAdapter(itemadapter);

						}

					}else{
						changeStatus(false);
					}
				}else{
					// A null response is treated as a network failure: the error view is shown
					// along with a short toast.
					changeStatus(false);
					Toast.makeText(ZenriZaPwrdSdkPlayerSelectActivity.this,ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPlayerSelectActivity.this, "error_network"),Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void errorByDialog(Response response) {
				hideLoadingDialog();
				changeStatus(false);
			}
			@Override
			public void failByDialog(Response response) {
				hideLoadingDialog();
				changeStatus(false);
			}
		});
	}

	/**
	 * Called with an index into playerList. A non-empty player id marks an existing player to log
	 * in; a null or empty id creates a new guest instead.
	 */
	public void addPlayer(final int index){
		if(playerList==null) {
			hideLoadingDialog();
			return;
		}
		showLoadingDialog();
		if(playerList.get(index).getPlayer_id() != null && !playerList.get(index).getPlayer_id().equals("")){
			loginOrBind("login", index);
		}else{
			//添加游客
			addPlayerNet();
		}

	}
	/**
	 * List-path counterpart of refreshData: it makes the same request and does the same status
	 * handling, but only refreshes PlayerGridAdapter.
	 */
	private void refreshListData(){
		ZenriZaPwrdNetWorkRoute.getInstance().auGetUserInfo(this,new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			@Override
			public void result(Response response) {
				hideLoadingDialog();
				if(response != null) {
					if (Integer.valueOf(response.getCode()) == 0) {
						changeStatus(true);
						playerList = response.getPlayer_list();
						adapter.refreshList(playerList);
					}else{
						changeStatus(false);
					}
				}
				else{
					changeStatus(false);
					Toast.makeText(ZenriZaPwrdSdkPlayerSelectActivity.this,ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPlayerSelectActivity.this, "error_network"),Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void errorByDialog(Response response) {
				hideLoadingDialog();
				changeStatus(false);
			}
			@Override
			public void failByDialog(Response response) {
				hideLoadingDialog();
				changeStatus(false);
			}
		});
	}

	private void addPlayerNet(){
		// Creates a player for the current account id and mobile number held in
		// ZenriZaPwrdUserInfo.
		RITAIPWRDPlatform.getInstance().addPlayer(this, ZenriZaPwrdUserInfo.getInstance().auUserId, ZenriZaPwrdUserInfo.getInstance().mobile , new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			@Override
			public void result(Response response) {
				hideLoadingDialog();
				// On code 0 the list is fetched again for the views loadData filled: the item
				// views on large screens or without list_view, else the list.
				if(Integer.parseInt(response.getCode()) ==0){
					if(PhoneUtil.isScreenChange(ZenriZaPwrdSdkPlayerSelectActivity.this) || list_view == null){
						//平板或者pad
						refreshData();
					}else{
						refreshListData();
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

	/**
	 * Stores type under both the au and facebook keys of the ZenriZaPwrdSdk preferences. It uses
	 * commit, so the values are written before auLogin runs. MODE_MULTI_PROCESS is used above
	 * FROYO. No callback is passed to auLogin, so this screen closes only through
	 * ZenriZaBroadcastReceiver.
	 */
	private void loginOrBind(final String type,final int index){
		SharedPreferences sp = getSharedPreferences("ZenriZaPwrdSdk", (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE));
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("au", type);
		editor.putString("facebook", type);
		editor.commit();
		LogUtil.debugLog("---------");
		// The net limit flag is set before the login request starts.
		ZenrizaPwrdSharePreferencUtil.setNetLimit(this, true);
		ZenriZaPwrdNetWorkRoute.getInstance().auLogin(this,playerList.get(index).getPlayer_id());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(zenriZaBroadcastReceiver!=null) {
			this.unregisterReceiver(zenriZaBroadcastReceiver);
		}
	}

	private void addBroadcastReceiver(){
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		// Listens only for the platform's LOGIN_BROAD_RECEIVER_NAME action.
		IntentFilter intentFilter = new IntentFilter(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
		this.registerReceiver(zenriZaBroadcastReceiver, intentFilter);
	}
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0. Every broadcast hides the loading dialog, but only types
			// 10020 and 10005 also close the screen.
			int type = intent.getIntExtra("type", 0);
			ZenriZaPwrdSdkPlayerSelectActivity.this.hideLoadingDialog();
			if(type == 10020){
				// login finished on another screen: close this one
				finish();
			}else if(type == 10005){
				finish();
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onStopToken in onStop.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}
	/**
	 * Passing true shows the content and hides the error view; false does the reverse, so exactly
	 * one of them is visible.
	 */
	private void changeStatus(boolean show){
		if(show){
			error.setVisibility(View.GONE);
			main.setVisibility(View.VISIBLE);
		}else{
			error.setVisibility(View.VISIBLE);
			main.setVisibility(View.GONE);
		}
	}
}
