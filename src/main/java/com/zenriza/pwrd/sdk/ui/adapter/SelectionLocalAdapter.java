/*
 * Backs the dial code picker list with its own copy of PlayerBean items. getView reuses recycled
 * row views and rebinds them through a ViewHolder stored in each view's tag. A caller clicking a
 * row can read the bound item from that holder.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the location (dial code) picker. Each row view is tagged with its ViewHolder, whose
 * data is the row's item.
 */
public class SelectionLocalAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PlayerBean> list = new ArrayList<PlayerBean>();
	private Context context;

	public SelectionLocalAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Copies the items into the adapter's own list, so later changes to the caller's list are not
	 * shown until refresh is called again. A null argument makes addAll throw after the old rows
	 * are already cleared.
	 */
	public void refresh(List<PlayerBean> items) {
		list.clear();
		list.addAll(items);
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
		// The id is just the position, so it changes whenever refresh reorders the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means the list has no recycled row to offer, so a new row is inflated
		// and its holder is created once.
		if (convertView == null) {
			convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context,
					"zenriza_pwrd_select_location_item"), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs for both new and recycled rows, because a recycled row still shows the item it
		// was last bound to.
		holder.update(list.get(position));
		return convertView;
	}

	public class ViewHolder {
		private TextView num;
		public PlayerBean data;

		public ViewHolder(View view) {
			num = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "num"));
		}

		public void update(PlayerBean model) {
			data = model;
			// Shown the way the login screen shows the chosen code.
			num.setText("+" + model.getNum());
		}
	}
}
