/*
 * Shared helpers for the pop-up views: a cached panel width that every size in them scales from,
 * drawables loaded from assets or built as rounded rectangles, a pressed-state selector, and an
 * endlessly spinning rotation animation.
 */
package com.tellaza.czxz.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import java.io.IOException;
import java.io.InputStream;

/**
 * 工具集合
 */
public final class OtherUtils {

	/**
	 * Zero until the first getLayoutWidth call, after which every context reuses it.
	 */
	private static int sLayoutWidth;

	/**
	 * 控件大小
	 * 
	 * @return 屏幕最小边的5/6
	 */
	public static int getLayoutWidth(Context context) {
		if (sLayoutWidth <= 0) {
			final DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Example: a 1080 x 1920 screen gives min 1080 * 5 / 6 = 900. It is computed only
			// once, so a later rotation or another context still gets 900.
			sLayoutWidth = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 6;
		}
		return sLayoutWidth;
	}

	/**
	 * 从assets读取图片
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(Context context, String name) {
		String str = "demo_icon/" + name;
		// The try-with-resources closes the asset stream. A missing file prints the trace and
		// returns null.
		try (InputStream in = context.getAssets().open(str)) {
			return Drawable.createFromResourceStream(context.getResources(), null, in,
					str);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static AnimationSet setAnimation(Context context) {
		AnimationSet set = new AnimationSet(true);

		set.setInterpolator(context, android.R.anim.linear_interpolator);
		RotateAnimation rotateAmimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		// Repeats forever; each full turn lasts 400 ms.
		rotateAmimation.setRepeatCount(Animation.INFINITE);
		rotateAmimation.setDuration(400);
		set.addAnimation(rotateAmimation);
		return set;
	}

	public static GradientDrawable getDrawable(Context context, int color) {
		GradientDrawable grad = new GradientDrawable();
		grad.setColor(color);
		grad.setShape(GradientDrawable.RECTANGLE);
		// The radius is 8/600 of the width, which is 12 px at 900.
		grad.setCornerRadius(getLayoutWidth(context) * 8 / 600);
		return grad;
	}

	public static StateListDrawable getSelector(Context context) {
		StateListDrawable sel = new StateListDrawable();
		// A StateListDrawable uses the first entry that matches, so the pressed gray entry is
		// placed ahead of the white ones.
		sel.addState(new int[] { android.R.attr.state_pressed }, getDrawable(context, Color.GRAY));
		sel.addState(new int[] {}, getDrawable(context, Color.WHITE));
		sel.addState(new int[] { android.R.attr.state_enabled }, getDrawable(context, Color.WHITE));
		return sel;
	}
}
