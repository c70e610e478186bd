/*
 * Shows the signed-in account's profile and its game players, shaping the screen by the account
 * type held in the shared ZenriZaPwrdUserInfo singleton ("fb", "google", "au", "ge" or any other
 * value). initAction wires the buttons, fills the header through changeTypeStatus and calls
 * loadUser, which for an "au" account fetches the player list from the network before loadData and
 * changeTypeStatus run again. Whether players appear in a ListView, in inflated ItemGameCareerView
 * rows or in a GridView depends on which of those views the loaded layout contains. A receiver on
 * the platform's login broadcast action closes or reloads the screen, and onDestroy sends its own
 * broadcast on that action before unregistering.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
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
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.ItemGameCareerView;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 */
public class ZenriZaPwrdUserManagerActivity extends BaseImageLoaderActivity {

	/**
	 * Title bar; initView hides its right side and shows its left side.
	 */
	SdkHeadTitleView head;

	private TextView userName;

	private TextView playerId;

	private TextView playerIdbig;

	private TextView fbName;

	private TextView googleName;

	private ImageView accountType;

	/**
	 * Built once in initData and used for every avatar load on this screen; the same drawable
	 * shows while loading, on failure and for an empty URI, drawn with a 1000 px corner radius.
	 */
	protected DisplayImageOptions avatarOptions;

	private ImageView avatar;

	private ImageView googleIcon;

	private ImageView geIcon;

	private ImageView fbIcon;

	private View set;

	private View exit;

	private View code;

	private View bind;

	private View logswitch;

	/**
	 * changeTypeStatus hides this on every run and shows it again only for an "au" account whose
	 * binded value is non-null.
	 */
	private View idLayout;

	private TextView bottomHint;

	/**
	 * May be null when the layout has no such view, and that absence is what sets isScreenChange.
	 */
	private ListView list_view;

	/**
	 * playerLayout and playerLayout_p pick the player display: rows are added to playerLayout only
	 * when playerLayout_p is null, and the grid adapter is used only when playerLayout is null.
	 */
	private LinearLayout playerLayout;

	private GridView playerLayout_p;

	/**
	 * True means the layout has no list_view, so players are shown through refreshData instead of
	 * the list adapter.
	 */
	private boolean isScreenChange;

	ZenriZaPwrdUserInfo userInfo;

	/**
	 * Feeds list_view; it is attached in initAction only when the list exists.
	 */
	private PlayerGridAdapter adapter;
	
	/**
	 * Feeds playerLayout_p in grid mode.
	 */
	private ItemGameCareerAdapter itemadapter;

	/**
	 * Shared by the settings, login-for-bind and bind screens; onActivityResult only passes
	 * results to super.
	 */
	private int USER_SET_REQUEST_CODE = 1;

	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

	/**
	 * Starts empty in initData. loadUser keeps the old list when a response carries none, while
	 * showPlayer stores the response's list as it comes.
	 */
	private List<PlayerBean> playerList;

	private Response response;

	/**
	 * Static, so taps are counted across every instance of this activity in the process until the
	 * count reaches 10.
	 */
	private static int loginswitchcount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver is registered before super.onCreate, so it is in place before anything the
		// base class runs during creation.
		addBroadcastReceiver();
		super.onCreate(savedInstanceState);
		LogUtil.debugLog("用户管理界面打开");

	}

	/**
	 * Listens on the platform's LOGIN_BROAD_RECEIVER_NAME action; onDestroy unregisters it.
	 */
	private void addBroadcastReceiver() {
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(
				RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME));
	}

	@Override
	protected void initData() {
		playerList = new ArrayList<PlayerBean>();
		isScreenChange = PhoneUtil.isScreenChange(this);
		userInfo = ZenriZaPwrdUserInfo.getInstance();
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(
						ZenriZaPwrdResourceUtil.getDrawableId(this,
								"iwplay_avatar_icon"))
				.showImageOnLoading(
						ZenriZaPwrdResourceUtil.getDrawableId(this,
								"iwplay_avatar_icon"))
				.showImageForEmptyUri(
						ZenriZaPwrdResourceUtil.getDrawableId(this,
								"iwplay_avatar_icon")).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	/**
	 * Every view is looked up by resource name through ZenriZaPwrdResourceUtil, so a layout
	 * lacking a view leaves its field null; list_view, playerLayout and playerLayout_p depend on
	 * this.
	 */
	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,
				"zenriza_pwrd_sdk_account_new_manager"));

		userName = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"nick_name"));
		playerId = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"player_id"));
		playerIdbig = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"player_id_big"));
		fbName = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"fb_name"));
		googleName = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"google_name"));
		bottomHint = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"setup_bottom_hint_text"));
		playerLayout = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil
				.getId(this, "player_layout"));
		playerLayout_p = (GridView) findViewById(ZenriZaPwrdResourceUtil
				.getId(this, "player_layout_p"));
		itemadapter=new ItemGameCareerAdapter(this);
		head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(
				this, "view_head_manager"));
		set = findViewById(ZenriZaPwrdResourceUtil.getId(this, "set_btn"));
		exit = findViewById(ZenriZaPwrdResourceUtil.getId(this, "exit_btn"));
		code = findViewById(ZenriZaPwrdResourceUtil.getId(this, "code_btn"));
		bind = findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_btn"));

		logswitch = findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"loginswitch_btn"));

		accountType = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(
				this, "account_type"));
		avatar = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"avatar"));
		googleIcon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"google_icon"));
		geIcon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"ge_icon"));
		fbIcon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"fb_icon"));

		list_view = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
				"list_view"));
		idLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "id_layout"));

		adapter = new PlayerGridAdapter(this);
		// Replaces the PhoneUtil value from initData: the layout's contents decide the mode, so a
		// layout without list_view gives true.
		isScreenChange = list_view == null;
		head.setRightVisibility(View.GONE);
		head.setLeftVisibility(View.VISIBLE);
	}

	@Override
	protected void initAction() {
		if (!isScreenChange) {
			list_view.setAdapter(adapter);
		}
		// The header is filled at once from cached user info; loadUser may then refresh it after a
		// network reply.
		changeTypeStatus();
		loadUser();
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logging out happens only after the user confirms: OK calls the platform's
				// loginOut and closes this screen, Cancel does nothing.
				AlertDialogUtil.showAlert(ZenriZaPwrdUserManagerActivity.this,
						getString(ZenriZaPwrdResourceUtil
								.getStringId(
										ZenriZaPwrdUserManagerActivity.this,
										"alert_loginout")),
						new AlertDialogUtil.AlertListener() {
							@Override
							public void onClickOKButton() {

								LogUtil.debugLog("推出前查看此时登录类型 = "
										+ ZenriZaPwrdUserInfo.getInstance().type);
								RITAIPWRDPlatform.getInstance().loginOut(
										ZenriZaPwrdUserManagerActivity.this);
								finish();
								LogUtil.debugLog("--------------账号退出-------------");
							}

							@Override
							public void onClickCancelButton() {

							}
						});
			}
		});
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZenriZaPwrdUserManagerActivity.this,
						ZenriZaPwrdSdkSetActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intent, USER_SET_REQUEST_CODE);
			}
		});
		// 绑定
		bind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Facebook and Google accounts bind through the login screen, marked by the "bind"
				// extra; all other types use the bind screen. Both share USER_SET_REQUEST_CODE.
				if (userInfo.type.equals("fb")
						|| userInfo.type.equals("google")) {
					Intent intent = new Intent(
							ZenriZaPwrdUserManagerActivity.this,
							ZenriZaPwrdSdkLoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("bind", "bind_value");
					startActivityForResult(intent, USER_SET_REQUEST_CODE);
				} else {
					Intent intent = new Intent(
							ZenriZaPwrdUserManagerActivity.this,
							ZenriZaPwrdSdkBindActivity.class);

					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivityForResult(intent, USER_SET_REQUEST_CODE);
				}

			}
		});
		// Opens the recover-info screen without waiting for a result.
		code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZenriZaPwrdUserManagerActivity.this,
						ZenriZaPwrdSdkRecoverInfoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

			}
		});
		// ten taps toggle debug logging when allowed
		logswitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps one to nine do nothing; the tenth checks the preference, and the count
				// returns to 0 whether or not logging was toggled, so the next toggle needs ten
				// more taps.
				loginswitchcount++;
				if (loginswitchcount == 10) {
					// The stored value must be the string "true"; null or any other value leaves
					// printFlag unchanged.
					if (ZenrizaPwrdSharePreferencUtil.getIsShowLog(getApplicationContext()) != null
							&& ZenrizaPwrdSharePreferencUtil.getIsShowLog(
							getApplicationContext()).equals("true")) {
						LogUtil.printFlag = !LogUtil.printFlag;
						if (LogUtil.printFlag) {
							Toast.makeText(getApplicationContext(), "开",
									Toast.LENGTH_LONG).show();
							loginswitchcount = 0;
							// Once logging is switched on, the advertising ID is read on a new
							// thread because AdvertisingIdClient.getAdvertisingIdInfo blocks and
							// must not run on the main thread; any exception is only logged.
							Thread thr=new Thread(new Runnable(){

								@Override
								public void run() {
									try{
										Context ctx=getApplicationContext();
										AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
										LogUtil.debugLog("adInfo="+adInfo);
									}catch(Exception e) {
										LogUtil.debugLog("adInfo error");
									}
								}
								
							});
							thr.start();
						} else {
							Toast.makeText(getApplicationContext(), "关",
									Toast.LENGTH_LONG).show();
							loginswitchcount = 0;
						}
					}
					loginswitchcount = 0;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called from initAction and from the receiver. For "au" it fetches user info, keeps the
	 * current list when the response or its list is null, then runs loadData and changeTypeStatus;
	 * both failure callbacks only hide the dialog, leaving the screen as it was. Other types
	 * refresh without a network call.
	 */
	private void loadUser() {
		if (userInfo.type.equals("au")) {
			loadingDialog.show();
			ZenriZaPwrdNetWorkRoute.getInstance().auGetUserInfo(this,
					new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
						@Override
						public void result(Response result) {
							loadingDialog.dismiss();
							if (result != null) {
								if (result.getPlayer_list() != null) {
									playerList = result.getPlayer_list();
								}
							}
							loadData();
							changeTypeStatus();

						}

						@Override
						public void failByDialog(Response result) {
							hideLoadingDialog();
						}

						@Override
						public void errorByDialog(Response result) {
							hideLoadingDialog();

						}
					});

		} else {
			refreshData();
			changeTypeStatus();
		}
	}

	/**
	 * Rows are inflated through refreshData when isScreenChange is true or list_view is missing;
	 * otherwise the list adapter is refreshed.
	 */
	private void loadData() {
		if (isScreenChange) {
			removeallViews();
			refreshData();
		} else {
			if (list_view != null) {
				// Each list row opens the avatar selector without passing a player id.
				list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								ZenriZaPwrdUserManagerActivity.this,
								ZenrizaPwrdSelecotorAvatarActivity.class);
						startActivity(intent);
					}
				});
				refreshListData();
			} else {
				removeallViews();
				refreshData();
			}
		}

	}

	/**
	 * Both id labels get the game_id string followed by playid, and each branch shows one of them.
	 * For example "fb" shows the small label, the "fb" icon and the avatar stored for "fb", hides
	 * set and code, and shows bind unless getIsWorld is true.
	 */
	private void changeTypeStatus() {
		LogUtil.debugLog("au_userinfo_type ="
				+ ZenriZaPwrdUserInfo.getInstance().type);
		playerId.setText(getString(ZenriZaPwrdResourceUtil.getStringId(this,
				"game_id")) + userInfo.playid);
		playerIdbig.setText(getString(ZenriZaPwrdResourceUtil.getStringId(this,
				"game_id")) + userInfo.playid);
		idLayout.setVisibility(View.GONE);
		if (userInfo.type.equals("fb")) {
			playerIdbig.setVisibility(View.GONE);
			playerId.setVisibility(View.VISIBLE);
			accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(
					this, "iwplay_facebook_user_icon"));
			userName.setText(userInfo.username);
			ImageLoader.getInstance().displayImage(
					ZenrizaPwrdSharePreferencUtil.getFbAvatar(this), avatar,
					avatarOptions);
			set.setVisibility(View.GONE);
			code.setVisibility(View.GONE);
			if (ZenrizaPwrdSharePreferencUtil.getIsWorld(this)) {
				bind.setVisibility(View.GONE);
			} else {
				bind.setVisibility(View.VISIBLE);
			}
			fbIcon.setVisibility(View.VISIBLE);

		} else if (userInfo.type.equals("au")) {
			LogUtil.debugLog(">>>>" + userInfo.uid);
			googleName.setText(getResources().getString(
					ZenriZaPwrdResourceUtil
							.getStringId(this, "sdk_google_name"))
					+ userInfo.googleName);
			fbName.setText(getResources().getString(
					ZenriZaPwrdResourceUtil.getStringId(this, "sdk_fb_name"))
					+ userInfo.fbName);
			// The stored avatar is loaded only when its URL is non-empty; otherwise the avatar
			// view keeps what it already shows.
			if (ZenrizaPwrdSharePreferencUtil.getAuAvatar(this) != null
					&& ZenrizaPwrdSharePreferencUtil.getAuAvatar(this).length() > 0) {
				ImageLoader.getInstance().displayImage(
						ZenrizaPwrdSharePreferencUtil.getAuAvatar(this), avatar,
						avatarOptions);
			}
			userName.setText(userInfo.username);
			accountType
					.setImageResource(ZenriZaPwrdResourceUtil
							.getDrawableId(this,
									"sdk_account_manager_avatar_icon"));
			set.setVisibility(View.VISIBLE);
			bind.setVisibility(View.GONE);
			code.setVisibility(View.GONE);
			exit.setVisibility(View.VISIBLE);
			playerIdbig.setVisibility(View.GONE);
			playerId.setVisibility(View.VISIBLE);
			// binded is checked with substring contains, so a value such as "fb,google" shows both
			// names and icons; a null binded keeps idLayout hidden.
			if (userInfo.binded != null) {
				idLayout.setVisibility(View.VISIBLE);
				fbName.setVisibility(userInfo.binded.contains("fb") ? View.VISIBLE
						: View.GONE);
				googleName
						.setVisibility(userInfo.binded.contains("google") ? View.VISIBLE
								: View.GONE);

				fbIcon.setVisibility(userInfo.binded.contains("fb") ? View.VISIBLE
						: View.GONE);
				googleIcon
						.setVisibility(userInfo.binded.contains("google") ? View.VISIBLE
								: View.GONE);
			}

		} else if (userInfo.type.equals("google")) {

			playerIdbig.setVisibility(View.GONE);
			playerId.setVisibility(View.VISIBLE);
			accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(
					this, "iwplay_google_user_icon"));
			userName.setText(userInfo.username);
			ImageLoader.getInstance().displayImage(
					ZenrizaPwrdSharePreferencUtil.getAvatar(this), avatar,
					avatarOptions);
			set.setVisibility(View.GONE);
			code.setVisibility(View.GONE);
			if (ZenrizaPwrdSharePreferencUtil.getIsWorld(this)) {
				bind.setVisibility(View.GONE);
			} else {
				bind.setVisibility(View.VISIBLE);
			}
			googleIcon.setVisibility(View.VISIBLE);

		} else {
			// Reached by every type other than "fb", "au" and "google", including "ge": the big id
			// label, the ge_text name and the code and bind buttons are shown.
			changeStatus(true);
			playerIdbig.setVisibility(View.VISIBLE);
			playerId.setVisibility(View.GONE);
			userName.setText(getString(ZenriZaPwrdResourceUtil.getStringId(this,
					"ge_text")));
			set.setVisibility(View.GONE);
			code.setVisibility(View.VISIBLE);
			bind.setVisibility(View.VISIBLE);
			accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(
					this, "sdk_guide_icon_small"));

		}

	}

	/**
	 * Appends one entry of type 0 built from the current user's playid and avatars, then hands the
	 * whole list to the list adapter. Callers clear the list first, so it ends with this single
	 * entry.
	 */
	private void addOnePlayerList() {

		PlayerBean item = new PlayerBean();
		item.setType(0);
		item.setPlayer_id(userInfo.playid);
		item.setAvatars(userInfo.avatars);
		playerList.add(item);
		adapter.refreshList(playerList);
		changeStatus(true);
	}

	private void refreshListData() {
		// An "au" account keeps the list it fetched; the others are rebuilt from the current user.
		if (!userInfo.type.equals("au")) {
			playerList.clear();
		}
		if (userInfo.type.equals("fb")) {
			addOnePlayerList();
		} else if (userInfo.type.equals("ge")) {
			addOnePlayerList();

		} else if (userInfo.type.equals("au")) {
			// Passing 0 makes showPlayer send the fetched list to the list adapter instead of
			// building rows.
			if (playerList == null) {
				loadingDialog.show();
				getPlayerList(0);
			} else {
				adapter.refreshList(playerList);
			}
		}
	}

	/**
	 * For "fb", "google" and "ge" it shows the ge icon and the hint text for that type; for "au"
	 * it builds player rows, fetching first with mode 1 when the list is null. Any other type
	 * leaves both the icon and the hint hidden.
	 */
	private void refreshData() {
		geIcon.setVisibility(View.GONE);
		bottomHint.setVisibility(View.GONE);
		if (userInfo.type.equals("fb") || userInfo.type.equals("google")
				|| userInfo.type.equals("ge")) {

			if (userInfo.type.equals("fb")) {
				bottomHint.setText(getString(ZenriZaPwrdResourceUtil.getStringId(
						this, "setup_bottom_hint_text_fb")));
			}

			if (userInfo.type.equals("google")) {
				bottomHint.setText(getString(ZenriZaPwrdResourceUtil.getStringId(
						this, "setup_bottom_hint_text_google")));
			}

			if (userInfo.type.equals("ge")) {
				bottomHint.setText(getString(ZenriZaPwrdResourceUtil.getStringId(
						this, "setup_bottom_hint_text_ge")));
			}
			geIcon.setVisibility(View.VISIBLE);
			bottomHint.setVisibility(View.VISIBLE);

		} else if (userInfo.type.equals("au")) {
			if (playerList == null) {
				loadingDialog.show();
				getPlayerList(1);
			} else {
				addListItemLayout();
			}
		}

	}

	/**
	 * The mode is passed through to showPlayer: 1 builds rows with addListItemLayout and any other
	 * value refreshes the list adapter. failByDialog hides the dialog through hideLoadingDialog,
	 * errorByDialog calls hide on it.
	 */
	private void getPlayerList(final int type) {
		loadingDialog.show();

		ZenriZaPwrdNetWorkRoute.getInstance().auGetUserInfo(this,
				new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

					@Override
					public void result(Response result) {

						loadingDialog.dismiss();
						showPlayer(type, result);

					}

					@Override
					public void failByDialog(Response result) {
						hideLoadingDialog();

					}

					@Override
					public void errorByDialog(Response result) {

						loadingDialog.hide();
					}
				});
	}

	/**
	 * Success requires the response code to parse to 0; a null response also shows the network
	 * error toast.
	 */
	private void showPlayer(int type, Response result) {

		if (result != null) {
			int code = Integer.parseInt(result.getCode());
			if (code == 0) {
				changeStatus(true);
				playerList = result.getPlayer_list();
				if (type == 1) {
					addListItemLayout();
				} else {
					adapter.refreshList(playerList);
				}
			} else {
				changeStatus(false);
			}
		} else {
			changeStatus(false);
			Toast.makeText(
					this,
					ZenriZaPwrdResourceUtil.getStringId(this, "error_network"),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void changeStatus(boolean show) {

	}

	/**
	 * Clears old rows, then builds an ItemGameCareerView per player with its index, for example
	 * three players give rows 0 to 2. Row clicks look up playerList at click time and pass that
	 * player's id to the avatar selector. In grid mode the views built in the loop are not
	 * attached; the grid adapter receives the list instead.
	 */
	protected void addListItemLayout() {
		removeallViews();
		for (int i = 0; i < playerList.size(); i++) {
			final ItemGameCareerView item = new ItemGameCareerView(this);
			item.setData(playerList.get(i), i);
			item.setOnClickItemListener(new ItemGameCareerView.ClickItemListener() {
				@Override
				public void onClickItem(int index) {
					LogUtil.debugLog("----index = " + index);
					if (playerList != null) {
						Intent intent = new Intent(
								ZenriZaPwrdUserManagerActivity.this,
								ZenrizaPwrdSelecotorAvatarActivity.class);
						intent.putExtra("play_id", playerList.get(index)
								.getPlayer_id());
						startActivity(intent);
					}
				}

				@Override
				public void addPlayer() {
				}

			});
			if (playerLayout != null&&playerLayout_p==null) {
				playerLayout.addView(item);
				// addView gives the row default LinearLayout params when it has none, so the cast
				// comes after adding; the 35 dp margin is converted to pixels for this screen.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
				lp.leftMargin = PhoneUtil.dip2px(this, 35.0F);
				item.setLayoutParams(lp);
			}

		}
		if (playerLayout == null&&playerLayout_p!=null) {
		
			itemadapter.refreshList(playerList);
			itemadapter.setOnClickItemListener(new ItemGameCareerAdapter.ClickItemListener() {
				@Override
				public void onClickItem(int index) {
					LogUtil.debugLog("----index = " + index);
					if (playerList != null) {
						Intent intent = new Intent(
								ZenriZaPwrdUserManagerActivity.this,
								ZenrizaPwrdSelecotorAvatarActivity.class);
						intent.putExtra("play_id", playerList.get(index)
								.getPlayer_id());
						startActivity(intent);
					}
				}

				@Override
				public void addPlayer() {
				}

			});
			playerLayout_p.setAdapter(itemadapter);

		}
	}

	/**
	 * Only the linear layout is cleared; grid content is replaced by refreshing its adapter.
	 */
	private void removeallViews() {
		if (playerLayout != null&&playerLayout_p==null) {
			playerLayout.removeAllViews();
		}
	}

	/**
	 * Reads the int extra "type", defaulting to 0, and always dismisses a showing loading dialog
	 * first. 10020 closes the screen, 10005 and 100018 reload the user, and any other value does
	 * nothing more.
	 */
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
			if (type == 10020) {
				finish();
			} else if (type == 10005) {
				loadUser();
			} else if (type == 100018) {
				loadUser();
			}

		}

	}

	/**
	 * Sends type 80000 on the login action from onDestroy, then unregisters the receiver added in
	 * onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
				.LOGIN_BROAD_RECEIVER_NAME);
		intent.putExtra("type", 80000);
		sendBroadcast(intent);

		if (zenriZaBroadcastReceiver != null)
			unregisterReceiver(zenriZaBroadcastReceiver);
	}

	/**
	 * Resumes the platform token each time the screen returns. For "au" it reloads the stored
	 * avatar, or, when none is stored, resets the account-type icon rather than the avatar.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debugLog("-------onResume---------");
		RITAIPWRDPlatform.getInstance().resumeToken(
				ZenriZaPwrdUserManagerActivity.this);
		if (userInfo.type.equals("au")) {
			if (ZenrizaPwrdSharePreferencUtil.getAuAvatar(this) != null
					&& ZenrizaPwrdSharePreferencUtil.getAuAvatar(this).length() > 0) {
				ImageLoader.getInstance().displayImage(
						ZenrizaPwrdSharePreferencUtil.getAuAvatar(this), avatar,
						avatarOptions);
			} else {
				accountType
						.setImageResource(ZenriZaPwrdResourceUtil
								.getDrawableId(this,
										"sdk_account_manager_avatar_icon"));
			}
		}
	}

	/**
	 * Pairs with resumeToken in onResume.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}

	/**
	 * Repeats the avatar refresh from onResume for "au" accounts when the activity restarts after
	 * being stopped.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (userInfo.type.equals("au")) {
			if (ZenrizaPwrdSharePreferencUtil.getAuAvatar(this) != null
					&& ZenrizaPwrdSharePreferencUtil.getAuAvatar(this).length() > 0) {
				ImageLoader.getInstance().displayImage(
						ZenrizaPwrdSharePreferencUtil.getAuAvatar(this), avatar,
						avatarOptions);
			} else {
				accountType
						.setImageResource(ZenriZaPwrdResourceUtil
								.getDrawableId(this,
										"sdk_account_manager_avatar_icon"));
			}
		}
	}
}
