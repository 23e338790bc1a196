/*
 * Implements the tz SDK PayListener with success and cancel handlers that do nothing.
 */
package com.app.yjy.game;

import com.tz.sdk.listener.PayListener;

class MiYuGamePayListener implements PayListener {

	@Override
	public void onPaySuccess() {

	}

	@Override
	public void onPayCancel() {

	}

}
