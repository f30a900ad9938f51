package com.talnora.interfaces.feature.track.util;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;

/**
 * Reports the playing role's login and logout to analytics.
 */
public class EfunEventMgr {
    private static final String TAG = EfunEventMgr.class.getSimpleName();
    /**
     * Static and kept until the next setRole. Every later role event, including logouts, reports
     * this role.
     */
    private static EfunRoleEntity role;

    /**
     * Keeps the role that later role events report.
     */
    public static void setRole(EfunRoleEntity roleEntity) {
        role = roleEntity;
    }

    /**
     * Logs "role_login" (login true) or "role_logout" with the kept role; without a role only
     * the event name goes out.
     */
    public static void roleEvent(Context context, boolean login) {
        String eventName = login ? "role_login" : "role_logout";
        Bundle params = new Bundle();
        // With no role set, the event is sent with an empty Bundle.
        if (role != null) {
            params.putString("userId", role.getUserId());
            params.putString("serverCode", role.getServerCode());
            params.putString("serverName", role.getServerName());
            params.putString("roleId", role.getRoleId());
            params.putString("roleName", role.getRoleName());
            params.putString("roleLevel", role.getRoleLevel());
        }
        EfunLogUtil.logI(TAG, eventName + " " + params);
        AppEventsLogger.newLogger(context).logEvent(eventName, params);
    }
}
