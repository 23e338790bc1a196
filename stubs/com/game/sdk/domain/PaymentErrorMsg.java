/* Stand-in for the channel SDK (a sign-in and billing service, not rebuilt here): see README. */
package com.game.sdk.domain;

public class PaymentErrorMsg {

	public String msg;

	public PaymentErrorMsg(String msg) {
		this.msg = msg;
	}
}
