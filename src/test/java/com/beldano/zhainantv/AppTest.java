package com.beldano.zhainantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.beldano.zhainantv.myview.XListView;
import com.beldano.zhainantv.util.Const;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Starts the replacement news server for each test and points the app at it through the proxy
 * setting, as the README's start does; helpers reach the screens the way the app does.
 */
public abstract class AppTest {
	protected HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = NewsServer.start(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() throws Exception {
		server.stop(0);
		Thread.sleep(50);
		idle();
		// each test is a fresh start of the app: no receiver of an earlier test hears its broadcasts
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as replies arrive from the server. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** What the server answers now, asked through the same setting; GB2312 fields decoded. */
	public static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return URLDecoder.decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), "GB2312");
		}
	}

	/** Signs in through LoginAct with QZone. */
	public static void signIn() {
		Robolectric.setupActivity(LoginAct.class).findViewById(R.id.qqlogin).performClick();
		idle();
	}

	/** Starts the launcher, waits for its rows and switches to the list at that index of its bar. */
	public static MainActivity home(int index) throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		final XListView list = list(main);
		waitFor(() -> rows(list) > 0);
		if (index > 0) {
			((ViewGroup) main.findViewById(R.id.ll_nav)).getChildAt(index).performClick();
		}
		return main;
	}

	/** Pulls the list down past its header, lets go and waits for the refresh that starts to end. */
	public static void pullDown(XListView list) throws Exception {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 50; y <= 400; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		final TextView hint = (TextView) list.findViewById(R.id.xlistview_header_hint_textview);
		assertEquals("正在加载…", hint.getText().toString());
		waitFor(() -> hint.getText().toString().equals("下拉刷新"));
	}

	public static XListView list(Activity activity) {
		return (XListView) activity.findViewById(R.id.lv);
	}

	/** Rows of the list, header and footer left out. */
	public static int rows(XListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - 2;
	}

	@SuppressWarnings("unchecked")
	public static Map<String, String> item(XListView list, int position) {
		return (Map<String, String>) list.getAdapter().getItem(position);
	}

	/** The row view of the item with that aid, as the list's adapter makes it. */
	public static View row(XListView list, String aid) {
		for (int i = 1; i <= rows(list); i++) {
			if (aid.equals(item(list, i).get("aid"))) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row " + aid);
	}

	/** Taps the row of that aid and opens the screen it starts. */
	public static <T extends Activity> T open(Activity from, XListView list, String aid, Class<T> screen) {
		row(list, aid).performClick();
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Whether the view's picture, or else its background, is that drawable. */
	public static boolean shows(View view, int drawable) {
		Drawable d = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
		return d.getConstantState().equals(view.getResources().getDrawable(drawable).getConstantState());
	}

	/** Opens TucaoAct from the comment button of the item's row in the hot list. */
	public static TucaoAct tucao(String aid) throws Exception {
		MainActivity main = home(0);
		row(list(main), aid).findViewById(R.id.bt_pinglun_index_list).performClick();
		return Robolectric.buildActivity(TucaoAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The item as the server lists it now for this device and user. */
	public static JSONObject served(String aid, String uid) throws Exception {
		for (int page = 1; page <= 2; page++) {
			JSONArray list = new JSONObject(get("http://news.example/api/newslist.php?type=2&page=" + page + "&did=" + Const.IMEI + "&uid=" + uid)).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				if (aid.equals(list.getJSONObject(i).getString("aid"))) {
					return list.getJSONObject(i);
				}
			}
		}
		throw new AssertionError("not served: " + aid);
	}

	public static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView web = webView(((ViewGroup) view).getChildAt(i));
				if (web != null) {
					return web;
				}
			}
		}
		return null;
	}
}
