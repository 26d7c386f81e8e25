/*
 * One cell of the photo-picking grid: either a camera tile for the "take_picture" path, or a photo
 * with a check box and a mengceng overlay. bindData switches visibility between the two forms and
 * mirrors the check state from the hosting XiangJiJiaoJuanActivity's selectedList. Unless only
 * checks are being refreshed, it also queues the image on the shared ImageQueueLoader and wires
 * click handlers. The adapter calls setWidthAndHeight just before bindData, since the height
 * drives both the tile size and the requested image size.
 */
package com.cytabex.yuanpuapp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.chat.IXiangCeListener;
import com.cytabex.yuanpuapp.chat.LiulantupianAct;
import com.cytabex.yuanpuapp.chat.PhotoData;
import com.cytabex.yuanpuapp.chat.XiangJiJiaoJuanActivity;
import com.cytabex.yuanpuapp.tools.ImageQueueLoader;
import com.cytabex.yuanpuapp.tools.ImageViewMessage;

import java.util.ArrayList;

public class ItemXuanZeTuPian extends RelativeLayout {
	private ImageView img;
	private CheckedTextView checktv;
	private TextView mengceng;
	private RelativeLayout takePicture;
	public ItemXuanZeTuPian(Context context) {
		this(context, null);
	}
	public ItemXuanZeTuPian(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public ItemXuanZeTuPian(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.item_xuanzetupian, this);
		img=(ImageView) findViewById(R.id.img_item_xuanzetupian);
		checktv=(CheckedTextView) findViewById(R.id.check_ctv_item_xuanzetupian);
		mengceng=(TextView) findViewById(R.id.img_item_mengceng);
		takePicture=(RelativeLayout) findViewById(R.id.take_picture);
	}
	public ImageView getImg() {
		return img;
	}
	public CheckedTextView getChecktv() {
		return checktv;
	}
	public TextView getMengceng() {
		return mengceng;
	}
	public RelativeLayout getTakePicture() {
		return takePicture;
	}
	
	@SuppressLint("NewApi") public void bindData(final PhotoData data,final int position,final IXiangCeListener listener,boolean refreshCheckOnly){
		final ImageQueueLoader instance=ImageQueueLoader.getInstance();
		// The camera tile hides the photo, check box and overlay so only its own layout shows,
		// sized full width by the item height.
		if(TextUtils.equals(data.getPath(), "take_picture")){
			takePicture.setVisibility(VISIBLE);
			takePicture.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
			img.setVisibility(GONE);
			checktv.setVisibility(GONE);
			mengceng.setVisibility(GONE);
			takePicture.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The loader's memory cache is emptied before the camera is opened.
					instance.clearMemoryCache();
					((XiangJiJiaoJuanActivity)getContext()).selectPicFromCamera();
				}
			});
			
		}
		else{
			takePicture.setVisibility(GONE);
			if(img.getVisibility()==GONE){
				img.setVisibility(VISIBLE);
			}
			if(checktv.getVisibility()==GONE){
				checktv.setVisibility(VISIBLE);
			}
			if(mengceng.getVisibility()==GONE){
				mengceng.setVisibility(VISIBLE);
			}
			// selectedList is indexed by grid position; the overlay is visible exactly when that
			// position is selected.
			if(getContext() instanceof XiangJiJiaoJuanActivity){
				ArrayList<Boolean> booleanArray=((XiangJiJiaoJuanActivity)getContext()).selectedList;
				checktv.setChecked(booleanArray.get(position));
				if(booleanArray.get(position)  && mengceng.getVisibility()==GONE){
					mengceng.setVisibility(VISIBLE);
				}else if(!booleanArray.get(position)  && mengceng.getVisibility()==VISIBLE){
					mengceng.setVisibility(GONE);
				}
			}
			
			// On a check-only refresh the image and listeners bound earlier are kept, so ticking
			// one box does not reload every thumbnail.
			if(refreshCheckOnly==false){
				// A placeholder shows first so a reused cell does not keep its previous photo
				// while the loader works.
				img.setImageResource(R.drawable.icon_touxiang);
				// Width and height both take the item height, so images are requested as squares.
				instance.setReqWidth(mItemHeight);
				instance.setReqHeight(mItemHeight);
				instance.setDefaultDrawable(null);
				ImageViewMessage message=new ImageViewMessage();
				message.path=data.getPath();
				message.img=img;
				instance.sendMessage(message);
				img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getContext(), LiulantupianAct.class);
						intent.putExtra("from", true);
						// The preview gets position minus one, so the cell at position 3 opens
						// index 2, along with the whole selection list under request code 100.
						intent.putExtra("index", position-1);
						Bundle bundle=new Bundle();
						bundle.putSerializable("selectedlist", ((XiangJiJiaoJuanActivity)getContext()).selectedList);
						intent.putExtras(bundle);
						((XiangJiJiaoJuanActivity)getContext()).startActivityForResult(intent,100);
					}
				});
				checktv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Selection changes are left to the listener, which receives this cell and
						// its position.
						listener.onXiangCeItemClick(ItemXuanZeTuPian.this, position);
					}
				});
			}
		}
	}
	private int mItemHeight;
	public void setWidthAndHeight(int height){
		mItemHeight=height;
	}
}
