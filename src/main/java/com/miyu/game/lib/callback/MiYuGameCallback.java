package com.miyu.game.lib.callback;

/**
 * Result of a login, account change or payment through MiYuGame.
 */
public interface MiYuGameCallback {

	/**
	 * When Util calls this, msg is the server's answer body as received, delivered on the UI
	 * thread.
	 */
	void onMiYuGameSucess(String msg);

	void onMiYuGameFailure();

	void onMiYuGameCancel();
}
