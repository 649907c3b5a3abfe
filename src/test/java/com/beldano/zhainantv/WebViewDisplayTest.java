/*
 * Robolectric tests for WebViewDisplay, which loads the URL passed in its alink extra. Full
 * progress hides the bar, and ordinary links load in the same WebView. Video links go out as an
 * ACTION_VIEW intent unless no app can take them. The back key first leaves a full-screen video,
 * then walks back through the page history, and closes the screen only on the first page.
 */
package com.beldano.zhainantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewDisplayTest extends AppTest {

	@Test
	public void loadsLinksInPlaceHandsVideosOnAndGoesBack() throws Exception {
		TucaoAct tucao = tucao("2");
		tucao.findViewById(R.id.tv_lookScr).performClick();
		// The screen is started from the intent that TucaoAct's original link sent.
		WebViewDisplay page = Robolectric.buildActivity(WebViewDisplay.class, shadowOf(tucao).getNextStartedActivity()).setup().get();
		WebView web = webView(page.findViewById(R.id.ll_webcontent));
		assertEquals("http://news.example/api/newsinfo1.php?aid=2", shadowOf(web).getLastLoadedUrl());
		// Reaching 100 percent hides the progress bar.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, page.progressBar.getVisibility());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// A true return means the client handles the link itself, here by loading it in this same
		// view.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://source.example/next.html"));
		assertEquals("http://source.example/next.html", shadowOf(web).getLastLoadedUrl());
		// An mp4 link is handed to another app as a VIEW intent whose data is the URL.
		client.shouldOverrideUrlLoading(web, "http://source.example/clip.mp4");
		Intent video = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://source.example/clip.mp4", video.getDataString());
		// with no app for the video, it loads in place
		shadowOf(page.getApplication()).checkActivities(true);
		// With checkActivities on, Robolectric fails startActivity when no activity resolves the
		// intent, so the flv is loaded in place.
		client.shouldOverrideUrlLoading(web, "http://source.example/clip.flv");
		assertEquals("http://source.example/clip.flv", shadowOf(web).getLastLoadedUrl());

		// Two history entries let the first back press go back one page instead of closing.
		shadowOf(web).pushEntryToHistory("http://news.example/api/newsinfo1.php?aid=2");
		shadowOf(web).pushEntryToHistory("http://source.example/next.html");
		back(page);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		// on its first page, back closes the screen
		back(page);
		assertTrue(page.isFinishing());
	}

	/**
	 * Sends a full back press, key down and then key up.
	 */
	static void back(WebViewDisplay page) {
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void fullScreenIsLeftByBackBeforeThePageGoesBack() throws Exception {
		WebViewDisplay page = Robolectric.buildActivity(WebViewDisplay.class,
				new Intent().putExtra("alink", "http://source.example/v.html")).setup().get();
		WebView web = webView(page.findViewById(R.id.ll_webcontent));
		final boolean[] hidden = new boolean[1];
		// Showing a custom view stands for a video entering full screen, and the callback records
		// when the screen asks for it to be hidden.
		shadowOf(web).getWebChromeClient().onShowCustomView(new View(page), () -> hidden[0] = true);
		assertEquals(View.VISIBLE, page.findViewById(R.id.video_view).getVisibility());
		// While full screen, onKeyDown consumes back: it hides the custom view and leaves the
		// history alone.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(hidden[0]);
		assertEquals(0, shadowOf(web).getGoBackInvocations());
	}
}
