package com.sg.brironor.pay;

public class ProductInfo {
	public int id;
	public String name;
	public int price;
	public String productId;
	public int count;

	public ProductInfo(int id, String name, int price, String productId,
			int count) {
		this.id = id;
		this.name = name;
		this.productId = productId;
		this.price = price;
		this.count = count;
	}
}
