/*
 * Shows the user's orders in a full-screen list with two tabs, one loading the "googleplay" order
 * type and one loading "third". Each load goes through the platform's getOrderList under a loading
 * dialog. It then switches between the list and an empty-state view, refills OrderListAdapter and
 * highlights the tab of the type just loaded. The adapter gets a listener so it can show or hide
 * the dialog and request a reload. Lifecycle callbacks forward token resume and stop to the
 * platform, and activity results and destruction to the adapter.
 */
package com.zenriza.pwrd.sdk.view;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.OrderListAdapter;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;

public class ZenrizaPwrdOrderListView extends ZenrizaPwrdBaseActivity {
	private Button phone,web;
	private OrderListAdapter adapter;
	private ListView listview;
	private View noDataView;

	@Override
	protected void initData() {
		// requestWindowFeature only works before content is set, so this has to run ahead of the
		// setContentView in initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_order_list"));
		phone = (Button)findViewById(ZenriZaPwrdResourceUtil.getId(this, "ing_btn"));
		web = (Button)findViewById(ZenriZaPwrdResourceUtil.getId(this, "ed_btn"));
		adapter = new OrderListAdapter(this);
		listview = (ListView)findViewById(ZenriZaPwrdResourceUtil.getId(this, "list_view"));
		noDataView = findViewById(ZenriZaPwrdResourceUtil.getId(this, "no_data_layout"));
		listview.setAdapter(adapter);
	}
	
	@Override
	protected void initAction() {
		// The adapter's refresh request always reloads googleplay orders, whichever tab was on
		// screen.
		adapter.setOrderListener(new OrderListAdapter.OrderListLoadingInteerface() {
			
			@Override
			public void showLoading() {
				showLoadingDialog();
			}
			
			@Override
			public void hideLoading() {
				hideLoadingDialog();
			}
			
			@Override
			public void refresh() {
				getOrderList("googleplay");
			}
		});
		
		phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getOrderList("googleplay");
			}
		});
		web.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getOrderList("third");
			}
		});
		// The first load on startup is googleplay; its tab is highlighted once the result arrives.
		getOrderList("googleplay");
	}
	
	/**
	 * Only the result path touches the list. On error or failure the dialog is hidden, and the
	 * list, the empty view and the tab highlight keep their earlier state. The highlight therefore
	 * moves only after a successful reply, not on the click itself.
	 */
	private void getOrderList(final String type){
		showLoadingDialog();
		RITAIPWRDPlatform.getInstance().getOrderList(this, type, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
			
			@Override
			public void result(Response response) {
				hideLoadingDialog();
				// A size of 0 hides the ListView and shows the no-data layout, and any other size
				// does the reverse. The adapter is refreshed in both cases.
				if(response.getOrders().size() ==0){
					showNoDataView();
				}else{
					hideNoDataView();
				}
				adapter.refresh(response.getOrders());
				changeUI(type);
			}
			
			@Override
			public void errorByDialog(Response response) {
				hideLoadingDialog();
			}
			
			@Override
			public void failByDialog(Response response) {
				hideLoadingDialog();
			}

		});
	}

	/**
	 * The _p_ drawable goes to the tab of the loaded type and the _n_ drawable to the other tab.
	 * Any type other than these two strings leaves both backgrounds as they were.
	 */
	protected void changeUI(String type){
		if("third".equals(type)){
			phone.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_order_title_n_bg"));
			web.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_order_title_p_bg"));
		}else if("googleplay".equals(type)){
			phone.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_order_title_p_bg"));
			web.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_order_title_n_bg"));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Token resume and stop are forwarded to the platform each time this screen enters or
		// leaves the foreground.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Base handling runs only when the adapter's onActivityResult returns true; when it
		// returns false, the result goes no further than the adapter.
		if (adapter.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	private void showNoDataView() {
		noDataView.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
		
	}
	private void hideNoDataView() {
		noDataView.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
	}
}
