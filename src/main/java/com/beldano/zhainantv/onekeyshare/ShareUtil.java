/*
 * Lets the user share an article to one of four platforms and reports the result as a toast.
 * showShare builds a dialog from PLATFORM_NAMES, and the tapped index picks the same index in
 * PLATFORMS, so the two arrays must keep the same order and length. share fills ShareParams with
 * the title as both title and text, the image URL, and a share-page URL built from aid for every
 * link field. It then sends them through ShareSDK with this object as the listener.
 */
package com.beldano.zhainantv.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.beldano.zhainantv.R;
import com.beldano.zhainantv.util.Toast;

import java.util.HashMap;

/**
 * 一键分享：分享文章的标题、图片和分享页，结果以提示显示
 */
public class ShareUtil implements PlatformActionListener {
	/**
	 * Parallel to PLATFORM_NAMES: dialog item i shares to entry i, so item 1 shares to Wechat.
	 */
	private static final String[] PLATFORMS = { WechatMoments.NAME, Wechat.NAME, SinaWeibo.NAME, QZone.NAME };
	private static final int[] PLATFORM_NAMES = { R.string.wechatmoments, R.string.wechat, R.string.sinaweibo, R.string.qzone };
	private final Activity activity;

	public ShareUtil(Activity activity) {
		this.activity = activity;
	}

	/** 让用户从朋友圈、微信、微博、QQ空间中选择（调用方都不指定平台） */
	public void showShare(boolean silent, String platform, boolean captureView, final String imageUrl, final String title, final String aid) {
		String[] items = new String[PLATFORM_NAMES.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = activity.getString(PLATFORM_NAMES[i]);
		}
		// The share starts only when an item is tapped; dismissing the dialog shares nothing.
		new AlertDialog.Builder(activity).setTitle(R.string.share_to)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(PLATFORMS[which], imageUrl, title, aid);
					}
				}).show();
	}

	private void share(String name, String imageUrl, String title, String aid) {
		String url = "http://share.example/share/index.php?pid=" + aid;
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(title);
		sp.setImageUrl(imageUrl);
		// The one page URL fills the link, title-link and site-link fields alike.
		sp.setUrl(url);
		sp.setTitleUrl(url);
		sp.setSiteUrl(url);
		// Sent as a web page share, which carries the URL as its link.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform platform = ShareSDK.getPlatform(activity, name);
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		showToast(R.string.share_completed);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		showToast(R.string.share_failed);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		showToast(R.string.share_canceled);
	}

	/**
	 * Result callbacks post to the activity's main thread before showing the toast.
	 */
	private void showToast(final int resId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.show(activity, activity.getString(resId));
			}
		});
	}
}
