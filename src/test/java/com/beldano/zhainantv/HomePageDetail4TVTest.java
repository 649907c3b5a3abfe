/*
 * Robolectric tests of the video detail screen, opened by tapping the item with aid "6" in the hot
 * list. One test checks the page load, the vote counters, the login gate on collecting and the
 * share dialog. One checks that a vote cast in TucaoAct, opened from the comment bar, reaches this
 * screen, and one checks entering and leaving full-screen video. Server-side effects are checked
 * by polling the news server through AppTest's helpers until the listed item shows them.
 */
package com.beldano.zhainantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageDetail4TVTest extends AppTest {

	/**
	 * Starts on the hot list at index 0 and follows the row for aid 6 to the screen it starts.
	 */
	static HomePageDetail_4TV video() throws Exception {
		MainActivity main = home(0);
		return open(main, list(main), "6", HomePageDetail_4TV.class);
	}

	@Test
	public void loadsThePageAndVotesCollectsAndShares() throws Exception {
		HomePageDetail_4TV tv = video();
		WebView web = webView(tv.findViewById(R.id.ll_webcontent));
		assertEquals("http://news.example/api/newsinfo1.php?aid=6", shadowOf(web).getLastLoadedUrl());
		// Reports the page as fully loaded, after which the progress bar must be hidden.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, tv.progressBar.getVisibility());

		assertEquals("17", tv.tv_oknum.getText().toString());
		// The asserted counts trace the sequence: like raises 17 to 18, dislike shows 4, and a
		// second like brings the count back to 17; the server must then report isok as "0" for
		// this device.
		tv.bt_like.performClick();
		assertEquals("18", tv.tv_oknum.getText().toString());
		tv.bt_unlike.performClick();
		assertEquals("4", tv.tv_unoknum.getText().toString());
		tv.bt_like.performClick();
		assertEquals("17", tv.tv_oknum.getText().toString());
		waitFor(() -> served("6", null).getString("isok").equals("0"));

		// Collecting with no saved login must start LoginAct; after signIn taps the QZone button,
		// the same tap must mark the item saved for user qzone_local.
		tv.bt_collection.performClick();
		assertEquals(LoginAct.class.getName(), shadowOf(tv).getNextStartedActivity().getComponent().getClassName());
		signIn();
		tv.bt_collection.performClick();
		waitFor(() -> served("6", "qzone_local").getString("issave").equals("1"));

		tv.bt_share.performClick();
		// Picks dialog item 1; the success toast is expected once the looper has run.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsBarOpensTucaoWhoseBroadcastsUpdateThisScreen() throws Exception {
		HomePageDetail_4TV tv = video();
		// ll_submit1 opens TucaoAct; a dislike there must raise this screen's count from 4 to 5
		// and set noOK to "1", with idle letting the broadcast be delivered.
		tv.ll_submit1.performClick();
		TucaoAct tucao = Robolectric.buildActivity(TucaoAct.class, shadowOf(tv).getNextStartedActivity()).setup().get();
		tucao.bt_unlike1.performClick();
		idle();
		assertEquals("5", tv.tv_unoknum.getText().toString());
		assertEquals("1", tv.noOK);
	}

	@Test
	public void fullScreenVideoShowsInLandscapeAndLeavesOnDoubleTapOrBack() throws Exception {
		HomePageDetail_4TV tv = video();
		WebChromeClient chrome = shadowOf(webView(tv.findViewById(R.id.ll_webcontent))).getWebChromeClient();
		final boolean[] hidden = new boolean[1];
		WebChromeClient.CustomViewCallback callback = () -> hidden[0] = true;
		View videoView = tv.findViewById(R.id.video_view);

		// Showing a custom view must switch to landscape and show video_view.
		chrome.onShowCustomView(new View(tv), callback);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, tv.getRequestedOrientation());
		assertEquals(View.VISIBLE, videoView.getVisibility());
		long t = SystemClock.uptimeMillis();
		// Two ACTION_DOWN events in a row count as the double tap that must call the custom view
		// callback, return to portrait and hide video_view.
		for (int i = 0; i < 2; i++) {
			videoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
		assertTrue(hidden[0]);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, tv.getRequestedOrientation());
		assertEquals(View.GONE, videoView.getVisibility());

		chrome.onShowCustomView(new View(tv), callback);
		// Back during full screen must be consumed, hide video_view and show the nav bar again.
		assertTrue(tv.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, videoView.getVisibility());
		assertEquals(View.VISIBLE, tv.rl_nav.getVisibility());
	}
}
