/*
 * Hosts the create-message fragment and turns its tile taps into a picture menu shown at the
 * bottom of the screen. The tapped position is kept in selectedPosition between the tap and the
 * outcome. A returned image path goes to refreshImageAt, a delete goes to deleteImageAt, and
 * either one resets the position to -1.
 */
package com.cytabex.yuanpuapp.oy;

import android.os.Bundle;
import android.view.Gravity;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.SelectImageBaseAct;
import com.cytabex.yuanpuapp.mine.SelectPicturePopWindow;
import com.cytabex.yuanpuapp.ui.TitleViewChat;

public class CreateNearByInfoAct extends SelectImageBaseAct implements
		CreateNearByInfoFrag.IImageChangeListener {
	private TitleViewChat titleView;
	private CreateNearByInfoFrag infoFrag;
	// 当前选中图片的位置
	private int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already false while the base class runs
		// its own creation step.
		canScrop = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ceping);
		initViews(savedInstanceState);
	}

	@Override
	public void onCropBack(String imagePath) {
		infoFrag.refreshImageAt(selectedPosition, imagePath);
		selectedPosition = -1;
	}

	private void initViews(Bundle savedInstanceState) {
		titleView = (TitleViewChat) findViewById(R.id.cepingTitleView);
		titleView.setTitle(R.string.chuangjian);
		if (findViewById(R.id.container) != null) {
			// After recreation the fragment manager brings the fragment back, but its listener is
			// a plain field. So the restored instance is looked up and reconnected rather than
			// adding a second copy.
			if (savedInstanceState == null) {
				if (infoFrag == null)
					infoFrag = new CreateNearByInfoFrag();
				infoFrag.setListener(this);
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, infoFrag).commit();
			} else {
				infoFrag = (CreateNearByInfoFrag) getSupportFragmentManager()
						.findFragmentById(R.id.container);
				if (infoFrag != null)
					infoFrag.setListener(this);
			}
		}
	}

	private void showPopWindow(boolean hasImage) {
		final SelectPicturePopWindow popWindow = new SelectPicturePopWindow(
				this, hasImage);
		popWindow
				.setListener(new SelectPicturePopWindow.ISelectPictureListener() {

					@Override
					public void onTakePhotos() {
						takePhotos();
						popWindow.dismiss();
					}

					@Override
					public void onSelectPicture() {
						selectPicture();
						popWindow.dismiss();
					}

					@Override
					public void onSelectCancel() {
						popWindow.dismiss();
					}

					@Override
					public void onDeletePicture() {
						popWindow.dismiss();
						infoFrag.deleteImageAt(selectedPosition);
						selectedPosition = -1;
					}
				});
		popWindow.showAtLocation(titleView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onChangeImages(int position, boolean empty) {
		selectedPosition = position;
		// The fragment passes the tile's isAdd() flag as empty, so the menu is told whether the
		// tapped tile already holds an image.
		showPopWindow(!empty);
	}

}
