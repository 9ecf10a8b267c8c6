package com.sg.brironor.pay;

public interface ExitCallback {
	public void exit();
}
