/* Stand-in for the payment listener interface of the channel SDK's library (not had here): see README. */
package com.tz.sdk.listener;

public interface PayListener {

	void onPaySuccess();

	void onPayCancel();
}
