/*
 * Hosts two tabbed fragments, one for sending gifts and one for invitable friends, in a single
 * container and switches between them when a tab is tapped. The launching intent's "type" extra
 * picks the first tab: 0 opens the invite tab, and any other value opens the gift tab. Each switch
 * runs changeTabs, which swaps the fragment, and then changeTab, which restyles the two tab
 * headers. Fragment tags are the tab view ids turned into strings, so a tab's id also serves as
 * its fragment's lookup key. Leaving the screen broadcasts type 80000 on the platform's login
 * action and clears the saved have-friends flag.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookInvatableFragment;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookSendGiftFragment;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;

public class ZenrizaPwrdFacebookManagerActivity extends BaseImageLoaderActivity implements View.OnClickListener {

	/**
	 * Tag of the fragment now shown. It is always set together with currentFragment, so whenever
	 * currentFragment is non-null this is non-null too, and changeTabs relies on that before it
	 * calls equals.
	 */
	private String currentTag;
	private ZenrizaPwrdBaseFragment currentFragment;
	private String currentFragmentTag = "";
	private int num = 0;
	private TextView send_gift_text, invatable_friends__text;
	private View send_gift_tab , invatable_friends_tab;
	/**
	 * Decides the starting tab. It defaults to 1 when the extra is missing, which selects the gift
	 * tab.
	 */
	private int type;
	@Override
	protected void initData() {
		// Clears the stored have-friends flag on entry, and onDestroy clears it again on exit.
		ZenrizaPwrdSharePreferencUtil.saveHaveFriends(this, false);
		if (currentFragmentTag == null) {
			currentFragmentTag =  String.valueOf(ZenriZaPwrdResourceUtil.getId(this, "send_gift_tab"));
		}
		type = getIntent().getIntExtra("type" , 1);
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_facebooke_manager"));
		send_gift_tab = findViewById(ZenriZaPwrdResourceUtil.getId(this, "send_gift_tab"));
		invatable_friends_tab = findViewById(ZenriZaPwrdResourceUtil.getId(this, "invatable_friends_tab"));
		send_gift_text = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "send_gift_text"));
		invatable_friends__text = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "invatable_friends__text"));		
	}

	@Override
	protected void initAction() {
		send_gift_tab.setOnClickListener(this);
		invatable_friends_tab.setOnClickListener(this);
		LogUtil.debugLog("type ＝ " + type);
		// Both calls take the same tab id: changeTabs gets it as a string tag to pick the
		// fragment, and changeTab gets it as an int to restyle the headers.
		if(type == 0){
			LogUtil.debugLog("FACEBOOK_INVATE");
			changeTabs(String.valueOf(ZenriZaPwrdResourceUtil.getId(this, "invatable_friends_tab")));
			changeTab(ZenriZaPwrdResourceUtil.getId(this, "invatable_friends_tab"));
		}else{
			changeTabs(String.valueOf(ZenriZaPwrdResourceUtil.getId(this, "send_gift_tab")));
			changeTab(ZenriZaPwrdResourceUtil.getId(this, "send_gift_tab"));				
		}
		findViewById(ZenriZaPwrdResourceUtil.getId(this, "img_back")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tells listeners on the platform's login action, with type 80000, that this
				// screen is closing.
				Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);
				intent.putExtra("type", 80000);
				sendBroadcast(intent);
				finish();
			}
		});
		findViewById(ZenriZaPwrdResourceUtil.getId(this, "fans")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RITAIPWRDPlatform.getInstance().showCommunityView(ZenrizaPwrdFacebookManagerActivity.this);		
			}
		});
	}

	/**
	 * Restyles the headers. The chosen tab gets the facebook_tab_view_color text and the _p
	 * background, and the other tab gets facebook_tab_text and the _n background. An id that
	 * matches neither tab changes nothing and leaves any loading dialog showing.
	 */
	private void changeTab(int tabId) {
		if (tabId == ZenriZaPwrdResourceUtil.getId(this, "send_gift_tab")) {
			send_gift_text.setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(this,"facebook_tab_view_color")));
			invatable_friends__text.setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(this,"facebook_tab_text")));		
			send_gift_tab.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_facebook_tab_bg_p"));
			invatable_friends_tab.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_facebook_tab_bg_n"));
			hideLoadingDialog();
		} else if (tabId == ZenriZaPwrdResourceUtil.getId(this, "invatable_friends_tab")) {
			send_gift_text.setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(this,"facebook_tab_text")));
			invatable_friends__text.setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(this,"facebook_tab_view_color")));			
			send_gift_tab.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_facebook_tab_bg_n"));
			invatable_friends_tab.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_facebook_tab_bg_p"));
			hideLoadingDialog();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The dialog shown here is closed by changeTab. Tapping the tab that is already selected
		// still restyles the headers and closes the dialog, because changeTabs ignores the
		// repeated tag.
		showLoadingDialog();
		changeTabs(String.valueOf(v.getId()));
		changeTab(v.getId());
	}
	
	/**
	 * Shows the fragment for tag and creates it on first use. If a fragment is already showing, a
	 * different tag hides it and then either shows the fragment the FragmentManager already holds
	 * under that tag or adds a new one to the container, so each tab keeps its fragment and state
	 * across switches. If none is showing yet, the new fragment replaces the container contents.
	 * Example: with the gift tab open, a first tap on invite hides gift and adds invite; a later
	 * tap on gift hides invite and shows the stored gift fragment.
	 */
	public void changeTabs(String tag) {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ZenrizaPwrdBaseFragment subViewFragment = null;
		
		if (currentFragment != null && !currentTag.equals(tag)) {
			if (fm.findFragmentByTag(tag) != null) {
				ZenrizaPwrdBaseFragment existingFragment = (ZenrizaPwrdBaseFragment) fm
						.findFragmentByTag(tag);
				// commitAllowingStateLoss lets the switch proceed even after the activity state
				// has been saved; the change may then be lost if the activity is restored.
				ft.hide(currentFragment).show(existingFragment)
						.commitAllowingStateLoss();
				currentTag = tag;
				currentFragment = existingFragment;
			} else {
				if (tag.equals(String.valueOf(ZenriZaPwrdResourceUtil.getId(this, "send_gift_tab")))) {
					subViewFragment = new ZenrizaPwrdFacebookSendGiftFragment();
				} else if (tag.equals(String.valueOf(ZenriZaPwrdResourceUtil.getId(this, "invatable_friends_tab")))) {
					subViewFragment = new ZenrizaPwrdFacebookInvatableFragment();
				}
				if (subViewFragment != null) {
					ft.hide(currentFragment)
							.add(ZenriZaPwrdResourceUtil.getId(this, "container"),
							 subViewFragment, tag)
							.commitAllowingStateLoss();
					currentTag = tag;
					currentFragment = subViewFragment;
				}
			}
		} else if (currentFragment == null) {
			// The same tag again, or a tag that matches neither tab, leaves the container and both
			// fields unchanged.
			if (currentTag == null || !currentTag.equals(tag)) {
				if (tag.equals(String
						.valueOf(ZenriZaPwrdResourceUtil.getId(this, "send_gift_tab")))) {
					subViewFragment = new ZenrizaPwrdFacebookSendGiftFragment();
				} else if (tag.equals(String
						.valueOf(ZenriZaPwrdResourceUtil.getId(this, "invatable_friends_tab")))) {
					subViewFragment = new ZenrizaPwrdFacebookInvatableFragment();
				}
				if (subViewFragment != null) {
					ft.replace(ZenriZaPwrdResourceUtil.getId(this, "container"),
							subViewFragment, tag);
					ft.commit();
					currentTag = tag;
					currentFragment = subViewFragment;
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debugLog("ZenriZaPwrdFacebookManagerActivity   RITAIPWRDPlatform.getInstance().handleActivityResult");
		// Each result is forwarded to the platform singleton after the superclass has handled it.
		RITAIPWRDPlatform.getInstance().handleActivityResult(
				requestCode, resultCode, data);
	}

	@Override 
	protected void onDestroy() {
		super.onDestroy();
		 // Sent on every destroy and not only through the back button, so one close by the back
		 // button produces this broadcast twice.
		 Intent intent = new Intent (RITAIPWRDPlatform.getInstance().LOGIN_BROAD_RECEIVER_NAME);  
		intent.putExtra("type", 80000);
		sendBroadcast(intent); 
		ZenrizaPwrdSharePreferencUtil.saveHaveFriends(this, false);
	}


}
