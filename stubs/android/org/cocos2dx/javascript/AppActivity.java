package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the game's main activity (BuildConfig.MAIN_ACTIVITY): a plain screen.
 * The start (stubs/host) makes the game's calls on it.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Game");
        setContentView(text);
        System.out.println("game: AppActivity started");
    }
}
