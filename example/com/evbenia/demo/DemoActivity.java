/*
 * Builds a vertical column of five buttons, hands the activity to HXOSApi, registers a logout
 * listener and starts auth, then sends each button click to one SDK call. Each SDK callback result
 * is recorded through print. Every lifecycle, new-intent, activity-result, permission-result and
 * back-press callback is forwarded to the matching HXOSApi method, so the SDK sees the same
 * activity events the game does. The static events list keeps every printed line in arrival order,
 * so other code in the process can check what happened.
 */
package com.evbenia.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.gamesdk.callback.HXOSExitCallBack;
import com.evbenia.gamesdk.callback.HXOSInitCallBack;
import com.evbenia.gamesdk.callback.HXOSLoginCallBack;
import com.evbenia.gamesdk.callback.HXOSLogoutCallBack;
import com.evbenia.gamesdk.callback.HXOSPayCallBack;
import com.evbenia.gamesdk.model.params.HXOSPayParams;
import com.evbenia.gamesdk.model.params.HXOSUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The example game: its activity does what a game does with the SDK, and prints every callback. */
public class DemoActivity extends Activity {

	/**
	 * Static, so it outlives any single activity instance; nothing here ever clears it.
	 */
	public static final List<String> events = new ArrayList<String>();
	/**
	 * Kept as fields so onButton can tell which button was pressed by reference comparison.
	 */
	public Button login, pay, logout, exit, role;

	/**
	 * Appends before printing, so code polling events sees the entry as soon as the line is
	 * written.
	 */
	static void print(String event) {
		events.add(event);
		System.out.println("[game] " + event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		login = button(root, "Login");
		pay = button(root, "Pay");
		logout = button(root, "Logout");
		exit = button(root, "Exit");
		role = button(root, "Report role");
		setContentView(root);
		// Runs after setContentView. The logout listener is registered next, before any login, so
		// a logout at any later point reaches print.
		HXOSApi.onCreate(this);
		HXOSApi.registerLogoutCallBack(new HXOSLogoutCallBack() {
			@Override
			public void onLogoutSuccess() {
				print("logout success");
			}
		});
		// Auth gets an empty parameter map and its result is only printed; the buttons are not
		// disabled while it is pending.
		HXOSApi.auth(this, new HashMap<String, String>(), new HXOSInitCallBack() {
			@Override
			public void onAuthSuccess() {
				print("auth success");
			}

			@Override
			public void onAuthFailed() {
				print("auth failed");
			}
		});
	}

	/**
	 * Each button is appended to root as it is made, so the call order in onCreate sets the
	 * top-to-bottom order.
	 */
	private Button button(LinearLayout root, String text) {
		Button b = new Button(this);
		b.setText(text);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButton((Button) v);
			}
		});
		root.addView(b);
		return b;
	}

	/**
	 * Identity comparison against the five fields; a click from any other view matches no branch
	 * and does nothing.
	 */
	void onButton(Button b) {
		if (b == login) {
			HXOSApi.login(this, new HXOSLoginCallBack() {
				@Override
				public void onLoginSuccess(HXOSUserInfo user) {
					print("login success " + user.getUserId() + " " + user.getUserName() + " " + user.getToken());
				}

				@Override
				public void onLoginFailed() {
					print("login failed");
				}

				@Override
				public void onLoginCanceled() {
					print("login canceled");
				}
			});
		} else if (b == pay) {
			// These values pass CheckUtil.checkPayParamsVaild: amount 6 is above zero, and the
			// order id and product name are non-empty.
			HXOSPayParams params = new HXOSPayParams();
			params.setUsername(HXOSApi.getUserName());
			params.setAmount(6);
			// The millisecond timestamp gives each click its own order id, unless two clicks fall
			// in the same millisecond.
			params.setOrderid("order" + System.currentTimeMillis());
			params.setProductname("60 gems");
			params.setProductDesc("60 gems");
			params.setRolenid("r1");
			params.setRolename("Hero");
			params.setGameServerId("s1");
			params.setGameServerName("Server 1");
			params.setGearMark("1");
			params.setExtra("extra");
			HXOSApi.pay(this, params, new HXOSPayCallBack() {
				@Override
				public void onPaySuccess() {
					print("pay success");
				}

				@Override
				public void onPayFailed() {
					print("pay failed");
				}

				@Override
				public void onPayCancel() {
					print("pay cancel");
				}

				@Override
				public void onPayChecking() {
					print("pay checking");
				}
			});
		} else if (b == logout) {
			// No callback is passed here; the result arrives through the listener registered in
			// onCreate.
			HXOSApi.logoutAccount();
		} else if (b == exit) {
			HXOSApi.exit(this, new HXOSExitCallBack() {
				@Override
				public void onExit() {
					print("exit");
				}
			});
		} else if (b == role) {
			// "role reported" is printed as soon as this call returns, not on any confirmation.
			HXOSApi.setUserGameRole(getApplicationContext(), HXOSApi.getUserName(), "s1", "Server 1", "Hero", "r1", 10);
			print("role reported");
		}
	}

	/**
	 * Each forwarded lifecycle method calls super first and then the SDK.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		HXOSApi.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		HXOSApi.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HXOSApi.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		HXOSApi.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		HXOSApi.onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HXOSApi.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		HXOSApi.onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HXOSApi.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		HXOSApi.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	/**
	 * The SDK is told before super, because the default super behavior finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		HXOSApi.onBackPressed();
		super.onBackPressed();
	}
}
