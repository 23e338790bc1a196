/*
 * Sends form-encoded POSTs to the address that init reads, so init must run before checkLogin,
 * getPayInfo or repUserInfo. Until then serverUrl is null, the URL "null/login" fails to parse,
 * and the call ends in onMiYuGameFailure. Each of those three calls flattens its arguments into
 * alternating names and values for post. post runs send on a new thread and hands the body back
 * through a main-looper Handler. Any body that arrives with status 200 goes to onMiYuGameSucess
 * unparsed, so callers must judge acceptance from its content.
 */
package com.miyu.game.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.miyu.game.lib.callback.MiYuGameCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The platform's client helpers: the settings in the manifest meta-data, toasts, and the calls to
 * the platform server (login check, orders, role reports). Each call posts its arguments as a form
 * off the UI thread; the server's JSON answer comes back on the UI thread.
 */
public class Util {

	private static final String TAG = "MiYuUtil";
	// meta-data names
	private static final String SERVER = "miyu_server";
	private static final String GAME_ID = "miyu_game_id";

	/**
	 * Base address that each path is appended to, as in serverUrl + "/order"; it stays null until
	 * init runs.
	 */
	private static String serverUrl;

	public static void init(Context context) {
		serverUrl = getMetaData(context, SERVER);
	}

	/**
	 * Looks the manifest up on every call instead of caching, and gives null when the entry is
	 * absent.
	 */
	public static String getGameId(Context context) {
		return getMetaData(context, GAME_ID);
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void checkLogin(Context context, String memId, String userToken, String ext1,
			String ext2, MiYuGameCallback callback) {
		post("/login", callback, "mem_id", memId, "user_token", userToken, "ext1", ext1, "ext2", ext2);
	}

	public static void getPayInfo(Context context, String uid, String orderID, int amount,
			String productId, String productDesc, String productName, String yuanbao, String vip,
			int level, String partyName, String roleId, String roleName, String serviceId,
			String serviceName, String extData, String balance, MiYuGameCallback callback) {
		// Ints go out as decimal text, so amount 1 is sent as amount=1. serviceId and serviceName
		// travel as server_id and server_name.
		post("/order", callback, "uid", uid, "order_id", orderID, "amount", String.valueOf(amount),
				"product_id", productId, "product_desc", productDesc, "product_name", productName,
				"yuanbao", yuanbao, "vip", vip, "level", String.valueOf(level), "party_name", partyName,
				"role_id", roleId, "role_name", roleName, "server_id", serviceId,
				"server_name", serviceName, "ext", extData, "balance", balance);
	}

	public static void repUserInfo(Context context, String uid, String serverID, String serverName,
			String roleId, String roleName, String roleLevel, String partyName, String vip,
			String extData, long cTime, long mTime, int type) {
		// There is no callback, so the reply is read and then dropped. The times go out as decimal
		// longs.
		post("/role", null, "uid", uid, "server_id", serverID, "server_name", serverName,
				"role_id", roleId, "role_name", roleName, "role_level", roleLevel,
				"party_name", partyName, "vip", vip, "ext", extData, "ctime", String.valueOf(cTime),
				"mtime", String.valueOf(mTime), "type", String.valueOf(type));
	}

	/**
	 * Returns the string form of whatever type the manifest stored, so a number entry comes back
	 * as its digits. A failed package lookup gives null after printing the trace.
	 */
	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get(name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sends the name/value pairs to the platform server; callback, when given, hears the answer
	 * on the UI thread, or onMiYuGameFailure when the server can't be reached or refuses.
	 */
	private static void post(final String path, final MiYuGameCallback callback,
			final String... nameValues) {
		// Bound to the main looper, so callbacks run on the UI thread whichever thread called
		// post.
		final Handler ui = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer = null;
				try {
					answer = send(path, nameValues);
				} catch (IOException e) {
					Log.e(TAG, path + " failed", e);
				}
				// Copied into a local that is never reassigned, because the inner Runnable cannot
				// capture answer, which is assigned twice.
				final String result = answer;
				if (callback != null) {
					ui.post(new Runnable() {
						@Override
						public void run() {
							if (result == null) {
								callback.onMiYuGameFailure();
							} else {
								callback.onMiYuGameSucess(result);
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Expects an even number of strings, name then value: ("mem_id","m1","ext1",null) becomes
	 * mem_id=m1&ext1=. Names are sent unencoded.
	 */
	private static String send(String path, String... nameValues) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < nameValues.length; i += 2) {
			String value = nameValues[i + 1] == null ? "" : nameValues[i + 1];
			form.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
		// A connect or read stall past ten seconds throws SocketTimeoutException, an IOException,
		// which post turns into failure.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// Enabling output makes HttpURLConnection send a POST.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes an IOException, so post reports failure instead of
			// reading an error body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs whether the exchange succeeded or threw.
			conn.disconnect();
		}
	}
}
