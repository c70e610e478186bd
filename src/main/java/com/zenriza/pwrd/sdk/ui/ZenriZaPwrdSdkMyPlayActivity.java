/*
 * Shows a Google Play Games menu with achievements, leaderboard and sign-out, each handed to
 * RITAIPWRDPlatform. Results from the Play screens return through onActivityResult, which forwards
 * every one to the platform. The menu closes when the player has to reconnect.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.brimemex.gamesdk.util.Constant;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

public class ZenriZaPwrdSdkMyPlayActivity extends ZenrizaPwrdBaseActivity {
	
	private View achievement,rank,signout;
	private SdkHeadTitleView headView;
	@Override
	protected void initData() {
	
	}

	@Override
	protected void initView() {
		this.setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_new_my_play"));
		achievement = this.findViewById(ZenriZaPwrdResourceUtil.getId(this, "achievement_layout"));
		rank = this.findViewById(ZenriZaPwrdResourceUtil.getId(this, "rank_layout"));
		signout = this.findViewById(ZenriZaPwrdResourceUtil.getId(this, "play_sigout"));
		headView=(SdkHeadTitleView) this.findViewById(ZenriZaPwrdResourceUtil.getId(this, "sdk_my_play_head"));
		headView.setTitleText(getString(ZenriZaPwrdResourceUtil.getStringId(this, "google_play_title")));
		headView.setLeftVisibility(View.VISIBLE);
	}

	@Override
	protected void initAction() {
		achievement.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		RITAIPWRDPlatform.getInstance().goAchievement(ZenriZaPwrdSdkMyPlayActivity.this);
				
			}
		});
		rank.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			RITAIPWRDPlatform.getInstance().goRank(ZenriZaPwrdSdkMyPlayActivity.this);	
			}
		});
		signout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RITAIPWRDPlatform.getInstance().googlePlayExit(ZenriZaPwrdSdkMyPlayActivity.this);
				// The menu closes right after the platform's sign-out call.
				finish();
				
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded before the reconnect check, so the platform also sees the results that close
		// this menu.
		RITAIPWRDPlatform.getInstance().resultLoginGooglePlay(requestCode, resultCode, data);
		//关闭google play界面
		if((requestCode==Constant.REQUEST_ACHIEVEMENTS||requestCode==Constant.REQUEST_LEADERBOARD)&&(resultCode==GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)){
			finish();
		}
	}
}
