/*
 * Stand-in for ShareSDK's QZone platform (the share and sign-in service is not rebuilt).
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
