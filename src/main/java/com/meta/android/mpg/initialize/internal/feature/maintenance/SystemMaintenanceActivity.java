package com.meta.android.mpg.initialize.internal.feature.maintenance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.config.GameConfigManager;

/**
 * 系统维护页：显示服务器下发的维护公告
 */
public class SystemMaintenanceActivity extends Activity {
    public static final String EXTRA_CONTENT = "extra_string_content";

    /**
     * 还没有界面时用 Application 在新任务里打开
     */
    public static void start(Activity activity, String content) {
        Context context = activity != null ? activity : GameConfigManager.getInstance().getAppContext();
        Intent intent = new Intent(context, SystemMaintenanceActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(this, "mpg_initialize_activity_maintenance"));
        TextView contentTv = findViewById(ResUtils.getIdResourceId(this, "tv_maintenance_content"));
        contentTv.setText(getIntent().getStringExtra(EXTRA_CONTENT));
    }
}
