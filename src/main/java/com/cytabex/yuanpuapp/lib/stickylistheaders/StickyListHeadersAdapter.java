package com.cytabex.yuanpuapp.lib.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adds grouped headers to a ListAdapter: getHeaderId names the group of a row and getHeaderView
 * builds that group's header.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * @param position
     *            位置指针
     * @param convertView
     *            视图复用
     * @param parent
     *            父级容器
     * @return 组头视图(其实就是HeaderView)
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * @param position
     *            位置指针
     * @return 组头Id(HeaderId,其实就是组头所对应的分组下标)
     */
    long getHeaderId(int position);
}
