package com.miyu.game.lib.callback;

/**
 * Told when the channel SDK reports that the user logged out.
 */
public interface MiYuGameLogoutListener {

	void onLogoutSuccess();
}
