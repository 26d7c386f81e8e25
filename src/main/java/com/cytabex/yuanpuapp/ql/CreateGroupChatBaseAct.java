/*
 * Backs a contact picker for starting a group chat. Contacts given to filledData get letter keys,
 * are sorted and shown in a list; touching the side bar jumps to the first row under a letter.
 * Typing in the search view filters that list, and ticking rows in the adapter or removing chips
 * in the search view keeps both selections in step. Confirming turns the chosen ids into two lists
 * for save2Hx. saveCreate then registers the group with the current user first and opens the chat
 * on success. A shared Handler toggles the loading overlay and shows error toasts.
 */
package com.cytabex.yuanpuapp.ql;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.lib.sort.CharacterParser;
import com.cytabex.yuanpuapp.lib.sort.SideBar;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.ql.adapter.SortAdapter;
import com.cytabex.yuanpuapp.ql.wigdt.GroupSearchView;
import com.cytabex.yuanpuapp.tools.DataValidator;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.ui.TitleViewChat;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CreateGroupChatBaseAct extends LoadingAct implements
		SortAdapter.IGroupMemberClickedListener, GroupSearchView.IGroupSearchListener {

	protected SideBar sideBar;
	protected TitleViewChat titleView;
	protected ListView sortListView;
	protected GroupSearchView searchView;
	protected SortAdapter adapter;
	private TextView noResultTV;

	protected CharacterParser characterParser;
	protected PinyinComparator pinyinComparator;
	protected List<String> addList = new ArrayList<String>();
	/** 用于存储所有好友列表 */
	protected List<GroupMembers> SourceDateList = new ArrayList<>();
	/**
	 * Holds the current search hits; it is reused by clearing it on each new query rather than
	 * being replaced.
	 */
	protected List<GroupMembers> searchList = new ArrayList<>();

	/**
	 * Message codes for the handler. Code that is not running in the activity posts one of these
	 * so the loading overlay and toasts change on the handler's thread.
	 */
	protected static final int MSG_HIDELOADING = 2;
	protected static final int MSG_SHOWERROR = 3;
	protected static final int MSG_SHOWLOADING = 1;
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOWLOADING:
				CommonTools.setLoadingVisible(context, true);
				break;
			case MSG_HIDELOADING:
				CommonTools.setLoadingVisible(context, false);
				break;
			// The sender must put a String in msg.obj, because it is cast without a check before
			// being toasted.
			case MSG_SHOWERROR:
				Toaster.show((String) msg.obj);
				CommonTools.setLoadingVisible(context, false);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_launchgroupchat);
		initViews();
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		titleView = (TitleViewChat) findViewById(R.id.titleView);
		titleView.setRightTextColors(getResources().getColorStateList(R.color.color_state_ql_send));
		titleView.setTitle("发起群聊");
		titleView.setListener(new TitleViewChat.ITitleViewListener() {

			@Override
			public void onZuobianClicked(View v) {
				finish();
			}

			@Override
			public void onYoubianTextViewClicked(View v) {
				// The confirm button reads the selection from the search view, not from the
				// adapter.
				List<GroupMembers> groupMembers = searchView.getMembersList();
				checkSelectedData(groupMembers);
			}

			@Override
			public void onYoubianImageVivewClicked(View v) {
			}
		});
		// getDimension yields pixels as a float, and the cast truncates them to whole pixels.
		final int dp6 = (int) getResources().getDimension(R.dimen.padding_dp_6) ;
		final int dp3 = (int) getResources().getDimension(R.dimen.padding_dp_3) ;
		titleView.getRightTextView().setPadding(dp6, dp3, dp6, dp3);
		// Starts with a count of zero so the confirm button shows plain "确定" and is disabled until
		// someone is picked.
		onSelectedCountChanged(0);

		searchView = (GroupSearchView) findViewById(R.id.secrchView);
		searchView.setListener(this);

		sideBar.setSideBarFrontColor(getResources().getColor(R.color.wenziqianse));
		sideBar.setSideBarSelectedColor(getResources().getColor(R.color.color_FE6227));

		noResultTV = (TextView) findViewById(R.id.noresultTextView);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);

		// Touching the list hides the keyboard; returning false lets scrolling and row clicks
		// carry on as usual.
		sortListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInputFromWindow();
				return false;
			}
		});

		// The adapter starts on the empty SourceDateList; filledData later swaps in the real list.
		adapter = new SortAdapter(this, SourceDateList);
		adapter.setListener(this);
		sortListView.setAdapter(adapter);
	}

	/**
	 * Members that are null or have an empty id are skipped. Each id is sent twice: prefixed, as
	 * "42" becoming "yp42", and raw, as "42". save2Hx is only called if at least one id survived.
	 */
	private void checkSelectedData(List<GroupMembers> groupMembers) {
		if (groupMembers == null || groupMembers.isEmpty()) {
			return;
		}

		List<String> HXmembers = new ArrayList<>();
		List<String> YPmembers = new ArrayList<>() ;
		for (GroupMembers tempGM : groupMembers) {
			if (tempGM == null || TextUtils.isEmpty(tempGM.id)) {
				continue;
			}
			
			HXmembers.add("yp" + tempGM.id);
			YPmembers.add(tempGM.id) ;
		}

		if (HXmembers.size() > 0) {
			save2Hx(HXmembers, YPmembers);
		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 */
	protected void filledData(List<GroupMembers> data) {
		// data must not be null. Entries that are null or have no name are skipped and get no
		// letters, but they stay in the list that is sorted.
		for (int i = 0; i < data.size(); i++) {
			GroupMembers sortModel = data.get(i);
			if (sortModel == null || TextUtils.isEmpty(sortModel.name)) {
				continue;
			}

			// Spaces are removed before conversion, so "Li Ming" is converted as "LiMing".
			String pinyin = sortModel.name.replaceAll(" ", "").trim();
			resetNameLetters(pinyin, sortModel);
		}

		// 根据a-z进行排序源数据
		SourceDateList = data;
		Collections.sort(SourceDateList, pinyinComparator);
		adapter.updateListView(SourceDateList); // 更新UI数据
	}

	@SuppressLint("DefaultLocale")
	private void resetNameLetters(String pinyin, GroupMembers sortModel) {
		if (TextUtils.isEmpty(pinyin)) {
			return;
		}

		// 汉字转换成拼音
		int lenPinyin = pinyin.length();
		StringBuffer nameLettersStringBuffer = new StringBuffer();
		List<String> nameSortLetterList = new ArrayList<>();
		for (int i = 0; i < lenPinyin; i++) {
			String tempPinyin = pinyin.substring(i, i + 1);

			String selling = characterParser.getSelling(tempPinyin);
			String sortString = selling.toUpperCase();
			nameSortLetterList.add(sortString) ;
			nameLettersStringBuffer.append(sortString) ;
		}

		sortModel.setLetters(nameLettersStringBuffer.toString());
		sortModel.setNameSortLetterList(nameSortLetterList);
		// 正则表达式，判断首字母是否是英文字母
		String sortString = nameLettersStringBuffer.substring(0, 1);
		if (sortString.matches("[A-Z]")) {
			sortModel.setSortLetters(sortString.toUpperCase());
		} else {
			sortModel.setSortLetters("#");
		}
	}

	/**
	 * Does nothing in this class; it is handed the prefixed ids and the raw ids built by
	 * checkSelectedData.
	 */
	protected void save2Hx(List<String> HXmember,List<String> ypMembers) {
	}

	/**
	 * Joins the non-empty ids with commas, so ["7", "", "9"] gives "7,9". It returns null for a
	 * null or empty list, or when every id is empty.
	 */
	protected String addDivider2Strings(List<String> member) {
		if (member == null || member.isEmpty()) {
			return null;
		}

		StringBuffer result = new StringBuffer();

		int addCount = 0;
		for (String tempId : member) {
			if (TextUtils.isEmpty(tempId)) {
				continue;
			}

			result.append(tempId).append(",");
			addCount ++ ;
		}
		// Drops the trailing comma left by the loop.
		return addCount == 0 ? null : result.subSequence(0, result.length() - 1).toString();
	}

	/**
	 * Every early return hides the loading overlay so it is not left showing. member must be a
	 * mutable list, because the current user is inserted at its front.
	 */
	protected void saveCreate(final String groupId, List<String> member) {
		if (member == null || member.isEmpty()) {
			handler.sendEmptyMessage(MSG_HIDELOADING);
			return;
		}

		String me = UserManager.getUserId() ;
		if (TextUtils.isEmpty(me)) {
			handler.sendEmptyMessage(MSG_HIDELOADING);
			return;
		}
		
		// With me "1" and member ["5","8"], the joined value becomes "1,5,8", so the creator
		// always comes first.
		member.add(0, me) ;
		
		final String members = addDivider2Strings(member);
		if (TextUtils.isEmpty(members)) {
			handler.sendEmptyMessage(MSG_HIDELOADING);
			return;
		}
		
		JsonObject jsonP = new JsonObject();
		// Both the group id and the member string pass through string2DesWithUrlCode before they
		// are sent.
		jsonP.addProperty("hxid", CommonTools.string2DesWithUrlCode(groupId));
		jsonP.addProperty("member", CommonTools.string2DesWithUrlCode(members));
		GetDataManager.get(Urls.CmdGet.LHATCREATE, jsonP, new IVolleyResponse<ResultMessage>() {
			@Override
			public void onResponse(ResultMessage response) {
				handler.sendEmptyMessage(MSG_HIDELOADING);
				// Only a non-null response whose code equals NET_SUCCESS counts as success;
				// anything else shows the retry toast.
				if (response != null && response.getCode() == Constant.NET_SUCCESS) {
					goGroupChat(groupId) ;
				} else {
					Toaster.show("创建失败，请重试。");
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				handler.sendEmptyMessage(MSG_HIDELOADING);
				Toaster.show("创建失败，请重试。");
			}
		}, ResultMessage.class, "");
	}

	private void goGroupChat(String groupId) {
        // Opens the group conversation with a search index of -1. finish() then removes this
        // picker so Back does not return to it.
        Intent intent = new Intent(this,ChatActivity.class);
        intent.putExtra("chatType",ChatActivity.CHATTYPE_GROUP);
        intent.putExtra("groupId",groupId);
        intent.putExtra("secrchIndex",-1);
        startActivity(intent);
        finish();
	}

	@Override
	public void onAddGroupMember(GroupMembers member) {
		searchView.addSelectedMember(member);
	}

	@Override
	public void onDeleteGroupMember(GroupMembers member) {
		searchView.deleteSelectedMember(member);
	}

	@Override
	public void onDeleteSearchMember(GroupMembers member) {
		adapter.resetItemAt(member);
	}

	@Override
	public void onSelectedCountChanged(int memberCount) {
		if (memberCount > 0) {
			titleView.setRightText("确定(" + memberCount + ")");
			titleView.setRightTextEnable(true);
		} else {
			titleView.setRightText("确定");
			titleView.setRightTextEnable(false);
		}
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void onSearchConditionChanged(String conditon) {
		adapter.setSearchInfo(conditon);
		if (isListEmpty(SourceDateList)) {
			return;
		}

		if (TextUtils.isEmpty(conditon)) {
			noResultTV.setVisibility(View.GONE);
			adapter.updateListView(SourceDateList);
			return;
		}

		if (searchList == null) {
			searchList = new ArrayList<>();
		} else {
			searchList.clear();
		}

		if (DataValidator.checkChineselText(conditon)) {
			for (GroupMembers tempFriend : SourceDateList) {
				if (tempFriend == null || TextUtils.isEmpty(tempFriend.id)) {
					continue;
				}

				String tempName = tempFriend.name;
				if (TextUtils.isEmpty(CommonTools.getString(tempName).replaceAll(" ", "").trim())) {
					continue;
				}

				if (tempFriend.name.contains(conditon)) {
					searchList.add(tempFriend);
				}
			}
		} else if (DataValidator.isEn(conditon)) {
			String sortSring = conditon.toUpperCase();
			for (GroupMembers tempFriend : SourceDateList) {
				if (tempFriend == null || TextUtils.isEmpty(tempFriend.id)) {
					continue;
				}

				String tempName = tempFriend.name;
				if (TextUtils.isEmpty(CommonTools.getString(tempName).replaceAll(" ", "").trim())) {
					continue;
				}

				String letter0 = tempFriend.getLetters();
				if (letter0.startsWith(sortSring)) {
					searchList.add(tempFriend);
				} else {
					// This fallback only runs when the whole-name prefix fails, and break stops a
					// member from being added twice.
					if (!tempFriend.isNameSortLettersEmpty()) {
						List<String> tempNameLetters = tempFriend.getNameSortLetterList();
						for (String tempLetter : tempNameLetters) {
							if (!TextUtils.isEmpty(tempLetter) && tempLetter.contains(sortSring)) {
								searchList.add(tempFriend);
								break;
							}
						}
					}
				}
			}
		}

		// When nothing matches, only the no-result text is shown, and the adapter keeps whatever
		// list it showed before.
		if (isListEmpty(searchList)) {
			noResultTV.setVisibility(View.VISIBLE);
		} else {
			noResultTV.setVisibility(View.GONE);
			adapter.updateListView(searchList);
		}
	}

	@Override
	public void hideSoftInputFromWindow() {
		InputMethodManager iMManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (iMManager != null) {
			View v = getCurrentFocus();
			if (v != null) {
				iMManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private boolean isListEmpty(List<GroupMembers> list) {
		return list == null || list.isEmpty();
	}
}
