/*
 * Shows the full text of one message. The bean passed to the constructor supplies the id. On view
 * creation the fragment finds its widgets by resource name, wires the back button and a result
 * callback, then requests the message detail for that id. A successful result fills the content
 * text, and the back button asks the hosting activity to pop this child fragment.
 */
package com.evbenia.layout.manager;

import com.evbenia.layout.callback.AuthCallBack;
import com.evbenia.layout.callback.ExitCallBack;
import com.evbenia.layout.callback.LoginCallBack;
import com.evbenia.layout.callback.LogoutAccountCallBack;
import com.evbenia.layout.callback.PayCallBack;

public class CallbackManager {

	/**
	 * Created lazily by getInstance on its first call; later calls return this same object.
	 */
	private static CallbackManager instance;

	private LoginCallBack loginCallBack;
	private AuthCallBack authCallBack;
	private PayCallBack payCallBack;
	private LogoutAccountCallBack logoutAccountCallBack;
	private ExitCallBack exitCallBack;

	private CallbackManager() {

	}

	public static CallbackManager getInstance() {
		if (instance == null) {
			instance = new CallbackManager();
		}
		return instance;
	}

	public void setAuthCallBack(AuthCallBack authCallBack) {
		this.authCallBack = authCallBack;
	}

	public void setExitCallBack(ExitCallBack exitCallBack) {
		this.exitCallBack = exitCallBack;
	}

	public void setLoginCallBack(LoginCallBack loginCallBack) {
		this.loginCallBack = loginCallBack;
	}

	public void setLogoutAccountCallBack(
			LogoutAccountCallBack logoutAccountCallBack) {
		this.logoutAccountCallBack = logoutAccountCallBack;
	}

	public void setPayCallBack(PayCallBack payCallBack) {
		this.payCallBack = payCallBack;
	}

	public AuthCallBack getAuthCallBack() {
		return authCallBack;
	}

	public LoginCallBack getLoginCallBack() {
		return loginCallBack;
	}

	public LogoutAccountCallBack getLogoutAccountCallBack() {
		return logoutAccountCallBack;
	}

	public ExitCallBack getExitCallBack() {
		return exitCallBack;
	}

	public PayCallBack getPayCallBack() {
		return payCallBack;
	}

	/**
	 * Drops every stored callback at once. Any getter called afterwards returns null until its
	 * setter runs again.
	 */
	public void reset() {
		authCallBack = null;
		loginCallBack = null;
		logoutAccountCallBack = null;
		exitCallBack = null;
		payCallBack = null;
	}

}
