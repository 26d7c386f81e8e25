/*
 * Hosts EditMineFrag for editing the current user's profile and relays photo events between it and
 * the image-picking base activity. The profile comes from the "data" extra. When that extra is
 * missing and fromPage is 2, it is fetched from GPLAYERINFO and pushed into the fragment instead.
 * The fragment asks for a photo through onTakePhoto or onSelectPicture, the base class takes or
 * picks it, and onCropBack hands the cropped path to saveLocal. Leaving returns RESULT_OK when
 * images changed, which makes MineInfoShowAct reload.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.SelectImageBaseAct;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.mycenter.entity.MyInfo;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class EditMineAct extends SelectImageBaseAct implements SelectImageBaseAct.IOnGetPictureListener {

	public MyInfo myInfo;
	private EditMineFrag mineFrag;
	/**
	 * Read from the "fromPage" extra; only the value 2 starts a network load when no MyInfo was
	 * passed.
	 */
	private int fromPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_editmine);
		initTitleBar();
		Intent intent = getIntent();
		if (null != intent) {
			myInfo = (MyInfo) intent.getSerializableExtra("data");
			fromPage = intent.getIntExtra("fromPage", 0);
		}
		initViews(savedInstanceState);
	}

	private void initViews(Bundle savedInstanceState) {

		if (findViewById(R.id.container) != null) {

			// After recreation the fragment manager restores the fragment, so it is taken from
			// there instead of adding a second copy, and set up like a new one.
			if (savedInstanceState != null) {
				mineFrag = (EditMineFrag) getSupportFragmentManager().findFragmentById(R.id.container);
			}
			if (mineFrag == null) {
				mineFrag = new EditMineFrag();
				getSupportFragmentManager().beginTransaction().add(R.id.container, mineFrag).commit();
			}
			mineFrag.setListener(this);
			mineFrag.setMineType(EditMineFrag.TYPE_MINE);
		}
		if (myInfo != null) {
			Logg.d(TAG, "2222222");
			mineFrag.setMyIndfo(myInfo);
		} else {
			if (fromPage == 2) {
				Logg.d(TAG, "3333333");
				JsonObject jsonObject = new JsonObject();
				CommonTools.setLoadingVisible(context, true);
				// The loading indicator is shown before the request and hidden in both callbacks
				// unless the screen is already closing.
				GetDataManager.get(Urls.CmdGet.GPLAYERINFO, jsonObject, new IVolleyResponse<MyInfo>() {

					@Override
					public void onResponse(MyInfo response) {
						if (null == context || isFinishing()) {
							return;
						}
						CommonTools.setLoadingVisible(context, false);
						// Only a success code stores the response; otherwise myInfo stays null and
						// the fragment gets no data.
						if (response != null && response.getCode() == Constant.NET_SUCCESS) {
							myInfo = response;
							mineFrag.setData(myInfo);
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {

						if (null == context || isFinishing()) {
							return;
						}
						CommonTools.setLoadingVisible(context, false);

					}
				}, MyInfo.class, getTag());

			}

		}

	}

	@Override
	public void onCropBack(String filePath) {
		if (mineFrag != null) {
			// The cropped file path is forwarded; it is dropped if the fragment was never created.
			mineFrag.saveLocal(filePath);
		}
	}

	@Override
	public void onTakePhoto() {
		takePhotos();
	}

	@Override
	public void onSelectPicture() {
		selectPicture();
	}

	@Override
	protected void onRightClick() {
		if (mineFrag != null) {
			// The title bar's right button hands the save step to the fragment's checkName.
			mineFrag.checkName();
		}
	}

	@Override
	public void onBackPressed() {
		if (null != mineFrag) {
			if (mineFrag.hasChange()) {
				// With unsaved edits the user must confirm; the listener passed here finishes the
				// screen.
				DialogUtil.showConfirmDialog(context, "", "返回后,您所编辑的信息将不被保存,是否继续?", "返回", "确认", null, new DialogBean.OnDialogClickListener() {

					@Override
					public boolean onClick(View view) {
						// RESULT_OK is returned only for image changes, even when other edits are
						// thrown away.
						if (mineFrag.hasImageChange()) {
							setResult(RESULT_OK);
						}
						finish();
						return false;
					}
				});
			} else {
				if (mineFrag.hasImageChange()) {
					setResult(RESULT_OK);
				}
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An exit result from a child started with REQUEST_CODE is passed up, and this screen
		// closes as well.
		if (requestCode == Constant.REQUEST_CODE && resultCode == Constant.RESULT_CODE_EXIT) {
			setResult(Constant.RESULT_CODE_EXIT);
			finish();
		}
	}
}
