/*
 * Bridges the Lua game layer to the EfunSDK account, payment, web page, sharing and tracking
 * features through static methods. init must run first, because almost every method posts its SDK
 * call onto the UI thread through the stored Cocos2dxActivity, while results for Lua go back on
 * the GL thread through Cocos2dxLuaJavaBridge. login fills LoginUserID and LoginUserToken, and
 * SecurityPassBackSDK fills EfunUserID. setRoleInfo fills the shared role entity that payment,
 * binding, customer service, the comment page and tracking read, so those calls depend on the
 * earlier ones. ShowDownloadSize instead blocks its caller in a nested Looper until a dialog
 * button is pressed.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.interfaces.feature.share.util.EfunLineShare;
import com.talnora.interfaces.feature.share.util.EfunTwitterShare;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.callback.EfunSocialCallback;
import com.talnora.sdk.callback.EfunUnbindAccountCallback;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunLoginAuthEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;
import com.talnora.service.callback.OnLoginCallback;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.sn.R;
import com.fangcun.zxing.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;

public class FCSdk {

    public static Boolean obbSuccess = true;

    public static final String TAG = "MxM2Activity";

    /**
     * Activity saved by init and used as both context and UI-thread poster by nearly every method,
     * so init has to run before any of them.
     */
    private static Cocos2dxActivity mContext;
    /**
     * Role entity replaced by setRoleInfo on the UI thread; showBindDialog, payMoney,
     * openEfunWebviewComment, ConnectGM and TrackEvent read its fields, so setRoleInfo must have
     * run before them.
     */
    public static EfunRoleEntity user ;
    /**
     * 用于记录当前的登录用户名
     */
    public static String LoginUserID = "";
    /**
     * 用于记录当前的登录用户Token
     */
    public static String LoginUserToken = "";

    /**
     * Account ID stored by SecurityPassBackSDK and sent as the user ID in role, payment, customer
     * service and tracking entities; it is kept apart from the login-composed LoginUserID.
     */
    public static String EfunUserID = "";

    public static void init(Cocos2dxActivity context) {
        mContext = context;
        System.out.println("++++++++initFCSDK+++++++++++");
    }


    /**
     * Builds the login entity and its callback on the calling thread, then on the UI thread turns
     * auto-login off before starting the SDK login.
     */
    public static void login() {
        System.out.println("login start +++++++++++++++++");

        final EfunLoginEntity entity = new EfunLoginEntity(new OnLoginCallback() {
            @Override
            public void onSuccess(LoginResultEntity loginResultEntity) {
                String sessionToken = loginResultEntity.getSessionToken();
                String loginType = loginResultEntity.getLoginType();
                String thirdPlateId = loginResultEntity.getThirdPlateId();
                Log.i("efun", "onSuccess");
                // Composes the ID as login type, a dash, then the third-party ID, and falls back
                // to the device OpenUDID when that ID is null or empty; for example type "x" with
                // ID "123" gives "x-123".
                LoginUserID =loginType+"-"+((thirdPlateId == null || thirdPlateId.equals(""))?PSNative.getOpenUDID():thirdPlateId);
                LoginUserToken = sessionToken;
                // Lua receives ID and token in one string joined by "$", for example "x-123$abc".
                final String param = LoginUserID + "$" + LoginUserToken;
                Log.e(TAG, "param:" + LoginUserID);
                // Lua state is driven by the GL thread, so the Lua global is called from a
                // runnable posted there rather than from the thread running this callback.
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "param.runOnGLThread:" + LoginUserID);
                        Cocos2dxLuaJavaBridge
                                .callLuaGlobalFunctionWithString(
                                        "globalSdkLoginSuccessForAndroidEfun", param);
                    }
                });

            }

            // When the player backs out of login, a non-cancellable dialog asks whether to quit
            // the game. The first button dismisses it and exits the app; the second dismisses it
            // and calls login again, so the login flow restarts.
            @Override
            public void onBackPressed() {
                Log.e(TAG, "OnLoginCallback:onBackPressed");

                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                final View view = View.inflate(mContext, R.layout.patch_size, null);
                builder.setView(view);
                builder.setCancelable(false);
                final AlertDialog permissionDialog = builder.create();
                permissionDialog.show();
                TextView tv = view.findViewById(R.id.DownloadSizeText);
                tv.setText("ゲームを終了しますか？");
                Button irinai = view.findViewById(R.id.button1);
                irinai.setText("終了");
                irinai.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        permissionDialog.dismiss();
                        AppActivity.exitApp();
                    }
                });

                Button Sure = view.findViewById(R.id.button2);
                Sure.setText("キャンセル");
                Sure.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        permissionDialog.dismiss();
                        login();
                    }
                });

            }
        });

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                entity.setAutoLogin(false);
                EfunSDK.getInstance().efunLogin(mContext, entity);
            }
        });
    }

    /**
     * Maps the game's language code to an SDK locale: 1 simplified Chinese, 2 traditional Chinese
     * (HK), 3 English, 4 Japanese. Any other value leaves the SDK language unchanged, and this
     * runs on the calling thread rather than the UI thread.
     */
    public static void setSDKLanguage(int lang) {
        if (lang == 1) {
            // 简体中文
            EfunSDK.getInstance().efunSetLanguage(mContext, EfunLanguageEnum.zh_CH);
        }
        else if (lang == 2) {
            // 繁體中文
            EfunSDK.getInstance().efunSetLanguage(mContext, EfunLanguageEnum.zh_HK);
        }
        else if (lang == 3) {
            // English
            EfunSDK.getInstance().efunSetLanguage(mContext, EfunLanguageEnum.en_US);
        }
        else if (lang == 4) {
            // Japanese
            EfunSDK.getInstance().efunSetLanguage(mContext, EfunLanguageEnum.ja_JP);
        }
    }

    /**
     * Logs out of the SDK account; the role logout is reported only from the listener, after the
     * SDK signals that the account logout has finished.
     */
    public static void logout() {
        System.out.println("++++++++logout+++++++++++");
        EfunLogoutEntity entity = new EfunLogoutEntity(
                new EfunLogoutListener() {
                    @Override
                    public void afterLogout() {
                        EfunSDK.getInstance().efunRoleLogout(mContext);
                    }
                });
        // ==================登出===============
        EfunSDK.getInstance().efunLogout(mContext, entity);

    }

    /**
     * Builds a third-party binding request from the SDK's current user ID and the stored role's ID
     * and server code, so setRoleInfo must have run. The entity is built on the calling thread and
     * the bind dialog is opened on the UI thread.
     */
    public static void showBindDialog() {
        EfunBindEntity bindEntity = new EfunBindEntity.Builder()
                .bindType(EfunBindEntity.EfunBindingType.BIND_THIRD_PLATFORM)
                .userId(EfunSDK.getInstance().getEfunUser(mContext).getUserId())
                .roleInfo(user.getRoleId(),
                        user.getServerCode())
                .socialCallback(new EfunSocialCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        bundle.getString("thirdPlatform");
                        bundle.getString("thirdPlatformId");
                    }

                    @Override
                    public void onFailed(Bundle bundle) {

                    }
                })
                .build();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunBind(mContext, bindEntity);
            }
        });
    }


    /**
     * Rebuilds the shared role entity on the UI thread, so user changes only when that runnable
     * runs, not when this method returns. Only "login" or "create" reports a role login to the
     * SDK; any other value just updates user. EfunUserID is read at that moment, so
     * SecurityPassBackSDK should run first.
     */
    public static void setRoleInfo(String roleId, String roleName, int roleLevel,
                                   String serverName, String zoneName, int goldNum,
                                   String vipLevel, final String loginOrCreate) {
        System.out.println("++++++++setRoleInfo+++++++++++");
        mContext.runOnUiThread(new Runnable() {

            public void run() {

                // The level is passed as text, so 15 becomes "15".
                user = new EfunRoleEntity(EfunUserID,
                        serverName,
                        zoneName,
                        roleId,
                        roleName,
                        roleLevel + "");
                if (loginOrCreate.equals("login") || loginOrCreate.equals("create")) {
                    EfunSDK.getInstance().efunRoleLogin(mContext, user);
                }

            }
        });
    }

    /**
     * Starts a Google Play purchase through the SDK on the UI thread using the stored role. The
     * order reference is roleId, then the second "_"-separated part of billNum, then a trailing
     * "_": roleId "r9" with billNum "A_778_x" gives "r9_778_", so billNum needs at least one "_".
     * The price is divided by 100 and sent as text, so "12000" becomes "120.0".
     */
    public static void payMoney(String billNum, String priceJp, String productId, String goods,
                                String goodsID) {
        System.out.println("++++++++payMoney+++++++++++");
        mContext.runOnUiThread(new Runnable() {

            public void run() {

                EfunPayEntity entity = new EfunPayEntity(EfunPayType.PAY_GOOGLE,
                        EfunUserID,
                        user.getServerCode(),
                        user.getRoleId(),
                        user.getRoleName(),
                        user.getRoleLevel(),
                        user.getRoleId() + "_" + billNum.split("_")[1] + "_",
                        productId,
                        "0",
                        Double.valueOf(priceJp) / 100 + "",
                        new EfunPayCallBack() {
                            @Override
                            public void onPaySuccess(Bundle bundle) {
                                Log.i("efun", "===========success==============");
                            }

                            // A failed or cancelled payment is reported as a "purchase_canceled"
                            // tracking event, which reads the stored role again.
                            @Override
                            public void onPayFailure(Bundle bundle) {
                                TrackEvent("purchase_canceled", "", "");
                            }
                        });

                EfunSDK.getInstance().efunPay(mContext, entity);

            }
        });
    }

    public static String getPackageName() {
        return mContext.getPackageName();
    }

    /*
     * 回调lua方法
     */
    private static void call2Lua(final String func, final String param) {
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(func, param);
            }
        });
    }

    /**
     * Name of the Lua global function that receives the scanned text; it stays null until
     * scanQRCode runs, and while it is null, scan results are dropped.
     */
    private static String scanCallBackFuncName = null;

    /**
     * Forwards the scanned text to the Lua function chosen by scanQRCode, on the GL thread. The
     * field is read when the runnable runs, so a later scanQRCode call can change the target.
     */
    public static void scanQRCodeCallBack(final String qrcodestr) {
        if (scanCallBackFuncName == null) {
            return;
        }
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(scanCallBackFuncName, qrcodestr);
            }
        });
    }

    /**
     * Remembers the Lua callback, then opens CaptureActivity with request code 0, so its result
     * comes back to AppActivity's onActivityResult.
     */
    public static void scanQRCode(String scanCallBackFuncName) {
        FCSdk.scanCallBackFuncName = scanCallBackFuncName;
        Intent intent = new Intent(AppActivity.getInstance(), CaptureActivity.class);
        AppActivity.getInstance().startActivityForResult(intent, 0);
    }

    public native static void FinishedToClient(int ret, String QRCode);

    /**
     * Opens the SDK ads-wall page on the UI thread; like the other web-page openers below, it
     * shows a short toast when the page finishes.
     */
    public static void openEfunWebviewAdsWall() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunWebPageEntity webPageEntity = EfunWebPageEntity.getAdsWallEntity(
                        new EfunWebviewCallback() {
                            @Override
                            public void onFinish() {
                                Toast.makeText(mContext, "关闭页面", Toast.LENGTH_SHORT).show();
                            }
                        });
                EfunSDK.getInstance().efunOpenWebPage(mContext, webPageEntity);
            }
        });
    }

    public static void openEfunWebviewAnnounce() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunWebPageEntity webPageEntity = EfunWebPageEntity.getAnnounceEntity(new EfunWebviewCallback() {
                    @Override
                    public void onFinish() {
                        Toast.makeText(mContext, "关闭页面", Toast.LENGTH_SHORT).show();
                    }
                });
                EfunSDK.getInstance().efunOpenWebPage(mContext, webPageEntity);
            }
        });
    }

    /**
     * Opens the app-comment page filled from the stored role, so setRoleInfo must have run; the
     * role level is also attached as a customized "level" key and value.
     */
    public static void openEfunWebviewComment() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String roleID = user.getRoleId();
                String roleName = user.getRoleName();
                String serverCode = user.getServerCode();
                String roleLevel =  user.getRoleLevel();
                EfunWebPageEntity webPageEntity = EfunWebPageEntity.getAppCommentEntity(roleID,roleName,serverCode,roleLevel,
                        new EfunWebviewCallback() {
                    @Override
                    public void onFinish() {
                        Toast.makeText(mContext, "关闭页面", Toast.LENGTH_SHORT).show();
                    }
                });
                webPageEntity.setCustomizedKey("level");
                webPageEntity.setCustomizedValue(roleLevel);
                EfunSDK.getInstance().efunOpenWebPage(mContext, webPageEntity);
            }
        });
    }




    /**
     * Opens the given URL in the SDK web view; the URL is passed to the SDK exactly as received.
     */
    public static void openEfunWebviewWithUrl(String url) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunWebPageEntity webPageEntity = EfunWebPageEntity.getWebPageEntityWithUrl(url,new EfunWebviewCallback() {
                    @Override
                    public void onFinish() {
                        Toast.makeText(mContext, "关闭页面", Toast.LENGTH_SHORT).show();
                    }
                });
                EfunSDK.getInstance().efunOpenWebPage(mContext, webPageEntity);
            }
        });
    }

    /**
     * Opens SDK customer service with EfunUserID and the stored role and server fields; the last
     * two constructor values are sent as empty strings.
     */
    public static void ConnectGM() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String roleID = user.getRoleId();
                String roleName = user.getRoleName();
                String roleLevel = user.getRoleLevel();
                String serverCode = user.getServerCode();
                String serverName = user.getServerName();
                EfunCustomerServiceEntity csEntity = new EfunCustomerServiceEntity(EfunUserID , serverCode, serverName
                        , roleID , roleName , roleLevel ,"" , "");

                EfunSDK.getInstance().efunCustomerService(mContext, csEntity);
            }
        });
    }

    /**
     * Shares the URL and description with an image that is always taken from share.jpg in the
     * app's internal files directory; both share callbacks take no action.
     */
    public static void TwitterShare(String url, String imageUrl ,String ShareDescription) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String ScreenShotPath = mContext.getFilesDir().getAbsolutePath()+File.separator+"share.jpg";

                Log.e("ShareTest" , "ScreenShotPath:" + ScreenShotPath);
                EfunShareEntity entity = EfunTwitterShare.getTwitterShareEntity(url,
                        ScreenShotPath,ShareDescription,new EfunShareCallback(){
                    @Override
                    public void onShareFail(Bundle bundle) {}
                    @Override
                    public void onShareSuccess(Bundle bundle) {}
                });
                EfunSDK.getInstance().efunShare(mContext, entity);
            }
        });

    }

    public static void LineShare(String url, String imageUrl,String ShareDescription) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses a literal "/" where TwitterShare uses File.separator; on Android both give
                // the same path.
                String ScreenShotPath = mContext.getFilesDir().getAbsolutePath()+"/share.jpg";

                Log.e("ShareTest" , "ScreenShotPath:" + ScreenShotPath);
                // EfunLineShare's factory takes the description before the image path, the reverse
                // of the order used for the Twitter share.
                EfunShareEntity entity = EfunLineShare.getLineShareEntity(url,
                        ShareDescription,ScreenShotPath,new EfunShareCallback(){
                    @Override
                    public void onShareFail(Bundle bundle) {}
                    @Override
                    public void onShareSuccess(Bundle bundle) {}
                });
                EfunSDK.getInstance().efunShare(mContext, entity);
            }
        });
    }

    /**
     * Reports a named tracking event with EfunUserID and the stored role. An empty key sends an
     * empty extras Bundle, while ("level_up", "lv", "10") adds lv=10. The entity is built on the
     * calling thread, reading user there, and only the send is posted to the UI thread.
     */
    public static void TrackEvent(String trackName, String key, String value) {
        Bundle bundle = new Bundle();
        if(!key.equals("")){
            bundle.putString(key, value);
        }
        final EfunTrackingEventEntity trackingEventEntity = new EfunTrackingEventEntity.TrackingEventBuilder(trackName)
                .setUserId(EfunUserID)
                .setRoleInfo(user.getRoleId(),user.getRoleName(),user.getRoleLevel())
                .setServerInfo(user.getServerCode(), user.getServerName())
                .setExtraData(bundle)
                .build();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunTrackEvent(mContext, trackingEventEntity);
            }
        });
    }

    /**
     * Returns LoginUserID, the ID composed in login, not EfunUserID.
     */
    public static String getEfunUserID(){
        return LoginUserID;

    }
    public static String getEfunUserToken(){
        return LoginUserToken;
    }
    /**
     * 安全信息传给SDK
     * @param userId
     * @param timestamp
     * @param expired
     * @param sign
     * @param accessToken
     * @param event
     */
    public static void SecurityPassBackSDK(String userId, String timestamp, String expired,
												  String sign, String accessToken, String event){
        // Stores userId as EfunUserID on the calling thread before posting, so later role, pay and
        // tracking calls see it at once. The auth data goes to the SDK on the UI thread, using
        // Cocos2dxHelper's activity rather than mContext.
        Log.e("EfunLogin","SUCCESS!!!!!!!!!!");

        EfunUserID = userId;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunSecurityPassBackSDK(Cocos2dxHelper.getActivity(), new EfunLoginAuthEntity(userId, timestamp, expired, sign, accessToken, event));
            }
        });
    }


    /**
     * Asks the SDK on the UI thread to unbind the account. On success it calls Lua's
     * globalDeleteRoleSuccessforEfun with an empty string on the GL thread; on failure it only
     * shows a toast.
     */
    public static void DeleteRole(){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunUnbindAccountEntity entity = new EfunUnbindAccountEntity(new EfunUnbindAccountCallback() {
                    @Override
                    public void onUnbindSuccess(int i, String s) {
                        AppActivity.getInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("globalDeleteRoleSuccessforEfun", "");
                            }
                        });
                    }
                    @Override
                    public void onUnbindFailed(String s) {
                        Toast.makeText(mContext, "onUnbindFailed", Toast.LENGTH_SHORT).show();
                    }
                });
                EfunSDK.getInstance().efunUnbindAccount(mContext, entity);
            }
        });
    }


    /**
     * Asks the SDK on the UI thread to produce the game inheritance code; nothing comes back to
     * the caller here.
     */
    public static void CreateGameInhertitCode(){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().getGameInhertitCode(mContext);
            }
        });
    }


    /**
     * Answer from the last ShowDownloadSize dialog: true after confirm, false after cancel; it
     * starts as false.
     */
    public static boolean downloadSure = false;

    /**
     * Handler bound to the Looper that ShowDownloadSize prepares; a message sent to it ends that
     * method's wait.
     */
    private static Handler mHandler;

    /**
     * Shows the remaining download size and blocks the calling thread until a button is pressed,
     * then returns whether the player confirmed. The size is the URL's content length minus the
     * bytes already downloaded, shown in the largest unit above 1: 52,428,800 minus 10,485,760
     * gives 41,943,040 bytes, 40960 KB, 40 MB and about 0.04 GB, so "40.00MB". If the URL fails or
     * the remainder is 1 byte or less, the size text stays empty.
     */
    public static boolean ShowDownloadSize(String url , int downloaded){
        double mb = 0.00;
        String downloadSize = "";
        DecimalFormat df = new DecimalFormat("#.00");
        try {
            URL readUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection)readUrl.openConnection();
            //提取连接头部信息

            double downSize = connection.getContentLength()-downloaded;
            connection.disconnect();
            double kb = downSize/1024;
            mb = kb/1024;
            double gb = mb/1024;
            if(gb > 1)
                downloadSize = df.format(gb) +"GB";
            else if(mb > 1)
                downloadSize = df.format(mb) +"MB";
            else if(kb > 1)
                downloadSize = df.format(kb) +"KB";
            else if(downSize > 1)
                downloadSize = df.format(downSize)+"B";

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("DownloadTest","----++++--DownloadTest111--++++----");

        // Gives the calling thread its own message queue so the wait below has a Looper that
        // mHandler can post to; Looper.prepare throws if the thread already has one, so the caller
        // must be a thread without a Looper.
        Looper.prepare(); //创建一个looper
        mHandler = new Handler(){
            //抛出异常以退出下面的Looper.loop()
            public void handleMessage(Message msg) {
                // Throwing here unwinds out of Looper.loop, which otherwise never returns; the
                // catch below swallows it and the method goes on to its return.
                throw new RuntimeException();
            }
        };
        Log.i("DownloadTest","----++++--DownloadTest333--++++----");
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final View view = View.inflate(mContext, R.layout.patch_size, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        TextView tv = view.findViewById(R.id.DownloadSizeText);
        tv.setText(" データのダウンロードを行います\n \nサイズ："+downloadSize+" \n※通信環境の良い場所またはWifi環境で\nダウンロードすることをおすすめします。");
        Button irinai = view.findViewById(R.id.button1);
        irinai.setText("キャンセル");
        irinai.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.e("DownloadSize","DownloadSizefail1");
                // The answer is stored before the message is sent, so the value returned after the
                // loop ends is already set; cancel then also exits the app.
                downloadSure = false;
                dialog.dismiss();//使对话框消失
                Message message = mHandler.obtainMessage();
                mHandler.sendMessage(message);//发出信息
                AppActivity.exitApp();
            }
        });

        Button Sure = view.findViewById(R.id.button2);
        Sure.setText("確認");
        Sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.e("DownloadSize","DownloadSizeSuccess1");
                downloadSure = true;
                dialog.dismiss();//使对话框消失

                Message message = mHandler.obtainMessage();
                mHandler.sendMessage(message);//发出信息
            }
        });
        dialog.show();
        Log.i("DownloadTest","----++++--DownloadTest444--++++----");
        try {
            Log.i("DownloadTest","----++++--DownloadTest555--++++----");
            Looper.getMainLooper();
            // Runs this thread's queue until mHandler throws, so the method cannot return before
            // one of the two buttons sends its message.
            Looper.loop();
            Log.i("DownloadTest","----++++--DownloadTest666--++++----");
        } catch (RuntimeException e) {
            // 由mHandler抛出，用于结束等待
        }
        return  downloadSure;
    }





    public static WebView m_WebView;
    //连接网页
    public static void OpenLocalBrowserforEfun(final String url){
        Intent intent= new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);

    }

}
