/*
 * Public mutable statics: three ad codes, a default channel id and a main-activity string.
 */
package com.sg.brironor.statistics;

public final class StatisticsCodes {
    public static int bannerAdCode = 999000000;
    public static int interstitialAdCode = 999000003;
    public static int videoAdCode = 999000002;
    public static String defaultChannelId = "100";
    public static String mainActivity = "";
}
