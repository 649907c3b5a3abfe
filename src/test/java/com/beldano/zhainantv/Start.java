package com.beldano.zhainantv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.zhainantv.myview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine (README): starts the replacement news server, points the app at
 * it, runs MainActivity in Robolectric, lets the first page load and prints what the screen shows.
 * Left out of the test run; `mvn -q test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity main = home(0);
		StringBuilder screen = new StringBuilder(main.getString(R.string.app_name)).append("\n");
		ViewGroup nav = (ViewGroup) main.findViewById(R.id.ll_nav);
		for (int i = 0; i < nav.getChildCount(); i++) {
			screen.append("[").append(((TextView) nav.getChildAt(i)).getText()).append("] ");
		}
		XListView list = list(main);
		for (int i = 1; i <= rows(list); i++) {
			View row = list.getAdapter().getView(i, null, list);
			screen.append("\n").append(i).append(". ").append(((TextView) row.findViewById(R.id.tv_title)).getText());
			for (int id : new int[] { R.id.tv_time_first, R.id.tv_time_second }) {
				if (row.findViewById(id).getVisibility() == View.VISIBLE) {
					screen.append("  ").append(((TextView) row.findViewById(id)).getText());
				}
			}
			screen.append(row.findViewById(R.id.ll_jwebview).getVisibility() == View.VISIBLE ? "  (picture)" : "")
					.append(item(list, i).get("atype").equals("1") ? "  (video)" : "")
					.append("  likes ").append(item(list, i).get("oknum"));
		}
		System.out.println(screen);
	}
}
