/*
 * WebView subclass that passes through only the XML-inflation constructor, so layouts can use it
 * but code cannot build one from a Context alone.
 */
package com.beldano.zhainantv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 首页列表条目中显示图片的WebView
 */
public class JWebView extends WebView {

	public JWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
