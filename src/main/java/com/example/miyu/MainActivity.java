/*
 * Drives the MiYuGame SDK from a native screen with one button per SDK call. onCreate registers
 * the SDK with a logout listener, shows its splash and starts a login at once. The login and
 * account-switch callbacks store the returned user id in uid, which every role report and payment
 * then sends along with fixed sample values. Each lifecycle callback and activity result is
 * forwarded to the matching MiYuGame hook.
 */
package com.example.miyu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.app.yjy.game.MiYuGame;
import com.example.demo.R;
import com.miyu.game.lib.callback.MiYuGameCallback;
import com.miyu.game.lib.callback.MiYuGameExitCallback;
import com.miyu.game.lib.callback.MiYuGameLogoutListener;
import com.miyu.game.lib.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * User id from the last login or account switch whose JSON had result 1; it stays null until
	 * then, and the buttons pass it to the SDK as it is.
	 */
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registers the SDK before splash and login run; the logout listener only shows a toast,
		// so uid keeps the old id until the next successful login.
		MiYuGame.onCreate(this,
				new MiYuGameLogoutListener() {

					@Override
					public void onLogoutSuccess() {
						Util.toast(MainActivity.this, "登出回调");
					}
				});
		MiYuGame.splash(this, true);
		// A login starts as soon as the screen is created; the login button repeats the same call.
		doLogin();
		// Each button is found by its layout id; the listener attached below, not the id, decides
		// which SDK call it makes.
		Button btnLogin = findViewById(R.id.btn_ceshi);
		Button btnChangeAccount = findViewById(R.id.et_aid);
		Button btnPay = findViewById(R.id.et_pid);
		Button btnExit = findViewById(R.id.et_gameid);
		Button btnSelectServer = findViewById(R.id.et_channelid);
		Button btnEnterGame = findViewById(R.id.btn_set);
		Button btnLevelChange = findViewById(R.id.btn_init);
		Button btnCreateRole = findViewById(R.id.et_sbid);
		Button btnReportExit = findViewById(R.id.btn_sp);
		btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doLogin();
			}
		});
		btnChangeAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doChange();
			}
		});

		btnPay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doPay();

			}
		});

		btnExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doExit();

			}
		});
		
		// 实时选择服务器信息
		btnSelectServer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MiYuGame.selectServer(
						MainActivity.this,
						uid, 
						"10",//serverId,
						"4服-虞美人",//serverName,
						"凡人修真2",//roleName,
						"扩展参数",//extraParams,
						MiYuGame.SELECTSERVER//action
						);
			}
		});

		// 实时创建角色信息
		btnCreateRole.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// createRole, enterGame, levelChange and exitGame here take the same sixteen
				// arguments with the same sample values and differ only in the action constant;
				// both time fields are 1234567891.
				MiYuGame.createRole(
						MainActivity.this,
						uid,//myUserId,
						"10", //serverId,
						"4服-虞美人",//serverName,
						"122222222",//roleId,
						"火腿肠里没有腿",//roleName,
						"0",//level,
						"无",//partyName,
						"凡人修真2",//gameName,
						"战士",//roleType,
						"vip0",//vip,
						"0",//gameMoney,
						"扩展参数",//extraParams,
						MiYuGame.CREATEROLE,//action,
						1234567891L,//createTime,
						1234567891L//changeTime,
						);
			}
		});

		// 实时进入游戏角色信息
		btnEnterGame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MiYuGame.enterGame(
						MainActivity.this,
						uid,
						"10",//serverId,
						"4服-虞美人",//serverName,
						"122222222",//roleId,
						"火腿肠里没有腿",//roleName,
						"0",//level,
						"无",//partyName,
						"凡人修真2",//gameName,
						"战士",//roleType,
						"vip0",//vip,
						"0",//gameMoney,
						"扩展参数",//extraParams,
						MiYuGame.ENTERGAME,//action,
						1234567891L,//createTime,
						1234567891L//changeTime,
						);
			}
		});

		// 实时角色升级信息
		btnLevelChange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MiYuGame.levelChange(
						MainActivity.this,
						uid,//myUserId,
						"10",//serverId,
						"4服-虞美人",//serverName,
						"122222222",//roleId,
						"火腿肠里没有腿",//roleName,
						"0",//level,
						"无",//partyName,
						"凡人修真2",//gameName,
						"战士",//roleType,
						"vip0",//vip,
						"0",//gameMoney,
						"扩展参数",//extraParams,
						MiYuGame.LEVELCHANGE,//action,
						1234567891L,//createTime,
						1234567891L//changeTime,
						);

			}
		});
		// 实时角色退出游戏信息
		btnReportExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This exitGame overload takes the role report arguments; doExit uses the
				// two-argument form with a callback.
				MiYuGame.exitGame(
						MainActivity.this,
						uid,//myUserId,
						"10",//serverId,
						"4服-虞美人",//serverName,
						"122222222",//roleId,
						"火腿肠里没有腿",//roleName,
						"0",//level,
						"无",//partyName,
						"凡人修真2",//gameName,
						"战士",//roleType,
						"vip0",//vip,
						"0",//gameMoney,
						"扩展参数",//extraParams,
						MiYuGame.EXITGAME,//action,
						1234567891L,//createTime,
						1234567891L//changeTime,
						);
			}
		});

	}

	/**
	 * 切换账号
	 */
	protected void doChange() {
		// On success the JSON string is parsed and uid replaced only when result is 1, e.g.
		// {"result":1,"userid":"42"} sets uid to "42" while a missing or other result leaves the
		// old id; unparseable JSON is printed and ignored.
		MiYuGame.changeAccount(this, new MiYuGameCallback() {
			@Override
			public void onMiYuGameSucess(String result) {
				try {
					JSONObject loginInfo = new JSONObject(result);
					if (1 == loginInfo.optInt("result")) {
						uid = loginInfo.optString("userid");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMiYuGameFailure() {
				// Failure and cancel only show a toast and leave uid unchanged.
				Util.toast(MainActivity.this, "登录失败");
			}

			@Override
			public void onMiYuGameCancel() {
				Util.toast(MainActivity.this, "登录取消");
			}
		});

	}


	/**
	 * 退出游戏
	 */
	protected void doExit() {
		// The exit callback is empty, so this activity neither finishes nor exits itself; the H5
		// activity's doExit closes the process there instead.
		MiYuGame.exitGame(this, new MiYuGameExitCallback() {
			
			@Override
			public void exitGame() {
				
				
			}
		});

	}

	/**
	 * 支付
	 */
	protected void doPay() {
		System.out.println("重复的游戏订单");
		// The order id is the current time in milliseconds as text, e.g. 1700000000123 becomes
		// "1700000000123", so two taps in the same millisecond produce the same id.
		String orderId =System.currentTimeMillis()+"";
		//支付参数
		MiYuGame.pay(MainActivity.this, uid, orderId, 1,"122222", "购买游戏币", "100元宝", "元宝",
				"vip3", 14, "王朝", "12222", "轩辕丘",
				"4", "虞美人", "订单自定义参数", "188元宝", "海岛奇兵", new MiYuGameCallback() {

					@Override
					public void onMiYuGameSucess(String result) {
						// Success shows the SDK's raw result string; failure and cancel show fixed
						// messages.
						Util.toast(MainActivity.this, result);
					}

					@Override
					public void onMiYuGameFailure() {
						Util.toast(MainActivity.this, "支付失败");
					}

					@Override
					public void onMiYuGameCancel() {
						Util.toast(MainActivity.this, "支付取消");
						
					}
				});
	}

	/**
	 * 登陆接口
	 */
	protected void doLogin() {
		// Same parsing as doChange: result 1 stores the user id, while any other result, a failure
		// or a cancel leaves uid as it was and shows nothing.
		MiYuGame.login(this, new MiYuGameCallback() {
			@Override
			public void onMiYuGameSucess(String msg) {
				try {
					JSONObject loginInfo = new JSONObject(msg);
					// result 登录返回接口
					int result = loginInfo.optInt("result");
				
					if (1 == result) {
						uid = loginInfo.optString("userid");

						loginInfo.optString("sessionid");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMiYuGameFailure() {
			}

			@Override
			public void onMiYuGameCancel() {

			}
		});

	}

	@Override
	protected void onPause() {
		// SDK hooks run before super for pause, resume, start, stop, new intent, restart and
		// destroy, and after super for back press and activity results.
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
		// super.onBackPressed finishes the activity by default, and the SDK is told only
		// afterwards.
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
		// Every activity result is handed on to the SDK, so results of screens it starts reach it
		// through this activity.
		MiYuGame.onActivityResult(this, requestCode, resultCode, data);
	}

}
