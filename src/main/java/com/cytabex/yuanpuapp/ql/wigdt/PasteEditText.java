/*
 * Overrides only the context-menu action path. Paste inside a chat screen checks the clipboard's
 * first item for the image marker, and every other action falls through to EditText unchanged.
 */
package com.cytabex.yuanpuapp.ql.wigdt;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cytabex.yuanpuapp.ql.AlertDialog;
import com.cytabex.yuanpuapp.ql.ChatActivity;

/**
 * 聊天输入框。在聊天页粘贴以 ChatActivity.COPY_IMAGE 开头的内容（复制的图片）时不贴文字，
 * 而是弹出确认框，确认后由 ChatActivity 把图片发出去（REQUEST_CODE_COPY_AND_PASTE）。
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// The instanceof check also guarantees that the Activity cast below holds.
		if (id == android.R.id.paste && getContext() instanceof ChatActivity) {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// A missing clip or an empty clip counts as no text, so the normal paste runs.
			CharSequence text = clipboard.getPrimaryClip() == null || clipboard.getPrimaryClip().getItemCount() == 0 ? null
					: clipboard.getPrimaryClip().getItemAt(0).getText();
			if (text != null && text.toString().startsWith(ChatActivity.COPY_IMAGE)) {
				Intent intent = new Intent(getContext(), AlertDialog.class);
				intent.putExtra("title", "发送以下图片？");
				// Every occurrence of the marker is removed, and what remains becomes the dialog
				// message.
				intent.putExtra("msg", text.toString().replace(ChatActivity.COPY_IMAGE, ""));
				intent.putExtra("cancel", true);
				((Activity) getContext()).startActivityForResult(intent, ChatActivity.REQUEST_CODE_COPY_AND_PASTE);
				// Returning true marks the paste as handled, so no text is inserted into the box.
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}
}
