package com.talnora.service.login.entity;

/**
 * Data of getAgeRangeAndMonthlyConsumption: the bound age bracket, the product's price, this
 * month's spending, the bracket's monthly limit and whether the bracket may still be changed.
 */
public class AgeLimitedBean {
    /**
     * Read-only here: nothing in this class sets the fields. canRebind is kept apart from bind, so
     * a bound bracket may or may not still be changeable.
     */
    private boolean bind;
    private int age;
    private int productOriginAmount;
    private int monthlyConsumption;
    private int ageRangeAmount;
    private boolean canRebind;

    public boolean isBind() {
        return bind;
    }

    public int getAge() {
        return age;
    }

    public int getProductOriginAmount() {
        return productOriginAmount;
    }

    public int getMonthlyConsumption() {
        return monthlyConsumption;
    }

    public int getAgeRangeAmount() {
        return ageRangeAmount;
    }

    public boolean isCanRebind() {
        return canRebind;
    }
}
