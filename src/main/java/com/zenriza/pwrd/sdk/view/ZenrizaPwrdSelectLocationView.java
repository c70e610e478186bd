/*
 * Lets the user pick a location from a list passed in the launching intent. initData reads the
 * Response stored under "data_result" and takes its location list, and initAction fills
 * SelectionLocalAdapter with that list. Tapping a row stores the row position in the shared
 * ZenriZaPwrdUserInfo, saves the row's number through the shared-preference helper, and closes the
 * screen. Back closes the screen without changing anything.
 */
package com.zenriza.pwrd.sdk.view;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.SelectionLocalAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.util.List;

public class ZenrizaPwrdSelectLocationView extends ZenrizaPwrdBaseActivity {
	private Response data;
	private List<PlayerBean> locationList;
	private SelectionLocalAdapter adapter;
	private ListView listView;
	private View back;
	
	@Override
	protected void initData() {
		// The caller must put a Response under "data_result"; without it data is null and the next
		// line throws.
		data = (Response) getIntent().getSerializableExtra("data_result");
		locationList = data.getLocation_list();
		// Placed before initView's setContentView because window features cannot be requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_select_location_view"));
		back = findViewById(ZenriZaPwrdResourceUtil.getId(this, "back"));
		listView = (ListView)findViewById(ZenriZaPwrdResourceUtil.getId(this, "list_view"));
		adapter = new SelectionLocalAdapter(this);
	}

	@Override
	protected void initAction() {
		listView.setAdapter(adapter);
		adapter.refresh(locationList);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row view's tag is cast to the adapter's ViewHolder, whose data supplies the
				// number saved below.
				SelectionLocalAdapter.ViewHolder holder = (SelectionLocalAdapter.ViewHolder)view.getTag();
				LogUtil.debugLog("location = "+position);
				// qid gets the list position (0 for the first row), while preferences get the
				// bean's number, so the two values need not match.
				ZenriZaPwrdUserInfo.getInstance().qid = position;
				ZenrizaPwrdSharePreferencUtil.setLocation(ZenrizaPwrdSelectLocationView.this, holder.data.getNum());
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Same token resume and stop forwarding as the other screens, tied to this activity's
		// foreground time.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}
}
