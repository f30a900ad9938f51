/*
 * Groups the SDK's fixed values into nested static classes: database keys, third-party login
 * names, fragment tags, request codes, a permission request code, age ranges and event type
 * strings. Every field is a public static final literal, so the compiler inlines it into the code
 * that uses it, and changing a value means recompiling those users. EfunLoginPlatform writes the
 * event types into ProxyManager's login type before it starts PageContainer. It also saves and
 * reads session values under the DatabaseValue keys.
 */
package com.talnora.os.jp.constant;

public class Constants {
    //压缩图片，最大边长
    public static final int IMAGE_UPLOAD_MAX_SIDE_LENGTH = 1920;
    //压缩图片，最大比特
    public static final int IMAGE_UPLOAD_MAX_BYTE_LENGTH = 400 * 1024;

    public static final String BIND_REMIND_COUNT = "bind_remind_count";

    public static final String PLATFORM = "android";

    /**
     * 数据库数据的key
     */
    public static class DatabaseValue{

        /**
         * Name of the store file. init and setUserInfo pass the literal "Efun.db", while logout
         * and startCsFragment pass this constant, so the two must stay equal for all of them to
         * reach the same data.
         */
        public static final String EFUN_FILE = "Efun.db";
        /**
         * This key and the next three form the session. setUserInfo writes all four, logout
         * overwrites all four with empty strings, and startCsFragment reads the user id, timestamp
         * and sign into the customer-service URL.
         */
        public static final String EFUN_SIGN = "efunSign";//登陆服务器返回签名
        public static final String EFUN_ACCESS_TOKEN = "efunAccessToken";
        public static final String EFUN_TIME_STAMP = "efunTimeStamp";
        public static final String EFUN_USER_ID = "efunUserId";
        public static final String THIRD_PLATFORM_ID = "thirdLoginId";
        public static final String LOGIN_TYPE_KEY = "login_type_key";
        public static final String ALREADY_AGREE_ALL = "already_agree";
        public static final String INHERI_CODE = "inherit_code";
        public static final String IS_SHOW_BIND_TIPS_DIALOG = "isShowBindTipsDialog";
        public static final String ADS_PARTNER_NAME = "ads_partner_name";
        public static final String ADS_ADVERTISERS_NAME = "ads_advertisers_name";
        public static final String EFUN_LOGIN_INFO = "efun_login_info";
        /**
         * init saves the raw JSON text of the "login_jp" array under this key when the settings
         * response code is e1000.
         */
        public static final String LOGIN_ORDER_TYPE = "loginOrderType";
    }

    /**
     * 第三方登录相关的常量
     */
    public static class ThirdLogin{
        public static final String THIRD_LOGIN_FACEBOOK = "facebook";
        public static final String THIRD_LOGIN_GOOGLE = "google";
        public static final String THIRD_LOGIN_TWITTER = "twitter";
        public static final String THIRD_LOGIN_ALIAS = "alias";
    }

    /**
     * fragment跳转标识，便于统一管理
     */
    public static class FragmentTag{
        /**
         * login() stores this tag, not an EventType, as the flow name on the non-DMM path; its
         * value "login" equals EventType.LOGIN.
         */
        public static final String LOGIN = "login";
        public static final String THIRD_LOGIN = "thirdLogin";
        public static final String THIRD_LOGIN_SUCCESS = "thirdLoginSuccess";
        public static final String THIRD_LOGIN_FAILED = "thirdLoginFailed";
        public static final String BIND = "bind";
        public static final String BIND_CONFIRM = "bindConfirm";
        public static final String BIND_SUCCESS = "bindSuccess";
        public static final String BIND_FAILED = "bindFailed";
        public static final String INHERIT_LOGIN = "inheritLogin";
        public static final String INHERIT_CODE_DISPLAY = "inheritCodeDisplay";
        public static final String INHERIT_CODE_FAILED = "inheritCodeFailed";
        public static final String INHERIT_CODE_EXPLANATION = "inheritCodeExplanation";
        public static final String INHERIT_CONFIRM = "inheritConfirm";
        public static final String INHERIT_NOTICE = "inheritNotice";
        public static final String CUSTOM_SERVICE = "customService";
        public static final String DELETE_CONFIRM = "deleteConfirm";
        public static final String DELETE_CONFIRM_AGAIN = "deleteConfirmAgain";
        public static final String USER_AGREEMENT = "userAgreement";
        public static final String PRIVATE_EXPLANATION = "privateExplanation";
        public static final String PURCHASE_CHOOSE_AGE = "purchaseChooseAge";
        public static final String PURCHASE_AGE_MODIFY_FAILED = "purchaseAgeModifyFailed";
        public static final String PURCHASE_AGE_CONFIRM = "purchaseAgeConfirm";
        public static final String PURCHASE_LIMIT_REACHED = "purchaseLimitReached";
    }
    /**
     * 请求码
     */
    public static class Request{
        //facebook请求
        public static final int REQUEST_FACEBOOK = 2;
        /**
         * Together with the facebook (2) and google (3) codes, the request codes run from 1 to 6
         * with no repeats, so each code names one request.
         */
        public static final int REQUEST_MAC = 1;
        //google请求
        public static final int REQUEST_GOOGLE = 3;
        public static final int REQUEST_TWITTER = 4;
        public static final int REQUEST_INHERI_CODE = 5;
        public static final int REQUEST_DMM = 6;
    }
    /**
     * 权限常量
     */
    public static class PermissionConstant{
        /**
         * 获取权限的requestCode
         */
        public static final int REQUEST_PERMISSIONS_STATE_REQUEST_CODE = 21;

    }

    /**
     * Each value equals the number in its name, rising from 15 to 20.
     */
    public static class AgeMode{
        public static final int AGE_RANGE_15 = 15;
        public static final int AGE_RANGE_18 = 18;
        public static final int AGE_RANGE_20 = 20;
    }

    /**
     * These strings are passed to ProxyManager.setPlatformLoginType just before EfunLoginPlatform
     * starts PageContainer, one per flow.
     */
    public static class EventType{
        public static final String MAC = "mac";
        public static final String LOGIN = "login";
        public static final String BIND = "bind";
        public static final String UNBIND = "unbind";
        public static final String GENERATE_CODE = "generate_code";
        public static final String OPEN_CS_FRAGMENT = "open_cs_fragment";
        public static final String PURCHASE_EVENT_CHOOSE_AGE = "choose_age";
        public static final String PURCHASE_EVENT_MODIFY_AGE = "modify_age";
        /**
         * This value begins with a space, so a comparison must use this constant rather than a
         * retyped literal.
         */
        public static final String PURCHASE_EVENT_MODIFY_AGE_FAILED = " modify_age_failed";

    }

}
