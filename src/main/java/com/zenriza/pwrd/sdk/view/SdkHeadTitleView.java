/*
 * Provides a reusable header bar that inflates its own layout into itself and wires three click
 * targets. The back arrow runs an optional ClickHeadListener, finishes the hosting activity and
 * broadcasts on the platform's login receiver action. The close arrow posts a finish event on the
 * default EventBus, and the activity-record area forwards to an optional
 * ClickActivityRecordListener. Setters let the host toggle each part's visibility and set the
 * title. The view must be created with an Activity context because init casts it.
 */
package com.zenriza.pwrd.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

import de.greenrobot.event.EventBus;

public class SdkHeadTitleView extends RelativeLayout {

	/**
	 * Host activity taken from the constructor's context; the back button both finishes it and
	 * sends the broadcast through it.
	 */
	Activity mActivity;
	TextView title;
	ImageView navBack;
	ImageView navClose;
	ClickHeadListener clickHeadListener;
	View activityRecord;
	ImageView headLabel;
	
	ClickActivityRecordListener clickActivityRecordListener;

	public SdkHeadTitleView(Context context) {
		super(context);
		this.init(context);
	}

	public SdkHeadTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	/**
	 * Shared by both constructors. Inflating with attachToRoot true places the layout's children
	 * directly under this RelativeLayout, so findViewById on this view can resolve them. The
	 * lookups must therefore come after the inflate. Resource ids are looked up by name at run
	 * time.
	 */
	private void init(Context context) {
		// Throws ClassCastException if the view is built with a context that is not an Activity,
		// such as the application context.
		mActivity = (Activity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context,
				"zenriza_pwrd_new_head_title_view"), this, true);
		navBack = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context,
				"nav_back"));
		navClose = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context,
				"nav_close"));
		title = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context,
				"title"));
		headLabel = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context,
				"head_label"));
		
		
		activityRecord = findViewById(ZenriZaPwrdResourceUtil.getId(context, "layout_activity_record"));
		activityRecord.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null check lets hosts leave this listener unset, in which case clicks on the
				// record area do nothing.
				if(clickActivityRecordListener != null){
					clickActivityRecordListener.clickActivityRecord();
				}
			}
		});

		navBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The optional listener runs first. The activity is then finished, and a type
				// 80000 broadcast is sent on LOGIN_BROAD_RECEIVER_NAME.
				if(clickHeadListener != null){
					clickHeadListener.clickLeft();
				}
				mActivity.finish();
				LogUtil.debugLog("小助手显示广播");
				Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
				intent.putExtra("type", 80000);
				mActivity.sendBroadcast(intent);
			}
		});

		navClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does not finish anything itself; the screen only closes if some subscriber on
				// the default bus handles TYPE_FINISH events.
				EventBus.getDefault().post(
						new ZenriZaPwrdSdkBaseEvent(ZenriZaPwrdSdkBaseEvent.EventType.TYPE_FINISH));
			}
		});
	}

	/**
	 * 设置navBack是否显示
	 * 
	 * @param visibility
	 */
	public void setLeftVisibility(int visibility) {
		navBack.setVisibility(visibility);
	}

	/**
	 * 设置navClose是否显示
	 * 
	 * @param visibility
	 */
	public void setRightVisibility(int visibility) {
		navClose.setVisibility(visibility);
	}
	
	public void setActivityRecordVisibility(int visibility){
		activityRecord.setVisibility(visibility);
	}
	
	/**
	 * Hides with GONE rather than INVISIBLE, so the label also gives up its space in the layout.
	 */
	public void setLabelShow(boolean isShow){
		if(isShow){
			headLabel.setVisibility(View.VISIBLE);
		}else{
			headLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题文字
	 * 
	 * @param text
	 */
	public void setTitleText(String text) {
		// Logs the visibility before it is forced to VISIBLE below, so any call shows a title that
		// was hidden.
		LogUtil.debugLog(title.getVisibility()+"\n++++++"+text);
		title.setText(text);
		title.setVisibility(View.VISIBLE);
	}

	/**
	 * Listeners are kept in fields and read only at click time, so they can be set at any point
	 * after construction; passing null turns the callback off.
	 */
	public void setClickHeadListener(ClickHeadListener clickHeadListener) {
		this.clickHeadListener = clickHeadListener;
	}
	public void setClickActivityRecordListener(
			ClickActivityRecordListener clickActivityRecordListener) {
		this.clickActivityRecordListener = clickActivityRecordListener;
	}

	public interface ClickHeadListener {
		public void clickLeft();
	}
	
	public interface ClickActivityRecordListener{
		public void clickActivityRecord();
	}
}
