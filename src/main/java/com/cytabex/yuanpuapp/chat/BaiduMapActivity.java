/*
 * Shows a location and its coordinates in a layout built in code. With a non-empty "address" extra
 * it only displays the passed position and hides the send button. Otherwise it asks
 * CommonTools.startlocation for the current place and enables sending once an address comes back.
 */
package com.cytabex.yuanpuapp.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * 位置。没有 extras 时定位当前位置，点"发送"返回 RESULT_OK，extras "latitude"、"longitude"、
 * "address"；带着这三个 extras 打开时只显示那个位置（聊天里收到的位置）。
 */
public class BaiduMapActivity extends BaseAct {
	private TextView addressTV;
	private Button sendBtn;
	private double latitude;
	private double longitude;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 16 dp in pixels; at density 2.0 this is 32 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(padding, padding, padding, padding);
		addressTV = new TextView(this);
		addressTV.setTextSize(16);
		addressTV.setGravity(Gravity.CENTER);
		// A height of 0 with weight 1 lets the text fill all the space above the button.
		root.addView(addressTV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		sendBtn = new Button(this);
		sendBtn.setText("发送");
		// Stays disabled until the location callback brings a non-empty address.
		sendBtn.setEnabled(false);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("address", address);
				// The caller gets the values last set, either from the extras or from the location
				// callback.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		root.addView(sendBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		address = getIntent().getStringExtra("address");
		if (!TextUtils.isEmpty(address)) {
			// Missing coordinate extras read as 0.
			latitude = getIntent().getDoubleExtra("latitude", 0);
			longitude = getIntent().getDoubleExtra("longitude", 0);
			showLocation();
			sendBtn.setVisibility(View.GONE);
		} else {
			addressTV.setText("正在定位…");
			CommonTools.startlocation(this, new YPApplication.ILocationProvinceCity() {
				@Override
				public void getProvinceCity(double lat, double lng, String provinceCity, String city) {
					// The callback may arrive after the screen has started closing; its result is
					// then ignored.
					if (isFinishing()) {
						return;
					}
					latitude = lat;
					longitude = lng;
					address = provinceCity;
					showLocation();
					sendBtn.setEnabled(!TextUtils.isEmpty(address));
				}
			});
		}
	}

	private void showLocation() {
		// Puts the address on the first line and the coordinates on the second, for example
		// "(31.2, 121.5)".
		addressTV.setText(CommonTools.getString(address) + "\n(" + latitude + ", " + longitude + ")");
	}
}
