/*
 * Adapts a list to a ListView and leaves row creation and binding to subclasses. getView creates a
 * row only when none is offered for reuse, and rebinds every row with the item at its position.
 */
package com.lanvatra.smb4.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类创建行视图 (initConvertView) 并填充数据 (setConvertView)
 */
public abstract class ShumibaoListViewBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> data;

	public ShumibaoListViewBaseAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
	}

	protected LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(context);
	}

	protected abstract View initConvertView();

	protected abstract void setConvertView(View convertView, T dataItem);

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view asks for no items.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Using the position as the id means ids are not stable when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = initConvertView();
		}
		setConvertView(convertView, getItem(position));
		return convertView;
	}
}
