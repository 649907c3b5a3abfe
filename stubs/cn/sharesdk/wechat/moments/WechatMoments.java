/*
 * Stand-in for ShareSDK's WechatMoments platform (the share and sign-in service is not rebuilt).
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
