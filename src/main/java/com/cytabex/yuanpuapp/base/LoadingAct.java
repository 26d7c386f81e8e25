package com.cytabex.yuanpuapp.base;

import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.net.GetDataManager;

/**
 * 带加载视图的Activity：setLoadingVisible盖一层半透明的加载视图在内容上面；
 * 用getTag()发出的请求在onDestroy时取消
 */
public class LoadingAct extends BaseAct {

	/**
	 * One tag per activity instance, so only this screen's requests are cancelled.
	 */
	private final String mTag = toString();
	/**
	 * Inflated from loading_viewstub on the first show and kept over the content from then on.
	 */
	private View mLoadingView;

	/**
	 * 网络请求的tag
	 */
	public String getTag() {
		return mTag;
	}

	/**
	 * 设置加载视图是否显示
	 *
	 * @param show
	 * @param alpha 背景黑色的不透明度 0~1，例如0.5f为半透明
	 */
	public void setLoadingVisible(boolean show, float alpha) {
		// A hide before any show does nothing.
		if (mLoadingView == null) {
			if (!show) {
				return;
			}
			ViewStub loadingViewStub = (ViewStub) View.inflate(this, R.layout.loading_viewstub, null);
			addContentView(loadingViewStub, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			mLoadingView = loadingViewStub.inflate();
			// The empty listener takes the taps, so the views beneath can't be clicked while loading.
			mLoadingView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		if (show) {
			mLoadingView.setBackgroundColor(Color.argb(Math.round(alpha * 255), 0x00, 0x00, 0x00));
		}
		mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GetDataManager.getQueue().cancelAll(mTag);
	}
}
