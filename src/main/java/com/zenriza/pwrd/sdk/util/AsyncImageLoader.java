/*
 * Holds no state. Its one method rounds an image by drawing a filled rounded-rectangle mask and
 * then drawing the source over it with SRC_IN compositing.
 */
package com.zenriza.pwrd.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class AsyncImageLoader {

	public AsyncImageLoader() {
	}

	/**
	 * 把图片切成圆角。roundX/roundY是圆角半径(px)；小于0时取宽/高的一半，即切成圆（椭圆）。
	 * bitmap为null时返回null。
	 */
	public Bitmap toRoundCorner(Bitmap bitmap, int roundX, int roundY) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Example: a 200x100 bitmap with roundX = roundY = -1 gives rx = 100 and ry = 50, which
		// makes a full ellipse.
		float rx = roundX < 0 ? width / 2f : roundX;
		float ry = roundY < 0 ? height / 2f : roundY;

		// ARGB_8888 keeps an alpha channel, so the cut-off corners can stay transparent.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);
		// Starts from a fully transparent canvas, so pixels outside the mask have zero alpha.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), rx, ry, paint);
		// SRC_IN keeps source pixels only where the mask was drawn, so the bitmap shows inside the
		// rounded shape and nothing outside it.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
