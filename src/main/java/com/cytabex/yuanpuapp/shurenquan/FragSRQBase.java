/*
 * Base screen for a stranger-circle list. It hosts a FragBaseSRQList child, a category button, a
 * new-message bar and an empty-state label, and leaves the type, category name and count text to
 * subclasses. onCreate reads the total from the arguments and the other party's id from the
 * intent. With no such id, each resume fetches message counts and uploads contacts with a listener
 * that updates the empty hint, and each pause removes that listener. The child list calls
 * setTitleViewByType with the server total to rebuild a two-line title.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.FragBase;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.entity.ResultMessageSRQ;
import com.cytabex.yuanpuapp.entity.SRQMsg;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.tools.UploadContactsManager;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.List;

public abstract class FragSRQBase extends FragBase {

	protected TextView mSrfl;
	protected TextView mXzxx;
	public TextView mEmptyView;
	private String mDuifangId;
	protected int mFateZRS;//命中注定园圃总人数
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHasTitleView = false;
		getChuanDiData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(TextUtils.isEmpty(mDuifangId)){
			requestMsgListData();
			UploadContactsManager loadPreUse = UploadContactsManager.getInstance(getActivity());
			// The listener is keyed by FragSRQRenmai's class name, the same key that onPause
			// unregisters.
			loadPreUse.registerLoadFinishListener(FragSRQRenmai.class.getName(), creatNewListener());
			loadPreUse.uploadContacts();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(TextUtils.isEmpty(mDuifangId)){
			UploadContactsManager loadPreUse = UploadContactsManager.getInstance(getActivity());
			loadPreUse.unregisterLoadFinishListener(FragSRQRenmai.class.getName());
		}
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_base_srq, null);
		initSRFL(view);
		mXzxx = (TextView) view.findViewById(R.id.frag_base_srq_xzxx);
		mEmptyView = (TextView) view.findViewById(R.id.frag_base_srq_empty);
		// Viewing another person's circle hides both the message bar and the category button.
		if(!TextUtils.isEmpty(mDuifangId)){
			mXzxx.setVisibility(View.GONE);
			mSrfl.setVisibility(View.GONE);
		}
		FragmentTransaction mFragTransaction = getChildFragmentManager()
				.beginTransaction();
		FragBaseSRQList mSRQList = new FragBaseSRQList();
		// The owner is set before commit, so the child already has its type when its onCreate
		// requests data.
		mSRQList.setSRQFrag(this);
		mFragTransaction.add(R.id.frag_base_srq_container, mSRQList,
				FragBaseSRQList.class.getName());
		mFragTransaction.commit();
		return view;
	}
	

	private UploadContactsManager.LoadFinishListener creatNewListener() {
		UploadContactsManager.LoadFinishListener listener = new UploadContactsManager.LoadFinishListener() {

			@Override
			public void onLoadFinish() {
				// With a zero total, the hint depends on whether contacts were read: failure shows
				// qnxqsjszfwqxypzdkfwqx and success shows srcgtks. A non-zero total always shows
				// srcgtks. Each update is posted to mEmptyView so that it runs on the view's UI
				// thread.
				if (mFateZRS == 0) {
					UploadContactsManager loadPre = UploadContactsManager.getInstance(getActivity());
					if (!loadPre.isGetTXLSuccess()) {
						mEmptyView.post(new Runnable() {
							
							@Override
							public void run() {
								
								mEmptyView.setHint(R.string.qnxqsjszfwqxypzdkfwqx);
							}
						});
						
					}else{
						mEmptyView.post(new Runnable() {
							
							@Override
							public void run() {
								mEmptyView.setHint(R.string.srcgtks);
							}
						});
					}
				} else {
					mEmptyView.post(new Runnable() {
						
						@Override
						public void run() {
							mEmptyView.setHint(R.string.srcgtks);
						}
					});
				}
			}
		};
		return listener;
	}

	private void getChuanDiData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing arguments leave mFateZRS at 0, which hides the category button and selects
			// the zero-total hints.
			mFateZRS = bundle.getInt("srq_zongrenshu");
		}
		mDuifangId = getActivity().getIntent().getStringExtra("srq_duifang_id");
	}
	
	/**
	 * 生人分类后还有改变分类
	 * 
	 * @param view
	 */
	private void initSRFL(View view) {
		
		mSrfl = (TextView) view.findViewById(R.id.frag_base_srq_srfl);
		mSrfl.setOnClickListener(srflOnClickListener);
		// TITLE is the category title that AdapterSRFL put in the intent when a category was
		// picked.
		String title = getActivity().getIntent().getStringExtra("TITLE");
		if(!TextUtils.isEmpty(title)){
			mSrfl.setText(title);
		}
		if(mFateZRS > 0){
			mSrfl.setVisibility(View.VISIBLE);
		}else{
			mSrfl.setVisibility(View.GONE);
		}
		view.findViewById(R.id.frag_base_srq_hengxian).setVisibility(View.VISIBLE);
	}
	
	private View.OnClickListener srflOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Follows the same pattern as the category rows: pick the fragment through the static
			// mFragValue, then start ActGuide.
			ActGuide.mFragValue = ActGuide.FRAG_SRFL;
			ActGuide.go(getActivity());
		}
	};

	protected abstract String getSRQTypeRenshu(String sum);

	protected abstract String getSRQTypeFenlei();
	
	@Override
	protected void setTitleView(ViewTitle titleView) {
	}

	private void requestMsgListData() {
		GetDataManager.get("SMsgList", null,
				new IVolleyResponse<ResultMessageSRQ>() {

					@Override
					public void onResponse(final ResultMessageSRQ response) {
						// getActivity is checked because the reply may arrive after the fragment
						// detaches.
						if (getActivity() != null && response != null) {
							List<SRQMsg> bgxx = response.getList1();
							List<SRQMsg> xzxx = response.getList2();
							if ((bgxx != null && !bgxx.isEmpty())
									|| (xzxx != null && !xzxx.isEmpty())) {
								mXzxx.setVisibility(View.VISIBLE);
								// The bar counts both lists together, treating a null list as
								// zero: lists of 2 and 3 items show 5.
								int size1 = bgxx == null ? 0 : bgxx.size();
								int size2 = xzxx == null ? 0 : xzxx.size();
								mXzxx.setText(getString(R.string.xzxx_s_tiao,
										size1 + size2));
								mXzxx.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										ActGuide.mFragValue = ActGuide.FRAG_XIAOXI_SRQ;
										Intent intent = new Intent(
												getActivity(), ActGuide.class);
										// The whole response travels on as the srq_xiaoxi extra.
										intent.putExtra("srq_xiaoxi", response);
										ActGuide.goByIntent(getActivity(),
												intent);
									}
								});
							} else {
								mXzxx.setVisibility(View.GONE);
							}
						}
					}

					// Errors are ignored, so the bar keeps its previous state.
					@Override
					public void onErrorListener(VolleyError error) {

					}
				}, ResultMessageSRQ.class, null);
	}
	
	public void setTitleViewByType(String dataSum) {
		// The fragment that owns the title is looked up by FragSRQRenmai's class name in the
		// activity's fragment manager. If it is absent, the title is left unchanged.
		FragBase fragSRQList = (FragBase) getActivity().getSupportFragmentManager()
				.findFragmentByTag(FragSRQRenmai.class.getName());
		if(fragSRQList != null){
			fragSRQList.mViewTitle.setZhongJianText(getSRQTypeName(getSRQTypeFenlei(),getSRQTypeRenshu(dataSum)));
		}
	}
	
	private SpannableString getSRQTypeName(String fenlei,String renshu){
		SpannableString sStr = new SpannableString(fenlei + "\n" + renshu);
		// Text from index 13 to the end is drawn at 32 pixels, and the characters before it keep
		// the title's size.
		sStr.setSpan(new AbsoluteSizeSpan(32), 13, sStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sStr;
	}

	protected abstract int getSRQType();
}
