/*
 * Shows players as grid cells, each inflated once and bound by a ViewHolder whose update chooses
 * the labels and avatar from the player's type. PLAYER_ADD cells hide the text and show the
 * add-button selector; the other types show id and name. Avatars are loaded from URLs only when
 * the current user's type is "au" or setIsAu was called; otherwise a default drawable is used.
 * Taps are passed out by position only when a listener was set before getView binds the cell.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.annotation.SuppressLint;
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
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

public class PlayerGridAdapter extends BaseAdapter {

	/**
	 * Type codes compared with PlayerBean.getType; anything other than PLAYER_NONE or PLAYER_ADD
	 * takes the last branch of update.
	 */
	public static int PLAYER_NONE = 0;
	public static int PLAYER_ADD = 1;
	public static int PLAYER_SELECTOR = 2;
	private Context context;
	private LayoutInflater listContainer; // 视图容器
	private List<PlayerBean> viewList = new ArrayList<PlayerBean>();
	private ZenriZaPwrdUserInfo user;
	private GridViewItemClickListener listener;
	/**
	 * Only ever switched on, by setIsAu; it enables avatar loading even when the user's type is
	 * not "au".
	 */
	private boolean isAU = false;
 	private DisplayImageOptions avatarOptions;
	public PlayerGridAdapter(Context context) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		// Shared by every cell: caches in memory and on disk, decodes as RGB_565 to use two bytes
		// per pixel, and shows the same placeholder while loading, on failure and for an empty
		// URI.
		avatarOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer())
		.showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_add_player_defult_un_icon"))
		.showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_add_player_defult_un_icon"))
		.showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_add_player_defult_un_icon"))
		.build();
	}

	/**
	 * Keeps the caller's list object without copying it.
	 */
	public void refreshList(List<PlayerBean> players) {
		viewList = players;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = listContainer.inflate(ZenriZaPwrdResourceUtil
					.getLayoutId(context, "zenriza_pwrd_grid_item_photo"), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update(viewList.get(position), position);
		// A new handler is set on each bind so the tap reports the position this view now shows;
		// with no listener, nothing is attached here.
		if (listener != null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClickCallBack(position);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {

		public PlayerBean data;
		TextView name;
		TextView text;
		TextView title;
		ImageView imageView;

		@SuppressLint("CutPasteId")
		public ViewHolder(View view) {
			text = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "text"));
			title = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "title"));
			imageView = (ImageView) view.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "image"));
		}

		public void update(PlayerBean model, int position) {
			this.data = model;
			// Writes the index within this grid into the bean, replacing any index stored earlier;
			// PlayerPagerAdapter stores the global index first, and this overwrites it.
			this.data.setPosition(position);
			text.setText(data.getPlayer_id());
			title.setText(data.getPlayername());
			if (data.getType() == PLAYER_NONE) {
				text.setVisibility(View.VISIBLE);
				title.setVisibility(View.VISIBLE);
				// For PLAYER_NONE with avatars in au mode, only the cell at position 0 gets the
				// active avatar; in a page of three, cells 1 and 2 get the inactive one.
				if ("au".equals(ZenriZaPwrdUserInfo.getInstance().type) || isAU) {
					if (data.getAvatars() != null) {
						if (position == 0) {
							ImageLoader.getInstance().displayImage(model.getAvatars().getActived() + "",
	    							imageView,avatarOptions);
						} else {
							ImageLoader.getInstance().displayImage(model.getAvatars().getUnactived() + "",
			    							imageView,avatarOptions);
						}
					} else {
						imageView.setImageResource(ZenriZaPwrdResourceUtil
								.getDrawableId(context,
										"iwplay_add_player_defult_icon"));
					}
				} else {
					imageView.setImageResource(ZenriZaPwrdResourceUtil
							.getDrawableId(context,
									"iwplay_add_player_defult_icon"));
				}
			} else if (data.getType() == PLAYER_ADD) {
				text.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
				imageView.setImageResource(ZenriZaPwrdResourceUtil
						.getDrawableId(context, "zenriza_pwrd_add_player_btn_selector"));
			} else {
				text.setVisibility(View.VISIBLE);
				title.setVisibility(View.VISIBLE);
				text.setVisibility(View.VISIBLE);
				title.setVisibility(View.VISIBLE);
				if (model.getAvatars() != null) {
					if ("au".equals(ZenriZaPwrdUserInfo.getInstance().type) || isAU) {
						// The player id must be non-null here because equals is called on it.
						if (model.getPlayer_id().equals(
								ZenriZaPwrdUserInfo.getInstance().playid)) {
							ImageLoader.getInstance().displayImage(model.getAvatars().getActived() + "",
			    							imageView,avatarOptions);
						} else {
							ImageLoader.getInstance().displayImage(model.getAvatars().getUnactived() + "",
			    							imageView,avatarOptions);
						}
					} else {
						imageView.setImageResource(ZenriZaPwrdResourceUtil
								.getDrawableId(context, "iwplay_add_player_defult_icon"));
					}
				} else {
					imageView.setImageResource(ZenriZaPwrdResourceUtil
							.getDrawableId(context, "iwplay_add_player_defult_icon"));
				}
			}

		}
	}

	/**
	 * There is no way to switch au mode off again on this adapter.
	 */
	public void setIsAu() {
		this.isAU = true;

	}

	public void setGridViewListener(GridViewItemClickListener listener) {
		this.listener = listener;
	}

	public interface GridViewItemClickListener {

		void onClickCallBack(int position);
	}
}
