/*
 * Stand-in for com.wx.wheelview (not served by any registry here): a small working replacement
 * with only the members the app calls. Not the library's code.
 */
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** Rows of a WheelView: a subclass binds mList.get(position) to a row view. */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {
    protected List<T> mList;

    /** Used by WheelView.setWheelData. */
    public final void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    protected abstract View bindView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }
}
