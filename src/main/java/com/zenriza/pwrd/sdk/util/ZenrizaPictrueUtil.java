/*
 * Renders a shareable recovery-code image and loads scaled images. createBitmap decodes a drawable
 * resource and copies it onto an ARGB canvas of the same size. It draws localized labels plus the
 * user id and recovery code at fixed pixel positions, then hands the result to saveBitmap.
 * saveBitmap writes a PNG into the default folder, recycles both bitmaps and asks the media
 * scanner to index the file. Separately, getBitmapFromMedia decodes a file and samples it down
 * when it reaches a maximum size.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZenrizaPictrueUtil {

	public static final int DEFAULT_MAX_WIDTH = 320;

	public static final int DEFAULT_MAX_HEIGHT = 480;
	/**
	 * Set by createBitmap and recycled by saveBitmap, so saveBitmap must only run after
	 * createBitmap has loaded it.
	 */
	private static Bitmap logo;

	public static void createBitmap(Context context, String userId, String recover) {


		int height;
		int width;
		
		if (PhoneUtil.isScreenChange(context)) {// 判断横竖屏
			height = PhoneUtil.getDisplayHeight(context);
			width = PhoneUtil.getDisplayWidth(context);
		} else {
			width = PhoneUtil.getDisplayWidth(context);
			height = PhoneUtil.getDisplayHeight(context);
		}
		// This paint is fully transparent, so the drawRect calls that use it leave the canvas
		// unchanged.
		Paint paintT = new Paint();
		paintT.setColor(Color.TRANSPARENT);
		
		try {
			logo = readBitmap(context,
					ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_recover_code"));
			// The copy is ARGB_8888 because the source is decoded as RGB_565 and a Canvas needs a
			// mutable bitmap. Every later coordinate is in this bitmap's pixels, so any text
			// placed beyond its size is clipped.
			Bitmap bitmap = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config.ARGB_8888);// 创建画布
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.outWidth = 720;
			opts.outHeight = 1080;
			opts.inJustDecodeBounds = false;
			Canvas canvas = new Canvas(bitmap);
			Paint textPaint = new Paint();
			canvas.drawBitmap(logo, 0, 0, textPaint);

			textPaint.setColor(Color.BLACK);// 设置画笔颜色
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(45);

			Rect rect2 = new Rect(0, 250, 720, 350);
			canvas.drawRect(rect2, paintT);

			Paint.FontMetricsInt fontMetrics2 = textPaint.getFontMetricsInt();
			// Centres the text vertically in the rectangle. With a font top of -50 and bottom of
			// 10, baseline = 250 + (100 - 10 - 50) / 2 + 50 = 320, so the glyphs span 270 to 330
			// inside 250 to 350.
			int baseline2 = rect2.top
					+ (rect2.bottom - rect2.top - fontMetrics2.bottom + fontMetrics2.top)
					/ 2 - fontMetrics2.top;
			// 下面这行是实现水平居中，drawText对应改为传入targetRect.centerX()
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(
					context.getString(ZenriZaPwrdResourceUtil.getStringId(context,
							"recover_code_image_text")), rect2.centerX(), baseline2,
					textPaint);
			
			
			textPaint.setColor(context.getResources().
					getColor(ZenriZaPwrdResourceUtil.getColorId(context, "recover_code_text_color")));
			textPaint.setTextSize(35);
			Rect rect4 = new Rect(75, 475, 185, 525);
			canvas.drawRect(rect4, paintT);

			Paint.FontMetricsInt fontMetrics4 = textPaint.getFontMetricsInt();
			int baseline4 = rect4.top
					+ (rect4.bottom - rect4.top - fontMetrics4.bottom + fontMetrics4.top)
					/ 2 - fontMetrics4.top;
			// With left alignment the label starts at the rectangle's centre x, which is 130 for
			// 75 to 185, instead of being centred on it.
			textPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(
					context.getString(ZenriZaPwrdResourceUtil.getStringId(context,
							"recover_code_uid")), rect4.centerX(), baseline4, textPaint);
			textPaint.setColor(Color.BLACK);
			
			Rect rect5 = new Rect(0, 540, 700, 665);
			canvas.drawRect(rect5, paintT);

			Paint.FontMetricsInt fontMetrics5 = textPaint.getFontMetricsInt();
			int baseline5 = rect5.top
					+ (rect5.bottom - rect5.top - fontMetrics5.bottom + fontMetrics5.top)
					/ 2 - fontMetrics5.top;
			// 下面这行是实现水平居中，drawText对应改为传入targetRect.centerX()
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(userId,rect5.centerX(),baseline5,textPaint);
			

			textPaint.setColor(context.getResources().
					getColor(ZenriZaPwrdResourceUtil.getColorId(context, "recover_code_text_color")));
			Rect rect6 = new Rect(75, 755, 185, 805);
			canvas.drawRect(rect6, paintT);

			Paint.FontMetricsInt fontMetrics6 = textPaint.getFontMetricsInt();
			int baseline6 = rect6.top
					+ (rect6.bottom - rect6.top - fontMetrics6.bottom + fontMetrics6.top)
					/ 2 - fontMetrics6.top;
			textPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(
					context.getString(ZenriZaPwrdResourceUtil.getStringId(context,
							"recover_code_num")), rect6.centerX(), baseline6, textPaint);
			textPaint.setColor(Color.BLACK);
			Rect rect7 = new Rect(0, 835, 720, 935);
			canvas.drawRect(rect7, paintT);

			Paint.FontMetricsInt fontMetrics7 = textPaint.getFontMetricsInt();
			int baseline7 = rect7.top
					+ (rect7.bottom - rect7.top - fontMetrics7.bottom + fontMetrics7.top)
					/ 2 - fontMetrics7.top;
			// 下面这行是实现水平居中，drawText对应改为传入targetRect.centerX()
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(recover, rect7.centerX(), baseline7, textPaint);
			
			
			textPaint.setColor(Color.BLACK);
			Rect rect8 = new Rect(0, 1100, 700, 1150);
			canvas.drawRect(rect8, paintT);

			Paint.FontMetricsInt fontMetrics8 = textPaint.getFontMetricsInt();
			int baseline8 = rect8.top
					+ (rect8.bottom - rect8.top - fontMetrics8.bottom + fontMetrics8.top)
					/ 2 - fontMetrics8.top;
			// 下面这行是实现水平居中，drawText对应改为传入targetRect.centerX()
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(30);
			canvas.drawText(
					context.getString(ZenriZaPwrdResourceUtil.getStringId(context,
							"recover_code_text")), rect8.centerX(), baseline8, textPaint);
			
			
			Rect rect9 = new Rect(0, 1175, 700, 1225);
			canvas.drawRect(rect9, paintT);

			Paint.FontMetricsInt fontMetrics9 = textPaint.getFontMetricsInt();
			int baseline9 = rect9.top
					+ (rect9.bottom - rect9.top - fontMetrics9.bottom + fontMetrics9.top)
					/ 2 - fontMetrics9.top;
			// 下面这行是实现水平居中，drawText对应改为传入targetRect.centerX()
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(30);
			canvas.drawText(
					context.getString(ZenriZaPwrdResourceUtil.getStringId(context,
							"recover_code_text_other")), rect9.centerX(), baseline9, textPaint);

			// saveBitmap recycles both logo and bitmap, so neither can be used after this call.
			saveBitmap(context,LibIOUtil.getDefaultPath(context), bitmap);// 保存图片
		} catch (Exception e) {
			// A failure before saveBitmap is only logged: nothing is saved and the caller is not
			// told.
			LogUtil.debugLog("Exception = " + e);
		}

	}

	public static void saveBitmap(Context context, String folder,
			Bitmap resultBitmap) {
		// Names the file after the current time in milliseconds; any file already holding that
		// name is deleted first.
		long time = System.currentTimeMillis();
		File f = new File(folder, time + ".png");
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			try {
				// PNG is lossless, so the quality value 100 has no effect.
				resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
			LogUtil.debugLog("path =  " + folder + "code.png");
		} catch (FileNotFoundException e) {
			LogUtil.debugLog("FileNotFoundException = " + e);
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.debugLog("IOException = " + e);
		}finally{
			// Runs whether or not the write succeeded: both bitmaps are recycled and the scan
			// broadcast is sent for the file path.
			logo.recycle();
			resultBitmap.recycle();
			Uri fileUri = Uri.fromFile(f);
			Intent scanIntent = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri);
			context.sendBroadcast(scanIntent);
		}
		
	}

	/**
	 * Decodes a raw resource as RGB_565, which uses two bytes per pixel and has no alpha. The
	 * stream is closed even if decoding throws, and a failure to close is ignored.
	 */
	public static Bitmap readBitmap(Context context, int resid) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inInputShareable = true;
		opt.inPurgeable = true;
		InputStream is = context.getResources().openRawResource(resid);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 获取图片——指定最大宽度和高度
	 *
	 * @param pathName
	 * @param maxWidth  最大宽度
	 * @param maxHeight 最大高度
	 * @return
	 */
	public static Bitmap getBitmapFromMedia(Context context,String pathName, int maxWidth, int maxHeight){
		Bitmap bitmap = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();

		try {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, opts);
			opts.inJustDecodeBounds = false;

			int w = opts.outWidth;
			int h = opts.outHeight;
			
			// A limit of zero or below falls back to 320 wide or 480 high.
			if(maxWidth<=0){
				maxWidth=DEFAULT_MAX_WIDTH;
			}
			if(maxHeight<=0){
				maxHeight=DEFAULT_MAX_HEIGHT;
			}

			// When the image is smaller than the limit on both sides, it is decoded at full size.
			if(w < maxWidth && h < maxHeight) {
				bitmap = BitmapFactory.decodeFile(pathName);
				return bitmap;
			}

			// Uses integer ratios and takes the larger one. For example, 1280x960 with limits
			// 320x480 gives 4 and 2, so inSampleSize is 4, while 100x960 gives 0 and 2, so it is
			// 2. At least one ratio is 1 or more here, since one side has reached its limit.
			int widthRatio = w / maxWidth;
			int heightRatio = h / maxHeight;
			int ratio = widthRatio >= heightRatio ? widthRatio : heightRatio;

			opts.inSampleSize = ratio;
			bitmap = BitmapFactory.decodeFile(pathName, opts);
		} catch (OutOfMemoryError e) {
			// Running out of memory is logged and a collection is requested; the method then
			// returns null.
			Log.e("ImageUtil", e.getMessage(), e);
			System.gc();
		} catch (Exception e) {
			Log.e("ImageUtil", e.getMessage(), e);
		}

		return bitmap;
	}
}
