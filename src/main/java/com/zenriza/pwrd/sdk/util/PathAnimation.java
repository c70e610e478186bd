/*
 * Animation that moves a view along a path. The path length is measured once in the constructor,
 * and each frame maps elapsed time to a point on the path.
 */
package com.zenriza.pwrd.sdk.util;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 让View沿一条路径(px，相对于View自己的位置)移动的动画。
 */
public class PathAnimation extends Animation {

	private static final long DURATION = 300;

	private PathMeasure pathMeasure;
	private float length;
	private float[] pos = new float[2];

	public PathAnimation(Path path) {
		// false keeps the path open, so an unclosed path is not measured back to its start.
		pathMeasure = new PathMeasure(path, false);
		length = pathMeasure.getLength();
		setDuration(DURATION);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: for a 100 px path at interpolatedTime 0.5, the point 50 px along the path
		// becomes the offset.
		pathMeasure.getPosTan(length * interpolatedTime, pos, null);
		// setTranslate replaces the whole matrix, so the view is only moved, never scaled or
		// rotated.
		t.getMatrix().setTranslate(pos[0], pos[1]);
	}
}
