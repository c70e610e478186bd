package com.zenriza.pwrd.sdk.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

/**
 * ListView with pull-to-refresh and load-more. Pulling down by PULL_DISTANCE dp while the list is
 * at its top calls onRefresh; clicking the "load more" footer calls onLoadMore. stopRefresh and
 * stopLoadMore end the running request.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 60; // dp

	private IXListViewListener mListViewListener;
	private TextView mHeaderHint;
	private TextView mFooterHint;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private float mDownY;
	private boolean mDownAtTop;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

		// Each hint sits in a wrapper, so a GONE hint leaves a row of no height.
		mHeaderHint = new TextView(context);
		mHeaderHint.setGravity(Gravity.CENTER);
		mHeaderHint.setPadding(padding, padding, padding, padding);
		mHeaderHint.setText(ZenriZaPwrdResourceUtil.getStringId(context, "xlistview_header_hint_loading"));
		mHeaderHint.setVisibility(View.GONE);
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderHint, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);

		mFooterHint = new TextView(context);
		mFooterHint.setGravity(Gravity.CENTER);
		mFooterHint.setPadding(padding, padding, padding, padding);
		mFooterHint.setText(ZenriZaPwrdResourceUtil.getStringId(context, "xlistview_footer_hint_normal"));
		mFooterHint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(mFooterHint, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mPullRefreshing = false;
			mHeaderHint.setVisibility(View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		mFooterHint.setText(ZenriZaPwrdResourceUtil.getStringId(getContext(), "xlistview_footer_hint_normal"));
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setVisibility(View.GONE);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText(ZenriZaPwrdResourceUtil.getStringId(getContext(), "xlistview_footer_hint_normal"));
		}
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText(ZenriZaPwrdResourceUtil.getStringId(getContext(), "xlistview_header_hint_loading"));
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			mDownAtTop = isAtTop();
			break;
		case MotionEvent.ACTION_UP:
			float pulled = ev.getRawY() - mDownY;
			if (mEnablePullRefresh && !mPullRefreshing && mDownAtTop && isAtTop()
					&& pulled > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
				mPullRefreshing = true;
				mHeaderHint.setVisibility(View.VISIBLE);
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
