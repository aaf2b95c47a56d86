package com.tools;

import android.content.Context;

/**
 * Looks resources up by name in the context's own package, so the code needs no R class.
 */
public class GetResId {
	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResId_Layout(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getResId_Id(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getResId_Drawable(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getResId_Style(Context context, String name) {
		return getResId(context, name, "style");
	}
}
