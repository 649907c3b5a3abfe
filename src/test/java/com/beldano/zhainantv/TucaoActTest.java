/*
 * Robolectric tests for TucaoAct, the comments screen opened for one item. It shows the item's
 * title, time, picture and comments. Like and unlike exclude each other, and each counted vote or
 * collection is broadcast under the TucaoAct action with a click_bt extra naming it. Posting needs
 * login and text, and replies carry their author marker. Share buttons report by toast, and taps
 * on the header, the original link and the page lead on to other screens or hide the keyboard.
 */
package com.beldano.zhainantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.beldano.zhainantv.util.BroadcastUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TucaoActTest extends AppTest {

	@Test
	public void showsTheItemAndItsComments() throws Exception {
		get("http://api.example/api/cmtok.php?aid=2&uid=a&upic=p&cmtcont=nice");
		final TucaoAct tucao = tucao("2");
		assertEquals("一张长图看懂本周新番", tucao.tv_title.getText().toString());
		assertEquals("2026-12-12 09:30:00", tucao.tv_time1.getText().toString());
		// Comments and the picture arrive in the background, so the test waits for both together.
		waitFor(() -> tucao.ll_cmt.getAdapter() != null && tucao.iv_pic1.getDrawable() != null);
		View comment = tucao.ll_cmt.getAdapter().getView(0, null, tucao.ll_cmt);
		assertEquals("nice", ((TextView) comment.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.GONE, tucao.tv_noCmt.getVisibility());
	}

	@Test
	public void votesExcludeEachOtherAndCollectionNeedsLoginEachBroadcast() throws Exception {
		final List<String> heard = new ArrayList<String>();
		TucaoAct tucao = tucao("2");
		// The receiver collects each broadcast's click_bt extra in order.
		BroadcastUtil.getManager(tucao).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getStringExtra("click_bt"));
			}
		}, new IntentFilter("TucaoAct"));
		assertEquals("30", tucao.tv_oknum1.getText().toString());
		// Traced: like sets the like (oknum_like) and the following unlike is ignored. Like again
		// withdraws it (oknum_unlike), unlike then sets the unlike (nonum_like), and the last like
		// is ignored.
		tucao.bt_like1.performClick();
		tucao.bt_unlike1.performClick();
		tucao.bt_like1.performClick();
		tucao.bt_unlike1.performClick();
		tucao.bt_like1.performClick();
		// Collection before login opens login and broadcasts nothing, so only the click after
		// signIn is heard.
		tucao.bt_collection1.performClick();
		assertEquals(LoginAct.class.getName(), shadowOf(tucao).getNextStartedActivity().getComponent().getClassName());
		signIn();
		tucao.bt_collection1.performClick();
		idle();
		assertEquals("[oknum_like, oknum_unlike, nonum_like, collection]", heard.toString());
		// The single counted unlike leaves the unlike count at 3.
		assertEquals("3", tucao.tv_unoknum1.getText().toString());
	}

	@Test
	public void postingNeedsLoginAndTextAndRepliesCarryTheirMarker() throws Exception {
		final TucaoAct tucao = tucao("2");
		// Like the detail screen's send, bt_go needs a user first, then non-empty text.
		View send = tucao.findViewById(R.id.bt_go);
		send.performClick();
		assertEquals(LoginAct.class.getName(), shadowOf(tucao).getNextStartedActivity().getComponent().getClassName());
		signIn();
		send.performClick();
		assertEquals("请先填写内容", ShadowToast.getTextOfLatestToast());
		tucao.et_content.setText("hello");
		send.performClick();
		waitFor(() -> tucao.ll_cmt.getAdapter() != null);
		assertEquals("", tucao.et_content.getText().toString());

		// Replying to the first comment makes the stored text end with @// and the author's uid.
		tucao.ll_cmt.getAdapter().getView(0, null, tucao.ll_cmt).findViewById(R.id.bt_cmt).performClick();
		tucao.et_content.setText("thanks");
		send.performClick();
		waitFor(() -> tucao.ll_cmt.getAdapter().getCount() == 2);
		assertTrue(get("http://api.example/api/cmtlist.php?aid=2&page=1").contains("\"thanks@//qzone_local\""));
	}

	@Test
	public void shareButtonsReportTheirResult() throws Exception {
		TucaoAct tucao = tucao("2");
		// The four bar buttons report at once, while bt_share1 first opens a chooser from which
		// item 2 is picked.
		for (View button : new View[] { tucao.bt_pengyouquan, tucao.bt_weixin, tucao.bt_weibo, tucao.bt_qqkongjian, tucao.bt_share1 }) {
			// Resetting keeps a toast left by the previous button from passing this check.
			ShadowToast.reset();
			button.performClick();
			if (button == tucao.bt_share1) {
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
			}
			idle();
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void headerOriginalAndPageTapsLeadOnOrHideTheKeyboard() throws Exception {
		TucaoAct tucao = tucao("2");
		// Liking first shows that the header hands the vote on: the detail it starts gets isOK 1
		// and shows 31 likes.
		tucao.bt_like1.performClick();
		tucao.layout1_item.performClick();
		Intent detail = shadowOf(tucao).getNextStartedActivity();
		assertEquals(HomePageDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("isOK"));
		assertEquals("31", Robolectric.buildActivity(HomePageDetail.class, detail).setup().get().tv_oknum.getText().toString());

		tucao.findViewById(R.id.tv_lookScr).performClick();
		assertEquals("http://news.example/api/newsinfo1.php?aid=2", shadowOf(tucao).getNextStartedActivity().getStringExtra("alink"));

		InputMethodManager keyboard = (InputMethodManager) tucao.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(tucao.et_content, 0);
		// A tap on lina hides a soft keyboard that was showing.
		tucao.lina.performClick();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}
}
