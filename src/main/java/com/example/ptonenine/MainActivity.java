/*
 * Hosts an H5 game in a WebView and bridges its JavaScript to the MiYuGame SDK. The page is loaded
 * with the game id and channel ids from manifest metadata, and its script calls the
 * @JavascriptInterface methods through the "Android" object. initClientSdk registers the SDK and
 * asks the page to log in; the SDK login then hands the session back by calling the page's getUser
 * function. Role reports and payments arrive as JSON strings and are unpacked and forwarded to the
 * SDK on the UI thread, while the static isLogin flag stops further login prompts once one has
 * succeeded.
 */
package com.example.ptonenine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.app.yjy.game.MiYuGame;
import com.miyu.game.lib.callback.MiYuGameCallback;
import com.miyu.game.lib.callback.MiYuGameExitCallback;
import com.miyu.game.lib.callback.MiYuGameLogoutListener;
import com.miyu.game.lib.util.Util;
import com.miyu.xyll.miyugameh5.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
@SuppressWarnings("unused")
public class MainActivity extends Activity {

	private Context context;
	private WebView mainWebView;
	/**
	 * Set to 1 once a successful login has been passed to the page; being static, it outlives this
	 * activity instance within the process, and initClientSdk then skips asking the page to log
	 * in.
	 */
	private static int isLogin = 0;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main1);
		context = this;

		// Remote WebView debugging needs API 19 and is turned on only for debuggable builds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
		}

		mainWebView = findViewById(R.id.main_webview);
		// Exposes this activity to page scripts as window.Android; only @JavascriptInterface
		// methods are callable, and they run on a WebView background thread, which is why their
		// work is handed to runOnUiThread.
		mainWebView.addJavascriptInterface(this, "Android");


		mainWebView.setWebViewClient(new WebViewClient());
		// Settings, the working client and the first page load all happen here, after the
		// interface above is registered.
		setupWebViewSetting();
		
	}

	/**
	 * WebView 设置
	 */
	private void setupWebViewSetting() {
		WebSettings webSettings = mainWebView.getSettings();

		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		// Pages are always fetched from the network rather than the HTTP cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 支持使用javascript打开新的窗口
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);

		// setMediaPlaybackRequiresUserGesture exists from API 17; turning it off lets the page
		// start media without a tap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webSettings.setMediaPlaybackRequiresUserGesture(false); // 自动播放
		}

		// This client replaces the plain one set in onCreate.
		mainWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the portal's pages get the "Android" interface; other sites open in the browser.
				if (!url.startsWith("https://h.portal.example/")) {
					// A link outside the portal prefix goes to an external app via ACTION_VIEW,
					// and returning true keeps the WebView from loading it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				view.loadUrl(url);
				return false;
			}

			public void onPageFinished(WebView view, String url) {
			}

			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling the handler aborts the load on any certificate error.
				handler.cancel();
			}
		});

		MiYuGame.splash(context, false);
		String gameId = Util.getGameId(context);
		int channelId = getIntMetadata("channel");
		int cpsId = getIntMetadata("tz_channelid");
		// For example game id "g1" with no channel metadata gives
		// gameId=g1&channelId=0&cpsId=0&deviceType=0, because getIntMetadata falls back to 0.
		String url = "https://h.portal.example/android?gameId=" + gameId + "&channelId=" + channelId
				+ "&cpsId=" + cpsId + "&deviceType=0";
		mainWebView.loadUrl(url);

	}

	/**
	 * A missing key, or one stored as another type, yields 0 from Bundle.getInt; with no metadata
	 * at all the null Bundle throws, the exception is printed and 0 is returned too.
	 */
	private int getIntMetadata(String metaDataType) {
		int result = 0;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			result = appInfo.metaData.getInt(metaDataType);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@JavascriptInterface
	public void initClientSdk() {

		// On an SDK logout the listener starts a new login at once, which hands the new session to
		// the page through getUser.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MiYuGame.onCreate(context, new MiYuGameLogoutListener() {

					@Override
					public void onLogoutSuccess() {
						try {
							loginClientSdk();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		});

		// The isLogin check is posted from a new thread after the onCreate runnable above was
		// already posted, so the SDK is registered before the page is asked to run loginClient();
		// once isLogin is 1 nothing is sent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (isLogin == 0) {
							Log.e("login-js", "js");

							mainWebView.loadUrl("javascript:loginClient()");

						}

					}
				});
			}
		}).start();

	}

	private Map<String, String> roleMap = new HashMap<String, String>();

	/**
	 * The JSON must hold a "data" object, or getJSONObject throws and the toast below is shown.
	 * Missing strings become "" and missing times 0; every report kind goes through
	 * MiYuGame.createRole with the given action and an empty extra parameter.
	 */
	private void roleInfo(String str, int action) {
		if (action == MiYuGame.CREATEROLE) {
			Log.e("miyugameCreateRole", str);
		}

		try {
			JSONObject json = new JSONObject(str);
			JSONObject data = json.getJSONObject("data");
			String uId = data.optString("myUserId");
			String serverId = data.optString("serverId");
			String serverName = data.optString("serverName");
			String roleName = data.optString("roleName");
			String roleId = data.optString("roleId");
			String level = data.optString("level");
			String partyName = data.optString("partyName");
			String gameName = data.optString("gameName");
			String roleType = data.optString("roleType");
			String vip = data.optString("vip");
			String gameMoney = data.optString("gameMoney");
			long roleCTime = data.optLong("roleCTime");
			long roleChangeTime = data.optLong("roleChangeTime");

			MiYuGame.createRole(context, uId, serverId, serverName, roleId, roleName, level,
					partyName, gameName, roleType, vip, gameMoney, "", action, roleCTime,
					roleChangeTime);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "json读取异常", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * enterGameSdk, createRoleSdk, levelChangeSdk and exitGameSdk differ only in the action
	 * constant passed to roleInfo on the UI thread.
	 */
	@JavascriptInterface
	public void enterGameSdk(final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				roleInfo(str, MiYuGame.ENTERGAME);

			}
		});

	}

	@JavascriptInterface
	public void createRoleSdk(final String str) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				roleInfo(str, MiYuGame.CREATEROLE);
			}
		});

	}

	@JavascriptInterface
	public void levelChangeSdk(final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				roleInfo(str, MiYuGame.LEVELCHANGE);

			}
		});

	}

	@JavascriptInterface
	public void exitGameSdk(final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				roleInfo(str, MiYuGame.EXITGAME);

			}
		});

	}

	/**
	 * Also called directly by the logout listener registered in initClientSdk.
	 */
	@JavascriptInterface
	public void loginClientSdk() {
		Log.d("登录", "登录前");
		Log.e("login", "登录前1");

		sdkLogin();

	}

	private void sdkLogin() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Filled only on success as
				// {"result":1,"data":{"channelId":…,"channelType":…,"userId":…,"sessionId":…}} and
				// sent by evaluating javascript:getUser(...) with the JSON as a literal argument.
				final JSONObject jb = new JSONObject();
				Log.e("login", "登录前2");

				MiYuGame.login(context, new MiYuGameCallback() {
					@Override
					public void onMiYuGameSucess(String result) {
						try {
							JSONObject loginInfo = new JSONObject(result);
							int resultJS = loginInfo.optInt("result");
							// Any result other than 1 shows the parameter toast, sends nothing to
							// the page and leaves isLogin unchanged.
							if (1 == resultJS) {
								Log.e("login", "登录前3");

								ApplicationInfo appInfo = context.getPackageManager()
										.getApplicationInfo(context.getPackageName(),
												PackageManager.GET_META_DATA);
								// Without manifest metadata this throws into the catch below, so
								// getUser is never called; a missing tz_channeltype gives null,
								// and putting null removes the channelType key.
								int channelId = appInfo.metaData.getInt("tz_channelid");
								String channelType = appInfo.metaData.getString("tz_channeltype");
								String userid = loginInfo.optString("userid");
								String sessionid = loginInfo.optString("sessionid");
								jb.put("result", 1);

								JSONObject data = new JSONObject();
								data.put("channelId", channelId);
								data.put("channelType", channelType);
								data.put("userId", userid);
								data.put("sessionId", sessionid);
								jb.put("data", data);

								Log.e("login", "登录前4");

								mainWebView.loadUrl("javascript:getUser(" + jb.toString() + ")");
								// Set only after getUser has been queued, so later initClientSdk
								// calls stop prompting the page.
								isLogin = 1;
								Log.e("login", "登录前4" + isLogin);

								Log.d("login", "登录成功后5");

							} else {
								Toast.makeText(context, "登录失败请检查参数", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();

							Toast.makeText(context, "登录成功异常", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onMiYuGameFailure() {
						try {
							Toast.makeText(context, "登录失败异常", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "登录失败异常", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onMiYuGameCancel() {

					}
				});

			}
		});
		// runOnUiThread does not wait when called off the UI thread, so this can log before the
		// login call is made.
		Log.d("登录", "登录后");
	}

	@JavascriptInterface
	public void paySdk(final String payInfo) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jb = new JSONObject(payInfo);
					JSONObject data = jb.getJSONObject("data");

					String orderId = data.optString("cpOrderId");// 自定义订单号
					String userid = data.optString("myUserId");
					String roleId = data.optString("roleId");
					String roleName = data.optString("roleName");
					String serverId = data.optString("serverId");
					String serverName = data.optString("serverName");
					String vip = data.optString("vip");
					String level = data.optString("level");
					String productId = data.optString("productId");
					String productName = data.optString("productName");
					String productDes = data.optString("productDes");
					String partyName = data.optString("partyName");
					String productPrice = data.optString("productPrice");
					String ext = data.optString("ext");
					// Price and level pass through Integer.parseInt, so "6" works but "6.00", ""
					// or a missing field throws NumberFormatException and the retry toast is shown
					// without calling pay; the app name from resources is the last string
					// argument.
					MiYuGame.pay(
							context,
							userid,
							orderId,
							Integer.parseInt(productPrice),
							productId,
							productDes,
							productName,
							"",
							vip,
							Integer.parseInt(level),
							partyName,
							roleId,
							roleName,
							serverId,
							serverName, ext,
							"",
							context.getResources().getString(R.string.app_name),
							new MiYuGameCallback() {
								@Override
								public void onMiYuGameSucess(String result) {
									Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onMiYuGameFailure() {

									Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onMiYuGameCancel() {
									Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "支付异常,请稍后再试", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is routed to doExit and super.onKeyDown is skipped; other keys keep the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("按下了back键   onKeyDown()");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					doExit();
				}
			});

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * 退出游戏
	 */
	protected void doExit() {
		// When the SDK calls back, the page steps back, the activity finishes and System.exit(0)
		// ends the process.
		MiYuGame.exitGame(this, new MiYuGameExitCallback() {

			@Override
			public void exitGame() {
				mainWebView.goBack();
				finish();
				System.exit(0);

			}
		});

	}

	@Override
	protected void onPause() {
		// SDK hooks run before super here except for back press and activity results.
		MiYuGame.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MiYuGame.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStart() {
		MiYuGame.onStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		MiYuGame.onStop(this);
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		MiYuGame.onNewIntent(intent, this);
		super.onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		MiYuGame.onRestart(this);
		super.onRestart();
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// super.onBackPressed finishes the activity by default before the SDK is told.
		MiYuGame.onBackPressed(this);

	}

	@Override
	protected void onDestroy() {

		MiYuGame.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MiYuGame.onActivityResult(this, requestCode, resultCode, data);
	}

}
