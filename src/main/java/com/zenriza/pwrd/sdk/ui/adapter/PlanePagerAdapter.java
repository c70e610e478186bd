/*
 * Supplies a pager with a fixed three pages, creating a fresh fragment for index 0, 1 or 2
 * whenever the state pager asks; pages that leave the window are saved and destroyed by
 * FragmentStatePagerAdapter.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookFansFragment;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookInvatableFragment;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookSendGiftFragment;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;

public class PlanePagerAdapter extends FragmentStatePagerAdapter {

	public PlanePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		// An index outside 0–2 returns null; getCount keeps the pager inside that range.
		ZenrizaPwrdBaseFragment fragment = null;
		switch (index) {
		case 0:
			fragment = new ZenrizaPwrdFacebookSendGiftFragment();
			break;
		case 1:
			fragment = new ZenrizaPwrdFacebookInvatableFragment();
			break;
		case 2:
			fragment = new ZenrizaPwrdFacebookFansFragment();
			break;
		}
		return fragment;

	}

	@Override
	public int getCount() {
		return 3;
	}

}
