/*
 * After each change, trims editText's text to maxLen characters and reports whether the text is
 * empty. With maxLen 5, pasting abcdefg leaves abcde with the cursor at its end and then reports
 * true.
 */
package com.cytabex.yuanpuapp.oy;

import android.text.Editable;
import android.widget.EditText;

import com.cytabex.yuanpuapp.y.OnTextChangedListener;

/**
 * 限制输入长度：超过 maxLen 个字符时截断，并通知输入框是否为空。
 */
public class MaxLengthWatcher extends OnTextChangedListener {

	private int maxLen;
	private EditText editText;
	private ITextChangeListener listener;

	public interface ITextChangeListener {
		void textFinishChange(boolean isNotEmpty);
	}

	public MaxLengthWatcher(int maxLen, EditText editText, ITextChangeListener listener) {
		this.maxLen = maxLen;
		this.editText = editText;
		this.listener = listener;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLen) {
			// delete() calls afterTextChanged again with the shortened text, which reports it.
			s.delete(maxLen, s.length());
			editText.setSelection(s.length());
			return;
		}
		// The listener may be null, in which case the text is only trimmed.
		if (listener != null) {
			listener.textFinishChange(s.length() > 0);
		}
	}
}
