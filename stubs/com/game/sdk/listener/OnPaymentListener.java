/* Stand-in for the channel SDK (a sign-in and billing service, not rebuilt here): see README. */
package com.game.sdk.listener;

import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;

public interface OnPaymentListener {

	void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

	void paymentError(PaymentErrorMsg paymentErrorMsg);
}
