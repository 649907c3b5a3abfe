/*
 * Robolectric tests for the home list adapter HomeListView as it runs inside MainActivity. The hot
 * list's first page is loaded, cached in shared preferences and shown with its picture and video
 * details. Pull-down and the footer reload the list and page through it until the end. Row taps
 * count views and open the right detail, sharing the list and position through the app map. A
 * row's like, comment and share buttons act on its item. The signed-in user's collected news can
 * be listed and cancelled.
 */
package com.beldano.zhainantv.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.zhainantv.AppTest;
import com.beldano.zhainantv.HomePageDetail;
import com.beldano.zhainantv.HomePageDetail_4TV;
import com.beldano.zhainantv.MainActivity;
import com.beldano.zhainantv.PushDemoApp;
import com.beldano.zhainantv.R;
import com.beldano.zhainantv.TucaoAct;
import com.beldano.zhainantv.myview.XListView;
import com.beldano.zhainantv.util.Const;
import com.beldano.zhainantv.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeListViewTest extends AppTest {

	@Test
	public void hotListLoadsCachesAndShowsItsRows() throws Exception {
		MainActivity main = home(0);
		XListView list = list(main);
		// The first page has 4 rows, and the response is saved under the key home_type=1.
		assertEquals(4, rows(list));
		assertTrue(SharedPreferencesUtil.getString("home_type=1").contains("\"aid\":\"2\""));

		View picture = row(list, "2");
		assertEquals("一张长图看懂本周新番", ((TextView) picture.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, picture.findViewById(R.id.ll_jwebview).getVisibility());
		// A picture row renders its image in its own small WebView from HTML data, and its like
		// button starts unset.
		assertTrue(shadowOf((WebView) picture.findViewById(R.id.jwebView)).getLastLoadDataWithBaseURL().data.contains("http://news.example/pic/long2.png"));
		assertTrue(shows(picture.findViewById(R.id.bt_like_index_list), R.drawable.btn_like_2));

		final View video = row(list, "6");
		// A video row shows the play icon, and its thumbnail arrives later in the background.
		assertTrue(shows(video.findViewById(R.id.iv_play), R.drawable.btn_play_1));
		assertTrue(((TextView) video.findViewById(R.id.tv_time_first)).getText().toString().endsWith("前"));
		waitFor(() -> ((ImageView) video.findViewById(R.id.iv_pic)).getDrawable() != null);

		// the cached page shows at once on the next start, even with the server gone
		server.stop(0);
		// A new MainActivity shows the 4 cached rows at once, even though the server is stopped.
		XListView cached = list(Robolectric.setupActivity(MainActivity.class));
		assertEquals(4, rows(cached));
		// with the keys that TucaoAct's and the TV detail's collection read
		assertEquals("0", item(cached, 1).get("issave"));
		assertEquals("0", item(cached, 1).get("isno"));
	}

	@Test
	public void pullDownRefreshesAndFooterLoadsPagesUntilTheEnd() throws Exception {
		final XListView list = list(home(0));
		get("http://news.example/api/newsact.php?aid=2&type=1&uid=null&did=" + Const.IMEI);
		// A like recorded on the server for this device shows only after the pull-down fetches
		// page 1 again.
		pullDown(list);
		waitFor(() -> "1".equals(item(list, 1).get("isok")));

		final View footer = list.findViewById(R.id.xlistview_footer_content);
		// The first footer click adds page two, for 7 rows. The second finds no more items, hides
		// the footer and leaves the count at 7.
		footer.performClick();
		waitFor(() -> rows(list) == 7);
		footer.performClick();
		waitFor(() -> footer.getVisibility() == View.GONE);
		assertEquals(7, rows(list));
	}

	@Test
	public void tappingRowsCountsViewsAndOpensTheirDetail() throws Exception {
		MainActivity main = home(0);
		XListView list = list(main);
		row(list, "2").performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(HomePageDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("aid"));
		assertEquals("http://news.example/pic/long2.png", detail.getStringExtra("acode"));
		assertEquals("0", detail.getStringExtra("isOK"));
		// Position 0 and the row's own map object are left in the app map so the detail can update
		// them.
		assertEquals(0, PushDemoApp.getAppMap().get("homePos"));
		assertSame(item(list, 1), ((java.util.List<?>) PushDemoApp.getAppMap().get("homeList")).get(0));
		// The view count is sent in the background, and the pause lets it reach the server before
		// aid 2's views are read.
		Thread.sleep(500);
		assertTrue(get("http://news.example/api/newsinfo.php?aid=2").contains("\"views\":\"2\""));

		// A video row opens HomePageDetail_4TV instead.
		row(list, "6").performClick();
		assertEquals(HomePageDetail_4TV.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void likeFromRowTogglesAndReachesTheServer() throws Exception {
		XListView list = list(home(0));
		View row = row(list, "2");
		View like = row.findViewById(R.id.bt_like_index_list);
		like.performClick();
		// The click updates the icon and the row's item map at once, raising 30 to 31.
		assertTrue(shows(like, R.drawable.btn_like_1));
		assertEquals("1", item(list, 1).get("isok"));
		assertEquals("31", item(list, 1).get("oknum"));
		final String did = Const.IMEI;
		// The server's page for this device, with no uid, must then show the item liked.
		waitFor(() -> get("http://news.example/api/newslist.php?page=1&type=1&uid=null&did=" + did).contains("\"isok\":\"1\""));

		// A second click withdraws the like, restoring the icon and 30.
		like.performClick();
		assertTrue(shows(like, R.drawable.btn_like_2));
		assertEquals("30", item(list, 1).get("oknum"));
	}

	@Test
	public void commentButtonOpensTucaoWithTheRowsState() throws Exception {
		MainActivity main = home(0);
		// The row's comment button opens TucaoAct for the item rather than its detail.
		row(list(main), "2").findViewById(R.id.bt_pinglun_index_list).performClick();
		Intent tucao = shadowOf(main).getNextStartedActivity();
		assertEquals(TucaoAct.class.getName(), tucao.getComponent().getClassName());
		assertEquals("2", tucao.getStringExtra("aid"));
		assertEquals("0", tucao.getStringExtra("noOK"));
	}

	@Test
	public void shareButtonsReportTheirResult() throws Exception {
		XListView list = list(home(0));
		View row = row(list, "2");
		row.findViewById(R.id.bt_share_index_list).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser offers 4 targets, and picking the first reports success as a toast.
		assertEquals(4, chooser.getListView().getAdapter().getCount());
		shadowOf(chooser).clickOnItem(0);
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// The reset means the next check can only pass on the toast from bt_wx_pyq_share itself.
		ShadowToast.reset();
		row.findViewById(R.id.bt_wx_pyq_share).performClick();
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myNewsListsCollectedItemsAndCancelsThem() throws Exception {
		signIn();
		final XListView list = list(home(2));
		// nothing collected yet: none of the hot list's rows stay
		pullDown(list);
		assertEquals(0, rows(list));
		get("http://news.example/api/newsact.php?aid=2&type=3&did=d&uid=" + SharedPreferencesUtil.getString("uid"));
		// After aid 2 is collected on the server, a pull-down brings exactly that row.
		pullDown(list);
		waitFor(() -> rows(list) == 1);
		View collect = row(list, "2").findViewById(R.id.bt_collection_index_list);
		// On this list the row's collection button is visible and cancels the collection.
		assertEquals(View.VISIBLE, collect.getVisibility());
		collect.performClick();
		// Cancelling removes the row and shows its toast before the server confirms. The server's
		// list for the user must then report a total of 0.
		assertEquals(0, rows(list));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		waitFor(() -> get("http://news.example/api/mynewslist.php?did=d&uid=" + SharedPreferencesUtil.getString("uid")).equals("{\"total\":\"0\"}"));
		// a pull-down on the emptied list ends
		pullDown(list);
	}
}
