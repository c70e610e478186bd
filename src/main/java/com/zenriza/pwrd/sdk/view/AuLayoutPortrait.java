/*
 * Portrait counterpart of AuLayout. It is a horizontally scrolling view with the user's avatar and
 * name and a row of CareerItem entries. addItemViews clears and refills the row in list order,
 * with no positioning or animation. Item clicks come back through this class's onClickItem and
 * avatar clicks through avatar_layout, and both go to onClickPlayerListener. This class never
 * calls animationEnd.
 */
package com.zenriza.pwrd.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.List;

public class AuLayoutPortrait extends HorizontalScrollView implements
		CareerItem.OnClickCareerItemListener {
	ZenriZaPwrdUserInfo userInfo;
	/**
	 * The row that addItemViews clears and refills. Each CareerItem is appended in list order.
	 */
	public LinearLayout career_horizontal;
	ImageView avatar;
	TextView auId;
	View avatar_layout;
	onClickPlayerListener listener;
	private DisplayImageOptions avatarOptions;

	public AuLayoutPortrait(Context context) {
		super(context);
		initLayout(context);
	}

	public AuLayoutPortrait(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	/**
	 * Inflates the portrait layout into this view, shows the current uid, and loads the avatar
	 * round. A grey placeholder is used while loading, on failure and for an empty URI.
	 */
	private void initLayout(Context mContext) {
		LayoutInflater.from(mContext).inflate(
				ZenriZaPwrdResourceUtil.getLayoutId(mContext,
						"zenriza_pwrd_view_au_player_portrait"), this, true);
		avatar = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(mContext,
				"avatar"));
		career_horizontal = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil
				.getId(mContext, "career_horizontal"));
		userInfo = ZenriZaPwrdUserInfo.getInstance();
		auId = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(mContext,
				"name"));
		auId.setText(userInfo.uid);
		avatar_layout = findViewById(ZenriZaPwrdResourceUtil.getId(mContext,
				"avatar_layout"));

		avatarOptions = new DisplayImageOptions.Builder()
		.considerExifParams(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(1000))
		.showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "iwplay_au_grey_avatar"))
		.showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "iwplay_au_grey_avatar"))
		.showImageForEmptyUri(
		ZenriZaPwrdResourceUtil.getDrawableId(mContext, "iwplay_au_grey_avatar")).build();
		
		LogUtil.debugLog("avatar=" + userInfo.avatar);
		// Concatenation turns a null avatar into the four-letter text "null", not a null or empty
		// URI.
		ImageLoader.getInstance().displayImage(ZenriZaPwrdUserInfo.getInstance().avatar + "", avatar,
				avatarOptions);
		
		avatar_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickAvatarLayout();
				}
			}
		});
	}

	/**
	 * Clears the row first, so a size of 0 leaves it empty after the avatar reload. list must hold
	 * at least size entries, and each item is given its list position as its index.
	 */
	public void addItemViews(List<PlayerBean> list, int size) {
		career_horizontal.removeAllViews();
		ImageLoader.getInstance().displayImage(
				ZenriZaPwrdUserInfo.getInstance().avatar + "", avatar,
				avatarOptions);
		if (size == 0) {
			return;
		}
		for (int i = 0; i < size; i++) {
			CareerItem item = new CareerItem(getContext());
			item.updateView(list.get(i), i);
			// Routing each item through this class lets a listener set later still receive clicks,
			// because onClickItem reads the field on every click.
			item.setOnClickCareerItemListener(this);
			career_horizontal.addView(item);
		}
	}

	@Override
	public void onClickItem(PlayerBean data, int index) {
		if (listener != null)
			listener.onClickItem(data, index);
	}

	public void setOnClickPlayerListener(onClickPlayerListener listener) {
		this.listener = listener;
	}

	public interface onClickPlayerListener {
		void onClickItem(PlayerBean data, int index);

		void onClickAvatarLayout();

		void animationEnd();
	}
}
