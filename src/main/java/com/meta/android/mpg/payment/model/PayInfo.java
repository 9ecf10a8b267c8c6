package com.meta.android.mpg.payment.model;

/**
 * 游戏发起支付时填写的商品与订单信息，价格单位为分
 */
public class PayInfo {
    private String productCode;
    private String cpOrderId;
    private int price;
    private String productName;
    private int productCount;
    private String cpExtra;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getCpExtra() {
        return cpExtra;
    }

    public void setCpExtra(String cpExtra) {
        this.cpExtra = cpExtra;
    }

    @Override
    public String toString() {
        return "PayInfo{productCode='" + productCode + "', cpOrderId='" + cpOrderId + "', price=" + price
                + ", productName='" + productName + "', productCount=" + productCount + ", cpExtra='" + cpExtra + "'}";
    }
}
