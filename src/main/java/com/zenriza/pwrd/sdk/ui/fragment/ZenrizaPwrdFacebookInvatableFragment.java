/*
 * Lists Facebook friends who can be invited, six per page, with pull-to-refresh and load-more,
 * along with today's invite count and a banner image from the server. If a stored invite flag is
 * set, initAction first fetches the invited list and then runs initNet. initNet loads the counts,
 * limits and image, then requests page 1. initFacebookFriends fetches one page and replaces or
 * appends the adapter's data. page, isMore and banPostNet track paging so that only one load-more
 * request is outstanding. A FacebookSendGiftEvent reloads page 1 and the counts. maxCount and
 * cooling_time are static, so every instance shares them and each server response overwrites them.
 */
package com.zenriza.pwrd.sdk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookRequestError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdFacebookMoreFriends;
import com.zenriza.pwrd.sdk.ui.adapter.InvitableAdapter;
import com.zenriza.pwrd.sdk.ui.event.BaseEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.PhoneConnectionUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookFriendsBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;
import com.zenriza.pwrd.sdk.xlistview.XListView;

import de.greenrobot.event.EventBus;

public class ZenrizaPwrdFacebookInvatableFragment extends
		ZenrizaPwrdBaseFragment implements XListView.IXListViewListener {
	private View more_layout, errorView, scroll;
	private TextView num;
	private XListView list_view;
	private ImageView imageView;
	private InvitableAdapter adapter;
	private DisplayImageOptions avatarOptions;
	/**
	 * Last page loaded successfully; onLoadMore asks for page + 1.
	 */
	private int page;
	/**
	 * Page size; a page shorter than this turns load-more off.
	 */
	private int limit = 6;
	private int newFriendNum;
	/**
	 * elapsedRealtime of the last load-more attempt, used for the 500 ms throttle.
	 */
	private long time;
	private boolean isMore = false;
	/**
	 * Default of 50, shared by all instances; a nonzero max_invite_num from the server replaces
	 * it, and isMaxNum compares today's count against it.
	 */
	public static int maxCount = 50;
	private int count = 0;
	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000; each count response overwrites it
	 * with the server's value.
	 */
	public static long cooling_time = 24 * 60 * 60 * 1000;
	/**
	 * Set while a load-more request is outstanding or after an empty page, which makes onLoadMore
	 * send nothing; cleared after a page with data, a failure, or no network.
	 */
	private boolean banPostNet = false;

	@Override
	protected void initData() {
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		// Loading, failure and empty-URI states all use the same drawable; images are cached on
		// disk only.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(
						ZenriZaPwrdResourceUtil.getDrawableId(context,
								"iwplay_invitable_defut"))
				.showImageOnLoading(
						ZenriZaPwrdResourceUtil.getDrawableId(context,
								"iwplay_invitable_defut"))
				.showImageForEmptyUri(
						ZenriZaPwrdResourceUtil.getDrawableId(context,
								"iwplay_invitable_defut")).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true).build();

	}

	@Override
	protected void initView(View view) {
		list_view = (XListView) view.findViewById(ZenriZaPwrdResourceUtil.getId(
				context, "list_view"));
		// Load-more starts off and is turned on only after a full page whose isMore is true.
		list_view.setPullLoadEnable(false);
		list_view.setPullRefreshEnable(true);
		list_view.setXListViewListener(this);
		adapter = new InvitableAdapter(context);
		list_view.setAdapter(adapter);
		num = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context,
				"num"));
		imageView = (ImageView) view.findViewById(ZenriZaPwrdResourceUtil.getId(
				context, "invitable_image"));
		errorView = view.findViewById(ZenriZaPwrdResourceUtil.getId(context,
				"error_view"));
		more_layout = view.findViewById(ZenriZaPwrdResourceUtil.getId(context,
				"more_layout"));
		scroll = view.findViewById(ZenriZaPwrdResourceUtil.getId(context,
				"scroll"));

	}

	@Override
	protected void initAction() {
		// With the stored flag set, initNet runs only when the handler receives what == 0; any
		// other value leaves the counts and image unloaded.
		if (ZenrizaPwrdSharePreferencUtil.getInviteState(context)) {
			showLoadingDialog();
			ZenriZaPwrdNetWorkRoute.getInstance().getInvited_friend_list(context,
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 0) {
								initNet();
							}
						}
					});
		} else {
			initNet();
		}
		more_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ZenrizaPwrdFacebookMoreFriends.class);
				// Passes today's invite count to the next screen.
				intent.putExtra("count", count);
				startActivity(intent);
			}
		});
		adapter.setLoadingListener(new InvitableAdapter.LoadingListener() {

			@Override
			public void showLoading() {
				showLoadingDialog();

			}

			@Override
			public void success(Response response) {

			}

			@Override
			public void refreshComplete() {
			}

			@Override
			public void hideLoading() {
				hideLoadingDialog();

			}

			@Override
			public boolean isMaxNum() {
				// True once today's count reaches the limit; for example, count 50 with maxCount
				// 50 gives true.
				return maxCount <= count;
			}
		});
		// Requests page 1 at once, without waiting for the counts; initNet requests page 1 again
		// after its response.
		initFacebookFriends(1);
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ZenriZaPwrdResourceUtil
				.getLayoutId(context, "zenriza_pwrd_fragment_facebook_invatable"),
				container, false);
		return view;
	}

	@Override
	protected void update() {

	}

	private void initNet() {
		showLoadingDialog();
		ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriendsNum(context,
				new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

					@Override
					public void result(Response response) {
						hideLoadingDialog();
						if (response == null) {
							return;
						}
						// parseInt throws if the code is not numeric.
						if (Integer.parseInt(response.getCode()) == 0) {
							// A zero max leaves the previous maxCount in place, such as the
							// default 50.
							if (response.getMax_invite_num() != 0) {
								maxCount = response.getMax_invite_num();
							}
							cooling_time = response.getCooling_time();
							count = Integer.valueOf(response.getToday_count());
							// In the template, every "%" becomes today's count and every "#"
							// becomes the valid count; for example, 3 and 47 replace them
							// respectively.
							num.setText(context
									.getString(
											ZenriZaPwrdResourceUtil.getStringId(
													context,
													"facebook_invatable_num"))
									.replace("%",
											response.getToday_count() + "")
									.replace("#",
											response.getValid_count() + ""));
							// The scroll area is made visible here, only after a successful count
							// response.
							scroll.setVisibility(View.VISIBLE);
							initFacebookFriends(1);
							LogUtil.debugLog("现在处于邀请也面的图片url = "+response.getUrl());
							ImageLoader.getInstance().displayImage(
									response.getUrl() + "", imageView,
									avatarOptions, new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(
												String imageUri, View view) {
											LogUtil.debugLog("开始加载图片");
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											LogUtil.debugLog("加载图片失败");
										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											LogUtil.debugLog("加载图片完成");
											// Any exception is swallowed and the image stays as
											// the loader displayed it: for example, layout params
											// that aren't LinearLayout, a negative or zero layout
											// height, or a slice wider than the image (negative
											// retX).
											try {
												LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) scroll
														.getLayoutParams();
												LogUtil.debugLog(p.width + "   "
														+ p.height);
												int w = loadedImage.getWidth(), h = loadedImage
														.getHeight();
												int setW, setH;
												int retX, retY;
												setH = h;
												// Keeps the full image height and cuts a centered
												// slice with the scroll area's width/height ratio;
												// for example, an area of 720x360 (ratio 2.0) and an
												// image of 1000x400 give setW 800, retX 100, so
												// columns 100 to 899 are kept.
												float yw = (float) p.width / p.height;
												setW = (int) (setH * yw);
												retX = (w - setW) / 2;
												retY = 0;
												LogUtil.debugLog(setH + "  "
														+ setW + "  " + retX
														+ "  " + retY);
												Bitmap bmp = Bitmap
														.createBitmap(
																loadedImage,
																retX, retY,
																setW, setH,
																null, false);
												// The ImageView gets the scroll area's own layout
												// params object.
												imageView.setLayoutParams(p);
												imageView.setImageBitmap(bmp);
											} catch (Exception e) {
											}

										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {
											LogUtil.debugLog("取消加载图片");
										}
									});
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
	 * After a gift is sent, page 1 and the counts are reloaded; other BaseEvent types are ignored.
	 */
	public void onEvent(BaseEvent event) {
		if (event instanceof FacebookSendGiftEvent) {
			initFacebookFriends(1);
			getInvitableNum();
		}
	}

	private void initFacebookFriends(final int page) {
		// Without a network, both indicators stop and banPostNet is cleared so a later load-more
		// can retry; page stays unchanged.
		if (!PhoneConnectionUtil.isNetworkAvailable(context)) {
			LogUtil.debugLog("网络不可用，无法刷新或者加载更多好友列表");
			list_view.stopRefresh();
			list_view.stopLoadMore();
			banPostNet = false;
		} else {
			RITAIPWRDPlatform.getInstance().getInvitableFriendsList(
					(Activity) context, page, limit,
					new RITAIPWRDPlatform.FacebookFriendsListener() {

						@Override
						public void onSuccess(final FacebookFriendsBean friends) {
							LogUtil.debugLog("当前fb用户的可邀请好友列表数据为="
									+ friends.toString());
							errorView.setVisibility(View.GONE);
							list_view.stopLoadMore();
							list_view.stopRefresh();
							// page changes only on success, so after a failure the next load-more
							// asks for the same page again.
							ZenrizaPwrdFacebookInvatableFragment.this.page = page;
							newFriendNum = friends.getData().size();
							// An empty page hides the list, shows the error view only if friends
							// were never saved, turns load-more off and sets banPostNet; the
							// adapter keeps its old data.
							if (newFriendNum <= 0) {
								list_view.setVisibility(View.GONE);
								if (!ZenrizaPwrdSharePreferencUtil
										.getHaveFriends(context)) {
									errorView.setVisibility(View.VISIBLE);
								}

								ZenrizaPwrdFacebookInvatableFragment.this.isMore = false;
								list_view
										.setPullLoadEnable(ZenrizaPwrdFacebookInvatableFragment.this.isMore);
								banPostNet = true;
								return;
							} else {
								// Saved to preferences so later empty results do not show the
								// error view.
								ZenrizaPwrdSharePreferencUtil.saveHaveFriends(
										context, true);
								list_view.setVisibility(View.VISIBLE);
							}
							// Page 1 replaces the adapter's data; later pages append to it.
							if (page == 1) {
								adapter.refresh(friends.getData());
							} else {
								adapter.addData(friends.getData());
							}
							// A short page (for example 4 of 6) ends load-more; a full page leaves
							// it to the server's isMore.
							if (friends.getData().size() < limit) {
								list_view.setPullLoadEnable(false);
							} else {
								ZenrizaPwrdFacebookInvatableFragment.this.isMore = friends
										.isMore();
								list_view
										.setPullLoadEnable(ZenrizaPwrdFacebookInvatableFragment.this.isMore);
							}
							banPostNet = false;
						}

						@Override
						public void onParameterException() {
						}

						@Override
						public void onFail(FacebookRequestError error) {
							LogUtil.debugLog("当前异常信息==[错误码=" + error.getErrorCode()
									+ "  错误信息" + error.getErrorMessage()
									+ "   错误类型" + error.getErrorType());
							list_view.stopRefresh();
							list_view.stopLoadMore();
							// Failure clears the flag but leaves page unchanged, so a retry asks
							// for the same page.
							banPostNet = false;
						}
					});
		}

	}

	/**
	 * Sends the same count request as initNet, but with no loading dialog, image or page load; it
	 * only refreshes the count, the limits and the label.
	 */
	private void getInvitableNum() {
		ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriendsNum(context,
				new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

					@Override
					public void result(Response response) {
						if (response == null) {
							return;
						}
						if (Integer.valueOf(response.getCode()) == 0) {
							count = Integer.valueOf(response.getToday_count());
							if (response.getMax_invite_num() != 0) {
								maxCount = response.getMax_invite_num();
							}
							cooling_time = response.getCooling_time();
							num.setText(context
									.getString(
											ZenriZaPwrdResourceUtil.getStringId(
													context,
													"facebook_invatable_num"))
									.replace("%",
											response.getToday_count() + "")
									.replace("#",
											response.getValid_count() + ""));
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always restarts from page 1.
		page = 1;
		initFacebookFriends(page);
	}

	@Override
	public void onLoadMore() {
		// Attempts within 500 ms of the previous one are dropped, and time is updated even then;
		// for example, at 1000 ms and 1300 ms the second is dropped, and taps every 400 ms keep
		// being dropped.
		long now = SystemClock.elapsedRealtime();
		if (now - time < 500) {
			LogUtil.debugLog("操作频繁 请慢点");
			time = now;
			list_view.stopLoadMore();
		} else {
			time = now;
			// Returns without stopLoadMore while a request is outstanding; that request's response
			// stops the indicator.
			if (banPostNet) {
				return;
			}
			banPostNet = true;
			initFacebookFriends(page + 1);
		}
	}
}
