package com.sg.brironor.unity;

/** xml definitions */
public final class R$xml {
    public static final int file_paths = 0x7f0e0000;
    
    private R$xml() {}
}
