/*
 * Decides whether an ads wall or notice should be shown and builds the URLs for it, and also
 * offers screen helpers. getNoticeInformation first applies a per-day suppression for
 * ADVERTISE_WALL, using a timestamp that saveLastDailyTime stores and isDailyLimit checks. It then
 * queries the unified switch service for type "notice" and parses width and height ratios plus a
 * SwitchNoticeBean from the reply. Each chosen URL passes through constructUrl, which appends
 * login and game parameters. The other public methods size text, hide system bars and read the
 * physical screen size, and they share no state with the notice flow.
 */
package com.talnora.web.ads.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.SwitchNoticeBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.web.ads.EfunAdsWallEntrance;
import com.talnora.web.ads.callback.EfunAdsWallUniControlCallback;
import com.talnora.web.ads.consts.EfunAdsWallConsts;

import java.util.ArrayList;

import org.json.JSONObject;

public class EfunAdsWallUtil {
    private static final String TAG = EfunAdsWallUtil.class.getName();

    /**
     * 字体大小
     *
     * @param context  上下文，注意这里context的大小有时候不是占用全屏的，注意要传入正确的context
     * @param scale    按屏幕英寸数缩放的系数
     * @return
     */
    public static int getTextSize(Context context, float scale) {
        // Screen size in inches is the diagonal in pixels divided by (160 * density). For example,
        // 1080x1920 at density 3.0 gives about 2203 / 480 ≈ 4.59 inches, and scale 5 then
        // returns 22.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float height = dm.heightPixels;
        float width = dm.widthPixels;
        float density = dm.density;

        double screenInches = Math.sqrt(height * height + width * width) / (160 * density);
        return (int) (screenInches * scale);
    }

    /**
     * 隐藏系统栏，进入沉浸式全屏
     *
     * @param activity
     */
    public static void hideSystemBars(Activity activity) {
        // LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION and LAYOUT_FULLSCREEN let content lay out under
        // the bars without jumping. HIDE_NAVIGATION and FULLSCREEN hide both bars.
        // IMMERSIVE_STICKY makes bars revealed by a swipe show only briefly and hide again without
        // clearing these flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
        Log.d("efun", "hideSystemBars()20161026");
    }

    /**
     * The key in "Efun.db" under which the time the user chose "don't show today" is stored.
     */
    private static final String LAST_DAILY_TIME = "LAST_DAILY_TIME";

    /**
     * 当天是否已被限制
     *
     * @param activity
     * @return
     */
    private static boolean isDailyLimit(Activity activity) {
        long lastTime = getLastDailyTime(activity);
        // DateUtils.isToday compares the stored milliseconds against the current local day. The
        // limit therefore lifts by itself once the date changes, without the stored value being
        // cleared.
        return DateUtils.isToday(lastTime);
    }


    /**
     * lastTime is in epoch milliseconds, because isDailyLimit reads it back through
     * DateUtils.isToday. Saving System.currentTimeMillis() suppresses ADVERTISE_WALL until the end
     * of that local day.
     */
    public static void saveLastDailyTime(Activity activity, long lastTime) {
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", LAST_DAILY_TIME, lastTime);
    }

    private static long getLastDailyTime(Activity activity) {
        return EfunDatabase.getSimpleLong(activity, "Efun.db", LAST_DAILY_TIME);
    }

    /**
     * Every false report passes a null list. A true report always carries a non-empty list of URLs
     * with parameters appended. Width and height stay -1 unless the notice JSON supplies them.
     */
    public static void getNoticeInformation(final Activity activity,
                                            final EfunAdsWallEntrance.AdsWallType type,
                                            final EfunAdsWallUniControlCallback controlCallback
    ) {

        //当true时开启广告墙，false时不开启

        if (controlCallback == null) {
            EfunLogUtil.logD("广告墙是否开启的回调为空");
            return;
        }
        // The daily check runs before any network request and only for ADVERTISE_WALL, so
        // SYSTEM_NOTICE is never suppressed by it.
        if (type == EfunAdsWallEntrance.AdsWallType.ADVERTISE_WALL && isDailyLimit(activity)) {
            EfunLogUtil.logI(TAG, "AdsWallType.ADVERTISE_WALL：用户选择当天不再显示广告告墙");
            controlCallback.onUniControlReturn(false, null,-1,-1);
            return;
        }
        //统一开关接口，根据统一开关接口，相应的广告墙的类型，获取相应的链接进行更新
        EfunSwitchHelper.switchInitByTypeNames(activity, EfunAdsWallConsts.UNICONTROL_TYPE_NOTICE, new OnEfunSwitchCallBack() {
            @Override
            public void switchCallBack(SwitchParameters parameters) {
                double width= -1;
                double height = -1;
                // The reply counts only when parameters is non-null and its code is "e1000".
                // Anything else, including a null reply, ends in a false report.
                if (parameters != null && EfunAdsWallConsts.REQUEST_RETURN_CODE_SUCCESS.equals(parameters.getCode())) {
                    EfunLogUtil.logI(TAG, "广告墙统一开关: " + parameters.getResponse());
                    SwitchNoticeBean switchNoticeBean = null;

                    try {
                        // The reply must hold data.notice. That value is read as a string and
                        // parsed again as its own JSON object. Any failure here, such as a missing
                        // key or bad JSON, leaves switchNoticeBean null and gives a false report.
                        // Width and height keep whatever was parsed before the failure.
                        String notice = new JSONObject(parameters.getResponse())
                                .getJSONObject("data")
                                .getString(EfunAdsWallConsts.UNICONTROL_TYPE_NOTICE);
                        JSONObject noticeObject = new JSONObject(notice);
                        // optDouble falls back to -1 for a missing key. For example, a notice of
                        // {"width":0.8} gives width 0.8 and height -1.
                        width = noticeObject.optDouble(EfunAdsWallConsts.EFUN_ADS_WALL_WIDTH,-1);
                        height = noticeObject.optDouble(EfunAdsWallConsts.EFUN_ADS_WALL_HEIGHT,-1);
                        switchNoticeBean = new SwitchNoticeBean(notice);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null == switchNoticeBean) {
                        controlCallback.onUniControlReturn(false, null,width,height);
                        return;
                    }
                    ArrayList<String> urlList = new ArrayList<>();
                    switch (type) {
                        case SYSTEM_NOTICE:

                            String gameUrl = switchNoticeBean.getGameUrl();
                            if (!TextUtils.isEmpty(gameUrl)) {
                                urlList.add(constructUrl(activity, gameUrl));
                            }
                            if (urlList.size() > 0) {
                                controlCallback.onUniControlReturn(true, urlList,width,height);
                            } else {
                                controlCallback.onUniControlReturn(false, null,width,height);
                            }
                            break;
                        case ADVERTISE_WALL:

                            // URLs are added in the order pay, sns, consult, service, and empty
                            // ones are skipped. For example, if only pay and service URLs are set,
                            // the list holds those two in that order.
                            String payUrl = switchNoticeBean.getPayUrl();
                            if (!TextUtils.isEmpty(payUrl)) {
                                urlList.add(constructUrl(activity, payUrl));
                            }
                            String snsUrl = switchNoticeBean.getSnsUrl();
                            if (!TextUtils.isEmpty(snsUrl)) {
                                urlList.add(constructUrl(activity, snsUrl));
                            }
                            String consultUrl = switchNoticeBean.getConsultUrl();
                            if (!TextUtils.isEmpty(consultUrl)) {
                                urlList.add(constructUrl(activity, consultUrl));
                            }
                            String serviceUrl = switchNoticeBean.getServiceUrl();
                            if (!TextUtils.isEmpty(serviceUrl)) {
                                urlList.add(constructUrl(activity, serviceUrl));
                            }
                            if (urlList.size() > 0) {
                                controlCallback.onUniControlReturn(true, urlList,width,height);
                            } else {
                                controlCallback.onUniControlReturn(false, null,width,height);
                            }
                            break;
                        default:
                            //其他类型处理
                            EfunLogUtil.logI(TAG, "没有匹配的广告墙类型");
                            if (controlCallback != null) {
                                controlCallback.onUniControlReturn(false, null,width,height);
                            }
                            break;
                    }
                } else {
                    EfunLogUtil.logI(TAG, "广告墙统一开关没有开启");
                    controlCallback.onUniControlReturn(false, null,width,height);
                }
            }
        });

    }

    /**
     * 拼接参数
     * @param activity
     * @param url
     * @return
     */
    private static String constructUrl(Activity activity, String url) {
        // When no login response can be parsed, userid, sign and timestamp stay empty strings. The
        // URL then carries "userid=&sign=&timestamp=" followed by the game code and language.
        String newUrl;
        String sign = "";
        String timestamp = "";
        String userid = "";
        // Unless the URL ends in "?", the login values follow a "?", or an "&" when it already
        // has a query.
        if (!url.endsWith("?")) {
            url = url + (url.contains("?") ? "&" : "?");
        }

        String loginResult = EfunLoginHelper.fetchLoginReponse(activity);
        LoginParameters loginParameters = EfunLoginHelper.paresLoginResult(loginResult);
        if (loginParameters != null) {
            sign = loginParameters.getSign();
            // Appending "" turns the timestamp and user id into strings whatever their type is in
            // LoginParameters.
            timestamp = loginParameters.getTimestamp() + "";
            userid = loginParameters.getUserId() + "";
        }
        newUrl = url +
                //用户ID
                EfunAdsWallConsts.EFUN_URL_PARAMS_USERID + "=" + userid +
                //参数校验
                "&" + EfunAdsWallConsts.EFUN_URL_PARAMS_SIGN + "=" + sign +
                //时间戳
                "&" + EfunAdsWallConsts.EFUN_URL_PARAMS_TIMESTAMP + "=" + timestamp +
                //游戏code
                "&" + EfunAdsWallConsts.EFUN_URL_PARAMS_GAMECODE + "=" + EfunResConfiguration.getGameCode(activity)+
                //语言参数
                "&" + EfunAdsWallConsts.EFUN_URL_PARAMS_LANGUAGE + "=" + EfunResConfiguration.getSDKLanguage(activity);
        // 日志中隐藏校验值
        EfunLogUtil.logI(TAG, "截取后:" + (TextUtils.isEmpty(sign) ? newUrl : newUrl.replace(sign, "***")));
        // The sign value is masked only in the log line, and the returned URL still contains it.
        return newUrl;
    }


    /**
     * Uses the application context's window manager, so the result does not depend on the size of
     * the passed context. On API 17 and later getRealSize includes system decoration areas such as
     * the navigation bar, while getSize on older versions leaves them out. The result is {width,
     * height} in the current orientation.
     */
    public static int[] getScreenPhysicalPixel(Context context) {
        WindowManager windowMgr = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            windowMgr.getDefaultDisplay().getRealSize(point);
        } else {
            windowMgr.getDefaultDisplay().getSize(point);
        }
        int screenWidth = point.x;
        int screenHeight = point.y;
        return new int[]{screenWidth, screenHeight};

    }
}
