/*
 * Adapter base over a list given at construction: the count and items read that list directly, and
 * an item's id is its position. The list reference is stored, not copied, so changes to it show
 * after notifyDataSetChanged; a null list makes getCount throw.
 */
package com.beldano.zhainantv.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：条目数、条目和id都取自构造时传入的list
 */
public abstract class MyBaseAdapter<T, V> extends BaseAdapter {
	protected Context context;
	protected List<T> list;

	public MyBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
