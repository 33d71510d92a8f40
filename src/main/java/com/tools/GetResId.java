/*
 * Looks up a resource id by name and type in the context's own package through getIdentifier; the
 * three public methods only fix the type, and an unknown name yields 0.
 */
package com.tools;

import android.content.Context;

/**
 * 按名字查找资源ID，插件不带固定的R时使用.
 */
public class GetResId {
	public static int getResId_Layout(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getResId_Id(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getResId_Drawable(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
