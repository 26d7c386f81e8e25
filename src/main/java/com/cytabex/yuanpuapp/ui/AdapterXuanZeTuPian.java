/*
 * Feeds PhotoData items into a photo-picking grid, creating one ItemXuanZeTuPian per cell and
 * binding each with the cell height, the shared IXiangCeListener and a refreshCheckOnly flag.
 * notifyCheckData raises that flag for 500 ms so the redraw it triggers only updates check marks.
 * The handler then lowers the flag, and addAll or updateData lower it at once so new data reloads
 * images.
 */
package com.cytabex.yuanpuapp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytabex.yuanpuapp.chat.IXiangCeListener;
import com.cytabex.yuanpuapp.chat.PhotoData;
import com.cytabex.yuanpuapp.common.ArrayAdapter;

import java.util.List;

public class AdapterXuanZeTuPian extends ArrayAdapter<PhotoData> {

	private IXiangCeListener listener;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			refreshCheckOnly=false;
			super.handleMessage(msg);
		}
	};
	public AdapterXuanZeTuPian(Context context,IXiangCeListener listener) {
		super(context);
		this.listener=listener;
	}
	/**
     * Number of columns of the grid.
     */
    protected int mNumColumns;
	public int getNumColumns() {
		return mNumColumns;
	}
	public void setNumColumns(int mNumColumns) {
		this.mNumColumns = mNumColumns;
	}

    /**
     * Holds the height of the individual items.
     * 
     */
    protected int mItemHeight;
    protected RelativeLayout.LayoutParams mImageViewLayoutParams=new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    /**
     * Rebuilds the shared layout params only when the height really changes, then redraws so
     * bindView applies them; a height of 240 gives params of full width by 240.
     */
    public void setItemHeight(int height) {
        if (height == mItemHeight) {
            return;
        }
        mItemHeight = height;
        mImageViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, mItemHeight);
        notifyDataSetChanged();
    }

	@Override
	public View newView(Context context, PhotoData data, ViewGroup parent, int type) {
		return new ItemXuanZeTuPian(context);
		
	}
	private boolean refreshCheckOnly;
	public void notifyCheckData(){
		refreshCheckOnly=true;
		notifyDataSetChanged();
		handler.sendEmptyMessageDelayed(1, 500);
	}
	@Override
	@SuppressLint("NewApi")
	public void addAll(List<PhotoData> dataset) {
		refreshCheckOnly=false;
		super.addAll(dataset);
	}
	@Override
	public void updateData(List<PhotoData> dataset) {
		refreshCheckOnly=false;
		super.updateData(dataset);
	}
	@Override
	public void bindView(View view, int position, PhotoData data) {
		ItemXuanZeTuPian item=(ItemXuanZeTuPian) view;
		// Params are reapplied only when the image's current height differs from mItemHeight, so
		// cells that already match skip the layout work.
		if(item.getImg().getLayoutParams().height!=mItemHeight){
			if(TextUtils.equals(data.getPath(), "take_picture")){
				item.getTakePicture().setLayoutParams(mImageViewLayoutParams);
			}else{
				item.getImg().setLayoutParams(mImageViewLayoutParams);
				item.getImg().setScaleType(ImageView.ScaleType.CENTER_CROP);
				item.getMengceng().setLayoutParams(mImageViewLayoutParams);
			}
		}
		
		// Must come before bindData, which reads this height for the tile size and the requested
		// image size.
		item.setWidthAndHeight(mItemHeight);
		item.bindData(data,position,listener,refreshCheckOnly);
	}
}
