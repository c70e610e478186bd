/*
 * Lists ActivityItemBean titles in rows whose background alternates by position, using a tagged
 * view holder so each row view is inflated once and rebound on reuse. setData swaps in the
 * caller's list, refresh clears the current list and copies into it, and addData appends; all
 * three then notify the view.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityItemBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityMoreListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ActivityItemBean> list = new ArrayList<>();
    private Context context;

    public ActivityMoreListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<ActivityItemBean> list) {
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
        ActivityItemBean model = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Runs only when no recycled row is offered; the holder stored as the tag lets later
            // calls skip the inflate and the view lookups.
            convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_activity_item"), null);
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
        public ActivityItemBean data;
        private View view;

        public ViewHolder(View view) {
            this.view = view;
            // Only the title view is looked up, by the id name "titie".
            title = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "titie"));
        }

        public void update(ActivityItemBean model, int position) {
            data = model;
            title.setText(model.getTitle());

            // Both branches set a color because a recycled view keeps its last one; for example,
            // position 3 gets activity_item_bg and position 4 gets activity_null_bg.
            if (position % 2 == 1) {
                view.setBackgroundColor(context.getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(context, "activity_item_bg")));
            } else {
                //背景色
                view.setBackgroundColor(context.getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(context, "activity_null_bg")));
            }
        }

    }

    public void refresh(List<ActivityItemBean> items) {
        // Copies into the existing list instead of replacing the reference, so the adapter keeps
        // its own list object.
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void addData(List<ActivityItemBean> mapList) {
        list.addAll(mapList);
        notifyDataSetChanged();
    }

}
