package com.sg.brironor.pay;

public interface AdCallback {

	public void failed(String errorMsg);

	public void click();

	public void close();
}
