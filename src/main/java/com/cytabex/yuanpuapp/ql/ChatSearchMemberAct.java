/*
 * Searches for members by a typed query and lists the matches; tapping a match opens a one-to-one
 * chat with that member. Pressing the keyboard's search action sends the encoded query to the
 * search endpoint. The response's six lists are merged into `list`, which backs `ResultAdapter`,
 * and each name is drawn with the first match of the query coloured. `changeViews` switches
 * between the tip page, the result list and the no-result text. `lastSearchInfo` records the query
 * behind the current `list`; it lets a repeated query skip the request and tells `getText` what to
 * highlight.
 */
package com.cytabex.yuanpuapp.ql;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.RMBase;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.search.SearchResult;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索成员
 */
public class ChatSearchMemberAct extends LoadingAct{
	
	private ImageView icon;
	private TextView tipsTV;
	private TextView noResultTV;
	private EditText editText ;
	private ListView lv;
	private ResultAdapter adapter;
	private ImageFetcher mImageFetcher;
	/**
	 * Shared by `ResultAdapter` and `addData`; the list object is never replaced, and only
	 * `addData` changes its contents.
	 */
	private List<RMBase> list = new ArrayList<RMBase>();
	/**
	 * Stays null until the first successful response; `addData` sets it before notifying the
	 * adapter, so rendered rows highlight the query that produced them.
	 */
	private String lastSearchInfo;
	private int forgroundColor;
	
	/**
	 * Searches only when the IME action on the search box is SEARCH; returning false leaves the
	 * key event to the default handling.
	 */
	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (v.getId()) {
			case R.id.search_ed:
				String info = editText.getText().toString();
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					
					request(info);
				}
				break;
			default:
				break;
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ql_searchmember);
		// Resolved before any row is drawn, because `getText` builds its highlight span from this
		// colour.
		forgroundColor = getResources().getColor(R.color.color_ea5414);
		initViews();
	}

	private void initViews(){
		tipsTV = (TextView) findViewById(R.id.tipsTextView);
		icon = (ImageView) findViewById(R.id.icon);
		noResultTV = (TextView) findViewById(R.id.resultTextView);
		editText = (EditText) findViewById(R.id.search_ed);
		lv = (ListView) findViewById(R.id.resultListView);
		adapter = new ResultAdapter();
		lv.setAdapter(adapter);
		editText.setOnEditorActionListener(actionListener);
		// Avatars are fetched as dp_100 squares and drawn as bitmaps with rounded corners of
		// padding_dp_6.
		int w = (int) getResources().getDimension(R.dimen.dp_100);
		mImageFetcher = CommonTools.getImageFetcher(this, w, w);
		mImageFetcher.setRoundRadius((int)getResources().getDimension(R.dimen.padding_dp_6));
		mImageFetcher.setmIsRoundBitmap(true);
		
		// The screen opens on the tip page, with the list and the no-result text hidden.
		changeViews(0);
		
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Only clearing the box changes the view, back to the tip page; typing never
				// searches, since requests come only from the IME search action.
				if(TextUtils.isEmpty(s)){
					changeViews(0);
				}
				
			}
		});
		findViewById(R.id.zuobianImg).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// `getItem` returns null while `list` is empty, and rows without an id are
				// ignored, so no chat opens for them.
				RMBase info = (RMBase) adapter.getItem(position);
				if(info != null && !TextUtils.isEmpty(info.id)){
					Intent intent = new Intent(ChatSearchMemberAct.this, ChatActivity.class);
					intent.putExtra("userId", info.id);
					intent.putExtra("username", info.name);
					startActivity(intent);
				}
			}
		});;
		
	}
	
	/**
	 * 
	 * @param type 	0 - 显示提示页
	 * 				1 - 正常
	 * 				2 - 无结果
	 */
	private void changeViews(int type){
		// Each state shows one group of views: 0 shows the icon and tips, 1 the list and 2 the
		// no-result text; for example, `changeViews(2)` hides the list, icon and tips.
		lv.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		icon.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
		tipsTV.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
		noResultTV.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		
	}
	
	private void request(final String info){
		// An empty query is dropped with no request and no change of view.
		if(TextUtils.isEmpty(info))return;;
		// The same query as the last successful search reuses `list` with no network call;
		// searching "abc" twice shows the cached result or the no-result text directly.
		if(CommonTools.getString(lastSearchInfo).equals(info)){
			changeViews(isListEmpty(list) ? 2 : 1);
		}else{
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("flag", CommonTools.string2DesWithUrlCode("1"));
			jsonObject.addProperty("map", CommonTools.string2DesWithUrlCode(info));
			// The loading indicator stays up until one of the two callbacks below hides it.
			CommonTools.setLoadingVisible(this, true);
			GetDataManager.get(Urls.CmdGet.SEARCH,jsonObject, new IVolleyResponse<SearchResult>() {
	
				@Override
				public void onResponse(SearchResult data) {
					CommonTools.setLoadingVisible(ChatSearchMemberAct.this, false);
					// On a null response or a non-success code, a toast is shown and the current
					// views stay as they are; a network error instead switches to the no-result
					// text.
					if (data != null && data.getCode() == Constant.NET_SUCCESS) {
						addData(data, info);
					}else{
						Toaster.show("搜索失败，请重试.");
					}
	
				}
	
				@Override
				public void onErrorListener(VolleyError error) {
					CommonTools.setLoadingVisible(ChatSearchMemberAct.this, false);
					changeViews(2);
				}
			}, SearchResult.class, getTag());
		}
	}
	
	private boolean isListEmpty(List<?> list){
		return (list == null || list.isEmpty());
	}
	
	public class ResultAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Returns 0 for an empty list, so the ListView renders no rows.
			return isListEmpty(list) ? 0 :list.size();
		}

		@Override
		public Object getItem(int position) {
			return isListEmpty(list) ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
	        // New rows inflate the layout once and keep their child views in a `ViewHolder` tag;
	        // recycled rows reuse that holder.
	        if (convertView == null) {
				convertView = LayoutInflater.from(ChatSearchMemberAct.this).inflate(
						R.layout.item_chatmember_result, null);
				holder = new ViewHolder();
				holder.nameTV = (TextView) convertView.findViewById(R.id.title);
				holder.headIV = (RoundImageView) convertView.findViewById(R.id.avatar);
				holder.fateIV = (ImageView) convertView.findViewById(R.id.fateIV);
				convertView.setTag(holder);
			}else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        RMBase info = (RMBase) getItem(position);
	        if(info != null){
	        	// Uses the first header image from the member's icon data and falls back to the
	        	// default avatar when there is none or no fetcher.
	        	String icon = CommonTools.getString(CommonTools.getFirstHeaderImage(info.icon));
	        	if(!TextUtils.isEmpty(icon) && mImageFetcher != null){
	        		mImageFetcher.loadImage(icon, holder.headIV);
	        	}else{
	        		holder.headIV.setImageResource(R.drawable.s24_icon_morentouxiang);
	        	}
	        	holder.nameTV.setText(getText(info.name));
	        	// The score is mapped to a `Point`, and its `x` is used as the drawable resource
	        	// id of the relation badge.
	        	Point point = CommonTools.getRelationResource(info.score);
				holder.fateIV.setImageResource(point.x);
	        }

			return convertView;
		

		}
	}
	
	public class ViewHolder {
		public RoundImageView headIV;
		public TextView nameTV;
		public  ImageView fateIV;
	}
	
	private void addData(SearchResult result,String info){
		// Replaces the contents rather than adding to them; `list0` to `list5` are appended in
		// that order, which is the order rows appear.
		list.clear();
		if(!isListEmpty(result.list0)){
			list.addAll(result.list0);
		}
		if(!isListEmpty(result.list1)){
			list.addAll(result.list1);
		}
		if(!isListEmpty(result.list2)){
			list.addAll(result.list2);
		}
		if(!isListEmpty(result.list3)){
			list.addAll(result.list3);
		}
		if(!isListEmpty(result.list4)){
			list.addAll(result.list4);
		}
		if(!isListEmpty(result.list5)){
			list.addAll(result.list5);
		}
		changeViews(isListEmpty(list) ? 2 : 1);
		lastSearchInfo = info;
		adapter.notifyDataSetChanged();
		// Both notifications are sent after `lastSearchInfo` is updated, so the redrawn rows use
		// the new highlight.
		adapter.notifyDataSetInvalidated();

	}
	
	/**
	 * Colours the first occurrence of `lastSearchInfo` in the name. For "张三丰" with query "三":
	 * start is 1, end is min(1+1, 3) = 2, so only the middle character is coloured. An empty name
	 * gives an empty span.
	 */
	private SpannableString getText (String str){
		SpannableString spStr;
		if(TextUtils.isEmpty(str)){
			spStr = new SpannableString("");
		}else{
			spStr = new SpannableString(str);
			if(str.length()>0){
				if(str.contains(lastSearchInfo)){
					ForegroundColorSpan fs = new ForegroundColorSpan(forgroundColor);
					int start = str.indexOf(lastSearchInfo);
					int searchLength = lastSearchInfo.length();
					spStr.setSpan(fs, start,Math.min(start + searchLength,
							str.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
			
		}
		return spStr;
	}

}
