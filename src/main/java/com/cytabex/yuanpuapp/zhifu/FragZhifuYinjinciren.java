/*
 * Extends the payment screen with the parent's layout and click handling. It also reveals an extra
 * section with a fee sentence that highlights the amount in yuan, and an avatar image whose
 * address comes from the intent extra "para_key". The amount comes from the shared field that
 * checkIntentValue fills.
 */
package com.cytabex.yuanpuapp.zhifu;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class FragZhifuYinjinciren extends FragZhifu
{
	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View	view = super.initContainerView(inflater, container, savedInstanceState);
		// This section is shown only in this subclass.
		view.findViewById(R.id.frag_zhifu_yijinciren_layout).setVisibility(View.VISIBLE);
		TextView yjcrTv = (TextView) view.findViewById(R.id.frag_zhifu_yinjinciren_tv);
		Resources rs = getResources();
		StringBuilder tvSb = new StringBuilder(rs.getString(R.string.yjcrxzf));
		tvSb.append("<font color='#EA5415'>");
		// The amount is stored in fen, and integer division drops the remainder, so 2599 shows as
		// 25.
		String yuan= rs.getString(R.string.x_yuan, INTENT_ZHIFU_AMOUNT/100+"");
		tvSb.append(yuan);
		tvSb.append("</font>");
		tvSb.append(rs.getString(R.string.yinjinfei));
		// The HTML is parsed so the font tag colours the amount. It is set as the hint, not the
		// text.
		yjcrTv.setHint(Html.fromHtml(tvSb.toString()));
		
		view.setVisibility(View.VISIBLE);
		Intent intent = getActivity().getIntent();
		if (intent !=null)
		{
			String icon = intent.getStringExtra("para_key");
			// Without an icon address the image view keeps its layout default.
			if (!TextUtils.isEmpty(icon))
			{
				RoundImageView iv = (RoundImageView) view.findViewById(R.id.frag_zhifu_yinjinciren_img);
				// Fetches at 300 by 300, and shows the default avatar drawable while the image
				// loads. If no fetcher is returned, no image is loaded.
				ImageFetcher	mFetcher = CommonTools.getImageFetcher(getActivity(), 300, 300);
				if (mFetcher != null)
				{
					mFetcher.setLoadingImage(R.drawable.s24_icon_morentouxiang);
					mFetcher.loadImage(icon, iv);
				}
			}
		}
		return view;
	}
}
