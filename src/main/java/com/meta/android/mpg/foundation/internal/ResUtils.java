/*
 * Looks up resource ids by name and type with Resources.getIdentifier, using the package of a
 * given Context or, for the getApp* variants, the context held by AppContextHolder. It then builds
 * strings, views and drawables from those ids. Every helper goes through getResourceId or
 * getAppResourceId, so a name that isn't found yields id 0. The loaders that receive that id then
 * fail inside the Android resource calls.
 */
package com.meta.android.mpg.foundation.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.meta.android.mpg.mix.util.AppContextHolder;

public final class ResUtils {
	public static int getLayoutId(Context context, String name) {
		return getResourceId(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getResourceId(context, name, "string");
	}
	public static int getDrawableId(Context context, String name) {
		return getResourceId(context, name, "drawable");
	}

	public static int getIdResourceId(Context context, String name) {
		return getResourceId(context, name, "id");
	}

	public static int getStyleId(Context context, String name) {
		return getResourceId(context, name, "style");
	}

	public static int getAppResourceId(String name, String type) {
		return AppContextHolder.getContext().getResources().getIdentifier(name, type, AppContextHolder.getContext().getPackageName());
	}

	public static int getAppIdResourceId(String name) {
		return getAppResourceId(name, "id");
	}

	public static int getAppLayoutId(String name) {
		return getAppResourceId(name, "layout");
	}

	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String getString(Context context, String name) {
		return context.getString(getStringId(context, name));
	}

	public static String getFormattedString(Context context, String name, Object arg) {
		return context.getString(getStringId(context, name), arg);
	}

	public static View inflateLayout(Context context, String name) {
		// With a null parent, the inflated root gets no layout params from a ViewGroup, so the
		// caller must set them when adding the view.
		return LayoutInflater.from(context).inflate(getLayoutId(context, name), null);
	}


	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(Context context, String name) {
		// From API 21, Context.getDrawable applies the context's theme. Older versions fall back
		// to the deprecated Resources.getDrawable, which takes no theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return context.getDrawable(getDrawableId(context, name));
		} else {
			return context.getResources().getDrawable(getDrawableId(context, name));
		}
	}
}
