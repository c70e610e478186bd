/*
 * Lists avatar image URLs, each loaded through the image loader as a rounded image with a default
 * placeholder. Tapping a row's image reports the URL that row is bound to through the
 * LoadingListener, so setLoadingListener must be called before the first tap. refresh replaces the
 * contents only for a non-empty list; a null or empty list leaves the current avatars and writes a
 * debug log.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectorAvatarAdapter extends BaseAdapter {
	private List<String> list = new ArrayList<String>();
	private LayoutInflater mInflater;
	protected DisplayImageOptions avatarOptions;
	
	private Context context;
	LoadingListener listener;
	public SelectorAvatarAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// A corner radius of 1000 px exceeds the half-width of ordinary avatar images, so square
		// avatars come out as circles; the same placeholder covers loading, failure and an empty
		// URI.
		avatarOptions = new DisplayImageOptions.Builder()
		.showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_avatar_defulte"))
		.showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_avatar_defulte"))
		.showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_avatar_defulte"))
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(1000))
		.build();
	}

	/**
	 * Keeps the caller's list object itself, so later refresh and addData calls modify that list.
	 */
	public void setData(List<String> list) {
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

		String model = list.get(position);
		ViewHolder holder;
		// A row is inflated only when there is no recycled view, and the holder is kept in the
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(
					context, "zenriza_pwrd_item_avatar"), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update(model, position);
		return convertView;
	}

	public class ViewHolder {
		public String data;
		public ImageView avatar;

		public ViewHolder(View view) {
			avatar = (ImageView) view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "avatar"));
			// Reads data at tap time, so a recycled row reports the URL it was last bound to.
			avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onClickItem(data);
				}
			});
		}

		public void update(String model, int position) {
			this.data = model;
			// Appending "" turns a null entry into the string "null" before it reaches the loader.
			ImageLoader.getInstance().displayImage(model + "",
					avatar, avatarOptions);
		}
	}

	public void refresh(List<String> list) {
		// A null or empty list keeps the avatars already shown and only logs that the server
		// supplied none.
		if (list == null||list.size()==0) {
			LogUtil.debugLog("服务器未配置任何头像数据");
		} else {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends to the current list and redraws; duplicates are kept.
	 */
	public void addData(List<String> mapList) {
		this.list.addAll(mapList);
		notifyDataSetChanged();
	}

	public void setLoadingListener(LoadingListener listener){
		this.listener=listener;
	}
	
	public interface LoadingListener {
		void onClickItem(String url);
	}
}
