/*
 * Declares the account operations that EfunSDK forwards to one login product, picked and cached
 * from the efunLoginProduct config string: EfunLoginGB for "GB", EfunLoginJP otherwise. Each call
 * takes the calling activity, and most take an entity that carries the request's data and its
 * result callback.
 */
package com.talnora.interfaces.feature.login;

import android.app.Activity;

import com.talnora.os.sdk.callback.MemberCenterListener;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.sdk.entrance.entity.EfunSocialEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;

/**
 * A login product (JP or GB): what EfunSDK hands its account calls to.
 */
public interface IEfunLogin {
    void login(Activity activity, EfunLoginEntity entity);

    void logout(Activity activity, EfunLogoutEntity entity);

    void systemSetting(Activity activity, EfunSettingEntity entity);

    void efunMemberCenter(Activity activity, EfunMemberCenterEntity entity);

    /**
     * EfunSDK.efunBind routes here for every binding type other than BIND_THIRD_PLATFORM.
     */
    void bindPhone(Activity activity, EfunBindEntity entity);

    /**
     * Reached from EfunSDK.getGameInhertitCode, which passes only the activity.
     */
    void generateThirdAlias(Activity activity);

    void unBindAccount(Activity activity, EfunUnbindAccountEntity entity);

    void setLoginInfo(Activity activity, String roleId, String roleLevel, String rolePhotoUrl, String roleName,
                      String serverName, String serverId);

    void efunCommunity(Activity activity, EfunSocialEntity entity);

    void restartGame(Activity activity, EfunLoginEntity entity);

    /**
     * EfunSDK.efunBind routes here only when the entity's binding type is BIND_THIRD_PLATFORM.
     */
    void bind(Activity activity, EfunBindEntity entity);

    void efunMessageReadState(Activity activity, MemberCenterListener memberCenterListener);
}
