package com.zenriza.pwrd.sdk.view;

import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of the screens that show pictures through Universal Image Loader: the loader is set up
 * once, before the screen builds its views.
 */
public abstract class BaseImageLoaderActivity extends ZenrizaPwrdBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		super.onCreate(savedInstanceState);
	}
}
