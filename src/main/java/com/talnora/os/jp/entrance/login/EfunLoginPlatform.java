/*
 * Public entry point of the login SDK. init fetches dynamic URLs, sets up DMM and LINE when
 * configured, and loads the customer-service and login-order settings. Most other static methods
 * record a flow name and a callback in ProxyManager, then start PageContainer with no extras; the
 * DMM login instead goes straight to RequestManager. The purchase check asks RequestManager for
 * the limit, then starts or cancels the payment or opens an age page. setUserInfo writes the
 * session to the store, startCsFragment reads it into the customer-service URL, and logout blanks
 * it.
 */
package com.talnora.os.jp.entrance.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.task.command.impl.EfunDynamicUrlCmd;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.dmm.EfunDmmProxy;
import com.talnora.line.EfunLineProxy;
import com.talnora.os.jp.callback.EfunBindCallback;
import com.talnora.os.jp.callback.EfunPurchaseLimitCallback;
import com.talnora.os.jp.callback.EfunPurchaseLimitQueryCallback;
import com.talnora.os.jp.callback.EfunThirdLoginCallback;
import com.talnora.os.jp.callback.EfunUnBindCallBack;
import com.talnora.os.jp.constant.Constants;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.control.RequestManager;
import com.talnora.os.jp.ui.PageContainer;
import com.talnora.os.jp.utils.UiHelper;
import com.talnora.os.global.callback.EfunAccountSettingCallback;
import com.talnora.os.global.callback.EfunUiLogoutCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.service.callback.OnLoginCallback;
import com.talnora.service.login.entity.LoginResultEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EfunLoginPlatform {

	/**
	 * Within this class it appears only in the log line of the non-DMM login.
	 */
	public static final String VERSION_CODE = "3.1.6";

	/**
	 * Used only by getInstance; the static methods never touch it.
	 */
	private static EfunLoginPlatform instance;

	/**
	 * The one platform, for callers that reach it as an object (the GB login product).
	 */
	public static EfunLoginPlatform getInstance() {
		// The class has only static fields, so every instance behaves the same. The lazy instance
		// just gives callers an object for logout and accountSetting.
		if (instance == null) {
			instance = new EfunLoginPlatform();
		}
		return instance;
	}

	/**
	 * SDK初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public static void init(final Context context) {
		// The callback only logs a warning when no URL result came back; a missing result does not
		// stop the rest of init.
		EfunDynamicUrl.initDynamicUrl(context, EfunResConfiguration.getGameCode(context),
				EfunResConfiguration.getDynamicPreferredUrl(context),
				EfunResConfiguration.getDynamicSpareUrl(context),
				new EfunCommandCallBack() {

					@Override
					public void cmdCallBack(EfunCommand cmd) {
						// The command passed back is cast without a check, so this callback relies
						// on initDynamicUrl reporting through an EfunDynamicUrlCmd.
						EfunDynamicUrlCmd urlCmd = (EfunDynamicUrlCmd) cmd;
						if (urlCmd.getResult() == null) {
							EfunLogUtil.logW("urlbean is null in response");
						}
					}
				});
		// 如果当前平台是DMM官方的，进行初始化配置
		if ("e00003".equals(EfunResConfiguration.getAppPlatform(context))) {
			// login checks the same platform code to pick its direct DMM path.
			EfunDmmProxy.getInstance().init(context);
		}

		// LINE is set up only when this lookup gives a non-empty string; otherwise LINE is skipped
		// without a log.
		String lineChannelId = EfunResourceUtil.findStringByName(context, "efunLineChannelId");
		if (!TextUtils.isEmpty(lineChannelId)) {
			EfunLineProxy.init(context, lineChannelId);
		}
		// Screen parameters need an Activity, so init called with a plain Context skips this step.
		if (context instanceof Activity) {
			// activity启动初始化屏幕参数
			UiHelper.initScreenParams((Activity) context);
		}
		// 获取登录方式及客服的在线配置
		EfunSwitchHelper.switchInitByTypeNames(context, "login_jp,service", new OnEfunSwitchCallBack() {
			@Override
			public void switchCallBack(SwitchParameters paras) {
				// 响应失败返回NULL
				if (paras == null) {
					EfunLogUtil.logD("获取在线客服页面网址为空");
					return;
				}
				// Only code e1000 is handled; any other code is dropped without logging.
				if ("e1000".equals(paras.getCode())) {
					try {
						// 配置网址需要解析data字段信息
						JSONObject dataObj = new JSONObject(paras.getResponse()).optJSONObject("data");
						// optJSONObject returns null for a missing or non-object "data" or
						// "service", so such a payload skips that setting instead of throwing.
						// Only a body that is not valid JSON reaches the catch.
						if (dataObj != null) {
							JSONObject serviceObj = dataObj.optJSONObject("service");
							if (serviceObj != null) {
								// optString gives an empty string for a missing key, so the stored
								// URL may be empty. openCsFragment treats an empty URL as absent
								// and fetches it again.
								ProxyManager.getInstance().setServiceUrl(
										serviceObj.optString("url"));
								ProxyManager.getInstance().setEmail(serviceObj.optString("email"));
							}
							JSONArray loginObj = dataObj.optJSONArray("login_jp");
							if (loginObj != null) {
								// Stored as the array's JSON text, for example ["a","b"], not as
								// separate entries.
								EfunDatabase.saveSimpleInfo(context, "Efun.db", Constants.DatabaseValue.LOGIN_ORDER_TYPE, loginObj.toString());
							}
						}
					} catch (JSONException e1) {
						// A parse failure is only printed, and ProxyManager keeps its earlier
						// values.
						e1.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * 登录
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            登录回调
	 */
	public static void login(final Context context, OnLoginCallback callback) {
		// On the DMM platform the page container is skipped, and login goes straight to
		// RequestManager.thirdLogin with the type "dmm".
		if ("e00003".equals(EfunResConfiguration.getAppPlatform(context))) {
			EfunLogUtil.logD("DMM登陆方式");
			ProxyManager.getInstance().setPlatformLoginType("dmm");
			// The callback is stored before the request and read back in onSuccess. If login is
			// called again before the first reply, the first success goes to the newer callback.
			ProxyManager.getInstance().setLoginCallback(callback);
			RequestManager.thirdLogin(context, "dmm", new EfunThirdLoginCallback() {

				@Override
				public void onSuccess(LoginResultEntity result) {
					// DMM直接走第三方登录，成功后直接回调
					if (ProxyManager.getInstance().getLoginCallback() != null) {
						ProxyManager.getInstance().getLoginCallback()
								.onSuccess(result);
					}
				}

				@Override
				public void onFailed(String errorMsg) {
					// This path only shows a toast; the caller's OnLoginCallback gets no call
					// here.
					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			//选择默认登陆方式时，启动容器，进入对应fragment
			EfunLogUtil.logI("*************************** 日本ui " + VERSION_CODE + " **************************");
			// The intent below carries no extras, so ProxyManager is the only way this call passes
			// the flow name and callback to the page.
			ProxyManager.getInstance().setPlatformLoginType(
					Constants.FragmentTag.LOGIN);
			ProxyManager.getInstance().setLoginCallback(callback);
			Intent intent = new Intent(context,
					PageContainer.class);
			context.startActivity(intent);
		}
    }

	/**
	 * 生成继承码
	 * 
	 * @param context
	 *            上下文
	 */
	public static void generateInheritCode(final Context context) {
		// Only the flow name is stored; no callback is registered, so this method reports no
		// outcome to the caller.
		ProxyManager.getInstance().setPlatformLoginType(
				Constants.EventType.GENERATE_CODE);
		Intent intent = new Intent(context,
				PageContainer.class);
		context.startActivity(intent);

	}

	/**
	 * 社交账号绑定
	 * @param context
	 * @param callback
	 */
	public static void socialAccountBind(final Context context , EfunBindCallback callback){
		// The bind callback has its own ProxyManager field, so it does not replace a stored login
		// or unbind callback.
		ProxyManager.getInstance().setPlatformLoginType(Constants.EventType.BIND);
		ProxyManager.getInstance().setBindCallback(callback);
		Intent intent = new Intent(context, PageContainer.class);
		context.startActivity(intent);
	}

	/**
	 * 解绑
	 * @param context
	 * @param callback
	 */
	public static void unBindAccount(final Context context, EfunUnBindCallBack callback){
		// Same pattern as socialAccountBind, but it uses the unbind flow name and callback field.
		ProxyManager.getInstance().setPlatformLoginType(Constants.EventType.UNBIND);
		ProxyManager.getInstance().setUnBindCallBack(callback);
		Intent intent = new Intent(context, PageContainer.class);
		context.startActivity(intent);
	}

	/**
	 * 检查购买限额并回调接口
	 * @param context
	 * @param callback 支付接口
	 */
	public static void checkPurchaseLimit(final Context context, String productId , final EfunPurchaseLimitCallback callback) {
		// A null callback turns the whole check into a single log line, because nothing could be
		// told to start or cancel.
		if (callback != null) {
			// The callback and product id are stored before the query, so code outside this method
			// can read them back through getPurchaseLimitCallback and getProductId.
			ProxyManager.getInstance().setPurchaseLimitCallback(callback);
			ProxyManager.getInstance().setProductId(productId);
			RequestManager.getPurchaseLimit(context, productId, new EfunPurchaseLimitQueryCallback() {
				// The three age outcomes only set an event type and open the container. Neither
				// startPay nor cancelPay is called from them here.
				@Override
				public void bindAge() {
					//账号未设置年龄信息
					ProxyManager.getInstance().setPlatformLoginType(Constants.EventType.PURCHASE_EVENT_CHOOSE_AGE);
					Intent intent = new Intent(context,
							PageContainer.class);
					context.startActivity(intent);
				}

				@Override
				public void rebindAge() {
					//已到达购买上限，可以重设年龄上限
					ProxyManager.getInstance().setPlatformLoginType(Constants.EventType.PURCHASE_EVENT_MODIFY_AGE);
					Intent intent = new Intent(context,
							PageContainer.class);
					context.startActivity(intent);
				}

				@Override
				public void canNotRebindAge() {
					//已到达购买上限，不能修改年龄范围
					ProxyManager.getInstance().setPlatformLoginType(Constants.EventType.PURCHASE_EVENT_MODIFY_AGE_FAILED);
					Intent intent = new Intent(context,
							PageContainer.class);
					context.startActivity(intent);
				}

				@Override
				public void onSuccess() {
					// This is the only branch here that lets the payment go ahead.
					callback.startPay();
				}

				@Override
				public void onFailed(String failedMsg) {
					// A failed query cancels the payment, then shows failedMsg as a toast and logs
					// it.
					callback.cancelPay();
					Toast.makeText(context, failedMsg, Toast.LENGTH_SHORT).show();
					EfunLogUtil.logD(failedMsg);
				}
			});
		} else {
			EfunLogUtil.logD("请实现EfunPurchaseLimitCallback接口！！！");
		}

	}

	/**
	 * 设置用户信息
	 * @param context
	 * @param uid
	 * @param timestamp
	 * @param accessToken
	 * @param loginSign
	 * @param gameCode
	 * @param appUrlScheme
	 */
	public static void setUserInfo(Context context, String uid, String timestamp, String accessToken,
								   String loginSign, String gameCode, String appUrlScheme) {
		// All four values go into one map and are saved in a single call, under the keys that
		// startCsFragment reads and logout blanks.
		Map<String, String> userInfo = new HashMap<String, String>();
		userInfo.put(Constants.DatabaseValue.EFUN_USER_ID, uid);
		userInfo.put(Constants.DatabaseValue.EFUN_ACCESS_TOKEN, accessToken);
		userInfo.put(Constants.DatabaseValue.EFUN_TIME_STAMP, timestamp);
		userInfo.put(Constants.DatabaseValue.EFUN_SIGN, loginSign);
		EfunDatabase.saveExtraInfo(context, "Efun.db", userInfo);
    }

	//打开客服页面
	public static void openCsFragment(final Activity context, final Map<String, String> csInfo) {
		// With a cached URL the page opens at once. Otherwise only the "service" settings are
		// fetched and the page opens from their callback, so the open happens later and is
		// silently dropped on a null response, another code or a parse error.
		if (!TextUtils.isEmpty(ProxyManager.getInstance().getServiceUrl())) {
			startCsFragment(context, csInfo);
			return;
		}
		EfunSwitchHelper.switchInitByTypeNames(context, "service", new OnEfunSwitchCallBack() {
			@Override
			public void switchCallBack(SwitchParameters paras) {
				// 响应失败返回NULL
				if (paras == null) {
					EfunLogUtil.logD("获取在线动态配置为空");
					return;
				}
				if ("e1000".equals(paras.getCode())) {
					try {
						// 配置网址需要解析data字段信息
						JSONObject dataObj = new JSONObject(paras.getResponse()).optJSONObject("data");
						if (dataObj != null) {
							JSONObject serviceObj = dataObj.optJSONObject("service");
							if (serviceObj != null) {
								String url = serviceObj.optString("url");
								// Unlike init, this path refuses an empty URL, so the page never
								// opens here with an empty base address.
								if (TextUtils.isEmpty(url)) {
									EfunLogUtil.logD("获取在线客服页面网址为空");
									return;
								}
								// Caching the URL sends later calls down the fast path above; the
								// email is not refreshed here.
								ProxyManager.getInstance().setServiceUrl(url);
								startCsFragment(context, csInfo);
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		});


	}

	/**
	 * Builds the customer-service address from the cached base URL, the stored session and the
	 * caller's role info, then opens it in PageContainer as the "url" extra. csInfo must be
	 * non-null, since its first get would throw. A roleName of "A B" is encoded to "A%20B", while
	 * uid, timestamp, loginSign and gameCode go in unencoded.
	 */
	private static void startCsFragment(Activity context, Map<String, String> csInfo) {
		// These read back the values setUserInfo stored; after logout they are empty strings.
		String uid = EfunDatabase.getSimpleString(context, Constants.DatabaseValue.EFUN_FILE, Constants.DatabaseValue.EFUN_USER_ID);
		String timestamp = EfunDatabase.getSimpleString(context, Constants.DatabaseValue.EFUN_FILE, Constants.DatabaseValue.EFUN_TIME_STAMP);
		String loginSign = EfunDatabase.getSimpleString(context, Constants.DatabaseValue.EFUN_FILE, Constants.DatabaseValue.EFUN_SIGN);
		String url = ProxyManager.getInstance().getServiceUrl();
		String gameCode = EfunResConfiguration.getGameCode(context);
		// A key absent from csInfo adds the text "null" to the URL; the values are URL-encoded.
		String serverCode = Uri.encode(csInfo.get("serverCode"));
		String serverName = Uri.encode(csInfo.get("serverName"));
		String roleId = Uri.encode(csInfo.get("roleId"));
		String roleName = Uri.encode(csInfo.get("roleName"));
		// The flow name is set here, after the URL is built, so both paths of openCsFragment share
		// it.
		ProxyManager.getInstance().setPlatformLoginType(
				Constants.EventType.OPEN_CS_FRAGMENT);
		Intent intent = new Intent(context, PageContainer.class);
		// "?" is always added before uid, so the base URL must not already hold a query part.
		intent.putExtra("url", url + "?uid=" + uid + "&timestamp=" + timestamp + "&loginSign="
				+ loginSign + "&gameCode=" + gameCode + "&serverCode=" + serverCode + "&serverName=" + serverName + "&roleId=" + roleId + "&roleName=" + roleName);
		context.startActivity(intent);
	}


	/**
	 * 登出: clears the stored session, then calls back.
	 */
	public void logout(Activity activity, EfunUiLogoutCallback callback) {
		// The session is cleared by writing empty strings rather than removing the keys.
		Map<String, String> userInfo = new HashMap<String, String>();
		userInfo.put(Constants.DatabaseValue.EFUN_USER_ID, "");
		userInfo.put(Constants.DatabaseValue.EFUN_ACCESS_TOKEN, "");
		userInfo.put(Constants.DatabaseValue.EFUN_TIME_STAMP, "");
		userInfo.put(Constants.DatabaseValue.EFUN_SIGN, "");
		EfunDatabase.saveExtraInfo(activity, Constants.DatabaseValue.EFUN_FILE, userInfo);
		EfunLoginHelper.saveLoginReponse(activity, "");
		// A null callback is allowed; the session is cleared either way.
		if (callback != null) {
			callback.callback();
		}
	}

	/**
	 * 账号设置: a dialog showing the role, whose choices log in again, switch server, bind a social
	 * account or cancel.
	 */
	public void accountSetting(final Activity activity, Bitmap rolePhoto, String serverName, String roleName,
							   String roleLevel, final EfunAccountSettingCallback callback) {
		// The order of the choices matters: onClick maps index 0 to login, 1 to server switch and
		// 2 to bind, and any other index to cancel. callback must be non-null, because every path
		// calls it.
		String[] choices = {"ログイン", "サーバー切替", "アカウント連携", "キャンセル"};
		// Example title: role "Knight", level "12" and server "S1" give "Knight Lv.12 / S1".
		new AlertDialog.Builder(activity)
				.setIcon(new BitmapDrawable(activity.getResources(), rolePhoto))
				.setTitle(roleName + " Lv." + roleLevel + " / " + serverName)
				.setItems(choices, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// Logging in again goes through the static login and replaces any
							// stored login callback. Only the result's code and message are passed
							// on, wrapped in LoginParameters.
							login(activity, new OnLoginCallback() {
								@Override
								public void onSuccess(LoginResultEntity result) {
									LoginParameters parameters = new LoginParameters();
									parameters.setCode(result.getCode());
									parameters.setMessage(result.getMessage());
									callback.onFinishLogin(parameters);
								}

								@Override
								public void onBackPressed() {
									// Backing out of login counts as cancelling the account
									// setting.
									callback.onCancel();
								}
							});
						} else if (which == 1) {
							callback.onFinishSwitchServer();
						} else if (which == 2) {
							// A failed bind also ends the bind choice.
							socialAccountBind(activity, new EfunBindCallback() {
								@Override
								public void onSuccess(String thirdPlatform, String thirdPlatformId) {
									callback.onFinishBind();
								}

								@Override
								public void onFailed() {
									callback.onFinishBind();
								}
							});
						} else {
							callback.onCancel();
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Cancelling the dialog, such as with the back key, also reports onCancel.
					// Picking an item dismisses the dialog without calling this listener.
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.onCancel();
					}
				})
				.show();
	}

}
