package host;

import android.app.Activity;
import android.content.Intent;

import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.internal.feature.activity.MpgWebActivity;
import com.meta.android.mpg.account.internal.feature.dialog.DialogActionListener;
import com.meta.android.mpg.account.internal.feature.dialog.DialogCallbackManager;
import com.meta.android.mpg.account.internal.feature.dialog.MpgDialogActivity;
import com.meta.android.mpg.account.internal.feature.realname.RealNameManagerProvider;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.mix.callback.RealNameFlowCallback;
import com.meta.android.mpg.mix.response.AccountInfo;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.storage2.SessionStorage;

import org.robolectric.shadows.ShadowToast;

/**
 * The game's real-name commands, the SDK's dialogs and web page:
 * seed [UUID], verify, auth NAME IDNO, check [cache], edit, toast, dialog hint|youth|confirm|notlogin [MSG], web URL [TITLE].
 */
public class RealNameCommands implements Phone.Commands {

    private final RealNameAuthenticationCallback print = new RealNameAuthenticationCallback() {
        @Override
        public void realNameAuthenticationResult(RealNameResult result) {
            System.out.println("realNameAuthenticationResult " + result.getReturnCode() + " " + result.getReturnMsg() + " " + result);
        }
    };

    @Override
    public boolean run(String[] w) throws Exception {
        switch (w[0]) {
            case "seed": {
                // the stored session a past login leaves
                AccountInfo user = new AccountInfo();
                user.uuid = w.length > 1 ? w[1] : "u1001";
                user.sessionId = "s-" + user.uuid;
                user.nickname = "玩家" + user.uuid;
                SessionManager.getInstance().clearUserInfo();
                SessionStorage.saveAccountInfo(user);
                System.out.println("seeded " + SessionManager.getInstance().getUserInfo());
                return true;
            }
            case "verify":
                RealNameManagerProvider.getManager().verifyRealName(Phone.top(), false, print);
                Phone.waitFor(300);
                return true;
            case "auth":
                RealNameManagerProvider.getManager().authenticate(w.length > 1 ? w[1] : "", w.length > 2 ? w[2] : "", print);
                Phone.waitFor(1000);
                return true;
            case "check":
                RealNameManagerProvider.getManager().checkRealName(w.length > 1 && w[1].equals("cache"), print);
                Phone.waitFor(1000);
                return true;
            case "edit":
                RealNameManagerProvider.getManager().startRealName(Phone.top(), new RealNameFlowCallback() {
                    @Override
                    public void onConfirm() {
                        System.out.println("onConfirm (real-name info updated)");
                    }

                    @Override
                    public void onCancel() {
                        System.out.println("onCancel");
                    }
                });
                Phone.waitFor(1000);
                return true;
            case "toast":
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                return true;
            case "dialog":
                dialog(w.length > 1 ? w[1] : "", Phone.line(w, 2));
                return true;
            case "web":
                MpgWebActivity.start(Phone.top(), w.length > 1 ? w[1] : null, Phone.line(w, 2));
                return true;
            default:
                return false;
        }
    }

    private static void dialog(String kind, String message) {
        DialogActionListener listener = new DialogActionListener() {
            @Override
            public void onDialogAction(int dialogType, int btnPos, int reason, Activity activity) {
                System.out.println("onDialogAction type=" + dialogType + " btn=" + btnPos);
            }
        };
        Activity top = Phone.top();
        switch (kind) {
            case "hint":
                MpgDialogActivity.showRealNameHintDialog(top, message, listener);
                break;
            case "youth":
                MpgDialogActivity.showYouthTipDialog(top, message, listener);
                break;
            case "confirm":
                MpgDialogActivity.showConfirmDialog(top, message, "mpg_quit_game", "mpg_check_real_name_info", listener);
                break;
            case "notlogin":
                // type 11 has no launcher in the SDK: the intent its launchers build
                top.startActivity(new Intent(top, MpgDialogActivity.class).putExtra("extra_int_type", 11));
                DialogCallbackManager.getInstance().setListener(listener);
                break;
            default:
                System.out.println("dialog hint|youth|confirm|notlogin [MSG]");
        }
    }
}
