/*
 * Resolves the SDK's image directory and builds the upload photo path from it. External storage is
 * used only when it is mounted.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * SDK在存储卡上的目录（存储卡不可用时用应用内部目录）。返回的目录路径以"/"结尾。
 */
public class LibIOUtil {

	private static final String UPLOAD_CAMERA_FILE = "upload_avatar.jpg";

	/**
	 * 保存图片（例如恢复码图片）的目录。
	 */
	public static String getDefaultPath(Context context) {
		File dir;
		// When mounted, the directory is named after the package on external storage; otherwise it
		// is "image" under the app's files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), AppUtil.getPackageName(context));
		} else {
			dir = new File(context.getFilesDir(), "image");
		}
		// Created on demand, so callers can write into the returned path right away.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * 拍照、裁剪和上传头像用的文件。
	 */
	public static String getUploadCameraPath(Context context) {
		// Each call returns the same file name, so a new photo overwrites the previous one.
		return getDefaultPath(context) + UPLOAD_CAMERA_FILE;
	}
}
