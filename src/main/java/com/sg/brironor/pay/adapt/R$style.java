package com.sg.brironor.pay.adapt;

public final class R$style
{
    public static final int MyDialogStyle = 2131493030;
    
    private R$style() {
    }
}
