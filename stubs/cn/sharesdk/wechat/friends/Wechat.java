/*
 * Stand-in for ShareSDK's Wechat platform (the share and sign-in service is not rebuilt).
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
