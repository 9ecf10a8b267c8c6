package host;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.meta.android.mpg.mix.floatingball.FloatingBall;
import com.meta.android.mpg.mix.floatingball.FloatingBallManager;
import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;

import org.robolectric.Shadows;

/**
 * The floating ball's screen commands: ball (a finger tap on the top activity's ball; it has no id or
 * text for click), scroll ID (scrolls a list to its end, as a finger would), page [ID] (the URL a web
 * view was given).
 */
public class AssistantCommands implements Phone.Commands {

    @Override
    public boolean run(String[] w) throws Exception {
        switch (w[0]) {
            case "ball": {
                Activity top = Phone.top();
                FloatingBall ball = top == null ? null : FloatingBallManager.getInstance().ballsByActivity.get(top);
                if (ball == null || ball.icon == null || !ball.icon.isAttachedToWindow()) {
                    System.out.println("no ball on " + (top == null ? "none" : top.getClass().getName()));
                    return true;
                }
                if (ActivityCallbackRegistry.getInstance().getCurrentActivity() == null) {
                    // init came after the game's resume (a game inits in onCreate): the game comes back to the front first
                    InstrumentationRegistry.getInstrumentation().callActivityOnPause(top);
                    InstrumentationRegistry.getInstrumentation().callActivityOnResume(top);
                    System.out.println("game back in front");
                }
                long now = SystemClock.uptimeMillis();
                ball.icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 100, 0));
                ball.icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 100, 0));
                System.out.println("tapped the ball at y=" + ball.layoutParams.y);
                Phone.waitFor(1000);
                return true;
            }
            case "scroll": {
                View v = Phone.find(w.length > 1 ? w[1] : "recycler_view");
                if (!(v instanceof RecyclerView) || ((RecyclerView) v).getAdapter() == null) {
                    System.out.println("no such list");
                    return true;
                }
                RecyclerView list = (RecyclerView) v;
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                Phone.waitFor(1000);
                System.out.println("scrolled, " + list.getAdapter().getItemCount() + " rows");
                return true;
            }
            case "page": {
                View v = Phone.find(w.length > 1 ? w[1] : "wv_webview");
                System.out.println(v instanceof WebView ? "page " + Shadows.shadowOf((WebView) v).getLastLoadedUrl() : "no such web view");
                return true;
            }
            default:
                return false;
        }
    }
}
