package com.sg.brironor.pay;

public interface GameCallback {
    void exit();
}
