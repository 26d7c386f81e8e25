/*
 * Search box inflated from ui_countrucode_search. A placeholder row covers the edit field until it
 * is tapped; the field then takes focus and the keyboard. Every change to the field's text is
 * handed in full to the IonTextChangeListener.
 */
package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cytabex.yuanpuapp.R;

/*
 * 搜索view，输入文字改变时通知listener
 */
public class SearchView extends FrameLayout {

	private EditText searchET;
	private FrameLayout content;
	private LinearLayout searchLL;
	IonTextChangeListener listener;

	public SearchView(Context context) {
		this(context, null);
	}

	public SearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public void setListener(IonTextChangeListener listener) {
		this.listener = listener;
	}


	public void setContentbgResource(int resId) {
		content.setBackgroundResource(resId);
	}

	public void setTextColorHint(int color) {
		searchET.setHintTextColor(color);
	}


	private void initViews() {
		inflate(getContext(), R.layout.ui_countrucode_search, this);
		content = (FrameLayout) findViewById(R.id.content);
		searchET = (EditText) findViewById(R.id.searchEditText);
		searchLL = (LinearLayout) findViewById(R.id.ll_search);
		// Starts unfocused, so the field waits for a tap on the placeholder.
		searchET.clearFocus();
		searchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The listener is optional and may be set at any time; changes made before it is
				// set are not replayed.
				if (listener != null) {
					listener.onTextChange(s.toString());
				}
			}
		});

		searchLL.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				searchET.requestFocus();
				// Places the cursor after any text already in the field.
				searchET.setSelection(searchET.getText().toString().length());
				// This class does not show the hidden placeholder again.
				searchLL.setVisibility(View.GONE);
				InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_FORCED asks for the keyboard even though focus was requested from code
				// rather than by a touch on the field.
				inputMethodManager.showSoftInput(searchET, InputMethodManager.SHOW_FORCED);
			}
		});
	}

	public interface IonTextChangeListener {
		void onTextChange(String text);
	}
}
