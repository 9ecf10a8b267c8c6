package com.sg.brironor.pay;

public interface PayListener {
	void success();

	void fail(String error);
}
