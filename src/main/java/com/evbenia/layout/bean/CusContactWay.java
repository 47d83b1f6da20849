package com.evbenia.layout.bean;

/** 客服联系方式 */
public class CusContactWay {
}
