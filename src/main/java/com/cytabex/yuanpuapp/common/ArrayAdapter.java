package com.cytabex.yuanpuapp.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter基类：子类在newView里建行视图，在bindView里填数据
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * The list last given to updateData (the same object, not a copy), or null before any data.
	 */
	protected List<T> mData;

	public ArrayAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 换成新的数据并刷新
	 */
	public void updateData(List<T> dataset) {
		mData = dataset;
		notifyDataSetChanged();
	}

	/**
	 * 在已有数据后追加并刷新
	 */
	public void addAll(List<T> dataset) {
		if (mData == null) {
			mData = new ArrayList<T>();
		}
		if (dataset != null) {
			mData.addAll(dataset);
		}
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row is reused as it is, so newView is called only for rows that have no view yet
	 * (with getItemViewType as type).
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T data = getItem(position);
		View view = convertView;
		if (view == null) {
			view = newView(mContext, data, parent, getItemViewType(position));
		}
		bindView(view, position, data);
		return view;
	}

	/**
	 * 新建一行的视图
	 */
	public abstract View newView(Context context, T data, ViewGroup parent, int type);

	/**
	 * 把第position行的数据填到视图上
	 */
	public abstract void bindView(View view, int position, T data);
}
