package com.zenriza.pwrd.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

/**
 * Header bar that shows a centred title.
 */
public class ZenrizaPwrdHeadTitleView extends RelativeLayout {

	private TextView title;

	public ZenrizaPwrdHeadTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context,
				"zenriza_pwrd_head_title_view"), this, true);
		title = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "title"));
	}

	public void setCenterText(String text) {
		title.setText(text);
	}
}
