/*
 * Lists Facebook friends in rows with an invite button and runs a three-step invite: a server
 * check, then a single-friend game request dialog, then a report of the recipients back to the
 * server. The host gives a LoadingListener that gates each tap against a limit, shows and hides
 * progress, and hears of success and refreshes. Each friend's last invite time is stored in shared
 * preferences under the friend's name. A row's button is live only once the cooling time from
 * ZenrizaPwrdFacebookInvatableFragment has passed; until then it shows the minutes or hours left.
 * After a reported invite the time is saved, a FacebookSendGiftEvent is posted and the rows are
 * redrawn.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookInvatableFragment;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookUserInfo;
import com.zenriza.pwrd.sdk.util.bean.InvaterBean;
import com.zenriza.pwrd.sdk.util.bean.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InvitableAdapter extends BaseAdapter {

	public String message;

	/**
	 * Recipients of the latest game request, rebuilt by invitableTofriend and sent to the server
	 * as JSON by finishInvite.
	 */
	private List<InvaterBean> invaters;

	/**
	 * Host callbacks: isMaxNum is asked before each invite, success gets the server response after
	 * a reported invite, and refreshComplete follows refresh.
	 */
	public static interface LoadingListener {

		abstract boolean isMaxNum();

		abstract void showLoading();

		abstract void hideLoading();

		abstract void success(Response response);

		abstract void refreshComplete();

	}

	public void setLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}

	LoadingListener listener;
	private Context context;
	/**
	 * Starts empty so getCount is 0 before any data; after setData this field is the caller's list
	 * itself, so refresh and addData then change that list in place.
	 */
	private List<FacebookUserInfo> list = new ArrayList<FacebookUserInfo>();
	private LayoutInflater mInflater;
	private DisplayImageOptions avatarOptions;
	private int maxNum = 50;

	public InvitableAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Avatars are cached in memory and on disk and decoded as RGB_565, two bytes per pixel,
		// with one placeholder for loading, failure and an empty URL.
		this.avatarOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.showImageOnFail(
						ZenriZaPwrdResourceUtil.getDrawableId(context,
								"iwplay_invitable_item_defut"))
				.showImageOnLoading(
						ZenriZaPwrdResourceUtil.getDrawableId(context,
								"iwplay_invitable_item_defut"))
				.showImageForEmptyUri(
						ZenriZaPwrdResourceUtil.getDrawableId(context,
								"iwplay_invitable_item_defut")).build();
	}

	public void setData(List<FacebookUserInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FacebookUserInfo model = list.get(position);
		ViewHolder holder = null;
		// Rows are inflated only when no recycled view is offered; the holder rides in the view's
		// tag so findViewById runs once per row view.
		if (convertView == null) {
			convertView = mInflater.inflate(ZenriZaPwrdResourceUtil
					.getLayoutId(context, "zenriza_pwrd_invitable_list_item"),
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update(model, position);
		return convertView;
	}

	public class ViewHolder {
		private TextView title;
		private TextView date;
		private ImageView imageView;
		private Button btn;

		private ImageView image_line;
		/**
		 * Set by update() on every bind. The click handler takes it when tapped, so the tapped
		 * friend is invited even if the row is recycled meanwhile.
		 */
		public FacebookUserInfo data;

		public ViewHolder(View view) {
			title = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "text"));
			imageView = (ImageView) view.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "image"));
			btn = (Button) view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "btn"));
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// At the limit only a toast is shown and no network call is made; isMaxNum is
					// called here before the null check on listener below.
					if (listener.isMaxNum()) {
						Toast.makeText(
								context,
								context.getString(ZenriZaPwrdResourceUtil
										.getStringId(
												context,
												"facebook_invatable_num_limit")),
								Toast.LENGTH_SHORT).show();
					} else {

						if (listener != null) {
							listener.showLoading();
						}
						final FacebookUserInfo friend = data;

						// First server step; only response code 0 goes on to open the request
						// dialog, and a non-numeric code makes Integer.parseInt throw.
						ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriendsNum(
								context,
								new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

									@Override
									public void result(Response response) {

										if (listener != null) {
											listener.hideLoading();
										}

										int response_code = Integer
												.parseInt(response.getCode());

										if (response_code == 0) {
											invitableTofriend(
													friend.getId(),
													friend.getName());
											//send tag 
											RITAIPWRDPlatform.getInstance().invitableGooglePlay(context,response.getCount());
										} 
									}

									// Both failure callbacks only hide the loading state and leave
									// the button as it was.
									@Override
									public void errorByDialog(Response response) {
										if (listener != null) {
											listener.hideLoading();
										}

									}

									@Override
									public void failByDialog(Response response) {
										if (listener != null) {
											listener.hideLoading();
										}

									}
								});

					}

				}
			});
		}

		/**
		 * Binds a friend to the row and picks the button state from the stored invite time,
		 * clearing that time once it has expired.
		 */
		public void update(FacebookUserInfo model, int position) {
			this.data = model;
			title.setText(model.getName());
			ImageLoader.getInstance().displayImage(
					model.getPicture().getData().getUrl() + "", imageView,
					avatarOptions);

			// Example: with a cooling time of 60 minutes and a stored time from 90 minutes ago, 90
			// ≥ 60, so the stored time is reset to 0 and the row becomes invitable again.
			if (System.currentTimeMillis()
					- ZenrizaPwrdSharePreferencUtil.getInvitableTime(context,
							data.getName()) >= ZenrizaPwrdFacebookInvatableFragment.cooling_time) {
				ZenrizaPwrdSharePreferencUtil.saveInvitableTime(context,
						data.getName(), 0L);
			}

			// A stored time of 0 means the friend may be invited: the button gets the send look
			// and accepts taps.
			if (ZenrizaPwrdSharePreferencUtil.getInvitableTime(context,
					data.getName()) == 0) {
				btn.setBackgroundResource(ZenriZaPwrdResourceUtil
						.getDrawableId(context,
								"zenriza_pwrd_facebook_send_btn_selector"));
				btn.setText(ZenriZaPwrdResourceUtil.getStringId(context,
						"facebook_invatable"));

				btn.setClickable(true);
				btn.setTextColor(context.getResources().getColor(
						ZenriZaPwrdResourceUtil.getColorId(context, "white")));

			} else {
				// Still cooling down: the button is greyed, shows the remaining time from getTime
				// and ignores taps.
				btn.setBackgroundResource(ZenriZaPwrdResourceUtil
						.getDrawableId(context, "zenriza_pwrd_facebook_btn_p"));
				btn.setText(getTime(data));
				btn.setTextColor(context.getResources().getColor(
						ZenriZaPwrdResourceUtil.getColorId(context, "white")));
				btn.setClickable(false);
			}
		}
	}

	/**
	 * Opens the platform's game request dialog for one friend; the context is cast to Activity, so
	 * the adapter must be built with an Activity.
	 */
	private void invitableTofriend(final String friendId, final String name) {
		invaters = new ArrayList<InvaterBean>();
		RITAIPWRDPlatform.getInstance().invitableSingleFriend((Activity) context, message,
				friendId, new FacebookCallback<GameRequestDialog.Result>() {

					@Override
					public void onCancel() {
						Toast.makeText(
								context,
								context.getString(ZenriZaPwrdResourceUtil
										.getStringId(context,
												"fb_user_cancel_invite")), Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onError(FacebookException error) {
						Toast.makeText(
								context,
								context.getString(ZenriZaPwrdResourceUtil
										.getStringId(context,
												"fb_user_fail_invite")), Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(GameRequestDialog.Result result) {

						LogUtil.debugLog("result = " + result.getRequestId());

						// One bean per recipient id, each tagged with the tapped friend's name.
						for (int i = 0; i < result.getRequestRecipients().size(); i++) {
							InvaterBean bean = new InvaterBean();
							bean.setFb_id(result.getRequestRecipients().get(i));
							bean.setFb_name(name);
							invaters.add(bean);
						}

						// The server is told of the invite only when the dialog returned a request
						// id.
						if (result.getRequestId() != null) {
							finishInvite(new Gson().toJson(invaters),
									name.toString(), "");
						}

					}
				});
	}

	/**
	 * Second server step: reports the JSON list of recipients, and on code 0 starts the friend's
	 * cooldown and tells the host.
	 */
	private void finishInvite(String params, final String name, String requestId) {

		if (listener != null) {
			listener.showLoading();
		}

		ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriends(context, params,
				new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

					@Override
					public void result(Response response) {
						if (listener != null) {
							listener.hideLoading();
						}

						int response_code = Integer
								.parseInt(response.getCode());

						if (response_code == 0) {
							listener.success(response);

							// The time is keyed by display name, the same key update and getTime
							// read.
							ZenrizaPwrdSharePreferencUtil.saveInvitableTime(
									context, name, System.currentTimeMillis());

							EventBus.getDefault().post(
									new FacebookSendGiftEvent());
							// Redrawing rebinds every row, so update sees the new time and shows
							// the countdown.
							notifyDataSetChanged();

							Toast.makeText(
									context,
									context.getString(ZenriZaPwrdResourceUtil
											.getStringId(context,
													"fb_user_success_invite")),
									Toast.LENGTH_SHORT).show();

						}

					}

					@Override
					public void errorByDialog(Response response) {
						if (listener != null) {
							listener.hideLoading();
						}

					}

					@Override
					public void failByDialog(Response response) {

						if (listener != null) {
							listener.hideLoading();
						}

					}
				});
	}

	/**
	 * Replaces the contents in place rather than swapping the reference, then tells the host the
	 * refresh is done.
	 */
	public void refresh(List<FacebookUserInfo> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
		if (listener != null) {
			listener.refreshComplete();
		}
	}

	/**
	 * Remaining cooldown in whole minutes is cooling_time minus the time since the stored invite,
	 * truncated. Example: 120 minutes of cooling with an invite 30 minutes ago gives 90, which is
	 * at least 60, so the hour string gets 90 / 60 = 1; with 45 left the minute string gets 45.
	 * Every '%' in the resource string is replaced.
	 */
	private String getTime(FacebookUserInfo data) {

		int time = (int) ((ZenrizaPwrdFacebookInvatableFragment.cooling_time
				- System.currentTimeMillis() + ZenrizaPwrdSharePreferencUtil
					.getInvitableTime(context, data.getName())) / 60L / 1000L);

		if (time < 60) {
			return context
					.getString(
							ZenriZaPwrdResourceUtil.getStringId(context,
									"facebook_tab_send_gift_time_m")).replace(
							"%", time + "");
		} else {
			return context
					.getString(
							ZenriZaPwrdResourceUtil.getStringId(context,
									"facebook_tab_send_gift_time")).replace(
							"%", time / 60 + "");

		}
	}

	/**
	 * Appends to the current list, for paging.
	 */
	public void addData(List<FacebookUserInfo> mapList) {
		this.list.addAll(mapList);
		notifyDataSetChanged();
	}

	public void setMaxNum(int num) {
		maxNum = num;
	}

}
