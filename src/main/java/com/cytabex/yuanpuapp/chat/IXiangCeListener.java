package com.cytabex.yuanpuapp.chat;

import android.view.View;

/**
 * Callback for a click on the item at the given position.
 */
public interface IXiangCeListener {

    public void onXiangCeItemClick(View v, int position);
}
