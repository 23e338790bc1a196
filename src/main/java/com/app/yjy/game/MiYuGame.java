/*
 * Wraps the HuosdkManager SDK and the Util helper behind static methods that a game calls for
 * login, payment, the exit prompt, lifecycle hooks and role data reports. onCreate must run first:
 * it calls Util.init, stores the SDK manager in a static field that login, pay, onPause and
 * onDestroy rely on, and registers the login and logout listeners. Login results reach the game
 * through the callback most recently passed to login or changeAccount, which the login listener
 * reads from shared static state. Payment first asks Util.getPayInfo for an order and only then
 * opens the SDK pay screen, while every role report goes through submitData.
 */
package com.app.yjy.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.miyu.game.lib.callback.MiYuGameCallback;
import com.miyu.game.lib.callback.MiYuGameExitCallback;
import com.miyu.game.lib.callback.MiYuGameLogoutListener;
import com.miyu.game.lib.util.SplashDialog;
import com.miyu.game.lib.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MiYuGame {
	//1.选择服务器
	public final static int SELECTSERVER = 1;
	//2.创建角色，包括正式注册和试玩模式进入后第一次创建角色
	public final static int CREATEROLE = 2;
	//3.进入游戏
	public final static int ENTERGAME = 3;
	//4.角色升级
	public final static int LEVELCHANGE = 4;
	//5.退出游戏
	public final static int EXITGAME = 5;


   /**
    * Set only in onCreate; every later SDK call in this class dereferences it, so it is null until
    * onCreate has run.
    */
   static	 HuosdkManager sdkManager;
   /**
    * Shared between login and changeAccount, which overwrite it, and the login listener added in
    * onCreate, which reports to it, so only the latest caller's callback receives a login result.
    */
   static MiYuGameCallback sdkLoginCallback;
	public static void init(final Context context) {

	}
	/**
	 * Shows a splash dialog and closes it from a background thread after 3000 ms; the method
	 * itself returns at once without waiting.
	 */
	public static void splash(final Context context,boolean isLand) {
		//執行閃屏
		final SplashDialog dialog = new SplashDialog(context,isLand);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					dialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}).start();
	}
	
	/**
	 * Only opens the SDK login UI; the result arrives later through the listener added in
	 * onCreate, which runs Util.checkLogin before calling back.
	 */
	public static void login(final Context context,final MiYuGameCallback callback){
		sdkLoginCallback = callback;
		sdkManager.showLogin(true);
	}
	
	/**
	 * Same steps as login: replaces the stored callback and reopens the SDK login UI.
	 */
	public static void changeAccount(final Context context,final MiYuGameCallback callback){
		sdkLoginCallback = callback;
		sdkManager.showLogin(true);
	}
	
	/**
	 * Two-stage payment: Util.getPayInfo first yields a JSON reply, and the SDK pay screen is
	 * shown only when that reply's result field is 1.
	 */
	public static void pay(final Context context,
			String uid,
			final String orderID,
			final int amount,
			final String productId,
			final String productDesc,
			final String productName,
			final String yuanbao,
			String vip,
			int level,
			String partyName,
			final String roleId,
			final String roleName,
			final String serviceId,
			final String serviceName,
			String extData,
			String balance,
			String notifyUrl,
			final MiYuGameCallback callback){
		//包括价格、商品名称、扩展字段		
		Util.getPayInfo(context,uid, orderID, amount, productId, productDesc, productName, yuanbao, vip, level, partyName, roleId, roleName, serviceId, serviceName, extData, balance,  new MiYuGameCallback() {
			@Override
			public void onMiYuGameSucess(String msg) {
				try {
					JSONObject obj = new JSONObject(msg);
					// optInt returns 0 when result is missing or not numeric, so such replies take
					// the failure branch.
					int result = obj.optInt("result");
					if(1==result){
						obj.optString("callback");
						// The order id from the reply, not the caller's orderID, becomes both the
						// CP order id and the ext field.
						final String orderId_my = obj.optString("orderid");
						CustomPayParam customPayParam = new CustomPayParam();
						customPayParam.setCp_order_id(orderId_my);
						// amount is divided by 100 as a float, e.g. 600 gives 6.0; the product
						// count and the exchange rate are both fixed at 1.
						customPayParam.setProduct_price(amount / 100f);
						customPayParam.setProduct_count(1);
						customPayParam.setProduct_id(productId);
						customPayParam.setProduct_name(productName);
						customPayParam.setProduct_desc(productDesc);
						customPayParam.setExchange_rate(1);
						customPayParam.setCurrency_name(yuanbao);
						customPayParam.setExt(orderId_my);

						RoleInfo roleInfo = new RoleInfo();
						// Both role times are the current Unix time in seconds as strings, not
						// values supplied by the caller.
						roleInfo.setRolelevel_ctime(System.currentTimeMillis()/1000+"");
						roleInfo.setRolelevel_mtime(System.currentTimeMillis()/1000+"");
						roleInfo.setParty_name(partyName);
						roleInfo.setRole_balence(1);
						roleInfo.setRole_id(roleId);
						roleInfo.setRole_level(level);
						roleInfo.setRole_name(roleName);
						roleInfo.setRole_vip(0);
						roleInfo.setServer_id(serviceId);
						roleInfo.setServer_name(serviceName);
						customPayParam.setRoleinfo(roleInfo);

						sdkManager.showPay(customPayParam, new OnPaymentListener() {
							@Override
							public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
								// The game only receives the literal "success"; the
								// PaymentCallbackInfo is not passed on.
								callback.onMiYuGameSucess("success");
							}

							@Override
							public void paymentError(PaymentErrorMsg paymentErrorMsg) {
								callback.onMiYuGameFailure();
								Log.e("sdkpayInfo", paymentErrorMsg.msg);
							}
						});
					}else{
						callback.onMiYuGameFailure();
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is reported to the caller as a failure.
					e.printStackTrace();
					callback.onMiYuGameFailure();
				}
			}
			
			@Override
			public void onMiYuGameFailure() {
				// Failure or cancellation from getPayInfo is passed straight through, and the SDK
				// pay screen is never opened.
				callback.onMiYuGameFailure();
			}
			
			@Override
			public void onMiYuGameCancel() {
				callback.onMiYuGameCancel();
			}
		});
	}

	/**
	 * Asks for confirmation; callback.exitGame runs only from the positive button, while the
	 * negative button just closes the dialog.
	 */
	public static void exitGame(final Context context,final MiYuGameExitCallback callback){


		//退出游戏，关闭对话框
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle("你确定要离开吗？");
		ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//关闭
				dialog.dismiss();
				callback.exitGame();

			}
		});
		ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int whichButton) {
				dlg.dismiss();
			}
		});
		ad.create().show();
	}

	
	/**
	 * Sends the string "NULL" for each role field and 0 for both times, so a server choice is
	 * reported without role data.
	 */
	public static void selectServer(final Context context,
			String uid,
			String serverID,
			String serverName,
			String gameName,
			String extData,
			int customType){
		com.app.miyu.game.LogUtil.showLog("母包 selectServer");
		submitData(context, uid, serverID, serverName, "NULL", "NULL", "NULL", "NULL", "NULL", "NULL", "NULL", "NULL", extData, customType, 0L, 0L);
	}
	
	/**
	 * createRole, enterGame, levelChange and the long exitGame overload pass identical arguments
	 * to submitData and differ only in name, so the event kind reaches Util only through
	 * customType.
	 */
	public static void createRole(final Context context,
			String uid,
			String serverID,
			String serverName,
			String roleID,
			String roleName,
			String roleLevel,
			String partyName,
			String gameName,
			String roleType,
			String vip,
			String gamemoney,
			String extData,
			int customType,
			long roleCTime,
			long roleLevelMTime){
		com.app.miyu.game.LogUtil.showLog("母包 exitGame");
		submitData(context, uid, serverID, serverName, roleID, roleName, roleLevel, partyName, gameName, roleType, vip, gamemoney, extData, customType, roleCTime, roleLevelMTime);
	}
	
	
	public static void enterGame(final Context context,
			String uid,
			String serverID,
			String serverName,
			String roleID,
			String roleName,
			String roleLevel,
			String partyName,
			String gameName,
			String roleType,
			String vip,
			String gamemoney,
			String extData,
			int customType,
			long roleCTime,
			long roleLevelMTime){
		com.app.miyu.game.LogUtil.showLog("母包 exitGame");
		submitData(context, uid, serverID, serverName, roleID, roleName, roleLevel, partyName, gameName, roleType, vip, gamemoney, extData, customType, roleCTime, roleLevelMTime);
	}
	
	
	public static void levelChange(final Context context,
			String uid,
			String serverID,
			String serverName,
			String roleID,
			String roleName,
			String roleLevel,
			String partyName,
			String gameName,
			String roleType,
			String vip,
			String gamemoney,
			String extData,
			int customType,
			long roleCTime,
			long roleLevelMTime){
		com.app.miyu.game.LogUtil.showLog("母包 exitGame");
		submitData(context, uid, serverID, serverName, roleID, roleName, roleLevel, partyName, gameName, roleType, vip, gamemoney, extData, customType, roleCTime, roleLevelMTime);
	}
	
	
	public static void exitGame(final Context context,
			String uid,
			String serverID,
			String serverName,
			String roleID,
			String roleName,
			String roleLevel,
			String partyName,
			String gameName,
			String roleType,
			String vip,
			String gamemoney,
			String extData,
			int customType,
			long roleCTime,
			long roleLevelMTime
			){
		com.app.miyu.game.LogUtil.showLog("母包 exitGame");
		submitData(context, uid, serverID, serverName, roleID, roleName, roleLevel, partyName, gameName, roleType, vip, gamemoney,extData,customType, roleCTime, roleLevelMTime);
	}
	
	/**
	 * Does not pass gameName, roleType or gamemoney on, and reorders the rest so roleCTime,
	 * roleLevelMTime and then customType come last in the Util.repUserInfo call.
	 */
	private static void submitData(Context context,
			String uid,
			String serverID,
			String serverName,
			String roleID,
			String roleName,
			String roleLevel,
			String partyName,
			String gameName,
			String roleType,
			String vip,
			String gamemoney,
			String extData,
			int customType,
			long roleCTime,
			long roleLevelMTime){
		Util.repUserInfo(context, uid, serverID, serverName, roleID, roleName, roleLevel, partyName, vip, extData,roleCTime,roleLevelMTime,customType);
	}

	/**
	 * Removes the SDK floating view; in this class it is shown again only after a successful
	 * login, not in onResume.
	 */
	public static void onPause(Context context) {
		sdkManager.removeFloatView();
	}

	public static void onResume(Context context) {
		
	}

	public static void onStart(Context context) {

	}

	public static void onStop(Context context) {

	}

	public static void onNewIntent(Intent intent, Context context) {

	}

	public static void onRestart(Context context) {
		
	}

	/**
	 * Must run before login, changeAccount, pay, onPause or onDestroy, because it creates the SDK
	 * manager they use and registers the listeners that complete login and logout.
	 */
	public static void onCreate(final Context context,final MiYuGameLogoutListener l) {
		Util.init(context);
		sdkManager =HuosdkManager.getInstance();
		sdkManager.setDirectLogin(false);
		sdkManager.setFloatInitXY(500, 200);
		// 初始化sdk
		sdkManager.initSdk(context, new OnInitSdkListener() {
			@Override
			public void initSuccess(String code, String msg) {
				// Both init outcomes are only logged; the caller gets no signal either way.
				Log.e("sdkInit", msg);
			}

			@Override
			public void initError(String code, String msg) {
				Log.e("sdkInit", msg);
			}
		});

		// 登录回调监听
		sdkManager.addLoginListener(new OnLoginListener() {

			@Override
			public void loginSuccess(LogincallBack loginCallBack) {
				// The floating view is shown before the server check, so it appears even if
				// Util.checkLogin later fails.
				sdkManager.showFloatView();
				// The SDK's mem_id and user_token are checked by Util.checkLogin, and its outcome
				// goes to whichever callback login or changeAccount stored last.
				Util.checkLogin(context, loginCallBack.mem_id, loginCallBack.user_token,"","",new MiYuGameCallback() {
					@Override
					public void onMiYuGameSucess(String msg) {
						sdkLoginCallback.onMiYuGameSucess(msg);
						Log.e("sdklogin", msg);
					}
					@Override
					public void onMiYuGameFailure() {
						sdkLoginCallback.onMiYuGameFailure();
						Log.e("sdklogin", "Fail");
					}
					@Override
					public void onMiYuGameCancel() {
						Log.e("sdklogin", "Cancel");
						sdkLoginCallback.onMiYuGameCancel();
					}
				});
			}

			@Override
			public void loginError(LoginErrorMsg loginErrorMsg) {
				// SDK-side login errors skip the server check and go straight to the stored
				// callback as a failure.
				sdkLoginCallback.onMiYuGameFailure();
				Log.e("sdklogin",loginErrorMsg.msg);
			}

		});

			sdkManager.addLogoutListener(new OnLogoutListener() {
				// 登出回调监听
				@Override
				public void logoutSuccess(int type, String code, String msg) {
					//type:2，用户注销登录成功
					//type:3，关闭登陆界面没有登录，重新显示登录界面
					if(type == 2){
						l.onLogoutSuccess();
					}
					if(type ==3){
						// Reopens the SDK login, so closing it without signing in leads back to
						// it.
						sdkManager.showLogin(true);
					}
				}
				@Override
				public void logoutError(int type, String code, String msg) {
					// All three error types are only logged; any other type value is ignored.
					if(type == 1){
						Log.e("sdklogout", msg);
					}
					if(type == 2){
						Log.e("sdklogout", msg);
					}
					if(type == 3){
						Log.e("sdklogout", msg);
					}
				}
			});
	}

	public static void onBackPressed(Context context) {
		
	}

	public static void onDestroy(Context context) {
		// Releases the SDK manager's resources; the static field still holds the same instance
		// afterwards.
		sdkManager.recycle();
	}

	public static void onActivityResult(Context context, int requestCode,
                                        int resultCode, Intent data) {
		
	}

}
