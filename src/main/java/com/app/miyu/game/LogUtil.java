/*
 * Writes debug messages to logcat under one fixed tag, MiYuGame.
 */
package com.app.miyu.game;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "MiYuGame";

	public static void showLog(String msg) {
		Log.d(TAG, msg);
	}
}
