/*
 * Header used to pick group members, made of a search field and a horizontal strip of avatars for
 * the members selected so far. Every text change in the search field is forwarded to a listener.
 * addSelectedMember and deleteSelectedMember keep the data list and the strip's child views in the
 * same order, index for index, and report the new selected count to the listener. The strip widens
 * by one avatar cell per member up to six, then scrolls to keep the newest avatar in view. Tapping
 * an avatar removes that member.
 */
package com.cytabex.yuanpuapp.ql.wigdt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.ql.GroupMembers;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchView extends FrameLayout {

	private EditText searchET;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout selectedLayout;
	private int leftMarging = 5;
	private int itemWidth;
	private LinearLayout.LayoutParams imagelp;
	private ImageFetcher mImageFetcher;

	/**
	 * Returns the live selection list, or null until the first member has been added.
	 */
	public List<GroupMembers> getMembersList() {
		return data;
	}

	public GroupSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public GroupSearchView(Context context) {
		this(context, null);

	}

	public GroupSearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The search icon shows only while nothing is selected; passing 0 removes the left drawable.
	 */
	private void refreshSearchIcon(boolean isEmpty) {
		searchET.setCompoundDrawablesWithIntrinsicBounds(isEmpty ? R.drawable.k_sousuo_press : 0, 0, 0, 0);
	}

	private void initView() {
		inflate(getContext(), R.layout.ui_group_search_header, this);
		searchET = (EditText) findViewById(R.id.searchEditText);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		horizontalScrollView.setVerticalScrollBarEnabled(false);
		selectedLayout = (LinearLayout) findViewById(R.id.selectedLayout);
		setItems();
		mImageFetcher = CommonTools.getImageFetcher(getContext(), 300, 300);
		mImageFetcher.setLoadingImage(R.drawable.s24_icon_morentouxiang);

		searchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Forwards the whole current text after every edit, including when the text
				// becomes empty.
				if (listener != null) {
					listener.onSearchConditionChanged(s.toString());
				}
			}
		});
	}

	private List<GroupMembers> data;
	private IGroupSearchListener listener;

	public void setListener(IGroupSearchListener listener) {
		this.listener = listener;
	}

	public interface IGroupSearchListener {
		void onSelectedCountChanged(int count);

		void onSearchConditionChanged(String string);

		void onDeleteSearchMember(GroupMembers member);
	}

	/**
	 * Each avatar cell is one ninth of the screen width. The image inside is 10 px narrower than
	 * the cell and has 5 px side margins, so image plus margins equal itemWidth, and it is 5 px
	 * shorter than the cell. On a 1080 px screen that gives a 120 px cell holding a 110 x 115
	 * image.
	 */
	private void setItems() {
		int screenW = YPApplication.metrics.widthPixels;
		itemWidth = screenW / 9;
		imagelp = new LinearLayout.LayoutParams(itemWidth - leftMarging * 2, itemWidth - leftMarging);
		imagelp.setMargins(leftMarging, 0, leftMarging, 0);
		setScrollViewWidth(0);
	}

	// At most six selected avatars are visible; beyond that the strip scrolls
	private void setScrollViewWidth(int count) {
		horizontalScrollView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth * (count >= 6 ? 6 : count), itemWidth));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Scrolls so that the last six cells are visible; arg1 is the number of cells before
			// them.
			horizontalScrollView.smoothScrollTo(itemWidth * msg.arg1, 0);
			super.handleMessage(msg);
		}
	};

	public void addSelectedMember(GroupMembers member) {
		if (null == member)
			return;
		if (null == data)
			data = new ArrayList<GroupMembers>();
		refreshSearchIcon(false);
		data.add(member);
		int count = selectedLayout.getChildCount() + 1;
		setScrollViewWidth(count);

		ImageView current = new ImageView(getContext());
		current.setLayoutParams(imagelp);
		selectedLayout.addView(current);
		String icon = CommonTools.getFirstHeaderImage(CommonTools.getString(member.icon));
		if (TextUtils.isEmpty(icon)) {
			current.setImageResource(R.drawable.s24_icon_morentouxiang);
		}
		else {
			mImageFetcher.loadImage(icon, current);
		}
		// With more than six avatars the strip scrolls right by the overflow, so for eight members
		// it moves to 2 * itemWidth. The scroll is posted 200 ms later so that it runs after the
		// strip has been laid out with the new child.
		if (count > 6) {
			Message message = new Message();
			message.arg1 = count - 6;
			handler.sendMessageDelayed(message, 200);
		}

		current.setTag(member);
		if (listener != null) {
			listener.onSelectedCountChanged(count);
		}
		current.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GroupMembers member = (GroupMembers) v.getTag();
				// The listener hears about a delete only when the member was actually found and
				// removed.
				if (deleteSelectedMember(member)) {

					if (listener != null) {
						listener.onDeleteSearchMember(member);
					}
				}
			}
		});
	}

	public boolean deleteSelectedMember(GroupMembers member) {
		if (member == null || data == null || data.size() == 0)
			return false;
		// indexOf matches by equals and takes the first match when there are duplicates. That
		// index also addresses the matching child view, because items are appended to and removed
		// from both lists in step.
		int index = data.indexOf(member);
		int selectedCount = selectedLayout.getChildCount();
		if (index < 0 || index >= selectedCount)
			return false;
		else {
			data.remove(index);
			selectedLayout.removeViewAt(index);
			selectedCount = selectedCount - 1;
			setScrollViewWidth(selectedCount);
			if (listener != null) {
				listener.onSelectedCountChanged(selectedCount);
			}
			// Once the last member is gone, the search icon comes back.
			boolean allDelete = selectedCount <= 0;
			refreshSearchIcon(allDelete);
			return true;
		}
	}
}
