/*
 * Finds top-level window views that act as floating overlays and empties them, but only while the
 * game runs hosted. clearFloatViews takes the window view list from WindowViewUtil and passes it
 * through filterFloatViews, which keeps the views isFloatView accepts. It then removes every child
 * of each kept view. isFloatView chooses its test by the host version code. Newer hosts match on a
 * direct child whose string form contains a fixed marker. Older hosts match on a TextView with a
 * fixed label at any depth under the view.
 */
package com.meta.android.mpg.mix.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.bridge.MetaBridgeProvider;

import java.util.ArrayList;
import java.util.List;

public class FloatViewCleaner {
    /**
     * Created lazily by getInstance. The class keeps no other state, so any instance behaves the
     * same.
     */
    public static FloatViewCleaner instance;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static FloatViewCleaner getInstance() {
        if (FloatViewCleaner.instance == null) {
            synchronized (FloatViewCleaner.class) {
                if (FloatViewCleaner.instance == null) {
                    FloatViewCleaner.instance = new FloatViewCleaner();
                }
            }
        }
        return FloatViewCleaner.instance;
    }

    public void clearFloatViews() {
        if (!MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            return;
        }
        // filterFloatViews returns an empty list, never null, for null or empty input, so reaching
        // the log below means no window view matched.
        List<View> floatingViews = this.filterFloatViews(WindowViewUtil.getWindowViews());
        if (floatingViews == null || floatingViews.isEmpty()) {
            Logger.debug(new Object[]{"not find view"});
            return;
        }
        // The cast to ViewGroup inside the loop holds because isFloatView accepts only ViewGroups.
        // removeAllViewsInLayout drops the children without requesting a new layout pass.
        for (View view : floatingViews) {
            Logger.debug(new Object[]{"find view" + view.getClass().getName()});
            Logger.debug(new Object[]{"find view size=" + view.getMeasuredWidth()});
            ((ViewGroup) view).removeAllViewsInLayout();
        }
    }

    public final boolean isFloatView(final View view) {
        final String name = view.getClass().getSimpleName();
        // The exclusions compare the simple class name only, so any class with one of these names
        // is skipped even if it holds matching children.
        if (name.equals("QuitGameFloatView") || name.equals("DecorView")) {
            return false;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        // A host version code of 3000000 or more selects the floating-ball check. Lower codes fall
        // back to the recursive label search.
        final int version = MetaBridgeProvider.getBridge().getVersionCode();
        if (version >= 3000000) {
            return this.hasFloatingBall((ViewGroup) view);
        }
        return this.hasQuitButton((ViewGroup) view);
    }

    /**
     * Looks only at direct children that are ViewGroups, one level deep. A match depends entirely
     * on the text each child's toString produces containing the marker substring.
     */
    public final boolean hasFloatingBall(final ViewGroup viewGroup) {
        for (int childCount = viewGroup.getChildCount(), i = 0; i < childCount; ++i) {
            final View childAt = viewGroup.getChildAt(i);
            if (!(childAt instanceof ViewGroup)) {
                continue;
            }
            Logger.info(new Object[]{"subwindow---viewgroup32---" + childAt, childAt.getClass().getName()});
            if (childAt.toString().contains("floating_ball_start->floating_ball_end")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search: ViewGroup children are searched recursively and other children are
     * tested with isQuitLabel. It returns true at the first hit at any depth, and false for a
     * group with no children.
     */
    public final boolean hasQuitButton(final ViewGroup viewGroup) {
        for (int childCount = viewGroup.getChildCount(), i = 0; i < childCount; ++i) {
            final View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                Logger.info(new Object[]{"subwindow---viewgroup---" + childAt});
                if (!this.hasQuitButton((ViewGroup) childAt)) {
                    continue;
                }
            }
            else if (!this.isQuitLabel(childAt)) {
                continue;
            }
            return true;
        }
        return false;
    }

    public final boolean isQuitLabel(final View view) {
        // Whole-text, case-sensitive comparison of the displayed text against one fixed label. Any
        // view that is not a TextView gives false.
        return view instanceof TextView && ((TextView) view).getText().toString().equals("\u9000\u51fa\u6e38\u620f");
    }

    /**
     * Returns a new list of the accepted views in input order. The input list itself is not
     * changed.
     */
    public final List<View> filterFloatViews(final ArrayList<View> list) {
        final List<View> floatViews = new ArrayList<View>();
        if (list == null || list.isEmpty()) {
            return floatViews;
        }
        Logger.debug(new Object[]{"-------------------------------------"});
        for (final View view : list) {
            Logger.debug(new Object[]{"item:" + view.getClass().getName()});
            if (!this.isFloatView(view)) {
                continue;
            }
            floatViews.add(view);
        }
        Logger.debug(new Object[]{"-------------------------------------"});
        return floatViews;
    }
}
