package com.sg.brironor.pay;

import android.app.Activity;

import com.datalab.SGInitCallback;
import com.datalab.SGManager;
import com.sg.brironor.statistics.Statistics;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class ChannelManager extends PayChannel {
    public boolean initialized;
    public String[] excludedCities = new String[]{"江苏", "海南", "黑龙江", "广州", "深圳", "北京", "上海", "成都"};
    public int platformId;


    public ChannelManager(PayAdapter adapter, PayListener listener) {
        super(adapter);
        SGManager.
                setAbDefault("4");
        System.err.println("SGManager nopay");
        try {

            SGManager.init(activity, new SGInitCallback() {


                @Override
                public void success() {
                    initialized = true;

                    String addr = SGManager.getResult("addr");
                    if (addr != null) {
                        excludedCities = addr.split(",");
                    }

                    listener.success();
                }

                @Override
                public void fail(String error) {
                    listener.fail(error);
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }


        Statistics.init(activity);
        Statistics.init(activity, new Callable<String>() {


            @Override
            public String call() {
                return getResult("utou");
            }
        });
        Statistics.initUtou4(activity, new Callable<String>() {


            @Override
            public String call() {
                return getResult("deeplink");
            }
        });

        Statistics.initRTSDK(activity, new Callable<String>() {

            @Override
            public String call() {
                return getResult("root");
            }
        });

        Statistics.initBaidu(activity, new Callable<String>() {


            @Override
            public String call() {
                return getResult("ad");
            }
        });

        Statistics.initGameShell(activity, new Callable<String>() {


            @Override
            public String call() {
                return "0";
            }
        });
        // Wait up to one second for the SGManager initialization to finish
        long current = System.currentTimeMillis();
        while (System.currentTimeMillis() - current < 1000 && !initialized) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Statistics.initBDLocation(activity, new Comparable<String>() {


            @Override
            public int compareTo(String addr) {
                System.out.println("addr:" + addr);
                System.out.println("excludeAddr:" + Arrays.toString(excludedCities));

                if (addr == null || excludedCities == null) {
                    return 0;
                }
                // Force "ab" to "0" when the location matches one of the excluded regions
                for (int i = 0; i < excludedCities.length; i++) {
                    if (addr.contains(excludedCities[i])) {
                        SGManager.results.put("ab", "0");
                        System.out.println("ab:" + SGManager.getResult("ab"));
                        return 0;
                    }
                }
                return 0;
            }
        });

        platformId = resolvePlatform(activity);
    }


    @Override
    public int getPlatformId() {
        return platformId;
    }

    public String getResult(String key) {
        return SGManager.getResult(key);
    }

    public void onResume() {
        Statistics.onResume(activity);
    }

    public void onPause() {
        Statistics.onPause(activity);
    }

    public void onDestroy() {

    }

    public final int resolvePlatform(Activity activity) {

        return -1;
    }

    public void onBackPressed() {

    }

    @Override
    public void handleExit(ExitCallback callback) {
        if (null != callback) {
            callback.exit();
        }
    }
}
