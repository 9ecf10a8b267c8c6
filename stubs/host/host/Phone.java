package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: the program on its host. Boots Robolectric, launches the launcher activity as a phone
 * would, follows the activities the code starts and finishes, and reads commands on stdin:
 * screen, click ID|TEXT, type ID TEXT, back, allow|deny (the permission dialog), wait [MS], quit; each area's game commands (AREAS).
 * It starts the stand-in server (Backend) first.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Phone {

    public static void main(String[] args) {
        boolean ok = new JUnitCore().run(Request.method(Phone.class, "run")).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    /** One area's game commands: run returns false for a command it doesn't know. */
    public interface Commands {
        boolean run(String[] words) throws Exception;
    }

    /** Classes implementing Commands, one per area, tried in turn. */
    private static final String[] AREAS = {
            "host.InitCommands",
            "host.AdCommands",
            "host.RealNameCommands",
            "host.PayCommands",
            "host.LoginCommands",
            "host.AssistantCommands",
            "host.StorageCommands",
            "host.HostCommands",
    };

    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** The activity on top: the game's calls are made on it. */
    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @Test
    public void run() throws Exception {
        System.out.println("server " + Backend.start());
        List<Commands> areas = new ArrayList<>();
        for (String area : AREAS) {
            areas.add((Commands) Class.forName(area).getDeclaredConstructor().newInstance());
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        follow();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] w = line.split("\\s+");
            try {
                if (w[0].equals("quit")) {
                    break;
                }
                boolean done = command(w);
                for (int i = 0; !done && i < areas.size(); i++) {
                    done = areas.get(i).run(w);
                }
                if (!done) {
                    System.out.println("unknown command");
                }
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
            follow();
        }
    }

    private boolean command(String[] w) throws Exception {
        switch (w[0]) {
            case "screen":
                System.out.println("activity: " + (stack.isEmpty() ? "none" : stack.get(stack.size() - 1).get().getClass().getName()));
                for (View root : roots()) {
                    print(root, 0);
                }
                break;
            case "click": {
                View v = find(line(w, 1));
                // as a finger would: a tap on a view that takes no clicks goes to its clickable parent (e.g. a list row)
                while (v != null && !v.isClickable() && v.getParent() instanceof View && ((View) v.getParent()).isClickable()) {
                    v = (View) v.getParent();
                }
                System.out.println(v == null ? "no such view" : "clicked " + describe(v) + ": " + v.performClick());
                break;
            }
            case "type": {
                View v = find(w[1]);
                if (v instanceof TextView) {
                    ((TextView) v).setText(line(w, 2));
                    System.out.println("typed into " + describe(v));
                } else {
                    System.out.println("no such text view");
                }
                break;
            }
            case "back": {
                List<View> roots = roots();
                View top = roots.get(roots.size() - 1);
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            }
            case "allow":
            case "deny": {
                // the user answers the permission dialog; the phone hands the answer to the activity that asked
                ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
                int[] results = new int[request.requestedPermissions.length];
                if (w[0].equals("allow")) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                } else {
                    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            }
            case "wait":
                waitFor(w.length > 1 ? Long.parseLong(w[1]) : 1000);
                break;
            default:
                return false;
        }
        return true;
    }

    public static String line(String[] w, int from) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < w.length; i++) {
            b.append(i > from ? " " : "").append(w[i]);
        }
        return b.toString();
    }

    /** Runs the main looper and lets background work go on for about ms milliseconds. */
    public static void waitFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (!top.get().isFinishing()) {
                top.pause().stop();
            }
        }
        System.out.println("started " + cls.getName());
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Starts what the code started and ends what it finished, until nothing changes. */
    public static void follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    // the phone's permission dialog: `allow` or `deny` answers it
                    System.out.println("permission dialog asks for "
                            + Arrays.toString(next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                    continue;
                }
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("started (outside the app) " + next);
                    continue;
                }
                start(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    stack.remove(i);
                    System.out.println("finished " + c.get().getClass().getName());
                    if (!c.get().isDestroyed()) {
                        c.pause().stop().destroy();
                    }
                    if (i == stack.size() && i > 0) {
                        stack.get(i - 1).restart().resume();
                    }
                    changed = true;
                }
            }
        }
    }

    /** Every window on screen, bottom first: activities, dialogs, popups, floating views. */
    @SuppressWarnings("unchecked")
    public static List<View> roots() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    /** The topmost shown view whose id name or text is key. */
    public static View find(String key) throws Exception {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (key.equals(idName(v)) || (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static String describe(View v) {
        StringBuilder b = new StringBuilder(v.getClass().getSimpleName());
        String id = idName(v);
        if (id != null) {
            b.append(" #").append(id);
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (!v.isShown()) {
            b.append(" (hidden)");
        }
        if (!v.isEnabled()) {
            b.append(" (disabled)");
        }
        return b.toString();
    }

    private static void print(View v, int depth) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        System.out.println("  ".repeat(depth) + describe(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth + 1);
            }
        }
    }
}
