/*
 * Hosts the home list and switches it between four views picked from the navigation bar. Indexes 0
 * and 1 show HomeListView with list type 1 or 2, index 2 shows HomeListView with type 3 for the
 * stored uid, and index 3 shows Cmtadapter for that uid. The two personal views open LoginAct
 * instead when no login type is saved. Only a type 1 or 2 HomeListView is kept in homeList, and
 * that kept list gets releaseData when the view changes.
 */
package com.beldano.zhainantv;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.beldano.zhainantv.adapter.Cmtadapter;
import com.beldano.zhainantv.adapter.HomeListView;
import com.beldano.zhainantv.base.BaseActivity;
import com.beldano.zhainantv.myview.XListView;
import com.beldano.zhainantv.util.SharedPreferencesUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 启动页：首页列表，导航栏依次切换到热门、最新、我的动态、我的评论
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.lv)
	XListView listView;
	@ViewInject(R.id.ll_nav)
	ViewGroup ll_nav;
	/** 热门或最新列表，离开时注销它的广播接收器 */
	private HomeListView homeList;

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		// The bar's child index is the value passed to showList, so the order of children in the
		// layout fixes which list each tab opens.
		for (int i = 0; i < ll_nav.getChildCount(); i++) {
			ll_nav.getChildAt(i).setOnClickListener(this);
		}
		showList(0);
	}

	@Override
	public void onClick(View v) {
		showList(ll_nav.indexOfChild(v));
	}

	private void showList(int index) {
		String uid = SharedPreferencesUtil.getString("uid");
		// Index 2 or 3 with no saved loginType opens login and returns early, leaving the current
		// list and adapter in place.
		if (index > 1 && SharedPreferencesUtil.getString("loginType") == null) {
			startActivity(new Intent(this, LoginAct.class));
			return;
		}
		if (homeList != null) {
			homeList.releaseData();
			homeList = null;
		}
		// 新的列表从空白开始：空的我的动态、我的评论不显示上一个列表的条目
		listView.setAdapter(null);
		// Example: tapping child 1 builds HomeListView with type 2; tapping child 2 builds one
		// with type 3 plus the uid.
		if (index < 2) {
			homeList = new HomeListView(this, listView, index + 1);
		} else if (index == 2) {
			new HomeListView(this, listView, index + 1, uid);
		} else {
			new Cmtadapter(this, listView, uid);
		}
	}
}
