/*
 * Robolectric tests for the news detail screen, which is always reached by opening a row of the
 * hot list on the home screen. They cover how picture, link and article items fill the web view,
 * and the share bar and comment list that appear once the page finishes. They also cover the like,
 * unlike and collection toggles together with the list entry and server state these change,
 * posting and replying, sharing, and the screens that buttons and links open. The static helpers
 * detail, loaded and next are shared by all the tests, so each detail starts the same way. Server
 * state is read back through get and served requests.
 */
package com.beldano.zhainantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldano.zhainantv.myview.XListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageDetailTest extends AppTest {

	/** Opens the item from the hot list, its second page loaded when needed. */
	static HomePageDetail detail(String aid) throws Exception {
		// Tab index 0 is the hot list.
		MainActivity main = home(0);
		final XListView list = list(main);
		// Items 3 and 5 sit on the hot list's second page. The footer click loads that page, and
		// the wait for 7 rows makes sure they are listed before the row is opened.
		if (aid.equals("3") || aid.equals("5")) {
			list.findViewById(R.id.xlistview_footer_content).performClick();
			waitFor(() -> rows(list) == 7);
		}
		// Hands back the detail activity started from the row carrying this aid.
		return open(main, list, aid, HomePageDetail.class);
	}

	/** Lets the page finish loading and waits for the comment list it then adds. */
	static void loaded(final HomePageDetail detail) throws Exception {
		WebView web = webView(detail.findViewById(R.id.ll_webcontent));
		// Robolectric performs no real page load, so onPageFinished is called by hand. The URL
		// passed only triggers the callback.
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		// ll_cmt stays null until the page-finished handling builds the comment list, so a
		// non-null value marks the end of loading.
		waitFor(() -> detail.ll_cmt != null);
	}

	/**
	 * Robolectric's getNextStartedActivity removes the intent it returns, so each call yields the
	 * following started activity, or null when none is left.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsEachTypeItsWay() throws Exception {
		// A picture item is rendered as HTML data that holds its image, and its title carries the
		// long-picture icon as its left compound drawable.
		HomePageDetail picture = detail("2");
		WebView web = webView(picture.findViewById(R.id.ll_webcontent));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src=\"http://news.example/pic/long2.png\""));
		assertEquals("一张长图看懂本周新番", picture.tv_title.getText().toString());
		Drawable icon = picture.tv_title.getCompoundDrawables()[0];
		// Drawables are compared by constant state because getDrawable returns a new instance on
		// each call.
		assertEquals(picture.getResources().getDrawable(R.drawable.icon_long_2).getConstantState(), icon.getConstantState());

		// A link item loads its source URL as it is, query string included.
		HomePageDetail link = detail("4");
		assertEquals("http://source.example/guide?id=4&from=app", shadowOf(webView(link.findViewById(R.id.ll_webcontent))).getLastLoadedUrl());

		// Article 3, loaded from page two, shows the API's info page for its aid.
		HomePageDetail article = detail("3");
		assertEquals("http://api.example/api/newsinfo1.php?aid=3", shadowOf(webView(article.findViewById(R.id.ll_webcontent))).getLastLoadedUrl());
	}

	@Test
	public void loadedPageShowsShareBarAndCommentsNewestFirst() throws Exception {
		// With no comments yet on aid 2, the finished page shows the no-comments label and has a
		// share bar.
		HomePageDetail empty = detail("2");
		loaded(empty);
		// The pause and idle let the comment request finish before the label is checked.
		Thread.sleep(300);
		idle();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_noCmt).getVisibility());
		assertNotNull(empty.findViewById(R.id.bt_pengyouquan));

		get("http://api.example/api/cmtok.php?aid=2&uid=a&upic=p&cmtcont=first");
		// The pause of over a second keeps the two posts apart in time, so the newest-first check
		// below cannot tie.
		Thread.sleep(1100);
		get("http://api.example/api/cmtok.php?aid=2&uid=b&upic=p&cmtcont=second");
		// A fresh detail fetches the comments after both posts exist.
		final HomePageDetail detail = detail("2");
		loaded(detail);
		waitFor(() -> detail.ll_cmt.getAdapter() != null);
		assertEquals(View.GONE, detail.findViewById(R.id.tv_noCmt).getVisibility());
		assertEquals(2, detail.ll_cmt.getAdapter().getCount());
		View newest = detail.ll_cmt.getAdapter().getView(0, null, detail.ll_cmt);
		assertEquals("second", ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());
		// A positive height rules out MATCH_PARENT and WRAP_CONTENT, which are negative constants,
		// so the list must have been given a size in pixels.
		assertTrue(detail.ll_cmt.getLayoutParams().height > 0);
	}

	@Test
	public void likeAndUnlikeToggleExcludeEachOtherAndReachListAndServer() throws Exception {
		HomePageDetail detail = detail("2");
		@SuppressWarnings("unchecked")
		Map<String, String> entry = ((java.util.List<Map<String, String>>) PushDemoApp.getAppMap().get("homeList")).get(0);
		assertEquals("30", detail.tv_oknum.getText().toString());
		// Liking raises 30 to 31 and sets isok to 1.
		detail.bt_like.performClick();
		assertTrue(shows(detail.bt_like, R.drawable.btn_like_xq1));
		assertEquals("31", detail.tv_oknum.getText().toString());
		assertEquals("1", entry.get("isok"));
		// While the item is liked, the unlike click is ignored and its count stays at 2.
		detail.bt_unlike.performClick();
		assertEquals("2", detail.tv_unoknum.getText().toString());

		// A second like click withdraws the like, setting isok back to 0 and oknum back to 30 in
		// the shared entry.
		detail.bt_like.performClick();
		assertTrue(shows(detail.bt_like, R.drawable.btn_like_xq2));
		assertEquals("0", entry.get("isok"));
		assertEquals("30", entry.get("oknum"));
		// With the like gone, unlike now counts: 2 becomes 3 and isno becomes 1.
		detail.bt_unlike.performClick();
		assertTrue(shows(detail.bt_unlike, R.drawable.btn_unlike_1));
		assertEquals("3", detail.tv_unoknum.getText().toString());
		assertEquals("1", entry.get("isno"));
		// While the item is unliked, like is ignored and the count stays at 30.
		detail.bt_like.performClick();
		assertEquals("30", detail.tv_oknum.getText().toString());
		// The server's record for aid 2 must end in the same state: isno 1 and isok 0.
		waitFor(() -> served("2", null).getString("isno").equals("1") && served("2", null).getString("isok").equals("0"));
	}

	@Test
	public void collectionNeedsLoginThenToggles() throws Exception {
		HomePageDetail detail = detail("2");
		// Without a signed-in user, the click starts the login screen instead of collecting.
		detail.bt_collection.performClick();
		assertEquals(LoginAct.class.getName(), next(detail).getComponent().getClassName());
		signIn();
		detail.bt_collection.performClick();
		assertTrue(shows(detail.bt_collection, R.drawable.btn_collection_1));
		// After sign-in the collection is saved on the server for aid 2 under the signed-in uid.
		waitFor(() -> served("2", "qzone_local").getString("issave").equals("1"));
	}

	@Test
	public void postingNeedsLoginAndTextAndAReplyCarriesItsMarker() throws Exception {
		final HomePageDetail detail = detail("2");
		loaded(detail);
		// ll_submit sends the comment. With no user it opens login, and with an empty input it
		// shows a toast and sends nothing.
		View send = detail.findViewById(R.id.ll_submit);
		send.performClick();
		assertEquals(LoginAct.class.getName(), next(detail).getComponent().getClassName());
		signIn();
		send.performClick();
		assertEquals("请先填写内容", ShadowToast.getTextOfLatestToast());

		detail.et_content.setText("hello");
		send.performClick();
		// A successful post clears the input, and the refreshed list holds the one comment.
		waitFor(() -> detail.ll_cmt.getAdapter() != null && detail.ll_cmt.getAdapter().getCount() == 1);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", detail.et_content.getText().toString());

		// Reply on a comment sets the hint to @ plus its author's uid. The reply is then stored
		// with @// and that uid appended to its text.
		detail.ll_cmt.getAdapter().getView(0, null, detail.ll_cmt).findViewById(R.id.bt_cmt).performClick();
		assertEquals("@qzone_local", detail.et_content.getHint().toString());
		detail.et_content.setText("thanks");
		send.performClick();
		waitFor(() -> detail.ll_cmt.getAdapter().getCount() == 2);
		assertTrue(get("http://api.example/api/cmtlist.php?aid=2&page=1").contains("\"thanks@//qzone_local\""));
	}

	@Test
	public void aFailedPostKeepsTheText() throws Exception {
		signIn();
		HomePageDetail detail = detail("2");
		// With the server stopped the post fails, and the typed text must stay in the input.
		server.stop(0);
		detail.et_content.setText("hello");
		detail.findViewById(R.id.ll_submit).performClick();
		Thread.sleep(300);
		idle();
		assertEquals("hello", detail.et_content.getText().toString());
	}

	@Test
	public void shareButtonAndShareBarReportTheirResult() throws Exception {
		HomePageDetail detail = detail("2");
		detail.bt_share.performClick();
		// Item 3 of the share chooser is picked, and success is reported as a toast.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		loaded(detail);
		// The toast is reset before each of the four share-bar buttons, so each check sees only
		// that button's own toast.
		for (int id : new int[] { R.id.bt_pengyouquan, R.id.bt_weixin, R.id.bt_weibo, R.id.bt_qqkongjian }) {
			ShadowToast.reset();
			detail.findViewById(id).performClick();
			idle();
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void commentsButtonOriginalAndPageLinksOpenTheirScreens() throws Exception {
		HomePageDetail picture = detail("2");
		loaded(picture);
		// tv_lookScr opens the original in WebViewDisplay, with the news host's info URL passed as
		// alink.
		picture.findViewById(R.id.tv_lookScr).performClick();
		Intent original = next(picture);
		assertEquals(WebViewDisplay.class.getName(), original.getComponent().getClassName());
		assertEquals("http://news.example/api/newsinfo1.php?aid=2", original.getStringExtra("alink"));

		HomePageDetail article = detail("3");
		// The tucao button opens TucaoAct for the article.
		article.findViewById(R.id.tv_tucao).performClick();
		assertEquals(TucaoAct.class.getName(), next(article).getComponent().getClassName());
		WebView web = webView(article.findViewById(R.id.ll_webcontent));
		// the link opens in the new page only, the article stays
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://source.example/akiba/3.html"));
		// The TucaoAct intent was already taken by the earlier next call, so this one returns the
		// link's intent.
		assertEquals("http://source.example/akiba/3.html", next(article).getStringExtra("alink"));
	}

	@Test
	public void tucaoBroadcastsUpdateTheDetailAndItsListEntry() throws Exception {
		HomePageDetail detail = detail("4");
		detail.findViewById(R.id.tv_tucao).performClick();
		// TucaoAct is built from the same intent the detail started. It therefore shows the link
		// item's 21 likes, and its votes are broadcast back to the open detail.
		TucaoAct tucao = Robolectric.buildActivity(TucaoAct.class, next(detail)).setup().get();
		assertEquals("21", tucao.tv_oknum1.getText().toString());
		tucao.bt_like1.performClick();
		tucao.bt_collection1.performClick();
		// idle lets the broadcasts reach the detail before it is checked.
		idle();
		assertTrue(shows(detail.bt_like, R.drawable.btn_like_xq1));
		assertEquals("22", detail.tv_oknum.getText().toString());
		@SuppressWarnings("unchecked")
		Map<String, String> entry = ((java.util.List<Map<String, String>>) PushDemoApp.getAppMap().get("homeList")).get(1);
		assertEquals("1", entry.get("isok"));

		// the like made in TucaoAct is taken back here, not counted again
		detail.bt_like.performClick();
		// The count drops back from 22 to 21.
		assertEquals("21", detail.tv_oknum.getText().toString());
		assertTrue(shows(detail.bt_like, R.drawable.btn_like_xq2));
	}
}
