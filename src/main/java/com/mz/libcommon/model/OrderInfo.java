/*
 * Mutable order description handed to IPluginLogic.pay. Its fields are public and also settable,
 * and toString prints all four for logging.
 */
package com.mz.libcommon.model;

/**
 * 描述：游戏下单信息
 */
public class OrderInfo {
    public String cpOrderId;
    /**
     * Stored as a float; toString uses Java float formatting, so a price of 6 prints as 6.0.
     */
    public float price;
    public String goodsName;
    public String extraParams;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public String toString() {
        return "OrderInfo{cpOrderId='" + cpOrderId + "', price=" + price + ", goodsName='" + goodsName
                + "', extraParams='" + extraParams + "'}";
    }
}
