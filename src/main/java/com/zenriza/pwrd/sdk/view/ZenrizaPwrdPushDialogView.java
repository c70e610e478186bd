package com.zenriza.pwrd.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

/**
 * Dialog-styled screen that shows a push message (extra "text") until OK is pressed.
 */
public class ZenrizaPwrdPushDialogView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_push_dialog"));
		TextView text = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "text"));
		text.setText(getIntent().getStringExtra("text"));
		findViewById(ZenriZaPwrdResourceUtil.getId(this, "ok")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
