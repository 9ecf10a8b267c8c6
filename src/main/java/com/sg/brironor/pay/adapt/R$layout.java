package com.sg.brironor.pay.adapt;

public final class R$layout
{
    public static final int dialog_exit_game = 2131296287;
    public static final int dialog_exit_game_h = 2131296288;
    public static final int dialog_exit_game_new = 2131296289;
    public static final int dialog_native_ad = 2131296290;
    public static final int dialog_native_ad_2 = 2131296291;
    public static final int dialog_native_ad_2_full = 2131296292;
    public static final int dialog_native_ad_2_h = 2131296293;
    public static final int dialog_native_ad_3 = 2131296294;
    public static final int dialog_native_ad_full = 2131296295;
    public static final int dialog_native_ad_mi = 2131296296;
    public static final int dialog_native_ad_mi_h = 2131296297;
    public static final int dialog_native_banner_ad = 2131296298;
    public static final int dialog_native_banner_ad0 = 2131296299;
    public static final int dialog_native_banner_ad2 = 2131296300;
    public static final int dialog_native_banner_ad_h = 2131296301;
    public static final int dialog_native_banner_ad_vivo = 2131296302;
    public static final int dialog_native_banner_icon = 2131296303;
    public static final int dialog_native_banner_icon0 = 2131296304;
    public static final int dialog_native_banner_icon_mi = 2131296305;
    public static final int dialog_native_banner_icon_vivo = 2131296306;
    public static final int dialog_native_close = 2131296307;
    public static final int dialog_native_close_r = 2131296308;
    
    private R$layout() {
    }
}
