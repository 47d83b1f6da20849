/*
 * Validates login, registration, payment and real-name input. The check* methods return a
 * localized error string looked up by key through ReflectResource, or null when valid, while the
 * is* methods return booleans. It also provides a shared InputFilter that drops anything outside
 * visible ASCII, plus network and main-thread checks.
 */
package com.evbenia.layout.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.evbenia.layout.bean.PayOrderInfo;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;

/** 输入与参数校验；check* 方法返回错误提示，校验通过返回 null */
public class CheckUtil2 {

	/**
	 * Stateless filter shared by every EditText: it keeps only chars 0x21 to 0x7E, so spaces,
	 * control chars and non-ASCII text such as Chinese are dropped.
	 */
	private static final InputFilter NO_SPACE_FILTER = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			StringBuilder sb = new StringBuilder();
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (c > ' ' && c < 127) {
					sb.append(c);
				}
			}
			// Null tells the framework to accept the source unchanged; otherwise the filtered text
			// replaces it, so pasting "a b" inserts "ab".
			return sb.length() == end - start ? null : sb.toString();
		}
	};

	public static String checkAccount(String account, Context context) {
		// Allows 4 to 50 letters, digits, underscores, @, dots, plus signs or hyphens; Java's \w
		// is ASCII-only by default.
		if (TextUtils.isEmpty(account) || !account.matches("[\\w@.+\\-]{4,50}")) {
			return ReflectResource.getInstance(context).getString("evbenia_java_check_account");
		}
		return null;
	}

	public static String checkPassword(String password, Context context) {
		// Allows 6 to 20 visible ASCII characters with no space, the same range that
		// NO_SPACE_FILTER lets through.
		if (TextUtils.isEmpty(password) || !password.matches("[\\x21-\\x7e]{6,20}")) {
			return ReflectResource.getInstance(context).getString("evbenia_java_check_passwd");
		}
		return null;
	}

	public static String checkPasswordConfirm(String password, String again, Context context) {
		// A null password always fails, and a null confirmation fails through equals.
		if (password == null || !password.equals(again)) {
			return ReflectResource.getInstance(context).getString("evbenia_java_check_passwd_confirm");
		}
		return null;
	}

	public static String checkVerifyCode(String code, Context context) {
		// Allows 4 to 8 ASCII letters or digits.
		if (TextUtils.isEmpty(code) || !code.matches("[0-9a-zA-Z]{4,8}")) {
			return ReflectResource.getInstance(context).getString("evbenia_java_check_code");
		}
		return null;
	}

	public static String checkCode(String code, Context context) {
		return checkVerifyCode(code, context);
	}

	public static boolean checkInput(Context context, String input) {
		// Whitespace-only input counts as empty; the context is not used.
		return !TextUtils.isEmpty(input) && input.trim().length() > 0;
	}

	/** 支付参数校验，返回错误提示，通过返回 null */
	public static String checkPayOrderInfo(PayOrderInfo info, Context context) {
		// The amount must be positive, and every listed text field must be non-null and non-empty,
		// though whitespace alone passes.
		if (info == null || info.getAmount() <= 0 || TextUtils.isEmpty(info.getOrder())
				|| TextUtils.isEmpty(info.getProductName()) || TextUtils.isEmpty(info.getServerNum()) || TextUtils.isEmpty(info.getServerName())
				|| TextUtils.isEmpty(info.getPlayerId()) || TextUtils.isEmpty(info.getPlayerName())) {
			return ReflectResource.getInstance(context).getString("evbenia_java_check_pay_params");
		}
		return null;
	}

	public static boolean isEmail(String email) {
		return email != null && email.trim().matches("[\\w.+\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+");
	}

	public static boolean isValidEmail(String email) {
		return isEmail(email);
	}

	public static boolean isPhoneNumber(String phone) {
		// Accepts digits only, of any length.
		return !TextUtils.isEmpty(phone) && phone.trim().matches("\\d+");
	}

	public static boolean isValidRealName(String name) {
		// Allows 2 to 30 characters: CJK ideographs U+4E00 to U+9FA5, the middle dot, Latin
		// letters or spaces.
		return name != null && name.trim().matches("[\\u4e00-\\u9fa5·a-zA-Z ]{2,30}");
	}

	public static boolean isValidIdCard(String idCard) {
		// Checks the format only: 15 digits, or 17 digits followed by a digit or X.
		return idCard != null && idCard.trim().matches("\\d{15}|\\d{17}[\\dXx]");
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo may return null when offline; a missing manager is treated the same
		// way.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** 记录本次输入的登录帐号（日志） */
	public static void recordAccount(Context context, String account) {
		Logger.i("login account: " + account);
	}

	/** 输入框只接受可见的ASCII字符（去掉空格、中文等） */
	public static void setInputFilter(EditText editText) {
		// setFilters replaces every filter already on the EditText, such as a max-length filter.
		editText.setFilters(new InputFilter[]{NO_SPACE_FILTER});
	}

	/**
	 * limitInput, bindInputFilter and setupEditText are all aliases for setInputFilter.
	 */
	public static void limitInput(EditText editText) {
		setInputFilter(editText);
	}

	public static void bindInputFilter(EditText editText) {
		setInputFilter(editText);
	}

	public static void setupEditText(EditText editText) {
		setInputFilter(editText);
	}
}
