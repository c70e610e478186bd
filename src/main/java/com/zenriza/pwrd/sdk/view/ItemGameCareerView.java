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
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

/**
 * One career (player) entry added to a LinearLayout: the single-view form of the
 * ItemGameCareerAdapter row, on the same row layout.
 */
public class ItemGameCareerView extends LinearLayout {

	public interface ClickItemListener {
		void onClickItem(int index);

		void addPlayer();
	}

	/**
	 * Types from PlayerBean.getType(): 0 is a player entry and 1 is the add-player tile.
	 */
	private static final int PLAYER_NONE = 0;
	private static final int PLAYER_ADD = 1;

	private ImageView icon;
	private TextView playerId;
	private TextView title;
	private ClickItemListener listener;
	private DisplayImageOptions avatarOptions;
	private boolean isAu = false;

	public ItemGameCareerView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				ZenriZaPwrdResourceUtil.getLayoutId(context,
						"zenriza_pwrd_sdk_item_career_layout_adapter"), this, true);
		icon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "career_icon"));
		playerId = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "player_id"));
		title = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "title"));
		int defaultIcon = ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_avatar_default_career_icon");
		avatarOptions = new DisplayImageOptions.Builder()
				.considerExifParams(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(defaultIcon)
				.showImageOnLoading(defaultIcon)
				.showImageForEmptyUri(defaultIcon)
				.displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	/**
	 * Remote avatars are loaded whatever the user type.
	 */
	public void setIsAu() {
		isAu = true;
	}

	public void setOnClickItemListener(ClickItemListener listener) {
		this.listener = listener;
	}

	public void setData(PlayerBean data, final int index) {
		Context context = getContext();
		title.setText(data.getUsername());
		playerId.setText(data.getPlayer_id());
		boolean remote = "au".equals(ZenriZaPwrdUserInfo.getInstance().type) || isAu;
		if (data.getType() == PLAYER_ADD) {
			playerId.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,
					"zenriza_pwrd_add_player_btn_selector"));
			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.addPlayer();
					}
				}
			});
			return;
		}
		playerId.setVisibility(View.VISIBLE);
		if (data.getType() == PLAYER_NONE) {
			if (remote && data.getAvatar() != null) {
				ImageLoader.getInstance().displayImage(data.getAvatar() + "", icon, avatarOptions);
			} else {
				icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,
						"iwplay_avatar_defulte"));
			}
		} else if (data.getAvatars() != null) {
			// The first entry shows the active avatar and the others the unactive one.
			if (remote) {
				ImageLoader.getInstance().displayImage(
						(index == 0 ? data.getAvatars().getActived() : data.getAvatars().getUnactived()) + "",
						icon, avatarOptions);
			} else {
				icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,
						"iwplay_add_player_defult_icon"));
			}
		} else {
			icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,
					"iwplay_add_player_defult_un_icon"));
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
