/*
 * Base for one connection-optimising category screen. Its container view embeds a FragRMYHList
 * child, which is given this fragment so that it can read the category from getSRQType and report
 * the total count back. setTitleViewByType then writes a two-line title, made of the category name
 * and the count text, onto the FragRMYHRenmai fragment found in the activity. Each onResume also
 * asks RAddNum for the number of newly added people and shows or hides a tappable banner that
 * leads to ActGuide.
 */
package com.cytabex.yuanpuapp.rm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.FragBase;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.volley.VolleyError;

/**
 * 人脉优化
 * 
 */
public abstract class FragRMYHBase extends FragBase {
	protected abstract int getSRQType();

	protected abstract String getSRQTypeRenshu(String rm_info);

	protected abstract String getSRQTypeFenlei();
	
	public View mEmptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHasTitleView = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the banner is shown or hidden again each time the screen comes
		// back.
		requestMsgListData();
	}

	private TextView mXzxx; // 新增信息

	@Override
	protected void setTitleView(ViewTitle titleView) {

	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_base_srq, null);
		mXzxx = (TextView) view.findViewById(R.id.frag_base_srq_xzxx);
		mEmptyView = view.findViewById(R.id.frag_base_srq_empty);

		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		// The back-reference is set before the child is added, so its sort type is known before it
		// requests data.
		FragRMYHList fragment = new FragRMYHList();
		fragment.setRMYHFrag(this);
		transaction.add(R.id.frag_base_srq_container, fragment,
				FragRMYHList.class.getName());
		transaction.commit();
		return view;
	}

	public void setTitleViewByType(String renshu) {
		// The title belongs to the FragRMYHRenmai fragment, found by its class-name tag; if it is
		// not found, nothing changes.
		FragBase frag = (FragBase) getActivity().getSupportFragmentManager()
				.findFragmentByTag(FragRMYHRenmai.class.getName());
		if (frag != null) {
			String fenlei = getSRQTypeFenlei();
			String renshuStr = getSRQTypeRenshu(renshu);
			String titleStr = fenlei + "\n" + renshuStr;
			SpannableString ss = new SpannableString(titleStr);
			// The text from character 13 to the end is set to an absolute size of 32 pixels.
			ss.setSpan(new AbsoluteSizeSpan(32), 13, ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			frag.mViewTitle.setZhongJianText(ss);
		}

	}

	class ResultMessageRMYH extends ResultMessage {
		private static final long serialVersionUID = 7748432410252804587L;
		/**
		 * Filled in from the RAddNum response; it is read as text and parsed only for the show or
		 * hide decision.
		 */
		private String num;
	}

	private void requestMsgListData() {
		GetDataManager.get("RAddNum", null,new IVolleyResponse<ResultMessageRMYH>() {
			@Override
			public void onResponse(ResultMessageRMYH response) {
				if ((getActivity() == null) || (response == null)) {
					return;
				}
				final String num = response.num;
				int numCount = 0;
				try {
					// A missing or non-numeric num makes parseInt throw, and the banner is then
					// left as it was.
					numCount = Integer.parseInt(num);
				} catch (NumberFormatException e) {
					return;
				}
				// A count of 0 or less hides the banner; a positive count shows it with the
				// original num text.
				if (numCount <= 0) {
					mXzxx.setVisibility(View.GONE);
					return;
				}
				mXzxx.setVisibility(View.VISIBLE);
				mXzxx.setText(getString(R.string.xzrm_s_ren, num));
				mXzxx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mXzxx.setVisibility(View.GONE);
						// The static fragment selector is set before ActGuide is started.
						ActGuide.mFragValue = ActGuide.FRAG_XIAOXI_RMYH;
						Intent intent = new Intent(getActivity(), ActGuide.class);
						intent.putExtra("rmyh_xiaoxi_num", num);
						ActGuide.goByIntent(getActivity(), intent);
					}
				});
			}

			@Override
			public void onErrorListener(VolleyError error) {
			}
		}, ResultMessageRMYH.class, null);
	}

}
