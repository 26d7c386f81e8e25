package com.cytabex.yuanpuapp.dialog;

import android.view.View;

/**
 * SimpleCustomDialog的内容：标题、左右按钮文字及其监听、自定义内容View、主题
 */
public class DialogBean {

	/**
	 * 按钮点击回调
	 */
	public interface OnDialogClickListener {
		/**
		 * Read only for a button whose dismiss is left to the listener (setLeftCanDismiss or
		 * setRightCanDismiss true): true closes the dialog, false keeps it open. Otherwise the
		 * dialog closes after every click.
		 */
		boolean onClick(View v);
	}

	/** 标题，为空时不显示标题 */
	public CharSequence title;
	/** 左边按钮文字，为null时没有左边按钮 */
	public CharSequence leftText;
	/** 右边按钮文字，为null时没有右边按钮 */
	public CharSequence rightText;
	/** 自定义内容，可为null */
	public View contentView;
	public OnDialogClickListener leftListener;
	public OnDialogClickListener rightListener;
	/** Dialog的主题资源id，0为默认主题 */
	public int theme;

	public DialogBean(CharSequence title, CharSequence leftText, CharSequence rightText, View contentView,
			OnDialogClickListener leftListener, OnDialogClickListener rightListener, int theme) {
		this.title = title;
		this.leftText = leftText;
		this.rightText = rightText;
		this.contentView = contentView;
		this.leftListener = leftListener;
		this.rightListener = rightListener;
		this.theme = theme;
	}
}
