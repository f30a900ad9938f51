/*
 * Builds an analytics event in steps. The nested TrackingEventBuilder takes the event name in its
 * constructor, and its optional setters add user, role, server and extra data, each returning the
 * builder for chaining. build copies the builder's fields into a new entity that has getters for
 * all eight values and no setters. Anything not set stays null.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Bundle;

/**
 * One analytics event for EfunSDK.efunTrackEvent: its name, who sent it (user, role, server) and extra data.
 */
public class EfunTrackingEventEntity {

    private String eventName;
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverCode;
    private String serverName;
    /**
     * The same Bundle object the builder held, not a copy, so changes made to it after build also
     * show in the entity.
     */
    private Bundle extraData;

    /**
     * Private, so an entity comes only from TrackingEventBuilder.build.
     */
    private EfunTrackingEventEntity(TrackingEventBuilder builder) {
        this.eventName = builder.eventName;
        this.userId = builder.userId;
        this.roleId = builder.roleId;
        this.roleName = builder.roleName;
        this.roleLevel = builder.roleLevel;
        this.serverCode = builder.serverCode;
        this.serverName = builder.serverName;
        this.extraData = builder.extraData;
    }

    public String getEventName() {
        return eventName;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public Bundle getExtraData() {
        return extraData;
    }

    public static class TrackingEventBuilder {
        private String eventName;
        private String userId;
        private String roleId;
        private String roleName;
        private String roleLevel;
        private String serverCode;
        private String serverName;
        private Bundle extraData;

        /**
         * The event name is the only value asked for up front; it is not checked, so a null or
         * empty name is stored as is.
         */
        public TrackingEventBuilder(String eventName) {
            this.eventName = eventName;
        }

        public TrackingEventBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Sets all three role fields at once; a later call replaces all three, even with nulls.
         */
        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            return this;
        }

        public TrackingEventBuilder setServerInfo(String serverCode, String serverName) {
            this.serverCode = serverCode;
            this.serverName = serverName;
            return this;
        }

        /**
         * Replaces any earlier Bundle and does not merge keys.
         */
        public TrackingEventBuilder setExtraData(Bundle extraData) {
            this.extraData = extraData;
            return this;
        }

        /**
         * Each call makes a new entity from the current builder values, so one builder can yield
         * several events that share the same Bundle.
         */
        public EfunTrackingEventEntity build() {
            return new EfunTrackingEventEntity(this);
        }
    }
}
