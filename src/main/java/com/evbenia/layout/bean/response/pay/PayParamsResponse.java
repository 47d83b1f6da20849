package com.evbenia.layout.bean.response.pay;

import com.evbenia.layout.bean.response.ResultWrapper;

/** 支付参数返回（余额/代金券支付） */
public class PayParamsResponse extends ResultWrapper {
}
