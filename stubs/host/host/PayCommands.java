package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.meta.android.mpg.mix.alipay.WebPayChannel;
import com.meta.android.mpg.mix.channel.PayManager;
import com.meta.android.mpg.mix.util.PackageUtils;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

import java.lang.reflect.Field;

/**
 * The game's pay command: pay [PRODUCT] [PRICE] [APPS]. PRICE in fen (default 600); APPS names the payment
 * apps installed on the phone: both (default), weixin, alipay or none. Prints onPayResult code and message;
 * the screen commands then choose (click wxpayLayout / alipayLayout) and press (click payLayout or closeIv).
 * wxpage: the WeChat H5 page in the pay web view goes on to WeChat (then foreground: the user comes back).
 */
public class PayCommands implements Phone.Commands {

    private static int orders;

    @Override
    public boolean run(String[] w) throws Exception {
        if (w[0].equals("wxpage")) {
            // the WeChat H5 page the pay web view loaded from the order server hands over to WeChat, as the real page does
            Field field = WebPayChannel.class.getDeclaredField("webView");
            field.setAccessible(true);
            WebView web = (WebView) field.get(WebPayChannel.getInstance());
            String page = shadowOf(web).getLastLoadedUrl();
            String jump = "weixin://wap/pay?prepayid=" + Uri.parse(page).getQueryParameter("prepay_id");
            System.out.println("wechat page " + page + " goes to " + jump);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, jump);
            return true;
        }
        if (!w[0].equals("pay")) {
            return false;
        }
        String apps = w.length > 3 ? w[3] : "both";
        install(PackageUtils.WEIXIN_PACKAGE, apps.equals("both") || apps.equals("weixin"));
        install(PackageUtils.ALIPAY_PACKAGE, apps.equals("both") || apps.equals("alipay"));
        PayInfo info = new PayInfo();
        info.setProductName(w.length > 1 ? w[1] : "钻石");
        info.setProductCode("p_" + info.getProductName());
        info.setPrice(w.length > 2 ? Integer.parseInt(w[2]) : 600);
        info.setProductCount(1);
        info.setCpOrderId("cp" + System.currentTimeMillis() + "_" + (++orders));
        PayManager.getInstance().pay(Phone.top(), info, new PayResultCallback() {
            @Override
            public void onPayResult(int code, String message) {
                System.out.println("onPayResult " + code + " " + message);
            }
        });
        Phone.waitFor(300);
        return true;
    }

    private static void install(String pkg, boolean installed) {
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(Phone.top().getPackageManager()).installPackage(info);
        } else {
            shadowOf(Phone.top().getPackageManager()).deletePackage(pkg);
        }
    }
}
