package host;

import com.google.gson.JsonObject;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.mix.init.InitServiceProvider;

/**
 * The game's SDK-init and event commands: init [APPID], events, server [ORIGIN].
 */
public class InitCommands implements Phone.Commands {

    @Override
    public boolean run(String[] w) throws Exception {
        switch (w[0]) {
            case "init":
                InitServiceProvider.getService().init(Phone.top(), w.length > 1 ? w[1] : InitBackend.KNOWN_APP_ID,
                        new InitCallback() {
                            @Override
                            public void onInitializeSuccess() {
                                System.out.println("onInitializeSuccess");
                            }

                            @Override
                            public void onInitializeFail(int code, String msg) {
                                System.out.println("onInitializeFail " + code + " " + msg);
                            }
                        });
                Phone.waitFor(1500);
                return true;
            case "server":
                // server ORIGIN points the server setting elsewhere (e.g. a closed port); server alone restores it
                if (w.length > 1) {
                    System.setProperty(Backend.ORIGIN, w[1]);
                }
                System.out.println("server " + (w.length > 1 ? w[1] : Backend.start()));
                return true;
            case "events":
                Phone.waitFor(500);
                for (JsonObject e : InitBackend.events(null)) {
                    System.out.println(e.get("kind").getAsString() + " app_key=" + e.get("app_key").getAsString()
                            + " game_package=" + e.get("game_package").getAsString()
                            + " sdk_version=" + e.get("sdk_version_name").getAsString()
                            + "/" + e.get("sdk_version_code").getAsString());
                }
                return true;
            default:
                return false;
        }
    }
}
