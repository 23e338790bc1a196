package com.miyu.game.lib.callback;

/**
 * Runs when the player confirms leaving the game.
 */
public interface MiYuGameExitCallback {

	void exitGame();
}
