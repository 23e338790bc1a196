/*
 * Drives the WebView MainActivity by calling its page-facing methods, such as initClientSdk and
 * paySdk, directly. It reads the activity's replies to the page from the last javascript: URL
 * loaded into the view. Sign-in runs through the shared HuosdkManager and the PlatformServer, and
 * the user JSON comes back as the argument of javascript:getUser(...). Tests start with initClient
 * because the activity is expected to answer it with loginClient before anything else is checked.
 */
package com.example.ptonenine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.app.yjy.game.AppTest;
import com.miyu.xyll.miyugameh5.R;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTest {

	/**
	 * roleChangeTime 200 is expected back as mtime 200 in every report, and level travels as the
	 * string 12.
	 */
	private static final String ROLE = "{\"data\":{\"myUserId\":\"u7\",\"serverId\":\"s2\",\"serverName\":\"二服\","
			+ "\"roleId\":\"r9\",\"roleName\":\"剑客\",\"level\":\"12\",\"roleCTime\":100,\"roleChangeTime\":200}}";
	/**
	 * productPrice 600 is expected as amount 600 on the order and as price 6.0 on the pay screen,
	 * the amount divided by 100.
	 */
	private static final String PAY = "{\"data\":{\"cpOrderId\":\"c1\",\"myUserId\":\"u7\",\"roleId\":\"r9\","
			+ "\"serverId\":\"s2\",\"level\":\"12\",\"productId\":\"p1\",\"productPrice\":\"600\"}}";

	private MainActivity activity;
	private WebView webView;

	@Before
	public void startApp() {
		// isLogin is static and outlives each activity, so it is reset before the build. Otherwise
		// a login from an earlier test would change what initClientSdk does.
		ReflectionHelpers.setStaticField(MainActivity.class, "isLogin", 0);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		webView = activity.findViewById(R.id.main_webview);
	}

	private String lastUrl() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** The page's first call: the SDK starts and the page is asked to log in. */
	private void initClient() throws InterruptedException {
		activity.initClientSdk();
		waitFor(() -> "javascript:loginClient()".equals(lastUrl()));
	}

	private JSONObject signIn(String memId) throws Exception {
		activity.loginClientSdk();
		assertTrue(sdk.isLoginShowing());
		sdk.signIn(memId, "token");
		waitFor(() -> lastUrl().startsWith("javascript:getUser("));
		String url = lastUrl();
		// Strips the "javascript:getUser(" prefix and the closing parenthesis, leaving only the
		// JSON argument.
		return new JSONObject(url.substring("javascript:getUser(".length(), url.length() - 1));
	}

	private void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void startLoadsPortalWithManifestIdsAndPortraitSplash() {
		assertEquals("https://h.portal.example/android?gameId=g1001&channelId=3&cpsId=25&deviceType=0",
				lastUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		ImageView logo = (ImageView) ((ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.fuse19_img_logo_p, shadowOf(logo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void onlyPortalPagesLoadInTheBridgedView() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Returning false lets the view keep the portal page, and returning true hands the other
		// address out in an intent. The test also expects the client itself to have loaded the
		// portal address.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://h.portal.example/android/game"));
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/"));
		assertEquals("https://h.portal.example/android/game", lastUrl());
		assertEquals("https://other.example/", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void initAsksPageToLoginOnlyWhileLoggedOut() throws Exception {
		initClient();
		signIn("m5");
		activity.initClientSdk();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Once logged in, init must not ask for login again, so the last load stays the getUser
		// call.
		assertTrue(lastUrl().startsWith("javascript:getUser("));
	}

	@Test
	public void loginHandsUserToPage() throws Exception {
		initClient();
		JSONObject user = signIn("m5");
		assertEquals(1, user.getInt("result"));
		JSONObject data = user.getJSONObject("data");
		assertEquals(25, data.getInt("channelId"));
		assertEquals("tz", data.getString("channelType"));
		assertEquals("m5", data.getString("userId"));
		// sessionId is a random value from the server, so only its presence is checked.
		assertFalse(data.getString("sessionId").isEmpty());
	}

	@Test
	public void refusedLoginToasts() throws InterruptedException {
		initClient();
		activity.loginClientSdk();
		// The server refuses the empty token, which must end in the parameter-check toast.
		sdk.signIn("m5", "");
		waitForToast("登录失败请检查参数");
	}

	@Test
	public void roleCallsReachServerWithTheirType() throws InterruptedException {
		initClient();
		activity.enterGameSdk(ROLE);
		activity.createRoleSdk(ROLE);
		activity.levelChangeSdk(ROLE);
		activity.exitGameSdk(ROLE);
		waitFor(() -> server.reports.size() == 4);
		// Enter, create, level change and exit map to types 3, 2, 4 and 5. The four posts run on
		// separate threads, so reports are looked up by type rather than by arrival order.
		String[] types = { "3", "2", "4", "5" };
		for (int i = 0; i < types.length; i++) {
			int index = i;
			Map<String, String> report = server.reports.stream()
					.filter(r -> r.get("type").equals(types[index])).findFirst().get();
			assertEquals("u7", report.get("uid"));
			assertEquals("二服", report.get("server_name"));
			assertEquals("剑客", report.get("role_name"));
			assertEquals("12", report.get("role_level"));
			assertEquals("200", report.get("mtime"));
		}

		activity.enterGameSdk("not json");
		waitForToast("json读取异常");
	}

	@Test
	public void payOrdersAndToastsOutcome() throws InterruptedException {
		initClient();
		activity.paySdk(PAY);
		waitForToast("支付失败");
		assertEquals(1, server.orders.size());
		assertEquals("u7", server.orders.get(0).get("uid"));
		assertEquals("600", server.orders.get(0).get("amount"));
		assertEquals(6.0f, sdk.getLastPay().getProduct_price(), 0.0001f);

		sdk.setPaid(true);
		activity.paySdk(PAY);
		waitForToast("支付成功");

		activity.paySdk("{\"data\":1}");
		waitForToast("支付异常,请稍后再试");
	}

	@Test
	public void backKeyAsksToConfirm() throws InterruptedException {
		initClient();
		// onKeyDown is expected to return false for back while showing the leave prompt;
		// cancelling keeps the activity running.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("你确定要离开吗？", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void logoutSignsInAgain() throws Exception {
		initClient();
		signIn("m5");
		// Clears the last URL so the wait below only passes on a load made after the logout.
		webView.loadUrl("about:blank");
		// Here logout type 2 reopens login, unlike the button-based activity, where the same type
		// only toasts.
		sdk.logout(2);
		assertTrue(sdk.isLoginShowing());
		sdk.signIn("m6", "token");
		waitFor(() -> lastUrl().contains("\"userId\":\"m6\""));
	}
}
