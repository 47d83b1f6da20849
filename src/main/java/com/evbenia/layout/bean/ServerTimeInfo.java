/*
 * Holds the server's current time together with switches for the client: online customer service,
 * recharge protocol, voucher and coin notes, registration state, and phone code login, plus two
 * customer service URLs. The switches come in two types: ints for otherShow, regState and
 * verifyLoginPhoneStatus, and strings for the visibility flags. None of them are decoded here. The
 * class has accessors only, with no toString.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class ServerTimeInfo implements Serializable {

	//当前时间
	private String nowTime;

	/**
	 * 是否显示在线客服
	 */
	private int otherShow;

	//用户客服URL
	private String customerServiceForUser;

	//密码客服URL
	private String customerServiceForPassword;

	/**
	 * 是否显示充值协议
	 */
	private String rechargeProtocolVisibility;

	/**
	 * 是否显示代金券
	 */
	private String voucherVisibility;

	//是否显示元宝说明
	private String coinVisibility;

	//注册状态
	private int regState;

	//是否开启手机验证码登录
	private int verifyLoginPhoneStatus;

	/**
	 * Boolean.FALSE unboxes to false, so the branch never runs. The int switches start at 0 and
	 * the strings at null until they are set.
	 */
	public ServerTimeInfo() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getCoinVisibility() {
		return coinVisibility;
	}

	public String getCustomerServiceForPassword() {
		return customerServiceForPassword;
	}

	public String getCustomerServiceForUser() {
		return customerServiceForUser;
	}

	public String getNowTime() {
		return nowTime;
	}

	public int getOtherShow() {
		return otherShow;
	}

	/**
	 * The visibility flags are strings, so callers compare text rather than numbers. An unset flag
	 * returns null, not a default value.
	 */
	public String getRechargeProtocolVisibility() {
		return rechargeProtocolVisibility;
	}

	public int getRegState() {
		return regState;
	}

	public int getVerifyLoginPhoneStatus() {
		return verifyLoginPhoneStatus;
	}

	public String getVoucherVisibility() {
		return voucherVisibility;
	}

	public void setCoinVisibility(String coinVisibility) {
		this.coinVisibility = coinVisibility;
	}

	public void setCustomerServiceForPassword(String customerServiceForPassword) {
		this.customerServiceForPassword = customerServiceForPassword;
	}

	public void setCustomerServiceForUser(String customerServiceForUser) {
		this.customerServiceForUser = customerServiceForUser;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	public void setOtherShow(int otherShow) {
		this.otherShow = otherShow;
	}

	public void setRechargeProtocolVisibility(String rechargeProtocolVisibility) {
		this.rechargeProtocolVisibility = rechargeProtocolVisibility;
	}

	public void setRegState(int regState) {
		this.regState = regState;
	}

	public void setVerifyLoginPhoneStatus(int verifyLoginPhoneStatus) {
		this.verifyLoginPhoneStatus = verifyLoginPhoneStatus;
	}

	public void setVoucherVisibility(String voucherVisibility) {
		this.voucherVisibility = voucherVisibility;
	}
}
