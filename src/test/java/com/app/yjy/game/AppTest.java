/*
 * Subclasses share one HuosdkManager singleton across all tests, so startServer resets its paid
 * flag each time; otherwise a payment enabled in one test would leak into the next. Answers from
 * Util come from worker threads posted to the main looper, which Robolectric runs only when idled,
 * so tests observe them through waitFor.
 */
package com.app.yjy.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.game.sdk.HuosdkManager;
import com.miyu.platform.PlatformServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the platform server stand-in at the manifest's address for each test, and waits for
 * answers that come back through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected PlatformServer server;
	protected final HuosdkManager sdk = HuosdkManager.getInstance();

	@Before
	public void startServer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		server = new PlatformServer(app.getPackageManager().getApplicationInfo(app.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("miyu_server"));
		sdk.setPaid(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition met on the last poll still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
