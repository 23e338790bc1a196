/*
 * Drives the button-based MainActivity through Robolectric. The shared HuosdkManager plays the
 * user's sign-in, logout and payment, and the PlatformServer records the orders and role reports
 * it receives. Many tests begin with login, which signs in through the SDK and waits until the
 * activity's uid equals the member id, because the server's answer returns asynchronously. Button
 * ids are used as the layout names them, so et_pid triggers payment, et_gameid the leave prompt
 * and et_aid an account switch.
 */
package com.example.miyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.app.yjy.game.AppTest;
import com.example.demo.R;
import com.miyu.game.lib.util.SplashDialog;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startApp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private String uid() {
		// Private field read by reflection; tests expect it to be null until the server accepts a
		// login.
		return ReflectionHelpers.getField(activity, "uid");
	}

	private void click(int id) {
		((Button) activity.findViewById(id)).performClick();
	}

	private void login(String memId) throws InterruptedException {
		// The token is built from the id so it is never empty, which the /login handler would
		// refuse.
		sdk.signIn(memId, "token-" + memId);
		waitFor(() -> memId.equals(uid()));
	}

	private void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void startShowsButtonsLandscapeSplashAndLogin() throws InterruptedException {
		int[] buttons = { R.id.btn_ceshi, R.id.et_aid, R.id.et_pid, R.id.et_gameid, R.id.et_channelid,
				R.id.et_sbid, R.id.btn_set, R.id.btn_init, R.id.btn_sp };
		for (int id : buttons) {
			assertTrue(activity.findViewById(id) instanceof Button);
		}
		assertTrue(sdk.isLoginShowing());
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash instanceof SplashDialog);
		assertTrue(splash.isShowing());
		ImageView logo = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		// The landscape logo is expected on this activity's splash.
		assertEquals(R.drawable.fuse19_img_logo_l, shadowOf(logo.getDrawable()).getCreatedFromResId());
		long shown = System.currentTimeMillis();
		waitFor(() -> !splash.isShowing());
		// The splash must stay up for more than two seconds.
		assertTrue(System.currentTimeMillis() - shown > 2000);
	}

	@Test
	public void loginSetsUidFromServerAndShowsFloatButton() throws InterruptedException {
		login("m1");
		assertTrue(sdk.isFloatShowing());

		// The switch button reopens login, and the second login must replace uid with m2.
		click(R.id.btn_ceshi);
		assertTrue(sdk.isLoginShowing());
		login("m2");
	}

	@Test
	public void refusedLoginLeavesUidUnset() throws InterruptedException {
		sdk.signIn("m1", "");
		// An empty token makes the server answer result 0. The test waits for a log under
		// sdklogin, then expects uid to be still unset.
		waitFor(() -> !ShadowLog.getLogsForTag("sdklogin").isEmpty());
		assertNull(uid());
	}

	@Test
	public void changeAccountSetsUidOrToastsFailure() throws InterruptedException {
		login("m1");
		click(R.id.et_aid);
		assertTrue(sdk.isLoginShowing());
		login("m2");

		// With the server down the post fails to connect, so Util calls onMiYuGameFailure; the
		// failure toast appears and uid keeps m2.
		server.stop();
		click(R.id.et_aid);
		sdk.signIn("m3", "token");
		waitForToast("登录失败");
		assertEquals("m2", uid());
	}

	@Test
	public void payOrdersFromServerAndHandsItToPayScreen() throws InterruptedException {
		login("m1");
		click(R.id.et_pid);
		waitForToast("支付失败");
		assertEquals(1, server.orders.size());
		Map<String, String> order = server.orders.get(0);
		assertEquals("m1", order.get("uid"));
		// The order carries amount 1 and the pay screen price 0.01, so the test expects the price
		// to be the amount divided by 100.
		assertEquals("1", order.get("amount"));
		// The pay screen must get the order id the server generated.
		assertEquals(order.get("orderid"), sdk.getLastPay().getCp_order_id());
		assertEquals(0.01f, sdk.getLastPay().getProduct_price(), 0.0001f);

		// With the paid flag on, the SDK reports success and the success toast is expected.
		sdk.setPaid(true);
		click(R.id.et_pid);
		waitForToast("success");
	}

	@Test
	public void payBeforeLoginIsRefused() throws InterruptedException {
		click(R.id.et_pid);
		waitForToast("支付失败");
		// With no uid yet, the refusal must come before anything is posted.
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void exitAsksToConfirm() throws InterruptedException {
		click(R.id.et_gameid);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("你确定要离开吗？", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());

		click(R.id.et_gameid);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(confirm != dialog);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !confirm.isShowing());
	}

	@Test
	public void roleReportsReachServerWithTheirType() throws InterruptedException {
		login("m1");
		int[] buttons = { R.id.et_channelid, R.id.et_sbid, R.id.btn_set, R.id.btn_init, R.id.btn_sp };
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			int type = i + 1;
			// Waiting until the count reaches type keeps reports in click order, so index i
			// matches button i.
			waitFor(() -> server.reports.size() == type);
			Map<String, String> report = server.reports.get(i);
			assertEquals(String.valueOf(type), report.get("type"));
			assertEquals("m1", report.get("uid"));
			assertEquals("10", report.get("server_id"));
			assertEquals("4服-虞美人", report.get("server_name"));
			// Only the first report, type 1, is expected to carry the role name NULL.
			assertEquals(type == 1 ? "NULL" : "火腿肠里没有腿", report.get("role_name"));
		}
	}

	@Test
	public void logoutToastsOrReopensLogin() throws InterruptedException {
		sdk.logout(2);
		waitForToast("登出回调");

		// signIn closes the login screen first, so the later assertion shows that logout type 3
		// reopened it, while type 2 above only toasted.
		sdk.signIn("m1", "token");
		assertFalse(sdk.isLoginShowing());
		sdk.logout(3);
		assertTrue(sdk.isLoginShowing());
	}

	@Test
	public void pauseRemovesFloatButtonAndDestroyRecyclesSdk() throws InterruptedException {
		login("m1");
		assertTrue(sdk.isFloatShowing());
		controller.pause();
		assertFalse(sdk.isFloatShowing());

		controller.stop().destroy();
		sdk.logout(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// No toast at all is expected, since destroy should recycle the SDK, and recycle drops the
		// logout listener before logout(2) fires.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
