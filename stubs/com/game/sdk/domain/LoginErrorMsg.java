/* Stand-in for the channel SDK (a sign-in and billing service, not rebuilt here): see README. */
package com.game.sdk.domain;

public class LoginErrorMsg {

	public String msg;

	public LoginErrorMsg(String msg) {
		this.msg = msg;
	}
}
