/*
 * Fills an adapter view with player entries and picks each row's look by type: 0 is a player with
 * one avatar, 1 is an "add player" tile, and any other value is a player with an active and an
 * inactive avatar. Remote avatars load only when the shared user info type is "au" or isAu has
 * been set; otherwise fixed drawables are shown. A tap on a row's icon goes to ClickItemListener,
 * as addPlayer for the add tile and as onClickItem with the row index for the others. refreshList
 * must be called before the adapter is attached, since viewList starts as null.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.List;

public class ItemGameCareerAdapter extends BaseAdapter {

	public interface ClickItemListener {
		void onClickItem(int position);

		void addPlayer();
	}

	private ClickItemListener listener;

	private List<PlayerBean> viewList;
	/**
	 * Type codes compared with PlayerBean.getType; any other value takes the last branch of
	 * setData.
	 */
	private int PLAYER_NONE = 0;
	private int PLAYER_ADD = 1;
	private Context mContext;
	private LayoutInflater listContainer;
	private DisplayImageOptions avatarOptions;

	/**
	 * Shared by every row: once any holder calls setIsAu, all rows bound afterwards load remote
	 * avatars.
	 */
	private boolean isAu = false;
	/**
	 * Set by setSmallText and never reset, so every row bound after that call uses the small text
	 * size.
	 */
	private boolean small = false;

	public ItemGameCareerAdapter(Context context) {
		mContext = context;
		listContainer = LayoutInflater.from(context);
		// The builder is given two displayers; the RoundedBitmapDisplayer given last replaces the
		// SimpleBitmapDisplayer, so the built options draw avatars with rounded corners.
		this.avatarOptions = new DisplayImageOptions.Builder()
				.considerExifParams(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.showImageOnFail(
						ZenriZaPwrdResourceUtil.getDrawableId(mContext,
								"iwplay_avatar_default_career_icon"))
				.showImageOnLoading(
						ZenriZaPwrdResourceUtil.getDrawableId(mContext,
								"iwplay_avatar_default_career_icon"))
				.showImageForEmptyUri(
						ZenriZaPwrdResourceUtil.getDrawableId(mContext,
								"iwplay_avatar_default_career_icon"))
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	public void setSmallText() {
		this.small = true;
	}

	public void refreshList(List<PlayerBean> players) {
		// Keeps the caller's list reference, so later changes to that list show up after the next
		// notifyDataSetChanged.
		this.viewList = players;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public Object getItem(int position) {
		return viewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = listContainer.inflate(
					ZenriZaPwrdResourceUtil.getLayoutId(mContext,
							"zenriza_pwrd_sdk_item_career_layout_adapter"), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.setData(viewList.get(index), index);
		return convertView;
	}

	public class ViewHolder {
		ImageView icon;
		TextView playerId;
		TextView title;

		public void setIsAu() {
			isAu = true;
		}

		public ViewHolder(View view) {
			icon = (ImageView) view.findViewById(ZenriZaPwrdResourceUtil.getId(
					mContext, "career_icon"));
			playerId = (TextView) view.findViewById(ZenriZaPwrdResourceUtil
					.getId(mContext, "player_id"));
			title = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(
					mContext, "title"));
		}

		public void setData(PlayerBean data, final int index) {
			LogUtil.debugLog("small= " + small);
			// TextView.setTextSize(float) takes scaled pixels, so this is 8sp.
			if (small) {
				title.setTextSize(8.0f);
				playerId.setTextSize(8.0f);
			}

			title.setText(data.getUsername());
			playerId.setText(data.getPlayer_id());
			// Visibility is set again on every bind because the add tile hides both texts, and a
			// recycled view would otherwise keep them hidden.
			title.setVisibility(View.VISIBLE);
			if (data.getType() == PLAYER_NONE) {
				playerId.setVisibility(View.VISIBLE);
				if ("au".equals(ZenriZaPwrdUserInfo.getInstance().type)
						|| isAu) {
					if (data.getAvatar() != null) {
						if (index == 0) {
							ImageLoader.getInstance().displayImage(
									data.getAvatar() + "", icon, avatarOptions);
						} else {
							ImageLoader.getInstance().displayImage(
									data.getAvatar() + "", icon, avatarOptions);
						}

					} else {
						icon.setImageResource(ZenriZaPwrdResourceUtil
								.getDrawableId(mContext,
										"iwplay_avatar_defulte"));
					}
				} else {
					icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(
							mContext, "iwplay_avatar_defulte"));
				}
				// A new listener is attached on every bind, so a recycled icon reports its current
				// index, not the one it was first built for.
				icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickItem(index);
						}

					}
				});
			} else if (data.getType() == PLAYER_ADD) {
				// The add tile shows only its icon; its tap asks the host to add a player, not to
				// select one.
				playerId.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
				icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(
						mContext, "zenriza_pwrd_add_player_btn_selector"));

				icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.addPlayer();
						}

					}
				});
			} else {
				// Players of other types carry an avatar pair: the first row (index 0) shows the
				// active image and every other row the inactive one.
				playerId.setVisibility(View.VISIBLE);

				if (data.getAvatars() != null) {

					if ("au".equals(ZenriZaPwrdUserInfo.getInstance().type)
							|| isAu) {
						if (index == 0) {
							ImageLoader.getInstance().displayImage(
									data.getAvatars().getActived() + "", icon,
									avatarOptions);
						} else {
							ImageLoader.getInstance().displayImage(
									data.getAvatars().getUnactived() + "",
									icon, avatarOptions);
						}

					} else {
						icon.setImageResource(ZenriZaPwrdResourceUtil
								.getDrawableId(mContext,
										"iwplay_add_player_defult_icon"));
					}

				} else {
					// With no avatar pair the row shows a fixed icon whatever the user type.
					icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(
							mContext, "iwplay_add_player_defult_un_icon"));
				}

				icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickItem(index);
						}

					}
				});

			}

		}

	}

	/**
	 * May be left unset; every tap checks for null before calling it.
	 */
	public void setOnClickItemListener(ClickItemListener listener) {
		this.listener = listener;
	}

}
