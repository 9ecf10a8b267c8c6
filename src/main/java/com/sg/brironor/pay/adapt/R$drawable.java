package com.sg.brironor.pay.adapt;

public final class R$drawable
{
    public static final int button_close = 2131099733;
    public static final int close_btn = 2131099734;
    public static final int exit_bg = 2131099739;
    public static final int exit_close = 2131099740;
    public static final int exit_dialog_bg = 2131099741;
    public static final int exit_green = 2131099742;
    public static final int exit_red = 2131099743;
    public static final int exit_tips = 2131099744;
    public static final int mb_close = 2131099749;
    public static final int mb_close1 = 2131099750;
    public static final int new_x = 2131099831;
    
    private R$drawable() {
    }
}
