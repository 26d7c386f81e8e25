/*
 * Inflates a layout with a single EditText and returns what the user typed through getTexts, used
 * for entering a group name.
 */
package com.cytabex.yuanpuapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cytabex.yuanpuapp.R;

public class GruopNameDialogView extends FrameLayout {

	private EditText dialoged;


	public GruopNameDialogView(Context context) {
		this(context, null);
	}

	public GruopNameDialogView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GruopNameDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	// 获取自定义属性
	private void initViews() {
		inflate(getContext(), R.layout.view_dialog_edtext, this);
		dialoged = (EditText) findViewById(R.id.dialoged);
	}
	
	public String getTexts(){
		// Reads the text at call time with nothing cached, so call it once typing is finished.
		return dialoged.getText().toString();
	}
}
