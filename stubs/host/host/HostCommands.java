package host;

import android.app.Activity;
import android.app.Instrumentation;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.mix.core.ServiceProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The game inside the host app (after `host inside` and `init`): listen (the game's account
 * listener, prints onAccountChanged), hostswitch PHONE (the host's user signs in as another
 * account), foreground (the game goes to the background and comes back), hostpay unpaid|cancel
 * (the host user's answer to a pay), hostanalytics down|up, hostevents (the events the host took).
 */
public class HostCommands implements Phone.Commands {

    public HostCommands() throws Exception {
        HostApp.install(RuntimeEnvironment.getApplication());
    }

    @Override
    public boolean run(String[] w) throws Exception {
        switch (w[0]) {
            case "listen":
                ServiceProvider.getCoreService().registerAccountListener(new AccountChangedListener() {
                    @Override
                    public void onAccountChanged(UserInfo user) {
                        System.out.println("onAccountChanged uid=" + user.uid + " userName=" + user.userName + " sid=" + user.sid);
                    }
                });
                return true;
            case "hostswitch":
                HostApp.signIn(w.length > 1 ? w[1] : "13800006666");
                return true;
            case "foreground": {
                // the user leaves the game for a while (the host's pages) and comes back
                Activity top = Phone.top();
                Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
                instrumentation.callActivityOnPause(top);
                instrumentation.callActivityOnStop(top);
                Phone.waitFor(1000);
                instrumentation.callActivityOnRestart(top);
                instrumentation.callActivityOnStart(top);
                instrumentation.callActivityOnResume(top);
                Phone.waitFor(3000); // long enough for what the game asks on its return (a WeChat order's status polls ~2.4 s)
                return true;
            }
            case "hostpay":
                HostApp.cancelPay = w.length > 1 && w[1].equals("cancel");
                System.out.println("host: pays are answered " + (HostApp.cancelPay ? "cancelled" : "unpaid"));
                return true;
            case "hostanalytics":
                HostApp.analyticsDown = w.length > 1 && w[1].equals("down");
                System.out.println("host: analytics " + (HostApp.analyticsDown ? "down" : "up"));
                return true;
            case "hostevents":
                Phone.waitFor(300);
                synchronized (HostApp.EVENTS) {
                    for (String e : HostApp.EVENTS) {
                        System.out.println("host event: " + e);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
