/*
 * Holds the SDK's global settings and its server endpoints as static fields. The ids, keys, screen
 * settings and device identifiers are public and non-final, so any code can reassign them, and
 * nothing synchronizes access. The endpoint strings are built once, when the class initializes:
 * each is a host followed by a relative path, with user-service paths on userHost and deep paths
 * on deepHost.
 */
package com.evbenia.layout.constant;

/** SDK 运行参数与服务端地址；地址的主机可由系统属性 evbenia.server 统一替换 */
public class AppConstants {
	/** 调试开关的存储键 */
	public static final String DEBUG_KEY = "evbenia_debug";
	/** 资源包的包名 */
	public static final String RES_ID = "com.evbenia.res";

	/** 平台 pid / 签名 key */
	public static String appPid;
	public static String signKey;
	/** 渠道（聚合）pid / key */
	public static String pid;
	public static String secretKey;
	public static int screenType;
	public static boolean isFullScreen;
	/** 是否允许自动登录（宿主参数 Switch） */
	public static boolean LOGIN_SWITCH;
	public static String PACKAGE_NAME;
	/** 推广员id、SourceId 序列号、其它登录方式标识 */
	public static String introduction;
	public static String sourceId;
	public static String otherId;
	public static String imei;
	public static String mac;
	public static String ANDROID_ID;
	/** 模拟器 1，真机 0 */
	public static int isVM;

	/** 用户服务器、聚合(深度)服务器、上传存储 */
	public static final String userHost = System.getProperty("evbenia.server", "https://api.user.example/");
	public static final String deepHost = System.getProperty("evbenia.server", "https://api.sdk.example/");
	/**
	 * UploadTask appends the object path directly, giving for example uploadUrl +
	 * "CloudPhoto/image_<key>.jpeg".
	 */
	public static final String uploadUrl = System.getProperty("evbenia.server", "https://uploads.example/");

	/**
	 * Because userHost comes from System.getProperty, these derived strings are not compile-time
	 * constants; they are computed at class load rather than inlined into callers.
	 */
	public static final String rechargeUrl = userHost + "pay/recharge";

	/**
	 * Account endpoints, each built as userHost + "user/" + action.
	 */
	public static final String loginUrl = userHost + "user/login";
	public static final String loginByPhoneUrl = userHost + "user/loginByPhone";
	public static final String refreshTokenUrl = userHost + "user/refreshToken";
	public static final String userInfoUrl = userHost + "user/userInfo";
	public static final String userCenterUrl = userHost + "user/userCenter";
	public static final String userConfigUrl = userHost + "user/userConfig";
	public static final String updateProfileUrl = userHost + "user/updateProfile";
	public static final String protocolStatusUrl = userHost + "user/protocolStatus";
	public static final String realNameAuthUrl = userHost + "user/realNameAuth";
	public static final String changePasswordUrl = userHost + "user/changePassword";
	public static final String resetPasswordByPhoneUrl = userHost + "user/resetPasswordByPhone";
	public static final String resetPasswordByEmailUrl = userHost + "user/resetPasswordByEmail";
	public static final String sendSmsCodeUrl = userHost + "user/sendSmsCode";
	public static final String verifyPhoneCodeUrl = userHost + "user/verifyPhoneCode";
	public static final String sendEmailCodeUrl = userHost + "user/sendEmailCode";
	public static final String bindPhoneUrl = userHost + "user/bindPhone";
	public static final String unbindEmailUrl = userHost + "user/unbindEmail";
	public static final String reportRoleLevelUrl = userHost + "user/reportRoleLevel";
	/**
	 * App content lists, under the "app/" path prefix.
	 */
	public static final String newsListUrl = userHost + "app/newsList";
	public static final String bannerListUrl = userHost + "app/bannerList";
	public static final String recommendListUrl = userHost + "app/recommendList";
	public static final String carouselUrl = userHost + "app/carousel";
	/**
	 * Message and activity endpoints each use their own path prefix on the same host.
	 */
	public static final String noticePageUrl = userHost + "message/noticePage";
	public static final String noticeDetailUrl = userHost + "message/noticeDetail";
	public static final String pendingItemsUrl = userHost + "message/pendingItems";
	public static final String activityPageUrl = userHost + "activity/activityPage";
	public static final String giftPageUrl = userHost + "gift/giftPage";
	public static final String myGiftPageUrl = userHost + "gift/myGiftPage";
	public static final String giftDetailUrl = userHost + "gift/giftDetail";
	public static final String claimGiftUrl = userHost + "gift/claimGift";
	public static final String giftCodeUrl = userHost + "gift/giftCode";
	/**
	 * questionList sits under "faq/", while the remaining question and feedback calls sit under
	 * "feedback/".
	 */
	public static final String questionListUrl = userHost + "faq/questionList";
	public static final String questionDetailUrl = userHost + "feedback/questionDetail";
	public static final String answerListUrl = userHost + "feedback/answerList";
	public static final String submitAnswerUrl = userHost + "feedback/submitAnswer";
	public static final String submitFeedbackUrl = userHost + "feedback/submitFeedback";
	/**
	 * Payment endpoints under "pay/", including the purchase verification and order upload calls.
	 */
	public static final String voucherPageUrl = userHost + "pay/voucherPage";
	public static final String serverDetailUrl = userHost + "pay/serverDetail";
	public static final String keyValueUrl = userHost + "pay/keyValue";
	public static final String serverListUrl = userHost + "pay/serverList";
	public static final String createOrderUrl = userHost + "pay/createOrder";
	public static final String createPayOrderUrl = userHost + "pay/createPayOrder";
	public static final String verifyGooglePurchaseUrl = userHost + "pay/verifyGooglePurchase";
	public static final String uploadGoogleOrderUrl = userHost + "pay/uploadGoogleOrder";

	/**
	 * Deep endpoints on deepHost come in pairs: v1 paths are "deep/v1/<name>" and v2 paths are
	 * "deep/v2/<name>V2", so the V2 suffix appears in both the field name and the path.
	 */
	public static final String loginByOpenIdUrl = deepHost + "deep/v1/loginByOpenId";
	public static final String loginByOpenIdV2Url = deepHost + "deep/v2/loginByOpenIdV2";
	public static final String reportPaymentUrl = deepHost + "deep/v1/reportPayment";
	public static final String reportPaymentV2Url = deepHost + "deep/v2/reportPaymentV2";
	public static final String submitRoleUrl = deepHost + "deep/v1/submitRole";
	public static final String submitRoleV2Url = deepHost + "deep/v2/submitRoleV2";
}
