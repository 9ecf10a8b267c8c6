package host;

import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.mix.core.ServiceProvider;
import com.meta.android.mpg.mix.callback.LoginListener;

/**
 * The game's login command: login (prints loginSuccess with the user's fields, or loginFail code
 * and message). The phone view is driven with the screen commands: type phoneEt PHONE, click
 * getCodeTv (the stand-in server prints the SMS code), type codeEt CODE, click enterBtn.
 */
public class LoginCommands implements Phone.Commands {

    @Override
    public boolean run(String[] w) throws Exception {
        if (!"login".equals(w[0])) {
            return false;
        }
        ServiceProvider.getCoreService().login(Phone.top(), new LoginListener() {
            @Override
            public void loginSuccess(UserInfo user) {
                System.out.println("loginSuccess uid=" + user.uid + " userName=" + user.userName
                        + " userIcon=" + user.userIcon + " sid=" + user.sid + " isGuest=" + user.isGuest
                        + " isRealName=" + user.isRealName + " age=" + user.age);
            }

            @Override
            public void loginFail(int code, String msg) {
                System.out.println("loginFail " + code + " " + msg);
            }
        });
        Phone.waitFor(1500);
        return true;
    }
}
