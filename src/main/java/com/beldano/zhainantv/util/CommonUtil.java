/*
 * Sizes views as fractions of the screen and sizes lists to their content. disWidth, getLlParams
 * and getRlParams go through screenPart, which reads the system display metrics rather than a
 * Context; results are raw pixels, truncated toward zero. setListViewHeightBasedOnChildren
 * measures every row the adapter builds and fixes the list's height to their total.
 */
package com.beldano.zhainantv.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 按屏幕比例计算尺寸的工具
 */
public class CommonUtil {

	/** 屏幕宽度的f倍（像素） */
	public static int disWidth(float f) {
		return screenPart(f, true);
	}

	/** 宽为屏幕宽度的width倍；byWidth为true时高按屏幕宽度计算（保持宽高比），否则按屏幕高度计算 */
	public static LinearLayout.LayoutParams getLlParams(float width, float height, boolean byWidth) {
		// Example on a 1080×1920 screen: getLlParams(0.5f, 0.25f, true) gives 540 × 270; with
		// byWidth false the height is 480.
		return new LinearLayout.LayoutParams(disWidth(width), screenPart(height, byWidth));
	}

	/** 同getLlParams，用于RelativeLayout */
	public static RelativeLayout.LayoutParams getRlParams(float width, float height, boolean byWidth) {
		return new RelativeLayout.LayoutParams(disWidth(width), screenPart(height, byWidth));
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 把ListView的高度设为全部条目与分割线的高度之和 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		// Each row is built without a convertView and measured with UNSPECIFIED width and height,
		// so wrap_content sizes are used; a null adapter throws here.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 =
		// 304; Math.max keeps an empty list at 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	private static int screenPart(float f, boolean byWidth) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return (int) (f * (byWidth ? dm.widthPixels : dm.heightPixels));
	}
}
