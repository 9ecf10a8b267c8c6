/*
 * Shows a small draggable icon in its own window over an activity and reports taps on it. The
 * constructor builds the ImageView and its window parameters; show() reads the shared height from
 * FloatingBallManager, and updateLayout() adds or moves the window, writing the height back so
 * that a ball in the next activity appears at the same place. The touch listener moves the window
 * only vertically, keeping it between a 30 dp top margin and the screen height. It turns a release
 * without a drag into a throttled click.
 */
package com.meta.android.mpg.mix.floatingball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.click.ClickThrottle;
import com.meta.android.mpg.mix.util.OrientationHelper;

public class FloatingBall {
    public ImageView icon;
    public final int touchSlop;
    /**
     * Window y offset in pixels from the top, since gravity is TOP|LEFT; dragging keeps it between
     * minY and the screen height.
     */
    public int yPosition = 0;
    public int minY = 0;
    public Activity activity;
    public WindowManager.LayoutParams layoutParams;
    public ClickListener clickListener;
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Raw Y of the last handled event; it is not updated while movement stays within the slop,
        // so the distance keeps counting from the press point until a drag begins.
        public float startRawY = 0;
        public boolean dragging = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaY = event.getRawY() - startRawY;

                    // Dragging only starts once the movement exceeds the touch slop
                    if (!dragging && Math.abs(deltaY) > touchSlop) {
                        dragging = true;
                        if (deltaY > 0) {
                            // Removes the slop so the ball does not jump when the drag starts:
                            // with a slop of 16 px and a 20 px move down, the window moves 4 px.
                            deltaY -= touchSlop;
                        } else {
                            deltaY += touchSlop;
                        }
                    }

                    if (!dragging) {
                        return false;
                    }
                    // The compound assignment truncates the float delta to an int.
                    yPosition += deltaY;
                    if (yPosition < minY) {
                        yPosition = minY;
                    }
                    int maxY = OrientationHelper.getScreenHeight(activity);
                    if(yPosition > maxY){
                        yPosition = maxY;
                    }
                    updateLayout();
                    break;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        // A release without a drag counts as a tap.
                        handleClick();
                    } else {
                        dragging = false;
                    }
                    return false;
                case MotionEvent.ACTION_OUTSIDE:
                    return false;
                // Other actions, such as cancel, end a drag so that the next gesture starts fresh.
                default:
                    if (dragging) {
                        dragging = false;
                    }
                    return false;
            }

            // The DOWN case breaks out of the switch to reach here, so startRawY records the press
            // point.
            startRawY = event.getRawY();
            return false;
        }
    };

    public FloatingBall(Activity activity) {
        // The default size is 33 by 33 dp.
        this(activity, 33, 33);
    }

    @SuppressLint("ClickableViewAccessibility")
    public FloatingBall(Activity activity, int width, int height) {
        this.activity = activity;
        icon = new ImageView(activity);
        int iconResId = ResUtils.getDrawableId(activity, "mpg_icon_floating_ball_white");
        icon.setBackgroundResource(iconResId);
        icon.setOnTouchListener(touchListener);

        ViewConfiguration configuration = ViewConfiguration.get(activity);

        // The slop is in pixels for this device's density.
        touchSlop = configuration.getScaledTouchSlop();

        layoutParams = createLayoutParams(width, height);
        // Lowest allowed y, 30 dp from the top, the same value the manager uses as the first saved
        // height.
        minY = OrientationHelper.dp2px(activity, 30.0F);
    }

    public final void updateLayout() {
        layoutParams.y = yPosition;
        // The first call adds the window; later calls only move it.
        if (!icon.isAttachedToWindow()) {
            activity.getWindowManager().addView(icon, layoutParams);
        } else {
            activity.getWindowManager().updateViewLayout(icon, layoutParams);
        }
        // Shares the position so that the ball shown in another activity keeps this height.
        FloatingBallManager.getInstance().savedY = yPosition;
    }

    public final void handleClick() {
        // The tap also has to pass ClickThrottle with an argument of 500; with no listener set,
        // the tap does nothing.
        if (ClickThrottle.tryAcquire(500L) && clickListener != null) {
            clickListener.onClick(icon);
        }
    }

    public WindowManager.LayoutParams createLayoutParams(float width, float height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.width = OrientationHelper.dp2px(activity, width);
        params.height = OrientationHelper.dp2px(activity, height);

        // Not focusable, so the activity keeps key input; not touch modal, so touches outside the
        // small window reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes layoutParams.y a distance from the top of the screen; x stays at
        // its default.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void destroy() {
        // The view is removed before icon is cleared, because removeView reads icon.
        removeView();
        icon = null;
        layoutParams = null;
        clickListener = null;
    }

    public void removeView() {
        if (icon.isAttachedToWindow()) {
            activity.getWindowManager().removeViewImmediate(icon);
        }
    }

    public void show() {
        // Restores the height last saved by any ball.
        yPosition = FloatingBallManager.getInstance().savedY;
        updateLayout();
    }

    public interface ClickListener {
        void onClick(View view);
    }
}
