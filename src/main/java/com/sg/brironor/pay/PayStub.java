package com.sg.brironor.pay;

public class PayStub {
}
