/*
 * Shows a list of announcements passed in through the launching intent and closes when the back
 * view is clicked. initData reads the list, initView inflates the layout and attaches an empty
 * adapter, and initAction fills that adapter and wires the click. initAction depends on both
 * earlier steps, because it uses the adapter built in initView and the list set in initData.
 */
package com.zenriza.pwrd.sdk.ui;

import android.view.View;
import android.widget.ListView;

import com.zenriza.pwrd.sdk.ui.adapter.AnnounceListAdapter;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.AnnouncementResponse;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the announcements passed in under "data" (an ArrayList of AnnouncementResponse); the
 * close button finishes the screen.
 */
public class ZenriZaPwrdAnnouncementActivity extends ZenrizaPwrdBaseActivity {
	private List<AnnouncementResponse> list;
	private ListView listView;
	private View back;
	private AnnounceListAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		// The cast is unchecked, so a "data" extra holding another Serializable type fails only
		// later, when the adapter uses its items.
		list = (List<AnnouncementResponse>) getIntent().getSerializableExtra("data");
		// A missing extra falls back to an empty list, so setData in initAction never receives
		// null and the screen just shows no rows.
		if (list == null) {
			list = new ArrayList<AnnouncementResponse>();
		}
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_announcement"));
		listView = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "list_view"));
		back = findViewById(ZenriZaPwrdResourceUtil.getId(this, "back"));
		adapter = new AnnounceListAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initAction() {
		adapter.setData(list);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
