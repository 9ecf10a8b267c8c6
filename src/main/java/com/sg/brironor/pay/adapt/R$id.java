package com.sg.brironor.pay.adapt;

public final class R$id
{
    public static final int ad_area1 = 2131165250;
    public static final int ad_bg = 2131165251;
    public static final int btn_cancel = 2131165271;
    public static final int btn_exit = 2131165272;
    public static final int desc_txt = 2131165297;
    public static final int green_btn = 2131165321;
    public static final int green_txt = 2131165322;
    public static final int iv_close = 2131165337;
    public static final int ll_ad_group = 2131165351;
    public static final int native_banner_ad_container = 2131165376;
    public static final int red_btn = 2131165410;
    public static final int red_txt = 2131165411;
    public static final int rl_root = 2131165425;
    public static final int tmp_content = 2131165486;
    
    private R$id() {
    }
}
