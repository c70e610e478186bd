/*
 * Resolves resource ids at run time by name. Each public getter fixes the resource type, and all
 * of them search the package of the given context.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;

/**
 * 按名字取应用包里的资源id（SDK不使用R类）。找不到时返回0。
 */
public class ZenriZaPwrdResourceUtil {

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getColorId(Context context, String name) {
		return getIdentifier(context, name, "color");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	private static int getIdentifier(Context context, String name, String type) {
		// The name is the bare entry name, so getLayoutId(ctx, "main") looks up layout/main. A
		// typo, or a name that exists only in another package, gives 0.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
