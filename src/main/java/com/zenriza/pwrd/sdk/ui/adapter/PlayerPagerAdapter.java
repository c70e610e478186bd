/*
 * Splits a player list into pages of three, each page a GridView with its own PlayerGridAdapter.
 * instantiateItem hands the page's slice to a new grid adapter and forwards grid taps to the
 * ClickItemListener. getItemPosition returns POSITION_NONE, so refreshList rebuilds every page.
 * The context must be an Activity, since pages are inflated through its layout inflater.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

public class PlayerPagerAdapter extends PagerAdapter {

	private List<PlayerBean> list = new ArrayList<PlayerBean>();
	private Context context;
	private LayoutInflater mInflater;
	private ClickItemListener listener;

	public PlayerPagerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	
	@Override
	public int getCount() {
		// Ceiling of size / 3: 7 players give 2 + 1 = 3 pages, 6 give 2, and 0 give 0.
		return list.size() % 3 == 0 ? list.size() / 3 : list.size() / 3 + 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		GridView view = (GridView) ((Activity) context).getLayoutInflater()
				.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_viewpager_item_grid"), null);
		List<PlayerBean> gridList = new ArrayList<PlayerBean>();
		// For 7 players, page 2 runs from index 6 up to min(7, 9), so it holds only index 6.
		for (int i = position * 3; i < Math
				.min(list.size(), (position + 1) * 3); i++) {
			// Stores the global index. PlayerGridAdapter.update later replaces it with the index
			// inside the page.
			list.get(i).setPosition(i);
			gridList.add(list.get(i));
		}
		PlayerGridAdapter adapter = new PlayerGridAdapter(context);
		adapter.setGridViewListener(new PlayerGridAdapter.GridViewItemClickListener() {
					@Override
					public void onClickCallBack(int position) {
						// The position passed on is the index inside the page (0–2), not in the
						// whole list; page × 3 + position gives the list index.
						listener.onClickItem(position);
					}
				});
		view.setAdapter(adapter);
		adapter.refreshList(gridList);
		container.addView(view);
		return view;
	}

	public void refreshList(List<PlayerBean> datalist) {
		list.clear();
		list.addAll(datalist);
		notifyDataSetChanged();
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object returned by instantiateItem is the page view itself, so it can be removed
		// directly.
		container.removeView((View) object);
	}


	@Override
	public int getItemPosition(Object object) {
		// Makes notifyDataSetChanged drop and recreate every page, so a refreshed list never
		// leaves an old grid on screen.
		return POSITION_NONE;
	}


	public void setOnClickItemListener(ClickItemListener listener) {
		this.listener=listener;
	}
	
	public interface ClickItemListener{
		public void onClickItem(int position);
	}
	


}
