/*
 * Shows a header for one evaluated person: a name line, the score text with a color and level icon
 * picked by score band, a relation flag image and a relation label. Every constructor ends in
 * initViews, which inflates the layout and caches the child views, so setData can run any time
 * after construction. setData reads only DetermineInfo fields, passing them through CommonTools
 * helpers.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class DetermineHeaderView extends FrameLayout {

	private ImageView otherinfo_user;
	private TextView relationTV;
	private TextView scoreTV;
	private ImageView levelIV;
	private TextView nameTV;

	public DetermineHeaderView(Context context) {
		super(context);
		initViews();
	}

	public DetermineHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DetermineHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_otherinfoview, this);
		otherinfo_user = (ImageView) findViewById(R.id.otherinfo_user);
		relationTV = (TextView) findViewById(R.id.relationTV);
		scoreTV = (TextView) findViewById(R.id.otherinfo_fen);
		levelIV = (ImageView) findViewById(R.id.otherinfo_guiIV);
		nameTV = (TextView) findViewById(R.id.ceping_guanxiname);
	}

	/**
	 * Fills every cached view from info; info must not be null, since its fields are read
	 * directly.
	 */
	public void setData(DetermineInfo info) {
		nameTV.setText(getResources().getString(R.string.cepingguanxi_name,
				CommonTools.getString(info.name)));
		scoreTV.setText(CommonTools.getString(info.renmaijiazhi));
		int score = CommonTools.string2int(info.renmaijiazhi);
		// Bands are tested from the top: 800 and above, 750 to 799, 700 to 749, 600 to 699, and
		// everything else. For example, 765 takes the second branch and 580 the last. The level
		// icon is made visible in every branch.
		if (score >= 800) {
			scoreTV.setTextColor(getResources().getColor(R.color.color_ea3a0a));
			levelIV.setBackgroundResource(R.drawable.r02_icon_guanxi_gui);
			levelIV.setVisibility(VISIBLE);
		} else if (score >= 750 && score < 800) {
			scoreTV.setTextColor(getResources().getColor(R.color.color_fd9426));
			levelIV.setBackgroundResource(R.drawable.r02_icon_guanxi_you);
			levelIV.setVisibility(VISIBLE);
		} else if (score >= 700 && score < 750) {
			scoreTV.setTextColor(getResources().getColor(R.color.color_0eacdd));
			levelIV.setBackgroundResource(R.drawable.r02_icon_guanxi_liang);
			levelIV.setVisibility(VISIBLE);
		} else if (score >= 600 && score < 700) {
			scoreTV.setTextColor(getResources().getColor(R.color.color_8dbc42));
			levelIV.setBackgroundResource(R.drawable.r02_icon_guanxi_ping);
			levelIV.setVisibility(VISIBLE);
		} else {
			scoreTV.setTextColor(getResources().getColor(R.color.color_919191));
			levelIV.setBackgroundResource(R.drawable.r02_icon_guanxi_yuan);
			levelIV.setVisibility(VISIBLE);
		}
		
		// Only x of the returned Point is used, as the flag drawable. The sex value is lowered by
		// one before the lookup, so a sex of 1 is passed as 0.
		Point point = CommonTools.getFriendNexusFlagId(
				CommonTools.string2int(info.yuanfenleibie),
				CommonTools.string2int(info.yuanfenleibie2),
				CommonTools.string2int(info.renmaijuli),
				CommonTools.string2int(info.sex) - 1);
		otherinfo_user.setBackgroundResource(point.x);
		// Only y of this Point is used, as a string resource id for the relation label.
		Point point1 = CommonTools.getFriendFenLeiText(
				CommonTools.string2int(info.yuanfenleibie),
				CommonTools.string2int(info.renmaijuli));
		relationTV.setText(point1.y);

	}
}
