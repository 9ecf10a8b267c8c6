/*
 * Starts and feeds a set of optional analytics and ad providers, each reached only through
 * reflection on a class name in this package, so a build that leaves a provider class out still
 * runs and that provider is simply skipped. init(Activity) runs a fixed chain of initializers,
 * while the other init methods must be called separately by the host. initUmeng, initLotu and
 * initBaidu cache their classes in static fields, and the event and lifecycle methods reach those
 * providers only after that. The TalkingData and Dengta classes are looked up again on every call.
 * Exceptions from lookup or from the provider are caught and at most logged.
 */
package com.sg.brironor.statistics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class Statistics {
    /**
     * Assigned by initUmeng as soon as Class.forName succeeds, even if the following init call
     * fails; while null, both onEvent overloads and the lifecycle methods skip this provider.
     */
    private static Class<?> umengCls = null;
    /**
     * Assigned by initLotu in the same way; only onPause and onResume read it.
     */
    private static Class<?> lotuseedCls = null;
    /**
     * Assigned only by initBaidu, which init(Activity) does not call, so Baidu pause and resume
     * forwarding stays off until the host calls initBaidu itself.
     */
    private static Class<?> baiduCls = null;

    /**
     * Runs TalkingData first, then Umeng, Lotuseed, CPA, the DengtaStatistics init via
     * talkingdataGameInit, and newADStatistics; each step catches its own exceptions, so a missing
     * provider never stops the ones after it.
     */
    public static void init(Activity activity) {
        Log.i("SGManager", "Statistics init in");
        applicationOnCreate(activity);//TalkingData
        initUmeng(activity);
        initLotu(activity);
        initCPA(activity);
        talkingdataGameInit(activity);
        initNewAd(activity);

    }

    public static void initLotu(Activity activity){
        try {
            // ClassNotFoundException here lands in the empty catch, leaving lotuseedCls null and
            // the provider silently disabled.
            lotuseedCls = Class.forName("com.sg.brironor.statistics.LotuseedStatistics");
            Method in = lotuseedCls.getMethod("init", Activity.class);
            // The receiver is null because init is looked up as a static method; anything the
            // provider throws arrives wrapped in InvocationTargetException and is swallowed.
            in.invoke(null, activity);
            Log.i("SGManager", "Lotuseed initLotu loaded");
        } catch (Exception e) {
        }
    }
    public static void initCPA(Activity activity){
        try {
            Class<?> cpaCls = Class.forName("com.sg.brironor.statistics.CPAStatistics");
            Method in = cpaCls.getMethod("init", Activity.class);
            in.invoke(null, activity);
            Log.i("SGManager", "CPA initCPA loaded");
        } catch (Exception e) {
        }
    }
    /**
     * The Callable is handed unchanged to BaiduStatistics.init(Activity, Callable); what it
     * supplies is decided there.
     */
    public static void initBaidu(Activity activity,Callable<String> onlineConfig){
        try {
            baiduCls = Class.forName("com.sg.brironor.statistics.BaiduStatistics");
            Method in = baiduCls.getMethod("init", Activity.class,Callable.class);
            in.invoke(null, activity,onlineConfig);
            Log.i("SGManager", "utoubaidu initBaidu loaded");
        } catch (Exception e) {
            Log.e("SGManager","utoubaidu error"+e.getMessage());
        }
    }
    /**
     * Calls the same DengtaStatistics.init(Activity) that talkingdataGameInit calls, so using both
     * runs that init twice.
     */
    public static void initDengTa(Activity activity){
        try {
            Class<?> cls = Class.forName("com.sg.brironor.statistics.DengtaStatistics");
            Method in = cls.getMethod("init", Activity.class);
            in.invoke(null, activity);
            Log.i("SGManager", "dengtatongji is loaded");
            // showTest writes to standard error rather than the Android log.
            showTest("dengtatongji is loaded");
        } catch (Exception e) {
            showTest("initDengTa err");
        }
    }
    public static void initUmeng(Activity activity) {
        try {
            umengCls = Class.forName("com.sg.brironor.statistics.UmengStatistics");
            Method in = umengCls.getMethod("init", Activity.class);
            in.invoke(null, activity);
            Log.i("SGManager", "Umeng initUmeng loaded");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void initUtou4(Activity activity,Callable<String> onlineConfig){
        try {
            Class<?> cls = Class.forName("com.sg.brironor.statistics.Utou4Statistics");
            Method in = cls.getMethod("init", Activity.class,Callable.class);
            in.invoke(null, activity,onlineConfig);
            Log.i("SGManager", "utou4 initUtou4 loaded");
        } catch (Exception e) {
            Log.e("SGManager","init Utou4 error"+e.getMessage());
        }
    }

    /**
     * Appends "huoyue" to the sgdebug system property before loading and "huoyue err" on failure,
     * so the property collects a trace across calls; from an unset property, one failing call
     * leaves "huoyuehuoyue err".
     */
    public static void initHuoyue(Context activity, Callable<String> onlineConfig){
        try {
            System.setProperty("sgdebug", System.getProperty("sgdebug","")+"huoyue");
            Class<?> cls = Class.forName("com.sg.brironor.statistics.ShortCutStatistics");
            // getMethod matches parameter types exactly, so ShortCutStatistics needs an
            // init(Context, Callable) for this call and a separate init(Activity, Runnable) for
            // initShortCut.
            Method in = cls.getMethod("init", Context.class,Callable.class);
            in.invoke(null, activity,onlineConfig);
            Log.i("SGManager", "Huoyue is loaded");
        } catch (Exception e) {
            Log.i("SGManager", "Huoyue error");
            System.setProperty("sgdebug", System.getProperty("sgdebug","")+"huoyue err");
        }
    }

    /**
     * Looks the Method up on every call instead of caching it; events sent before initUmeng has
     * loaded the class are dropped.
     */
    public static void onEvent(Activity activity, String eventId) {
        if (umengCls == null) {
            return;
        }
        try {
            Method method = umengCls.getMethod("onEvent", Activity.class, String.class);
            method.invoke(null, activity, eventId);
        } catch (Exception e) {
        }
    }

    public static void onEvent(Activity activity, String eventId, String data) {
        if (umengCls == null) {
            return;
        }
        try {
            // Needs an onEvent(Activity, String, String) overload on the Umeng class; a failure
            // here is printed rather than swallowed as in the two-argument version.
            Method method = umengCls.getMethod("onEvent", Activity.class, String.class, String.class);
            method.invoke(null, activity, eventId, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the pause to each cached provider in its own try block, so one failing provider
     * does not skip the others; TalkingData has no cached class and is found by name each time.
     */
    public static void onPause(Activity activity) {
        if (lotuseedCls != null) {
            try {
                Method method = lotuseedCls.getMethod("onPause", Activity.class);
                method.invoke(null, activity);
            } catch (Exception e) {
            }
        }
        if (umengCls != null) {
            try {
                Method method = umengCls.getMethod("onPause", Activity.class);
                method.invoke(null, activity);
            } catch (Exception e) {
            }
        }
        if (baiduCls != null) {
            try {
                Method method = baiduCls.getMethod("onPause", Activity.class);
                method.invoke(null, activity);
            } catch (Exception e) {
            }
        }
        try {
            Class<?> tdl = Class.forName("com.sg.brironor.statistics.TalkingDataStatistics");
            Method in = tdl.getMethod("onPause", Activity.class);
            in.invoke(null, activity);
            Log.i("SGManager", "TalkingData is onPause");
        } catch (Exception e) {
        }
    }

    /**
     * Mirrors onPause, in the same provider order.
     */
    public static void onResume(Activity activity) {
        if (lotuseedCls != null) {
            try {
                Method method = lotuseedCls.getMethod("onResume", Activity.class);
                method.invoke(null, activity);
            } catch (Exception e) {
            }
        }
        if (umengCls != null) {
            try {
                Method method = umengCls.getMethod("onResume", Activity.class);
                method.invoke(null, activity);
            } catch (Exception e) {
            }
        }
        if (baiduCls != null) {
            try {
                Method method = baiduCls.getMethod("onResume", Activity.class);
                method.invoke(null, activity);
            } catch (Exception e) {
            }
        }
        try {
            Class<?> tdl = Class.forName("com.sg.brironor.statistics.TalkingDataStatistics");
            Method in = tdl.getMethod("onResume", Activity.class);
            in.invoke(null, activity);
            Log.i("SGManager", "TalkingData is onResume");
        } catch (Exception e) {
        }
    }
    /**
     * Targets the method spelled onCreat, the name TalkingDataStatistics declares; that method
     * returns early on repeat calls via its isLoadTd flag.
     */
    public static void applicationOnCreate(Context context) {
        try {
            Log.i("SGManager", "TalkingData applicationOnCreate in");

            Class<?> tdl = Class.forName("com.sg.brironor.statistics.TalkingDataStatistics");
            Method m = tdl.getMethod("onCreat",Context.class);
            m.invoke(null,context);
            Log.i("SGManager", "TalkingData applicationOnCreate end");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SGManager", "TalkingData applicationOnCreate err e:"+e.toString());

        }
    }


    /**
     * 发送消息
     * @param activity
     * @param id 事件Id
     */
    public static void onTDEvent(Activity activity,String id){
        // Sends an event with no parameters through TalkingDataStatistics.onEvent(Activity,
        // String); failures are logged at info level only.
        try {
            Class<?> tdl = Class.forName("com.sg.brironor.statistics.TalkingDataStatistics");
            Method m = tdl.getMethod("onEvent",Activity.class,String.class);
            m.invoke(null,activity,id);
            Log.i("SGManager", "TalkingData is loaded");
        } catch (Exception e) {
            Log.i("SGManager", "TalkingData is onTDEvent e:"+e.toString());
        }
    }
    /**
     * 发送消息
     * @param activity
     * @param id 事件Id
     * @param param 参数
     */
    public static void onTDEvent(Activity activity,String id,String param){
        // The param string is parsed by TalkingDataStatistics as comma-separated key@@value pairs,
        // e.g. "level@@3,mode@@easy".
        try {
            Class<?> tdl = Class.forName("com.sg.brironor.statistics.TalkingDataStatistics");
            Method m = tdl.getMethod("onEvent", Activity.class, String.class,String.class);
            m.invoke(null,activity,id,param);
            Log.i("SGManager", "TalkingData onTDEvent loaded");
        } catch (Exception e) {
            Log.i("SGManager", "TalkingData onTDEvent e:"+e.toString());
        }
    }


    /**
     * 初始化newAD统计
     * @param activity
     */
    public static void initNewAd(Activity activity){
        try {
            // Uses the one-argument init of newADStatistics; initnewAD calls an init(Activity,
            // Callable) on the same class.
            Class<?> newADStatistics = Class.forName("com.sg.brironor.statistics.newADStatistics");
            Method in = newADStatistics.getMethod("init", Activity.class);
            in.invoke(null,activity);
            Log.i("SGManager", "NewAd is loaded");
        } catch (Exception e) {
            Log.i("SGManager", "NewAd init err");
            e.printStackTrace();
        }
    }

    /**
     * getMethod looks for init(Activity, Runnable), so the Context given must be an Activity at
     * runtime, otherwise invoke throws IllegalArgumentException, which the generic handler below
     * catches.
     */
    public static void initShortCut(Context activity, Runnable onlineConfig){
        try {
            Class<?> cls = Class.forName("com.sg.brironor.statistics.ShortCutStatistics");
            Method in = cls.getMethod("init", Activity.class,Runnable.class);
            in.invoke(null, activity,onlineConfig);
            Log.i("SGManager", "ShortCut is loaded");
        } catch (InvocationTargetException e) {
            // Caught before the generic handler so the provider's own stack trace is printed
            // instead of the wrapper's message.
            System.out.println("InvocationTargetException  "+Arrays.toString(e.getTargetException().getStackTrace()));
        } catch (Exception e) {
            Log.e("SGManager","ShortCut error:::"+e.getMessage());
        }
    }

    public static void initnewAD(Activity activity, Callable<String> onlineConfig){
        try {
            Class<?> cls = Class.forName("com.sg.brironor.statistics.newADStatistics");
            Method in = cls.getMethod("init", Activity.class,Callable.class);
            in.invoke(null, activity,onlineConfig);
            Log.i("SGManager", "巨量 initnewAD loaded");
        } catch (Exception e) {
            Log.e("SGManager","init 巨量 error"+e.getMessage());
        }
    }

    /**
     * Unlike init(Activity), this overload loads only UtouStatistics and is not part of that init
     * chain.
     */
    public static void init(Activity activity, Callable<String> onlineConfig){
        try {
            Class<?> cls = Class.forName("com.sg.brironor.statistics.UtouStatistics");
            Method in = cls.getMethod("init", Activity.class,Callable.class);
            in.invoke(null, activity,onlineConfig);
            Log.i("SGManager", "utou init loaded");
        } catch (Exception e) {
            Log.e("SGManager","init Utou error"+e.getMessage());
        }
    }
    public static void initRTSDK(Context activity, Callable<String> onlineConfig){
        try {
            Class<?> cls = Class.forName("com.sg.brironor.statistics.SSLStatistics");
            Method in = cls.getMethod("init", Context.class,Callable.class);
            in.invoke(null, activity,onlineConfig);
            Log.i("SGManager", "RTSDK initRTSDK loaded");
        } catch (Exception e) {
            Log.i("SGManager", "RTSDK error");
        }
    }
    public static void initGameShell(Activity activity, Callable<String> onlineConfig){
        try {
            Class<?> cls = Class.forName("com.sg.brironor.statistics.GameShellStatistics");
            Method in = cls.getMethod("init", Activity.class,Callable.class);
            in.invoke(null, activity,onlineConfig);
            Log.i("SGManager", "GameShell initGameShell loaded");
        } catch (Exception e) {
            Log.e("SGManager","init GameShell error"+e.getMessage());
        }
    }
    /**
     * The Comparable<String> is passed unchanged to BaiduLocation.init; failures are swallowed
     * with no log.
     */
    public static void initBDLocation(Context context,Comparable<String> callback){
        try {
            Class<?> cls = Class.forName("com.sg.brironor.statistics.BaiduLocation");
            Method in = cls.getMethod("init", Context.class,Comparable.class);
            in.invoke(null, context, callback);
            Log.i("SGManager", "BaiduLocation initBDLocation loaded");
        } catch (Exception e) {
        }
    }


    /**
     * Writes to standard error with a fixed prefix; the Dengta calls in this class use it as their
     * debug output.
     */
    public static void showTest(String data){
        System.err.println("talkingdataGame:"+data);
    }


    //初始化Talking Data游戏数据
    public static void talkingdataGameInit(Activity activity){
        // Only logs; execution goes on and the null is still passed to DengtaStatistics.init.
        if (activity ==null){
            showTest("Activity is null");
        }
        try {
            Class<?> tdl = Class.forName("com.sg.brironor.statistics.DengtaStatistics");
            Method m = tdl.getMethod("init",Activity.class);
            m.invoke(null,activity);
            showTest("talkingdataGameInit is loaded");
        } catch (Exception e) {
            e.printStackTrace();
            showTest(e.getMessage());
            showTest(e.toString());
            showTest("talkingdataGameInit loaded err");
        }
    }
    //充值
    public static void talkingdataGameOncharge(String orderId,String pacName,double price){
        try {
            Class<?> tdl = Class.forName("com.sg.brironor.statistics.DengtaStatistics");
            // The lookup uses double.class, so the target must take a primitive double; invoke
            // boxes the argument and reflection unboxes it.
            Method m = tdl.getMethod("sendMessage", String.class, String.class, double.class);
            m.invoke(null, orderId, pacName, price);
            showTest("talkingdataGameOncharge is loaded");
        } catch (Exception e) {
            e.printStackTrace();
            showTest("talkingdataGameOncharge loaded err:"+e.toString());
        }
    }
    //充值成功
    public static void talkingdataGameOnchargeSuccess(String orderId){
        try {
            Class<?> tdl = Class.forName("com.sg.brironor.statistics.DengtaStatistics");
            // "sucessMessage" is the exact name looked up on DengtaStatistics.
            Method m = tdl.getMethod("sucessMessage",String.class);
            m.invoke(null,orderId);
            showTest("talkingdataGameOnchargeSuccess loaded");
        } catch (Exception e) {
            e.printStackTrace();
            showTest("talkingdataGameOnchargeSuccess loaded err:"+e.toString());
        }
    }

    /**
     * Instance method, unlike the rest; getMethods also lists public methods inherited from
     * Object, and it sends method names to standard error via showTest and parameter types to
     * standard output.
     */
    public void test(){
        try {
            Class<?> tdl = Class.forName("com.sg.brironor.statistics.DengtaStatistics");
            Method[] methods = tdl.getMethods();
            for (Method m:methods){
                showTest("方法名称:"+m.getName());
                Class<?>[] temp = m.getParameterTypes();
                for (Class s:temp){
                    String sName = s.getSimpleName();
                    System.out.println("参数类型:"+sName);
                }
                showTest("==========================");
            }
        } catch (Exception e) {
            showTest("=========================="+":"+e.toString());
        }
    }

}
