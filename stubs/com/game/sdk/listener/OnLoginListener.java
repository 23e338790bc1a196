/* Stand-in for the channel SDK (a sign-in and billing service, not rebuilt here): see README. */
package com.game.sdk.listener;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;

public interface OnLoginListener {

	void loginSuccess(LogincallBack logincBack);

	void loginError(LoginErrorMsg loginErrorMsg);
}
