/*
 * Binds AnnouncementResponse items to rows that show a title and a start date formatted by
 * DateUtil.getFormatTimeByYear. Row views are inflated once and reused through a ViewHolder kept
 * in the view tag. setData replaces the list reference, refresh clears and refills the current
 * list, and addData appends, each followed by notifyDataSetChanged.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.DateUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.AnnouncementResponse;

import java.util.ArrayList;
import java.util.List;

public class AnnounceListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AnnouncementResponse> list = new ArrayList<AnnouncementResponse>();
	private Context context;

	public AnnounceListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<AnnouncementResponse> list) {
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
		AnnouncementResponse model = list.get(position);
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// in the tag supplies the views already looked up.
		if (convertView == null) {
			convertView = mInflater.inflate(
					ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_annnouncement_list_item"), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update(model, position);

		return convertView;
	}

	public class ViewHolder {
		private TextView date;
		private TextView title;
		public AnnouncementResponse data;

		public ViewHolder(View view) {
			date = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "date"));
			title = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "title"));
		}

		public void update(AnnouncementResponse model, int position) {
			data = model;
			title.setText(model.getTitle());
			// Both text fields are set on every bind, so a reused row never shows the previous
			// item's text.
			date.setText(DateUtil.getFormatTimeByYear(model.getStart_date()));

		}

	}

	/**
	 * Keeps the same list object and copies the given items into it.
	 */
	public void refresh(List<AnnouncementResponse> items) {
		list.clear();
		list.addAll(items);
		notifyDataSetChanged();
	}

	public void addData(List<AnnouncementResponse> mapList) {
		list.addAll(mapList);
		notifyDataSetChanged();
	}
}
