/*
 * Holds an order's eleven values, all set by the constructor, with no setters. Getters exist only
 * for the user id, remark, product id, price and callback.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.sdk.entrance.constant.EfunPayType;

/**
 * One order handed to EfunSDK.efunPay: who buys, for which role, which product at which price.
 */
public class EfunPayEntity {

    private EfunPayType payType;
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String remark;
    private String productId;
    private String extra;
    /**
     * Kept as a String exactly as passed; nothing here parses it, so its format is whatever the
     * caller used.
     */
    private String payPrice;
    private EfunPayCallBack payCallBack;

    /**
     * Nine of the arguments are Strings in a fixed order, so two swapped string arguments still
     * compile without error.
     */
    public EfunPayEntity(EfunPayType payType, String userId, String serverCode, String roleId,
                         String roleName, String roleLevel, String remark, String productId,
                         String extra, String payPrice, EfunPayCallBack payCallBack) {
        this.payType = payType;
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
        this.productId = productId;
        this.extra = extra;
        this.payPrice = payPrice;
        this.payCallBack = payCallBack;
    }

    public String getUserId() {
        return userId;
    }

    public String getRemark() {
        return remark;
    }

    public String getProductId() {
        return productId;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public EfunPayCallBack getPayCallBack() {
        return payCallBack;
    }
}
