/*
 * Builds a dialog with an optional title, optional custom content and up to two text buttons, all
 * taken from a DialogBean. The caller first assigns the static Builder.dialogBean, then constructs
 * a Builder, which copies that reference. It may then choose per-button dismiss behaviour and
 * finally calls create. create inflates the layout, fills or hides each part, wires the buttons
 * and returns the dialog without showing it. Because the bean travels through a static field,
 * building two dialogs means setting the field again before each new Builder.
 */
package com.cytabex.yuanpuapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * 标题、自定义内容、左右两个按钮的对话框，由Builder按DialogBean建出
 */
public class SimpleCustomDialog extends Dialog {

	public SimpleCustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		/**
		 * Read by the constructor, so it must be set before each new Builder.
		 */
		public static DialogBean dialogBean;

		private Context mContext;
		private DialogBean mDialogBean;
		/**
		 * false: a click on the button closes the dialog. true: the listener's return value decides
		 * (true closes it), so the listener may keep it open or close it itself.
		 */
		private boolean mLeftCanDismiss;
		private boolean mRightCanDismiss;

		public Builder(Context context) {
			mContext = context;
			// Copying the static reference here means reassigning Builder.dialogBean later does
			// not change this builder. create reads the bean with no null check, so it must be set
			// first.
			mDialogBean = dialogBean;
		}

		public void setLeftCanDismiss(boolean leftCanDismiss) {
			mLeftCanDismiss = leftCanDismiss;
		}

		public void setRightCanDismiss(boolean rightCanDismiss) {
			mRightCanDismiss = rightCanDismiss;
		}

		/**
		 * 建出对话框(不显示)
		 */
		public SimpleCustomDialog create() {
			final SimpleCustomDialog dialog = new SimpleCustomDialog(mContext, mDialogBean.theme);
			// The window feature is requested before setContentView, which Android requires. The
			// layout's own title view takes the place of the system title.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_simple_custom, null);

			TextView titleTv = (TextView) layout.findViewById(R.id.dialog_title);
			// A null or empty title hides the view, so the layout collapses without a blank title
			// row.
			if (TextUtils.isEmpty(mDialogBean.title)) {
				titleTv.setVisibility(View.GONE);
			} else {
				titleTv.setText(mDialogBean.title);
			}

			// Without a content view, the content frame stays empty.
			if (mDialogBean.contentView != null) {
				FrameLayout contentLayout = (FrameLayout) layout.findViewById(R.id.dialog_content);
				contentLayout.addView(mDialogBean.contentView);
			}

			TextView leftTv = (TextView) layout.findViewById(R.id.dialog_left);
			TextView rightTv = (TextView) layout.findViewById(R.id.dialog_right);
			setButton(dialog, leftTv, mDialogBean.leftText, mDialogBean.leftListener, mLeftCanDismiss);
			setButton(dialog, rightTv, mDialogBean.rightText, mDialogBean.rightListener, mRightCanDismiss);
			// The divider stands only between two buttons.
			if (mDialogBean.leftText == null || mDialogBean.rightText == null) {
				layout.findViewById(R.id.dialog_divider).setVisibility(View.GONE);
			}

			// Width comes from CommonTools.getDefaultDialogWidth(), and the height wraps the
			// content.
			dialog.setContentView(layout, new ViewGroup.LayoutParams(CommonTools.getDefaultDialogWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return dialog;
		}

		private void setButton(final SimpleCustomDialog dialog, TextView button, CharSequence text,
				final DialogBean.OnDialogClickListener listener, final boolean canDismiss) {
			// Only null hides a button. An empty string still shows a blank, clickable button.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A missing listener counts as false. With canDismiss false, every click
					// closes the dialog whatever the listener returns. With canDismiss true, a
					// listener returning false keeps it open, and true closes it.
					boolean dismiss = listener != null && listener.onClick(v);
					if (!canDismiss || dismiss) {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
