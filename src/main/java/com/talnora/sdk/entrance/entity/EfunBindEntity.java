/*
 * Collects a bind request through the nested Builder, whose chained setters each return that same
 * builder so calls can be strung together. build then copies every builder field into a new
 * entity. Any field never set on the builder reaches the entity as null, and the entity itself has
 * no setters. Only the binding type and the two callbacks can be read back.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunSocialCallback;

/**
 * A bind request: a third platform account, the phone, or a check of the phone-binding state.
 */
public class EfunBindEntity {

    /**
     * The three kinds of request one entity can carry; the builder leaves the kind null unless
     * bindType is called.
     */
    public enum EfunBindingType {
        BIND_PHONE, CHECK_PHONE_BINDING_STATE, BIND_THIRD_PLATFORM
    }

    private EfunBindingType bindingType;
    private String userId;
    private String roleId;
    private String serverCode;
    private EfunBindCallback efunBindCallback;
    private EfunSocialCallback efunSocialCallback;

    /**
     * Private, so an instance comes only from Builder.build; the values are copied over, so
     * changing the builder afterwards does not touch an entity already built.
     */
    private EfunBindEntity(Builder builder) {
        bindingType = builder.bindingType;
        userId = builder.userId;
        roleId = builder.roleId;
        serverCode = builder.serverCode;
        efunBindCallback = builder.efunBindCallback;
        efunSocialCallback = builder.efunSocialCallback;
    }

    public EfunBindingType getBindingType() {
        return bindingType;
    }

    public EfunBindCallback getEfunBindCallback() {
        return efunBindCallback;
    }

    public EfunSocialCallback getEfunSocialCallback() {
        return efunSocialCallback;
    }

    public static class Builder {
        private EfunBindingType bindingType;
        private String userId;
        private String roleId;
        private String serverCode;
        private EfunBindCallback efunBindCallback;
        private EfunSocialCallback efunSocialCallback;

        public Builder bindType(EfunBindingType bindingType) {
            this.bindingType = bindingType;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Sets role id and server code in one call; calling it again replaces both.
         */
        public Builder roleInfo(String roleId, String serverCode) {
            this.roleId = roleId;
            this.serverCode = serverCode;
            return this;
        }

        public Builder bindCallback(EfunBindCallback efunBindCallback) {
            this.efunBindCallback = efunBindCallback;
            return this;
        }

        public Builder socialCallback(EfunSocialCallback efunSocialCallback) {
            this.efunSocialCallback = efunSocialCallback;
            return this;
        }

        /**
         * Can be called more than once; each call returns a fresh entity holding the builder's
         * values at that moment.
         */
        public EfunBindEntity build() {
            return new EfunBindEntity(this);
        }
    }
}
