package com.evbenia.layout.constant;

/** 运行开关与渠道信息 */
public class Constants {
	public static boolean isDebug = false;
	/** 渠道类型(见 HXGame.auth)，及是否为已知渠道 */
	public static int channelType = 4;
	public static boolean isKnownChannel = false;
	/** 登录/注册走带深度登录的主流程 */
	public static boolean usePrimaryApi = true;
	public static boolean useAccountRegister = true;
	/** 支付先深度下单(reportPayment)，再按 otherShow 走 Google 或预下单 */
	public static boolean DEEP_CREATE_ENABLED = true;
	/** 100 强制非Google，200 强制Google，其它按服务端 otherShow */
	public static int PAY_CHANNEL_OVERRIDE = 0;
	/** Google 结算调试开关 */
	public static boolean BILLING_CONFIG = false;
}
