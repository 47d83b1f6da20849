package com.evbenia.layout.bean.response.pay;

import com.evbenia.layout.bean.response.ResultWrapper;

/** 支付宝支付参数返回 */
public class AliPayParamsResponse extends ResultWrapper {
}
