/*
 * Backs a list view with role entries, each row showing a role name on a button and a server name
 * beside it, and reports a tapped row's entry to a registered listener. setData swaps in the
 * caller's list, refresh clears and refills the held list, and addData appends to it; each then
 * calls notifyDataSetChanged. getView reuses rows through a ViewHolder stored as the view tag.
 * update rebinds the holder, so a click reports the entry the row shows now.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.RoleInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SelectorRoleAdapter extends BaseAdapter {
	LoadingListener listener;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * Starts empty, so getCount returns 0 until data is supplied.
	 */
	private List<RoleInfoBean> list = new ArrayList<RoleInfoBean>();

	public SelectorRoleAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<RoleInfoBean> data) {
		// Keeps the caller's list object itself, so later refresh and addData calls change that
		// same list.
		this.list = data;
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		RoleInfoBean model = list.get(position);
		// A null convertView means there is no recycled row: inflate one and attach a new holder
		// with setTag; otherwise reuse the holder attached earlier.
		if (convertView == null) {
			convertView = mInflater.inflate(ZenriZaPwrdResourceUtil
					.getLayoutId(context, "zenriza_pwrd_facebook_role_item"),
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebinding on every call is needed because a recycled row still holds the entry it showed
		// before.
		holder.update(model, position);
		return convertView;
	}

	public void refresh(List<RoleInfoBean> roles) {
		list.clear();
		list.addAll(roles);
		notifyDataSetChanged();
	}

	public void addData(List<RoleInfoBean> mapList) {
		list.addAll(mapList);
		notifyDataSetChanged();
	}

	public void setLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}

	public interface LoadingListener {
		public void onClickItem(RoleInfoBean roleInfo);
	}

	public class ViewHolder {
		/**
		 * Entry last bound by update; the click handler reads it at click time, so a recycled row
		 * reports its current entry.
		 */
		public RoleInfoBean data;
		private Button role_name;
		private TextView serve_name;

		public ViewHolder(View convertView) {
			role_name = (Button) convertView.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "role_name"));
			serve_name = (TextView) convertView
					.findViewById(ZenriZaPwrdResourceUtil.getId(context,
							"serve_name"));
			role_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener field is read when the click happens, so setLoadingListener may
					// be called after rows exist but must be called before any tap.
					listener.onClickItem(data);
				}
			});

		}

		public void update(RoleInfoBean model, int position) {
			this.data = model;
			role_name.setText(model.getRolename());
			serve_name.setText(data.getServername());
		}

	}
}
