/*
 * Groups the views of one list row (avatar, name, score, connection and location fields) so they
 * are looked up once and reused; it has no behaviour.
 */
package com.cytabex.yuanpuapp.love;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.shurenquan.RoundImageView;

public class LoveListViewHolder {

	public RoundImageView headIV;
	public ImageView guiIV;
	public TextView nameTV;
	public TextView scoreTV;
	public TextView acquaintanceTV;
	public TextView connectionTV;
	public TextView locationTV;
	public LinearLayout ll_location;
}
