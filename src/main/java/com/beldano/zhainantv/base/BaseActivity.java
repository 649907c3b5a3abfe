/*
 * Base for every activity here: onCreate calls the subclass's initView right after the framework's
 * onCreate, so subclasses set up their views there rather than overriding onCreate.
 */
package com.beldano.zhainantv.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 所有页面的基类：创建时调用子类的initView
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	protected abstract void initView();
}
