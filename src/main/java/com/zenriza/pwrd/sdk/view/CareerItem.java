/*
 * One tappable entry that shows a player's id and a round icon loaded by ImageLoader. A career
 * icon is used while loading, on failure and for a missing URI. updateView binds a PlayerBean and
 * its index and installs the click handler. The handler reports that pair to the registered
 * OnClickCareerItemListener. It reads the listener field on each click, so the listener can be set
 * before or after updateView.
 */
package com.zenriza.pwrd.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

/**
 * Au下面的职业ITEM
 */
public class CareerItem extends LinearLayout {

	private ImageView icon;

	TextView playerId;
    private DisplayImageOptions avatarOptions;
	public CareerItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				ZenriZaPwrdResourceUtil.getLayoutId(context,
						"zenriza_pwrd_item_au_career"), this, true);
		icon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context,
				"avatar"));
		playerId = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context,
				"player_id"));
		  // Per-item image options that hold the career icon for the loading, failure and
		  // empty-URI states. Loaded images are kept in memory and on disk and decoded as RGB_565.
		  avatarOptions = new DisplayImageOptions.Builder()
	                .considerExifParams(true)
					.cacheInMemory(true)
	                .cacheOnDisk(true)
	                .bitmapConfig(Bitmap.Config.RGB_565)
	                .displayer(new SimpleBitmapDisplayer())
	                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "sdk_career_icon"))
	                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "sdk_career_icon"))
	                .showImageForEmptyUri(
	                        ZenriZaPwrdResourceUtil.getDrawableId(context, "sdk_career_icon"))
	                .displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	/**
	 * Sets the text and icon and rebinds the click to this data and index. A null avatar shows the
	 * empty-URI career icon.
	 */
	public void updateView(final PlayerBean data, final int index) {
		playerId.setText(data.getPlayer_id());
		if (data.getAvatar() != null) {
			// Concatenating with "" turns the avatar value into its string form for the loader.
			ImageLoader.getInstance().displayImage(data.getAvatar() + "", icon,avatarOptions);
		} else {
			ImageLoader.getInstance().displayImage(null, icon, avatarOptions);
		}
		LogUtil.debugLog("avatatURL" + data.getAvatar());
		// Each call replaces the previous click handler, and the handler keeps this call's data
		// and index. Rebinding an item therefore changes what it reports.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickCareerItemListener != null) {
					onClickCareerItemListener.onClickItem(data, index);
				}
			}
		});
	}

	/**
	 * Null until set; a click with no listener does nothing.
	 */
	private OnClickCareerItemListener onClickCareerItemListener;

	public void setOnClickCareerItemListener(
			OnClickCareerItemListener onClickCareerItemListener) {
		this.onClickCareerItemListener = onClickCareerItemListener;
	}

	/**
	 * Implemented by AuLayout and AuLayoutPortrait to receive the bound PlayerBean and its
	 * position.
	 */
	public interface OnClickCareerItemListener {
		void onClickItem(PlayerBean data, int index);
	}
}
