/*
 * Stand-in for the channel SDK's manager, a sign-in and billing service that is not rebuilt here
 * (see README). Its screens are flags; signIn and logout play what the user would do on them.
 * Payment answers unpaid unless a test's own call to setPaid(true) says otherwise.
 */
package com.game.sdk;

import android.content.Context;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;

public class HuosdkManager {

	private static HuosdkManager instance;

	private OnLoginListener loginListener;
	private OnLogoutListener logoutListener;
	private boolean loginShowing;
	private boolean floatShowing;
	private boolean paid;
	private CustomPayParam lastPay;

	public static synchronized HuosdkManager getInstance() {
		if (instance == null) {
			instance = new HuosdkManager();
		}
		return instance;
	}

	public void setDirectLogin(boolean directLogin) {
	}

	public void setFloatInitXY(int x, int y) {
	}

	public void initSdk(Context context, OnInitSdkListener listener) {
		listener.initSuccess("1", "init success");
	}

	public void addLoginListener(OnLoginListener listener) {
		loginListener = listener;
	}

	public void addLogoutListener(OnLogoutListener listener) {
		logoutListener = listener;
	}

	public void showLogin(boolean isShow) {
		loginShowing = isShow;
	}

	public void showFloatView() {
		floatShowing = true;
	}

	public void removeFloatView() {
		floatShowing = false;
	}

	public void showPay(CustomPayParam payParam, OnPaymentListener listener) {
		lastPay = payParam;
		if (paid) {
			listener.paymentSuccess(new PaymentCallbackInfo());
		} else {
			listener.paymentError(new PaymentErrorMsg("unpaid"));
		}
	}

	public void recycle() {
		loginListener = null;
		logoutListener = null;
	}

	/** Plays the user signing in on the login screen. */
	public void signIn(String memId, String userToken) {
		loginShowing = false;
		if (loginListener != null) {
			loginListener.loginSuccess(new LogincallBack(memId, userToken));
		}
	}

	/** Plays a logout of the given type (2: logged out, 3: login screen closed). */
	public void logout(int type) {
		if (logoutListener != null) {
			logoutListener.logoutSuccess(type, "1", "logout");
		}
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public boolean isLoginShowing() {
		return loginShowing;
	}

	public boolean isFloatShowing() {
		return floatShowing;
	}

	public CustomPayParam getLastPay() {
		return lastPay;
	}
}
