/*
 * Shows a message in a dialog-styled screen and returns the user's choice to the caller as the
 * activity result. onCreate reads everything it shows from the launching intent's extras.
 */
package com.cytabex.yuanpuapp.ql;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

/**
 * 以对话框样式显示的确认页：extras "title"、"msg"，"cancel" 为 true 时显示取消按钮，
 * "titleIsCancel" 为 true 时不显示标题。确定返回 RESULT_OK，取消返回 RESULT_CANCELED。
 */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		TextView title = (TextView) findViewById(R.id.title);
		TextView msg = (TextView) findViewById(R.id.alert_message);
		Button cancel = (Button) findViewById(R.id.btn_cancel);

		String titleStr = getIntent().getStringExtra("title");
		// A missing title hides the title view as well, so a caller that passes only "msg" gets a
		// dialog with just the message.
		if (getIntent().getBooleanExtra("titleIsCancel", false) || titleStr == null) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(titleStr);
		}
		msg.setText(getIntent().getStringExtra("msg"));
		cancel.setVisibility(getIntent().getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
	}

	public void ok(View view) {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Reports RESULT_CANCELED explicitly; this button is only visible when the "cancel" extra is
	 * true.
	 */
	public void cancel(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}
}
