/*
 * Shows Facebook friends with avatars and a check image, and sends the checked ones a game request
 * followed by a report to the server. A tap on the check image toggles that row only when no
 * invite time is stored under the friend's name. invatable gathers the checked ids and names and
 * opens the game request through RITAIPWRDPlatform. A result with a request id posts the
 * recipients as JSON through inviteFbFriends. On code 0, each checked friend gets an invite time
 * stored and is unchecked, a FacebookSendGiftEvent is posted, and the caller's LoadingListener is
 * told of loading and success.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend rows with check marks for sending Facebook game requests. "count" tracks how many rows
 * are checked and is capped by ZenrizaPwrdFacebookInvatableFragment.maxCount.
 */
public class FacebookMoreFriendsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FacebookUserInfo> list = new ArrayList<FacebookUserInfo>();
	private Context context;
	private DisplayImageOptions avatarOptions;
	/**
	 * Only check taps and setCount change this; setData, refresh and addData leave it alone, so
	 * callers that load pre-checked rows must seed it through setCount.
	 */
	private int count;
	/**
	 * Text for the game request dialog; it is public so the caller can set it before calling
	 * invatable.
	 */
	public String message;
	/**
	 * Holds the recipients of the latest request; it is rebuilt on each invatable call and
	 * serialized for the server report.
	 */
	private List<InvaterBean> invaters;

	public FacebookMoreFriendsAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The same default avatar shows while loading, on failure and for an empty URI, and images
		// are cached both in memory and on disk.
		avatarOptions = (new DisplayImageOptions.Builder())
				.showImageOnFail(
						ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_facebook_defult_avatar"))
				.showImageOnLoading(
						ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_facebook_defult_avatar"))
				.showImageForEmptyUri(
						ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_facebook_defult_avatar"))
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_item_more_facebook"), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update(model, position);

		return convertView;
	}

	public class ViewHolder {
		private TextView name;
		public FacebookUserInfo data;
		private TextView date;
		private ImageView imageView;
		private ImageView check;

		public ViewHolder(View view) {
			name = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "name"));
			imageView = (ImageView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar"));
			check = (ImageView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "check"));

			// The listener reads data, which update reassigns on every bind, so a recycled row
			// always acts on the friend it currently shows.
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ZenrizaPwrdSharePreferencUtil.getInvitableTime(context, data.getName()) == 0) {// 为0可以邀请
						// Unchecking always succeeds, but checking is refused once count reaches
						// maxCount. For example, with a cap of 5 and count 4, a check raises count
						// to 5 and the next tap on an unchecked row shows the limit toast.
						if (data.isCheck()) {
							count--;
							data.setCheck(!data.isCheck());
							// Redraws the rows so that update swaps in the matching check image.
							notifyDataSetChanged();
						} else if (count < ZenrizaPwrdFacebookInvatableFragment.maxCount) {
							count++;
							data.setCheck(!data.isCheck());
							notifyDataSetChanged();
						} else {
							Toast.makeText(
									context,
									context.getString(ZenriZaPwrdResourceUtil.getStringId(context,
											"facebook_invatable_num_limit")), Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(
								context,
								context.getString(ZenriZaPwrdResourceUtil.getStringId(context,
										"facebook_invatable_limit")), Toast.LENGTH_SHORT).show();
					}
				}
			});

		}

		public void update(FacebookUserInfo model, int position) {
			data = model;
			name.setText(model.getName());
			ImageLoader.getInstance().displayImage(
					model.getPicture().getData().getUrl() + "", imageView, avatarOptions);
			// Picks one of three images: un when an invite time is stored for this name, and
			// otherwise yes or no according to the check flag.
			if (ZenrizaPwrdSharePreferencUtil.getInvitableTime(context, data.getName()) != 0) {
				check.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,
						"iwplay_facebook_check_btn_un"));
			} else {
				if (data.isCheck()) {
					check.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,
							"iwplay_facebook_check_btn_yes"));
				} else {
					check.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,
							"iwplay_facebook_check_btn_no"));
				}
			}
		}
	}

	private int getTime(FacebookUserInfo data) {
		int time = (int) (((System.currentTimeMillis() - ZenrizaPwrdSharePreferencUtil.getGiftTime(
				context, data.getFbid())) / 60 / 60 / 1000));
		if (time <= 0) {
			time = 1;
		}
		return 24 - time;
	}

	/**
	 * Clears and refills the current list object, leaving count as it was.
	 */
	public void refresh(List<FacebookUserInfo> items) {
		list.clear();
		list.addAll(items);
		notifyDataSetChanged();
	}

	public void addData(List<FacebookUserInfo> mapList) {
		list.addAll(mapList);
		notifyDataSetChanged();
	}

	/**
	 * Seeds the checked total, for example when rows arrive already checked.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 邀请
	 */
	public void invatable() {
		List<String> fbids = new ArrayList<String>();
		List<String> fbnames=new ArrayList<String>();
		invaters=new ArrayList<InvaterBean>();
		// Ids and names are collected in list order, so index i in both lists refers to the same
		// friend.
		for (FacebookUserInfo user : list) {
			if (user.isCheck()) {
				fbids.add(user.getId());
				fbnames.add(user.getName());
			}
		}
		// With no friend checked, only a toast appears and no dialog opens.
		if (fbids.size() == 0) {
			Toast.makeText(
					context,
					context.getString(ZenriZaPwrdResourceUtil.getStringId(context,
							"facebook_invatable_select_friends")), Toast.LENGTH_SHORT).show();
		} else {
			invitableTofriend(fbids,fbnames);
		}
	}

	private void invitableTofriend(List<String> friendId,final List<String> name) {
		RITAIPWRDPlatform.getInstance().invitableFriend((Activity) context, message, friendId,
				new FacebookCallback<GameRequestDialog.Result>() {

					@Override
					public void onSuccess(GameRequestDialog.Result result) {
						LogUtil.debugLog("result = " + result.getRequestRecipients().size());
						LogUtil.debugLog("getRequestId = " + result.getRequestId());
						// The i-th recipient is paired with the i-th checked name, so this depends
						// on the recipients coming back in the same order as the ids sent.
						for (int i = 0; i < result.getRequestRecipients().size(); i++) {
							InvaterBean bean = new InvaterBean();
							bean.setFb_id(result.getRequestRecipients().get(i));
							bean.setFb_name(name.get(i));
							invaters.add(bean);
						}
						// Only a result that has a request id is reported to the server; without
						// one the recipients are built but nothing is sent.
						if (result.getRequestId() != null) {
							finishInvite(new Gson().toJson(invaters), name.toString(),"");
						}
					}

					@Override
					public void onCancel() {
						Toast.makeText(
								context,
								context.getString(ZenriZaPwrdResourceUtil.getStringId(context,
										"fb_user_cancel_invite")), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(FacebookException error) {
						Toast.makeText(
								context,
								context.getString(ZenriZaPwrdResourceUtil.getStringId(context,
										"fb_user_fail_invite")), Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void finishInvite(String invitersJson, String name, String id) {
		// listener may be null, and every call on it is guarded, so the invite works without a
		// loading UI.
		if (listener != null) {
			listener.showLoading();
		}
		ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriends(context, invitersJson,
				new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

					@Override
					public void result(Response response) 
					{
						if (listener != null) {
							listener.hideLoading();
						}
						// Any nonzero code only hides loading, so the checks stay set and no time
						// is saved.
						if (Integer.parseInt(response.getCode()) == 0) 
						{
							if (listener != null) {
								listener.success(response);//进行观察者设置，触发引用该适配器的地方
							}
							// Stores the current time for each checked name, which later makes
							// getInvitableTime nonzero and turns that row's check image to un.
							for (FacebookUserInfo user : list) {
								if (user.isCheck()) {
									ZenrizaPwrdSharePreferencUtil.saveInvitableTime(context,
											user.getName(), System.currentTimeMillis());
									user.setCheck(false);
								}
							}
							EventBus.getDefault().post(new FacebookSendGiftEvent());
							notifyDataSetChanged();
							// A nonempty server message is shown in a single-button dialog whose
							// callbacks do nothing; otherwise a default success toast appears.
							if (response.getMessage() != null && !response.getMessage().equals("")) {
								AlertDialogUtil.showSingleAlert(context, response.getMessage(),
										new AlertDialogUtil.AlertListener() {

											@Override
											public void onClickOKButton() {

											}

											@Override
											public void onClickCancelButton() {

											}
										});
							} else {
								Toast.makeText(
										context,
										context.getString(ZenriZaPwrdResourceUtil.getStringId(context,
												"fb_user_success_invite")), Toast.LENGTH_SHORT).show();
							}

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
	 * Package-private, and set through setLoadingListener.
	 */
	LoadingListener listener;

	public void setLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}

	/**
	 * showLoading is called before the network request, hideLoading after each of its three
	 * outcomes, and success only on code 0.
	 */
	public interface LoadingListener {
		public void showLoading();

		public void hideLoading();

		public void success(Response response);
	}
}
