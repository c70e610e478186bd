package com.zenriza.pwrd.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.ui.fragment.ZenriZaPwrdSdkWebFragment;
import com.zenriza.pwrd.sdk.ui.widget.TabItem;
import com.zenriza.pwrd.sdk.util.DotLabelHelper;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigItemBean;
import com.zenriza.pwrd.sdk.util.bean.WebDataBean;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;
import com.zenriza.pwrd.sdk.websockets.constant.MQTTConstant;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class ZenriZaPwrdSdkWebActivity extends ZenrizaPwrdBaseActivity {
	SdkHeadTitleView head;
	LinearLayout tabList;
	WebDataBean dataBean;
	int type;
	List<ActivityConfigItemBean> pages;
	int currentIndex = 0;
	String url;
	ZenrizaPwrdBaseFragment currentFragment;
	String currentTag;

	@Override
	protected void initData() {
		// A missing bundle or extra leaves type at 0. Type 2 takes its pages from dataBean, so a
		// caller choosing it must also put a WebDataBean under "data".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("type", 0);
			dataBean = (WebDataBean) bundle.getSerializable("data");
		}
		// EventBus rejects registering the same subscriber twice, so this check keeps a repeated
		// call from failing. onDestroy undoes the registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void initView() {
		// Window features must be requested before the setContentView call below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_news_web"));
		head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_web"));
		head.setLeftVisibility(View.VISIBLE);
		head.setActivityRecordVisibility(type == 0 ? View.VISIBLE : View.GONE);
		if(type == 0) {
			LogUtil.debugLog("boolean"+DotLabelHelper.getInstance().activityRecordShowLabel());
			head.setLabelShow(DotLabelHelper.getInstance().activityRecordShowLabel());
		}
		
		head.setRightVisibility(View.GONE);
		tabList = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this, "tab_list"));
	}

	@Override
	protected void initAction() {
		getConfig();
		head.setClickActivityRecordListener(new SdkHeadTitleView.ClickActivityRecordListener() {
			
			@Override
			public void clickActivityRecord() {
				EventBus.getDefault().post(new MessageReceiverEvent(MQTTConstant.MQTT_EVENT_TYPE_UPDATE_LABEL_STATE, "unread_topic_channel_activity_record"));//清除红点
				head.setLabelShow(false);
				// The record list is this same activity started again with type 1, which hides the
				// record button.
				Intent intent = new Intent(ZenriZaPwrdSdkWebActivity.this, ZenriZaPwrdSdkWebActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
	}

	// type: 0 activity pages, 1 activity record, 2 passed-in data, 3 hot games, 5 orders
	private void getConfig() {
		ActivityConfigBean bean = new Gson().fromJson(ZenrizaPwrdSharePreferencUtil.getActivityData(this), ActivityConfigBean.class);
		if (type == 0) {
			pages = bean.getPages();
		} else if (type == 2) {
			pages = dataBean.getPages();
		} else if (type == 1) {
			pages = bean.getActivityRecord();
		} else if (type == 3) {
			pages = ZenrizaPwrdSharePreferencUtil.getHotGameUrl(ZenriZaPwrdSdkWebActivity.this);
		} else if (type == 5) {
			pages = ZenrizaPwrdSharePreferencUtil.getOrderUrl(ZenriZaPwrdSdkWebActivity.this);
		}

		addTab(pages);
	}

	private void addTab(List<ActivityConfigItemBean> pages) {
		for (int i = 0; i < pages.size(); i++) {
			LogUtil.debugLog("tag = " + pages.get(i).getName());
			TabItem item = new TabItem(this);
			item.setTabText(pages.get(i));
			if(type == 0 && DotLabelHelper.getInstance().bean != null && DotLabelHelper.getInstance().bean.getUnread_topic_channel_activity() != null) {
				item.setLabelShow(DotLabelHelper.isTabShowLabel(DotLabelHelper.getInstance().bean.getUnread_topic_channel_activity(), pages.get(i).getId()));
			}
			item.setTag(i);
			item.setOnClickTabListener(new TabItem.OnClickTabListener() {

				@Override
				public void onClickTab(int position) {
					setSelect(position);
					setFragment(position);
					if(type == 0) {
						doTabLabel(position);
					}
				}

			});
			tabList.addView(item);
			// The last page flagged open becomes the starting tab. If no page is flagged, the
			// starting tab stays at 0.
			if (pages.get(i).isOpen()) {
				currentIndex = i;
			}
		}
		// The starting tab is shown without a click, so its red dot is cleared here the way a
		// click would clear it.
		if(type == 0) {
			doTabLabel(currentIndex);
		}
		initFragment();
	}
	
	private void doTabLabel(int index) {
		if (DotLabelHelper.getInstance().bean != null 
				&& DotLabelHelper.getInstance().bean.getUnread_topic_channel_activity() != null
				&& pages != null && pages.size() > 0 
				&& DotLabelHelper.isTabShowLabel(DotLabelHelper.getInstance().bean.getUnread_topic_channel_activity(), pages.get(index).getId())
			) {
			if (index < tabList.getChildCount()) {
				((TabItem) tabList.getChildAt(index)).setLabelShow(false);
				EventBus.getDefault().post(new MessageReceiverEvent(MQTTConstant.MQTT_EVENT_TYPE_UPDATE_LABEL_STATE, pages.get(index).getId()));//清除红点
			}
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("zenriza", "onActivityResult("+requestCode+","+resultCode+","+data);
		LogUtil.debugLog("ZenriZaPwrdSdkWebActivity   RITAIPWRDPlatform.getInstance().handleActivityResult");
        if (!RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
        // A tab's page pays through its own manager, which only hears the result from here.
        if (currentFragment != null)
            currentFragment.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Empties the back stack and removes any fragment already in the content container. The first
	 * setFragment call, with currentTag still null, then replaces into an empty slot.
	 */
	private void initFragment() {
		FragmentManager manager = getSupportFragmentManager();
		int backStackCount = manager.getBackStackEntryCount();
		for (int i = 0; i < backStackCount; i++) {
			int backStackId = manager.getBackStackEntryAt(i).getId();
			manager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		if (manager.findFragmentById(ZenriZaPwrdResourceUtil.getId(this, "content")) != null) {
			FragmentTransaction removeFt = manager.beginTransaction();
			removeFt.remove(manager.findFragmentById(ZenriZaPwrdResourceUtil.getId(this, "content")));
			removeFt.commit();
		}
		setFragment(currentIndex);
		setSelect(currentIndex);
	}

	private void setSelect(int position) {
		for (int i = 0; i < pages.size(); i++) {
			TabItem item = (TabItem) tabList.getChildAt(i);
			item.setSelectState(i == position);
		}
	}
	
	
	/**
	 * Fragments are tagged with their tab index as a string, so tab 2 is "2". A tab seen before is
	 * shown again with its page kept. A new tab is added and the current one hidden. Picking the
	 * tab already shown takes the replace branch and builds a new fragment.
	 */
	private void setFragment(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		String tag = index + "";
		if (currentTag != null && !currentTag.equals(tag) && currentFragment != null) {
			ZenrizaPwrdBaseFragment subViewFragment;
			if (fm.findFragmentByTag(tag) != null) {
				subViewFragment = (ZenrizaPwrdBaseFragment) fm.findFragmentByTag(tag);
				// commitAllowingStateLoss lets a switch after onSaveInstanceState go through
				// instead of throwing, but that change may not be restored.
				ft.hide(currentFragment).show(subViewFragment).commitAllowingStateLoss();

				currentFragment = subViewFragment;
				currentTag = tag;

			} else {
				subViewFragment = findFragmentByIndex(index);
				if (subViewFragment != null) {
					ft.addToBackStack(tag);
					ft.hide(currentFragment).add(ZenriZaPwrdResourceUtil.getId(this, "content"), subViewFragment, tag).commitAllowingStateLoss();
					currentFragment = subViewFragment;
					currentTag = tag;
				}
			}
		} else {
			ZenrizaPwrdBaseFragment subViewFragment = findFragmentByIndex(index);

			if (subViewFragment != null ) {
				ft.replace(ZenriZaPwrdResourceUtil.getId(this, "content"), subViewFragment, tag);
				ft.addToBackStack(tag);
				ft.commit();
				currentFragment = subViewFragment;
				currentTag = tag;
			}

		}
	}

	/**
	 * index must lie within pages. A null or empty list returns null, and setFragment then does
	 * nothing.
	 */
	protected ZenrizaPwrdBaseFragment findFragmentByIndex(int index) {
		return pages != null && pages.size() > 0 ? ZenriZaPwrdSdkWebFragment.getInstance(pages.get(index).getUrl()) : null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the whole screen instead of popping the per-tab back stack entries.
		// Returning false leaves the event unmarked as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
    public void onEventMainThread(MessageReceiverEvent event) {
        if (event.eventType == MQTTConstant.MQTT_EVENT_TYPE_REFRESH_ACTIVITY) {
        		if(type == 0)
				head.setLabelShow((DotLabelHelper.getInstance().activityRecordShowLabel()));
        }
        
    }

	 @Override
	    protected void onDestroy() {
		 super.onDestroy();
		 LogUtil.debugLog("<<<<<<小助手显示广播>>>>>>>");
		 // Receivers listening on the platform's broadcast name are sent type 80000 whenever this
		 // screen is destroyed.
		 Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
		 intent.putExtra("type", 80000);
		 sendBroadcast(intent);
			if(EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		 
	 }

}
