/*
 * Group chat settings footer that turns taps on its rows into calls on one
 * IOnGroupChatFunctionClickListener; with no listener set, taps do nothing. The mute switch keeps
 * no state of its own: a tap reports the opposite of its selected state, and only setSilence
 * changes what it shows. The group-name row starts disabled with no click handler and becomes
 * tappable only after setIsQunzu(true).
 */
package com.cytabex.yuanpuapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class FooterView extends FrameLayout implements View.OnClickListener {
	private TextView groupNameTV, deleteandexitTv;
	private LinearLayout GroupnameLayout, GroupchatrecordToViewLayout,
			Groupremove;
	private LinearLayout groupImagesLayout;
	private ImageView switchIV;
	private IOnGroupChatFunctionClickListener listener;

	public FooterView(Context context) {
		this(context, null);
	}

	public void setListener(IOnGroupChatFunctionClickListener listener) {
		this.listener = listener;
	}

	public FooterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	// 获取自定义属性
	private void initViews() {
		inflate(getContext(), R.layout.ui_footer_view, this);
		deleteandexitTv = (TextView) findViewById(R.id.deleteandexitTv);
		deleteandexitTv.setOnClickListener(this);
		GroupnameLayout = (LinearLayout) findViewById(R.id.GroupnameLayout);
		// Stays disabled, with no click listener, until setIsQunzu(true) attaches one.
		GroupnameLayout.setEnabled(false);
		GroupchatrecordToViewLayout = (LinearLayout) findViewById(R.id.GroupchatrecordToViewLayout);
		GroupchatrecordToViewLayout.setOnClickListener(this);
		Groupremove = (LinearLayout) findViewById(R.id.Groupremove);
		Groupremove.setOnClickListener(this);
		groupNameTV = (TextView) findViewById(R.id.groupNamneTV);
		switchIV = (ImageView) findViewById(R.id.iv_kaiguan);
		switchIV.setOnClickListener(this);
		groupImagesLayout = (LinearLayout) findViewById(R.id.GroupiamgeLayout);
		groupImagesLayout.setOnClickListener(this);
	}

	/**
	 * 设置群消息免打扰按钮状态
	 * 
	 * @param isSilence
	 */
	public void setSilence(boolean isSilence) {
		// The switch's selected state is the mute flag that onClick reads back.
		switchIV.setSelected(isSilence);
	}

	public void setIsQunzu(boolean isqunzu) {
		GroupnameLayout.setEnabled(isqunzu);
		// Passing false only disables the row; a listener attached by an earlier true call stays,
		// but a disabled row does not perform clicks.
		if (isqunzu) {
			GroupnameLayout.setOnClickListener(this);
		}
	}

	public void setGroupName(String groupName) {
		groupNameTV.setText(CommonTools.getString(groupName));
	}

	public interface IOnGroupChatFunctionClickListener {
		public void OnDeleteAndExit(); // 删除并退出群聊

		public void onSetGroupName(); // 设置群名称

		public void onSilenceSetting(boolean slilence); // 群消息免打扰

		public void onSearchChatRecord(); // 查询聊天记录

		public void onClearChatRecordList(); // 清空聊天记录

		public void onScanImages(); // 点击查看群聊图片
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			switch (view.getId()) {
			case R.id.iv_kaiguan:
				// Reports the requested new state, e.g. selected true sends false; the icon
				// changes only when the caller answers with setSilence.
				listener.onSilenceSetting(!switchIV.isSelected());
				break;
			case R.id.GroupnameLayout:
				listener.onSetGroupName();
				break;
			case R.id.GroupiamgeLayout:
				listener.onScanImages();
				break;
			case R.id.GroupchatrecordToViewLayout:
				listener.onSearchChatRecord();
				break;
			case R.id.Groupremove:
				listener.onClearChatRecordList();
				break;
			case R.id.deleteandexitTv:// 删除并退出群聊
				listener.OnDeleteAndExit();
				break;

			default:
				break;
			}
		}

	}

}
