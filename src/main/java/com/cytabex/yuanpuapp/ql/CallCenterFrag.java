/*
 * Chat-style help screen: a typed question is shown as the user's own bubble, sent to the GSERVICE
 * endpoint, and the answer is appended below it. The list opens with a local greeting and has
 * pull-to-refresh disabled. The isSending flag stops a second request from starting until the
 * first one answers or fails. A long press on a bubble opens a CopyPopWindows that reports back to
 * this fragment's listener methods.
 */
package com.cytabex.yuanpuapp.ql;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.CallCenterResult;
import com.cytabex.yuanpuapp.entity.Callcenter;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.ql.adapter.CallCenterListAdapter;
import com.cytabex.yuanpuapp.ql.adapter.MessageAdapter;
import com.cytabex.yuanpuapp.ql.ui.CopyPopWindows;
import com.cytabex.yuanpuapp.ql.wigdt.PasteEditText;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.ui.LazyListView;
import com.cytabex.yuanpuapp.ui.TitleViewChat;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class CallCenterFrag extends BaseFrag implements MessageAdapter.IMsgListener , CopyPopWindows.IMessageListener{

	private boolean isSending = false;
	
	@Override
	protected TitleView createTitleView() {
		// Kept in a field because the long-press popup is anchored to it, so it must exist before
		// any long press.
		titleView = new TitleViewChat(getActivity());
		titleView.setTitle("缘谱团队");
		return titleView;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.frag_callcenter, null);// <==
																		// rootView
		initViews(layout);
		return layout;
	}

	private TitleViewChat titleView;
	private LazyListView lv;
	private CallCenterListAdapter adapter;
	private PasteEditText msgET;
	private Button sendBtn;

	@Override
	protected void setTitleView(TitleView titleview) {
	}

	private void initViews(View view) {
		if (view != null) {
			clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
			lv = (LazyListView) view.findViewById(R.id.pullfreshlistview);

			ListView listView = lv.getRefreshableView();
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_ebebeb)));
			// Divider height is 5 dp converted to pixels and truncated: density 1.5 gives 7.5,
			// cast to 7.
			listView.setDividerHeight((int) (10 * .5 * YPApplication.metrics.density));

			lv.setMode(PullToRefreshBase.Mode.DISABLED);

			adapter = new CallCenterListAdapter(getActivity());
			adapter.setListener(this);
			lv.setAdapter(adapter);

			// Added locally; no request is made for the greeting.
			addResut("欢迎您来到缘谱，请问您有什么问题？", false);

			msgET = (PasteEditText) view.findViewById(R.id.msgEdittext);
			sendBtn = (Button) view.findViewById(R.id.btn_send);

			listView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets the list still handle the touch, so scrolling works
					// while the keyboard closes.
					hideSoftInputFromWindow();
					return false;
				}
			});

			sendBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Taps during a running request send nothing; sendQuestion must clear the flag
					// on every path, including empty input.
					if(!isSending){
						isSending = true;
						sendQuestion();
					}
					hideSoftInputFromWindow();
				}
			});
		}
	}

	/**
	 * 发送问题
	 */
	private void sendQuestion() {
		String questionStr = msgET.getText().toString();
		if(TextUtils.isEmpty(questionStr)){
			isSending = false;
			return;
		}
		// The question is added before the request, so it stays in the list even if the request
		// fails; the input is cleared only on success, so the same text can be sent again.
		addResut(questionStr, true);
		JsonObject jsonP = new JsonObject();
		CommonTools.setLoadingVisible(getActivity(), true);
		jsonP.addProperty("map", CommonTools.string2DesWithUrlCode(questionStr));
		
		GetDataManager.get(Urls.CmdGet.GSERVICE, jsonP, new IVolleyResponse<CallCenterResult>() {
			@Override
			public void onResponse(CallCenterResult response) {
				isSending = false;
				CommonTools.setLoadingVisible(getActivity(), false);
				if (response != null && response.getCode() == Constant.NET_SUCCESS) {
					// An empty answer adds no bubble, but the input is still cleared.
					addResut(response.answer, false);
					msgET.setText(R.string.str_default);
				}else{
					Toaster.show("失败，请重试。");
				}
			}
	
			@Override
			public void onErrorListener(VolleyError error) {
				isSending = false;
				CommonTools.setLoadingVisible(getActivity(), false);
				Toaster.show("失败，请重试。");
			}
		}, CallCenterResult.class, "sevice");
	}

	private void addResut(String result, boolean isSend) {
		// Skips calls made before the adapter exists and empty text; isSend is true for the user's
		// questions and false for the greeting and answers, and each entry is stamped with the
		// current time.
		if (adapter == null || TextUtils.isEmpty(result))
			return;
		adapter.addData(new Callcenter(isSend, result, System
				.currentTimeMillis()));
	}

	@Override
	public void onMsgItemLongClicked(int position,boolean canCopy) {
		CopyPopWindows popView = new CopyPopWindows(getActivity(), position, false,
				"复制");
		popView.setListener(this);
		popView.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onCopyMessage(int position) {
		
	}
	
	private ClipboardManager clipboard;
	@Override
	public void onDeleteMessage(int position) {
		// Copies the item's text to the clipboard; empty text leaves the clipboard as it was.
		Callcenter copyMsg = adapter.getItem(position);
		if(copyMsg != null && !TextUtils.isEmpty(copyMsg.getText())){
			clipboard.setText(copyMsg.getText());
		}
	}

	@Override
	public void onResendMsg(int position) {
		
	}

}
