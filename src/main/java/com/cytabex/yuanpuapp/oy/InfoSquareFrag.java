/*
 * Shows a paged, pull-to-refresh list of square messages and, in own-messages mode, lets the user
 * delete finished ones. The host must call setMySquare before the view is built, because
 * initContainerView immediately calls getData(true), which picks the request URL from that flag,
 * and initViews installs the delete long-press only in that mode. getData requests one page and
 * either replaces or appends to the adapter, tracking the last loaded page in pageIndex. A long
 * press opens a CopyPopWindows whose delete callback sends a delete request and removes the row on
 * success.
 */
package com.cytabex.yuanpuapp.oy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.entity.SquareMessageList;
import com.cytabex.yuanpuapp.entity.SquareNearByMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.oy.adapter.SquareMessageInfoAdapter;
import com.cytabex.yuanpuapp.ql.ui.CopyPopWindows;
import com.cytabex.yuanpuapp.ui.LazyListView;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.List;

/**
 * 信息广场
 */
public class InfoSquareFrag extends BaseFrag implements CopyPopWindows.IMessageListener {
	private LazyListView listView;
	private ViewStub viewStub;
	private View empTyView;
	private SquareMessageInfoAdapter adapter;
	private int pageSize = 20;
	/**
	 * Last page that returned items; a refresh restarts at 1 and load-more asks for pageIndex + 1.
	 */
	private int pageIndex = 0;
	private boolean isMySquare = false;// true：查看我的信息。false:查看信息广场

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hosting activity supplies the title bar, so the base fragment is told not to build
		// one.
		hasTitleView = false;
	}

	@Override
	protected TitleView createTitleView() {
		return null;
	}

	@Override
	protected void setTitleView(TitleView titleview) {

	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_square_message, null);
		initViews(view);
		getData(true);
		return view;
	}

	/**
	 * 查看我的信息
	 * 
	 * @param isMySquare
	 */
	public void setMySquare(boolean isMySquare) {
		this.isMySquare = isMySquare;
	}

	/**
	 * 加载完数据后刷新
	 * 
	 * @param list
	 * @param isClear
	 */
	public void setData(List<SquareNearByMessage> list, boolean isClear) {
		adapter.refresh(list, isClear);// 刷新
	}

	private void initViews(View view) {
		viewStub = (ViewStub) view.findViewById(R.id.empty_stub);
		listView = (LazyListView) view.findViewById(R.id.pullfreshlistview);
		// 适配器
		adapter = new SquareMessageInfoAdapter(getActivity());
		listView.setAdapter(adapter);
		// 拉刷新
		listView.setOnPullListener(new LazyListView.OnPullListener() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(true);
			}

			@Override
			public void loadMore() {
				getData(false);
			}
		});

		adapter.setMySquare(isMySquare);

		if (isMySquare) {
			// 长按删除已结束的信息
			listView.getRefreshableView().setOnItemLongClickListener(
					new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View itemView, int position, long id) {
							// The adapter index is the list position minus one; the same shifted
							// index goes to the popup, and onDeleteMessage later passes it
							// directly to adapter.getItem.
							SquareNearByMessage data = (SquareNearByMessage) adapter
									.getItem(position - 1);
							if (data != null && data.isFinish()) {// 判断信息的状态
								// 显示弹出框
								CopyPopWindows popView = new CopyPopWindows(
										getActivity(), position - 1, false,
										"删除该信息");
								popView.setListener(InfoSquareFrag.this);
								popView.showAtLocation(listView, Gravity.TOP, 0,
										0);
							}
							return false;
						}
					});
		}
	}

	/**
	 * @param hasData
	 */
	private void changeViews(boolean hasData) {
		// The empty view is inflated from the stub only on first use and then reused; its image is
		// picked from the mode at that moment, so later mode changes do not update it.
		if (empTyView == null && viewStub != null) {
			empTyView = viewStub.inflate();
			((ImageView) empTyView.findViewById(R.id.o_emptyiv))
					.setImageResource(isMySquare ? R.drawable.o02_icon_shezhi
							: R.drawable.o22_icon_wuxinxi);
		}
		if (empTyView != null) {
			empTyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
		}
		listView.setVisibility(hasData ? View.VISIBLE : View.GONE);
	}

	/**
	 * 获取数据：信息广场和我的信息是同一个请求
	 * 
	 * @param isRefresh
	 */
	public void getData(boolean isRefresh) {
		// A refresh always asks for page 1, otherwise the page after the last one that returned
		// items. For example, after pages 1 and 2 have loaded, pageIndex is 2 and load-more
		// requests 3; if page 3 comes back empty, pageIndex stays 2, so the next pull asks for 3
		// again.
		final int currentPage = isRefresh ? 1 : pageIndex + 1;

		// 创建请求参数
		JsonObject jsonObject = new JsonObject();
		// Both values are sent as strings run through CommonTools.string2DesWithUrlCode, not as
		// raw numbers.
		jsonObject.addProperty("pageNum", CommonTools
				.string2DesWithUrlCode(String.valueOf(currentPage)));// 页码
		jsonObject.addProperty("pageCount", CommonTools
				.string2DesWithUrlCode(String.valueOf(pageSize)));// 每页条数

		// Only a refresh shows the loading indicator, and only a refresh hides it again in the
		// callbacks.
		if (isRefresh) {
			CommonTools.setLoadingVisible(getActivity(), true);
		}

		String url = isMySquare ? Urls.CmdGet.OMYMSG : Urls.CmdGet.OMSGLIST;
		GetDataManager.get(url, jsonObject,
				new IVolleyResponse<SquareMessageList>() {

					@Override
					public void onResponse(SquareMessageList response) {
						if (isRefresh) {
							CommonTools.setLoadingVisible(getActivity(), false);
						}
						// Ends the pull animation for both refresh and load-more, whatever the
						// response.
						listView.onRefreshComplete();
						if (response != null) {
							if (response.list != null
									&& !response.list.isEmpty()) {
								int size = response.list.size();
								// pageIndex advances only when the page has items, and page 1
								// clears the adapter before adding.
								pageIndex = currentPage;
								// 刷新
								setData(response.list,
										currentPage == 1 ? true : false);
								// 设置可上拉下拉
								listView.setMode(size == pageSize ? PullToRefreshBase.Mode.BOTH
										: PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
								if (currentPage == 1) {
									changeViews(true);
								}
							} else {
								// 没有内容
								if (currentPage == 1) {// 首次加载或刷新到0条数据
									changeViews(false);
								}
							}
						} else {
							// A null response on page 1 shows the empty view; on later pages the
							// rows already loaded stay and only a toast appears.
							if (currentPage == 1) {
								changeViews(false);
							} else {
								// 请求失败
								Toaster.show("加载失败");
							}
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {
						if (isRefresh) {
							CommonTools.setLoadingVisible(getActivity(), false);
						}
						listView.onRefreshComplete();
						// Same rule as a null response: empty view for page 1, toast for later
						// pages.
						if (currentPage == 1) {
							changeViews(false);
						} else {
							// 请求失败
							Toaster.show("加载失败");
						}

					}
				}, SquareMessageList.class, getTag());

	}

	@Override
	public void onCopyMessage(int position) {

	}

	@Override
	public void onDeleteMessage(int position) {
		SquareNearByMessage data = (SquareNearByMessage) adapter
				.getItem(position);
		// A missing item or an empty msgid shows the failure toast without sending any request.
		if (data != null && !TextUtils.isEmpty(data.msgid)) {
			deleteMsg(data.msgid, position);
		} else {
			Toaster.show("删除失败");
		}
	}

	/**
	 * 删除信息
	 * 
	 * @param msgId
	 *            广场消息编号
	 * @param position
	 */
	private void deleteMsg(String msgId, final int position) {
		CommonTools.setLoadingVisible(getActivity(), true);
		// 创建请求参数
		JsonObject jsonP = new JsonObject();
		jsonP.addProperty("msgID", CommonTools.string2DesWithUrlCode(msgId));
		GetDataManager.get(Urls.CmdGet.OMSGDELETE, jsonP,
				new IVolleyResponse<ResultMessage>() {
					@Override
					public void onResponse(ResultMessage response) {
						CommonTools.setLoadingVisible(getActivity(), false);
						// Only a response whose code equals Constant.NET_SUCCESS removes the row;
						// any other code, a null response or a network error leaves the list as it
						// is and shows the toast.
						if (response != null && response.getCode() == Constant.NET_SUCCESS) {
							adapter.removeItemAt(position);
							// Deleting the last remaining row switches to the empty view.
							if (adapter.getCount() == 0) {
								changeViews(false);
							}
						} else {
							Toaster.show("删除失败");
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {
						CommonTools.setLoadingVisible(getActivity(),
								false);
						Toaster.show("删除失败");
					}
				}, ResultMessage.class, "");
	}
}
