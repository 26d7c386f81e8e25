/*
 * Callback interface through which a new title and subtitle are reported.
 */
package com.cytabex.yuanpuapp.oy;

/**
 * 监听标题变更
 */
public interface ITitleChangeListener {

  void onTitleChanged(CharSequence title, CharSequence subTitle);
}
