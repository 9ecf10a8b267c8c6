package com.sg.brironor.pay;

public interface PayCallback {
	
	public void paySuccess(int cost);
	public void payFail(int cost, String reason);

}
