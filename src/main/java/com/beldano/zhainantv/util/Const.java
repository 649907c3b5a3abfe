package com.beldano.zhainantv.util;

/**
 * 全局常量
 */
public class Const {
	/** 设备id，请求中作为did发送，由PushDemoApp启动时设置 */
	public static String IMEI;
}
