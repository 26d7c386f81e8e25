/*
 * Contact picker: it fetches the selectable members, gives each a sort letter from the first
 * letter of its name's pinyin, sorts them and shows them in CardSelectedAdapter. The side bar
 * jumps to the first entry of a touched letter, and the search box filters by name on every text
 * change without altering SourceDateList. Tapping a valid member asks for confirmation and then
 * hands it back to the calling activity as the result. Touches on the list or on adapter items
 * hide the keyboard and the search cursor.
 */
package com.cytabex.yuanpuapp.ql;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.lib.sort.CharacterParser;
import com.cytabex.yuanpuapp.lib.sort.SideBar;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.ql.adapter.CardSelectedAdapter;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardSelectedFrag  extends BaseFrag implements CardSelectedAdapter.IOnItemClickedListener{

	// 简拼
	protected CharacterParser characterParser;
	/**
	 * Holds the full sorted list from the last fetch, empty before it; search results are built as
	 * separate lists.
	 */
	protected List<GroupMembers> SourceDateList = new ArrayList<GroupMembers>();
	// 根据拼音进行排序
	protected PinyinComparator pinyinComparator;
	protected SideBar sideBar;
	private CardSelectedAdapter adapter;
	private ListView lv;
	private EditText et;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasTitleView = false;
	}
	
	@Override
	protected TitleView createTitleView() {
		return null;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.frag_cardselected, container,false);// <==
																		// rootView
		initViews(layout);
		return layout;
	}

	@Override
	protected void setTitleView(TitleView titleview) {
		
	}
	
	private void initViews(View view) {
		if (view != null) {
			sideBar = (SideBar) view.findViewById(R.id.sidrbar);
			sideBar.setSideBarFrontColor(getResources().getColor(R.color.wenziqianse));
			sideBar.setSideBarSelectedColor(getResources().getColor(R.color.color_FE6227));
			
			// 实例化汉字转拼音类
			characterParser = CharacterParser.getInstance();
			pinyinComparator = new PinyinComparator();
			
			lv = (ListView) view.findViewById(R.id.lv);
			adapter = new CardSelectedAdapter(getActivity());
			adapter.setListener(this);
			lv.setAdapter(adapter);
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						lv.setSelection(position);
					}

				}
			});
			et = (EditText) view.findViewById(R.id.searchEditText);
			showcursor(false);
			et.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
					search(CommonTools.getString(s.toString()).replaceAll(" ", ""));
				}
			});
			et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if(v.getId() == R.id.searchEditText){
						hideInputWindow();
					}
					return false;
				}
			});
			et.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false keeps the normal touch handling, so the field still takes
					// focus and can open the keyboard.
					showcursor(true);
					return false;
				}
			});
			lv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideInputWindow();
					return false;
				}
			});
			
			getGroupMembers();
		}
	}
	
	@SuppressLint("NewApi")
	private void showcursor(boolean isShow) {
		// XOR is true only when the current cursor state differs from the wanted one, so a repeat
		// call does nothing; hiding also clears focus.
		if (et.isCursorVisible() ^ isShow) {
			et.setCursorVisible(isShow);
			if (!isShow) {
				et.clearFocus();
			}
		}
	}
	
	private void hideInputWindow() {
		hideSoftInputFromWindow();
		showcursor(false);
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param condition
	 */
	private void search(String condition) {
		if (TextUtils.isEmpty(condition)) {
			adapter.setSearchInfo(null);
			adapter.updateListView(SourceDateList);
		} else {
			// Filtering needs fetched data; without it only a toast is shown and the list is
			// unchanged.
			if (SourceDateList == null || SourceDateList.isEmpty()) {
				Toaster.show("没有数据源");
				return;
			}

			List<GroupMembers> memberList = new ArrayList<GroupMembers>();
			for (GroupMembers member : this.SourceDateList) {
				// Matches the name text itself as a substring, not its pinyin, so the search finds
				// only names that contain the typed characters.
				if (member != null
						&& CommonTools.getString(member.name).contains(
								condition)) {
					memberList.add(member);
				}
			}
			if (memberList == null || memberList.isEmpty()) {
				// When nothing matches, the previous list stays on screen and only a toast is
				// shown.
				Toaster.show(R.string.wssjg);
			} else {
				adapter.setSearchInfo(condition);
				adapter.updateListView(memberList);
			}
		}
	}
	
	/**
	 * 获取可用选择的ypm成员
	 */
	private void getGroupMembers() {
		CommonTools.setLoadingVisible(getActivity(), true);

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("type", CommonTools.string2DesWithUrlCode("2"));

		GetDataManager.get(Urls.CmdGet.LCHATCHOOSE, jsonObject,
				new IVolleyResponse<SelectGroupMembersResult>() {
					@Override
					public void onResponse(SelectGroupMembersResult response) {
						CommonTools.setLoadingVisible(getActivity(), false);
						if(response != null && response.getCode() == Constant.NET_SUCCESS){
							// A null response, non-success code or error only hides the loading
							// view; the list is not filled.
							filledData(response.members);
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {
						CommonTools.setLoadingVisible(getActivity(), false);
					}
				}, SelectGroupMembersResult.class, "");

	}
	
	protected void filledData(List<GroupMembers> data) {
		// Expects a non-null list; each entry is changed in place.
		for (int i = 0; i < data.size(); i++) {
			String sortString;
			GroupMembers sortModel = data.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(CommonTools.getString(
					sortModel.name).toString());
			// The upper-cased first pinyin letter becomes the section, and empty pinyin gives "#";
			// for example pinyin "zhangsan" gives "Z", while a first character such as "1" fails
			// the [A-Z] test and also becomes "#".
			sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
		}

		// The passed list itself becomes SourceDateList and is sorted in place, so the caller's
		// list is reordered too.
		this.SourceDateList = data;
		// 根据a-z进行排序
		Collections.sort(SourceDateList, pinyinComparator);
		adapter.updateListView(SourceDateList);
	}

	@Override
	public void onItemClicked(final GroupMembers member) {
		if(member != null && member.isDataLegal()){
			showDialog(member);
		}
	}
	
	private void showDialog(final GroupMembers member){
		DialogUtil.showDoubleTitleDialog(getActivity(), 
				"发送" + member.name + "的名片到当前聊天？", "取消", "发送",
				null, new DialogBean.OnDialogClickListener() {
					@Override
					public boolean onClick(View v) {
						// Only the confirm button has a listener; it passes the member to
						// sendResult.
						sendResult(member);
						return false;
					}
		});
	}
	
	private void sendResult(GroupMembers member){
		Intent intent = new Intent();
		// The member travels under "para_key", so GroupMembers has to be Serializable or
		// Parcelable for putExtra to accept it.
		intent.putExtra("para_key", member);
		getActivity().setResult(getActivity().RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onItemTouched() {
		// Touches on adapter items close the keyboard and hide the search cursor, just like
		// touches on the list.
		hideInputWindow();
	}
	
}
