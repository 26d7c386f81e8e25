package com.cytabex.yuanpuapp.y;

import android.text.TextWatcher;

/**
 * TextWatcher whose users only need afterTextChanged; the other two callbacks do nothing unless
 * overridden.
 */
public abstract class OnTextChangedListener implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
