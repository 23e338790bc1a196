/* Stand-in for the channel SDK (a sign-in and billing service, not rebuilt here): see README. */
package com.game.sdk.listener;

public interface OnInitSdkListener {

	void initSuccess(String code, String msg);

	void initError(String code, String msg);
}
