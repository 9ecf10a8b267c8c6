package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sg.brironor.pay.ChannelManager;
import com.sg.brironor.pay.PayAdapter;
import com.sg.brironor.pay.PayListener;

/**
 * Stand-in for the game's main activity (BuildConfig.MAIN_ACTIVITY): a plain screen.
 * The start (stubs/host) makes the game's calls on it; like a game it creates the adapter and
 * the channel on command and forwards onResume/onPause to them.
 */
public class AppActivity extends Activity {

    public PayAdapter payAdapter;
    public ChannelManager channelManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Game");
        setContentView(text);
        System.out.println("game: AppActivity started");
    }

    /** What a game does at start: the pay/ad adapter, then the channel. */
    public void createAdapter(PayListener listener) {
        payAdapter = new PayAdapter(this, listener);
        channelManager = new ChannelManager(payAdapter, listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (payAdapter != null) {
            payAdapter.onResume();
            channelManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (payAdapter != null) {
            payAdapter.onPause();
            channelManager.onPause();
        }
    }
}
