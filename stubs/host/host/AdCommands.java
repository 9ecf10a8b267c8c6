package host;

import android.app.Application;

import com.sg.brironor.pay.AdCallback;
import com.sg.brironor.pay.PayListener;
import com.sg.brironor.statistics.Statistics;
import com.tendcloud.tenddata.TalkingDataSDK;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * The game's ad-adapter commands for the start, made on the game activity; each prints what
 * the game's callbacks receive. Also the host app's and the server's switches for these jobs.
 */
public class AdCommands implements Phone.Commands {

    private int printedRecords;

    public AdCommands() throws Exception {
        AdHostApp.install(RuntimeEnvironment.getApplication());
    }

    @Override
    public boolean run(String[] w) throws Exception {
        switch (w[0]) {
            case "adapter":
                game().createAdapter(new PayListener() {
                    @Override
                    public void success() {
                        System.out.println("game: PayListener.success()");
                    }

                    @Override
                    public void fail(String error) {
                        System.out.println("game: PayListener.fail(" + error + ")");
                    }
                });
                System.out.println("game: pay points " + game().payAdapter.payPoints.keySet());
                settle(1500);
                break;
            case "ad":
                game().payAdapter.pay(Integer.parseInt(w[1]), new HashMap<>(), new AdCallback() {
                    @Override
                    public void failed(String errorMsg) {
                        System.out.println("game: AdCallback.failed(" + errorMsg + ")");
                    }

                    @Override
                    public void click() {
                        System.out.println("game: AdCallback.click()");
                    }

                    @Override
                    public void close() {
                        System.out.println("game: AdCallback.close()");
                    }
                });
                settle(1000);
                break;
            case "closead":
                game().payAdapter.confirmPay(Integer.parseInt(w[1]));
                settle(500);
                break;
            case "exit":
                game().payAdapter.confirmExit(game().channelManager, () -> System.out.println("game: GameCallback.exit()"));
                System.out.println("game: exit dialog showing " + ShadowDialog.getLatestDialog().isShowing());
                break;
            case "event":
                Statistics.onEvent(game(), w[1]);
                if (w.length > 2) {
                    Statistics.onTDEvent(game(), w[1], Phone.line(w, 2));
                } else {
                    Statistics.onTDEvent(game(), w[1]);
                }
                printRecords();
                break;
            case "td":
                printedRecords = 0;
                printRecords();
                break;
            case "host": {
                Application app = RuntimeEnvironment.getApplication();
                if (w[1].equals("inside") || w[1].equals("outside")) {
                    AdHostApp.inside(app, w[1].equals("inside"));
                } else if (w[1].equals("skip") || w[1].equals("watch")) {
                    AdHostApp.skip = w[1].equals("skip");
                } else if (w[1].equals("nofill")) {
                    AdHostApp.FILLED.remove(Integer.valueOf(w[2]));
                }
                System.out.println("host: cache dir " + app.getCacheDir() + ", skip " + AdHostApp.skip + ", fills " + AdHostApp.FILLED);
                break;
            }
            case "appkey":
                AdBackend.APPS.put(RuntimeEnvironment.getApplication().getPackageName(), w[1]);
                System.out.println("server: app key for this game is now " + w[1]);
                break;
            default:
                return false;
        }
        return true;
    }

    private static AppActivity game() {
        return (AppActivity) Phone.top();
    }

    /** Lets the answers come back, then prints the newest toast. */
    private static void settle(long ms) throws InterruptedException {
        Phone.waitFor(ms);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    private void printRecords() {
        synchronized (TalkingDataSDK.RECORDS) {
            for (; printedRecords < TalkingDataSDK.RECORDS.size(); printedRecords++) {
                System.out.println("talkingdata: " + TalkingDataSDK.RECORDS.get(printedRecords));
            }
        }
    }
}
