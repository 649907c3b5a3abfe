/*
 * Robolectric tests for the home screen's tab bar and the list each tab fills. The hot and new
 * tabs show items without login, while tabs 2 and 3 ask for login. My comments lists the signed-in
 * user's comments and opens their items. Signing in reloads the home list from page 1 with the
 * user's state.
 */
package com.beldano.zhainantv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.zhainantv.adapter.HomeListView;
import com.beldano.zhainantv.myview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

	@Test
	public void launcherSwitchesBetweenHotAndNewAndAsksForLoginForTheUsersLists() throws Exception {
		MainActivity main = home(0);
		// Items are read from position 1, and the hot list's first item is aid 2.
		assertEquals("2", item(list(main), 1).get("aid"));
		ViewGroup nav = (ViewGroup) main.findViewById(R.id.ll_nav);
		// Tab 1 switches to the new list, whose first item is aid 7.
		nav.getChildAt(1).performClick();
		final XListView list = list(main);
		waitFor(() -> rows(list) > 0 && "7".equals(item(list, 1).get("aid")));
		// Tabs 2 and 3 need a user and open the login screen.
		for (int i = 2; i < 4; i++) {
			nav.getChildAt(i).performClick();
			assertEquals(LoginAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void myCommentsListsTheUsersCommentsAndOpensTheirItem() throws Exception {
		signIn();
		MainActivity main = home(3);
		final XListView list = list(main);
		// a pull-down on an empty my comments ends, so the next one brings the new comments
		pullDown(list);
		get("http://api.example/api/cmtok.php?aid=2&uid=qzone_local&upic=p&cmtcont=%E5%A5%BD%E7%9C%8B");
		get("http://api.example/api/cmtok.php?aid=6&uid=qzone_local&upic=p&cmtcont=video");
		// After the two comments are posted, the second pull-down fetches both.
		pullDown(list);
		waitFor(() -> rows(list) == 2);
		// The comment on video item 6 opens the TV detail with that aid.
		assertEquals("6", open(main, list, "6", HomePageDetail_4TV.class).getIntent().getStringExtra("aid"));
		View row = row(list, "2");
		assertEquals("一张长图看懂本周新番", ((TextView) row.findViewById(R.id.tv_title1)).getText().toString());
		// The row shows the item's title and the comment text that was sent percent-encoded.
		assertEquals("好看", ((TextView) row.findViewById(R.id.tv_cmt)).getText().toString());
		// A row for a non-video item opens HomePageDetail with its aid.
		row.performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(HomePageDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("aid"));

		// the home list's own my-comments form refreshes the same comments
		new HomeListView(main, list, "qzone_local");
		// The new HomeListView loads into the same list. Row 1 losing its cmtcont key shows that
		// plain items have replaced the comment rows, and a pull-down brings the 2 comments back.
		waitFor(() -> !item(list, 1).containsKey("cmtcont"));
		pullDown(list);
		assertEquals(2, rows(list));
	}

	@Test
	public void signingInReloadsTheHomeListForTheUser() throws Exception {
		final XListView list = list(home(0));
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(list) == 7);
		get("http://news.example/api/newsact.php?aid=2&type=1&did=d&uid=qzone_local");
		// from page 1 again, whatever page was loaded last
		signIn();
		// The like recorded for the user on the server shows on row 1 only if the list is reloaded
		// from page 1 with the new uid.
		waitFor(() -> "1".equals(item(list, 1).get("isok")));
	}
}
