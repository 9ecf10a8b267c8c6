/*
 * Shows, moves and removes popup views as separate windows on an Activity's WindowManager. It
 * keeps one view, one owning Activity class name and one cached WindowManager.LayoutParams per
 * integer type in three SparseArrays. The post* methods queue work on a Handler bound to the main
 * looper, so callers on any thread reach showView, updateViewLayout and dismissView on the UI
 * thread, partly through the static displayPopView, updatePopView and removePopViews bridges.
 * Params for a type are built once by createLayoutParams and then reused, so position and flag
 * changes persist until removeActivityPopViews drops them.
 */
package com.meta.android.mpg.foundation.internal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.OrientationHelper;

final public class ViewManager  {
	/**
	 * The holder's static field is created when the holder class is first used, and getInstance is
	 * what triggers that.
	 */
	public static class SingletonHolder {
		public static ViewManager instance = new ViewManager();

		public static ViewManager getInstance() {
			return instance;
		}
	}

	public static ViewManager getInstance() {
		return SingletonHolder.getInstance();
	}

	public ViewManager() {
	}

	public SparseArray<View> popupViews = new SparseArray<>();
	public SparseArray<String> activityNames = new SparseArray<>();
	public SparseArray<WindowManager.LayoutParams> layoutParams = new SparseArray<>();

	public Handler handler = new Handler(Looper.getMainLooper());

	public void postRemovePopViews(final Activity activity) {
		handler.post(new Runnable() {
			public void run() {
				removePopViews(ViewManager.this, activity);
			}
		});
	}

	/**
	 * Flag posts always pass 0 for x and y, so they also move the popup back to the origin of its
	 * gravity.
	 */
	public void postAddFlags(final Activity activity, final View view, final int type, final int... flags) {
		handler.post(new Runnable() {
			public void run() {
				updatePopView(ViewManager.this, activity, view, type, 0, 0, 1, flags);
			}
		});
	}

	public void postRemoveFlags(final Activity activity, final View view, final int type, final int... flags) {
		handler.post(new Runnable() {
			public void run() {
				updatePopView(ViewManager.this, activity, view, type, 0, 0, 2, flags);
			}
		});
	}

	public void postShowView(final Activity activity, final View view, final int type) {
        handler.post(new Runnable() {
            public void run() {
                displayPopView(ViewManager.this, activity, view, type);
            }
        });
    }

	public void postDismissView(final Activity activity, final View view) {
		handler.post(new Runnable() {
			public void run() {
				ViewManager.this.dismissView(activity, view);
			}
		});
	}

	public void onActivityPaused(Activity activity) {
	}

	public void onActivityResumed(Activity activity) {
	}

	public final void removeActivityPopViews(Activity activity) {
		Logger.debug("PopupHelper","destroyPopView",popupViews);
		// Matching is by Activity class name, so popups shown from any instance of the same class
		// are dismissed. Only the cached params are removed from the maps, so the next showView
		// for that type rebuilds them for the current configuration.
		for (int i = 0; i < popupViews.size(); i++) {
			int key = popupViews.keyAt(i);
			View view = popupViews.valueAt(i);
			if (activity!=null && activity.getClass().getName().equals(activityNames.get(key))) {
				// Dismissal is posted instead of run here, so the window removal happens on the
				// main thread after this loop finishes.
				postDismissView(activity, view);
				layoutParams.remove(key);
			}
		}
	}

	public final boolean showView(Activity activity, View view, int type) {
		Logger.debug("PopupHelper","internalDisplayView1=",activity,view,type);
		if (activity == null || view == null) return false;
		Logger.debug("PopupHelper","internalDisplayView",activity,activity.getWindowManager(),view,type);

		// Reuses the cached params for this type, so a view shown again keeps any x, y or flag
		// changes made by updateViewLayout.
		WindowManager.LayoutParams layoutParams = this.layoutParams.get(type);
		if (layoutParams == null) {
			layoutParams = createLayoutParams(activity, type);
			this.layoutParams.put(type, layoutParams);
		}
		this.layoutParams.put(type, layoutParams);
		popupViews.put(type, view);
		activityNames.put(type, activity.getClass().getName());
		try {
			WindowManager windowManager = activity.getWindowManager();
			// isAttachedToWindow exists only from API 19, so older versions always add the view. A
			// view that is already attached is updated instead, because adding the same view twice
			// throws.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view.isAttachedToWindow()) {
				windowManager.updateViewLayout(view, layoutParams);
			} else {
				windowManager.addView(view, layoutParams);
			}
			return true;
		} catch (Exception e) {
			Logger.debug("PopupHelper","displayView",e);
		}
		return false;
	}

	public final boolean updateViewLayout(Activity activity, View view, int type, int x, int y, int updateFlag, int... flags) {
		if (activity == null || view == null) return false;
		Logger.debug("PopupHelper","updateViewLayout",activity,type,activity.isFinishing());
		WindowManager.LayoutParams layoutParams = this.layoutParams.get(type);
		if (layoutParams == null) {
			layoutParams = createLayoutParams(activity, type);
			this.layoutParams.put(type, layoutParams);
		}

		// The given position replaces the cached one. The flag changes below are also made on the
		// cached params, so they carry over to later shows of the same type.
		layoutParams.x = x;
		layoutParams.y = y;
		// 1 adds the given flags, 2 removes them
		switch (updateFlag) {
			case 1:
				for (int flag : flags) {
					layoutParams.flags |= flag;
				}
				break;
			case 2:
				for (int flag : flags) {
					layoutParams.flags &= ~flag;
				}
				break;
			default:
				break;
		}
		popupViews.put(type, view);
		activityNames.put(type, activity.getClass().getName());

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view.isAttachedToWindow()) {
				activity.getWindowManager().updateViewLayout(view, layoutParams);
			} else {
				activity.getWindowManager().addView(view, layoutParams);
			}
			return true;
		} catch (Throwable e) {
			Logger.debug("PopupHelper","updateViewLayout",activity,e);
		}
		return false;
	}

	public boolean dismissView(Activity activity, View view) {
		Logger.debug("PopupHelper","dismissView",activity,view);
		if (activity == null || view == null) return false;
		try {
			// Before API 19 attachment can't be checked, so removal is tried unconditionally and
			// any failure lands in the catch. From API 19 on, a view that isn't attached returns
			// false without calling the window manager.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				activity.getWindowManager().removeViewImmediate(view);
				return true;
			} else if (view.isAttachedToWindow()) {
				activity.getWindowManager().removeViewImmediate(view);
				return true;
			}
		} catch (Throwable e) {
			Logger.debug("PopupHelper","dismissView",e);
		}
		return false;
	}

	public static void removePopViews(ViewManager viewManager, Activity activity) {
		viewManager.removeActivityPopViews(activity);
	}

	public static boolean updatePopView(ViewManager viewManager, Activity activity, View view, int type, int x, int y, int updateFlag, int[] flags) {
		return viewManager.updateViewLayout(activity, view, type, x, y, updateFlag, flags);
	}

	public static boolean displayPopView(ViewManager viewManager, Activity activity, View view, int type) {
		return viewManager.showView(activity, view, type);
	}

	public final WindowManager.LayoutParams createLayoutParams(Context context, int type) {
		WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
		boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Type 0's width uses the shorter screen side, so it stays the same in both orientations:
		// a 1080 by 2340 screen gives 1080 * 0.9 = 972 pixels.
		int smallest = Math.min(OrientationHelper.getScreenSize(context)[0], OrientationHelper.getScreenSize(context)[1]);
		// Types not listed here keep the defaults of a new WindowManager.LayoutParams, which fills
		// the parent in both directions.
		switch (type) {
			case 0:
				mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				mLayoutParams.y = OrientationHelper.getTopOffset(context);
				mLayoutParams.width = (int) (smallest * 0.9f);
				mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				break;
			case 3:
				mLayoutParams.y = OrientationHelper.dpToPx(context, 24);
				mLayoutParams.gravity = Gravity.TOP | Gravity.START;
				mLayoutParams.flags += WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				mLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				break;
			case 4:
			case 5:
				mLayoutParams.y = OrientationHelper.dpToPx(context, 24);
				mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				mLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				break;
			case 1:
			case 2:
			case 9:
			case 7:
			{
				mLayoutParams.y = 0;
				mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				// Landscape uses a fixed width of 400dp converted to pixels; portrait fills the
				// screen width.
				if(isLandscape){
					mLayoutParams.width = OrientationHelper.dpToPx(context,400);
					mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}else {
					mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
			}
			break;
			case 6:
			case 8:
			{
				mLayoutParams.y = 0;
				mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				int width = OrientationHelper.dpToPx(context,400);
				if(isLandscape){
					mLayoutParams.width = width;
					mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}else {
					mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					// In portrait, types 6 and 8 use the 400dp value as a fixed height instead of
					// a width.
					mLayoutParams.height = width;
				}
			}
			break;
			case 10:
			case 11:
				mLayoutParams.y = 0;
				mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				// The width is 320dp in landscape and 280dp in portrait, converted to pixels.
				int width = OrientationHelper.dpToPx(context,isLandscape?320:280);
				mLayoutParams.width = width;
				mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				break;
		}
		// x is always reset to 0 here; only updateViewLayout moves a popup sideways.
		mLayoutParams.x = 0;
		mLayoutParams.format = PixelFormat.RGBA_8888;
		// Types 0, 2, 3, 4 and 5 don't take key focus, so key input stays with the Activity window
		// behind them.
		if (type == 0 || type == 2
				|| type == 3 || type == 4 || type == 5) {
			mLayoutParams.flags += WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		return mLayoutParams;
	}
}
