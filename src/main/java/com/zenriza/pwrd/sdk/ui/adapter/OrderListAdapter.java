/*
 * Backs a list of orders: each row is inflated from a layout looked up by name, cached in a
 * ViewHolder, and filled by update, which formats the creation time and picks a status layout from
 * the order's show type and age. The pay button registers the order with the adapter's purchase
 * manager and starts the platform payment; the quick button asks the network route to reallot the
 * order. Both report progress through the listener from setOrderListener, which must be set before
 * any row is tapped. The host screen forwards onActivityResult here and calls onDestroy last,
 * which releases the purchase manager.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenriZaPWRDInAppPurchaseManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.OrderBean;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount works before data arrives; setData swaps in the caller's list
	 * object, after which refresh and addData modify that caller's list in place.
	 */
	private List<OrderBean> list = new ArrayList<OrderBean>();
	private LayoutInflater mInflater;
	/**
	 * One manager per adapter, shared by every row's pay button and by onActivityResult; onDestroy
	 * sets it to null.
	 */
	public ZenriZaPWRDInAppPurchaseManager zenriZaPWRDInAppPurchaseManager;
	private Context context;
	private OrderListLoadingInteerface listener;
	public OrderListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		zenriZaPWRDInAppPurchaseManager = new ZenriZaPWRDInAppPurchaseManager(
				context);
	}

	/**
	 * Keeps the given list object itself rather than copying it, so later changes the caller makes
	 * appear on the next redraw.
	 */
	public void setData(List<OrderBean> list) {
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

		OrderBean model = list.get(position);
		ViewHolder holder;
		// A row is inflated only when there is no recycled view; its holder is stored as the tag
		// so reuse skips the id lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(
					context, "zenriza_pwrd_order_item"), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebinding on every call is needed because a recycled row still shows the previous order
		// and its status layout.
		holder.update(model, position);
		return convertView;
	}

	/**
	 * Copies the items into the list the adapter currently holds, so the argument itself is not
	 * kept.
	 */
	public void refresh(List<OrderBean> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void onDestroy() {
		// The null check makes a second onDestroy call do nothing.
		if (zenriZaPWRDInAppPurchaseManager != null) {
			zenriZaPWRDInAppPurchaseManager.onDestroy();
			zenriZaPWRDInAppPurchaseManager = null;
		}
	}

	/**
	 * Returns whether the purchase manager consumed the result; must not run after onDestroy,
	 * which clears the manager.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return zenriZaPWRDInAppPurchaseManager.handleActivityResult(requestCode,
				resultCode, data);
	}

	public void addData(List<OrderBean> mapList) {
		this.list.addAll(mapList);
		notifyDataSetChanged();

	}

	/**
	 * Binds one row and keeps the order last shown in data; the click handlers read data at click
	 * time, so a recycled row acts on the order it was last updated with.
	 */
	public class ViewHolder {
		private TextView orderId;
		private TextView date;
		private TextView price;

		private View finish_layout;
		private View payed_layout;
		private View paying_layout, touch_layout;
		private View quikly_layout;
		public OrderBean data;
		private View paying, order_touch, order_quikly;

		public ViewHolder(View view) {
			orderId = (TextView) view.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "order_id"));
			date = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "creat_time"));
			price = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "price"));
			paying_layout = view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "paying_layout"));
			finish_layout = view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "finish_layout"));
			payed_layout = view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "payed_layout"));
			touch_layout = view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "touch_layout"));
			quikly_layout = view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "quikly_layout"));
			paying = view.findViewById(ZenriZaPwrdResourceUtil.getId(context,
					"paying"));
			order_touch = view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "order_touch"));
			order_quikly = view.findViewById(ZenriZaPwrdResourceUtil.getId(
					context, "order_quikly"));
			order_touch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			paying.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Registers the order with the purchase manager first, then starts the
					// platform payment with the same order id, product id and amount.
					zenriZaPWRDInAppPurchaseManager.nextPay(data.getOrder_id(), data.getProductid(), data.getMoney());
					RITAIPWRDPlatform.getInstance().payOrder(context, data.getOrder_id(),data.getProductid(), data.getMoney(), new ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack() {
						
						@Override
						public void paySuccess() {
							// Only success reloads the list, so the paid order's new state
							// appears; cancel and error just hide the loading indicator.
							listener.hideLoading();
							listener.refresh();
						}
						
						@Override
						public void payCancel() {
							listener.hideLoading();
							
						}
						
						@Override
						public void parError() {
							listener.hideLoading();
							
						}
					});
				}
			});
			order_quikly.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Loading is shown before the request; each of the four outcomes hides it
					// again, and none of them refreshes the list.
					listener.showLoading();
					ZenriZaPwrdNetWorkRoute.getInstance().reAllotOrder(context,
							data.getOrder_id(),
							new ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack() {

								@Override
								public void paySuccess(String result) {
									listener.hideLoading();
								}

								@Override
								public void payFail(int result) {
									listener.hideLoading();
								}

								@Override
								public void errorByDialog(Response response) {
									listener.hideLoading();
								}

								@Override
								public void failByDialog(Response response) {
									listener.hideLoading();
								}
							});
				}
			});
		}

		@SuppressLint("SimpleDateFormat")
		public void update(OrderBean model, int position) {
			this.data = model;
			orderId.setText(context.getString(ZenriZaPwrdResourceUtil
					.getStringId(context, "order_id")) + model.getOrder_id());
			// create_time is read as milliseconds since the epoch and formatted to minute
			// precision in the device's default time zone.
			Date dat = new Date(model.getCreate_time());
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(dat);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = format.format(gc.getTime());
			date.setText(context.getString(ZenriZaPwrdResourceUtil.getStringId(
					context, "order_creat_time"))
					+ time);
			price.setText(model.getMoney());
			long time1 = System.currentTimeMillis();
			// The show type is compared with equals, so it must not be null; for a value other
			// than "0" to "3" the layouts keep whatever visibility the recycled row last had.
			if (model.getShow_type().equals("0")) {
				// Show type "0" splits by age: over 86,400,000 ms (24 hours) since creation shows
				// payed_layout, otherwise paying_layout; an order created 25 hours ago gets
				// payed_layout, one created 2 hours ago gets paying_layout.
				if (time1 - model.getCreate_time() > (3600 * 24 * 1000l)) {
					quikly_layout.setVisibility(View.GONE);
					finish_layout.setVisibility(View.GONE);
					payed_layout.setVisibility(View.VISIBLE);
					paying_layout.setVisibility(View.GONE);
					touch_layout.setVisibility(View.GONE);
				} else {
					quikly_layout.setVisibility(View.GONE);
					finish_layout.setVisibility(View.GONE);
					payed_layout.setVisibility(View.GONE);
					paying_layout.setVisibility(View.VISIBLE);
					touch_layout.setVisibility(View.GONE);
				}
			} else if (model.getShow_type().equals("1")) {
				quikly_layout.setVisibility(View.VISIBLE);
				finish_layout.setVisibility(View.GONE);
				payed_layout.setVisibility(View.GONE);
				paying_layout.setVisibility(View.GONE);
				touch_layout.setVisibility(View.GONE);
			} else if (model.getShow_type().equals("2")) {
				quikly_layout.setVisibility(View.GONE);
				finish_layout.setVisibility(View.GONE);
				payed_layout.setVisibility(View.GONE);
				paying_layout.setVisibility(View.GONE);
				touch_layout.setVisibility(View.VISIBLE);
			} else if (model.getShow_type().equals("3")) {
				quikly_layout.setVisibility(View.GONE);
				finish_layout.setVisibility(View.VISIBLE);
				payed_layout.setVisibility(View.GONE);
				paying_layout.setVisibility(View.GONE);
				touch_layout.setVisibility(View.GONE);
			}
		}

	}
	/**
	 * The pay and quick handlers call this listener unguarded, so set it before the list is shown.
	 */
	public void setOrderListener(OrderListLoadingInteerface listener){
		this.listener=listener;
	}

	/**
	 * Callbacks the row actions use: show and hide a loading indicator, and reload the orders
	 * after a successful payment.
	 */
	public interface OrderListLoadingInteerface {

		void refresh();

		void hideLoading();

		void showLoading();
	}
}
