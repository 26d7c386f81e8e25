/*
 * Shows the device's images in a multi-select grid with a fixed camera slot at index 0, and
 * returns either a newly captured photo or the chosen image paths to the calling screen. loadData
 * queries MediaStore newest-first, prepends a "take_picture" entry and builds selectedList with
 * one flag per entry, so index i of selectedList always describes index i of data. The adapter
 * calls back into onXiangCeItemClick, which toggles flags and refreshes the send and preview
 * labels. Preview round-trips through LiulantupianAct with request code 100, and sendFasong
 * publishes the selection through AppStore.relmemberHashSet before finishing.
 */
package com.cytabex.yuanpuapp.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.util.PathUtil;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.TidaodeSM;
import com.cytabex.yuanpuapp.ql.ChatActivity;
import com.cytabex.yuanpuapp.tools.AppStore;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.ui.AdapterXuanZeTuPian;
import com.cytabex.yuanpuapp.ui.ItemXuanZeTuPian;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 相机胶卷
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class XiangJiJiaoJuanActivity extends LoadingAct implements IXiangCeListener {

	/**
	 * Static, so computed once per process by initGridViewWidthAndSpace and shared by every
	 * instance; a width of 0 means not yet initialised.
	 */
	public static int GridView_Width = 0;
	public static int GridView_Space = 0;

	public GridView gridview;
	public AdapterXuanZeTuPian adapter;
	public ArrayList<Boolean> selectedList;
	private List<PhotoData> data;// 第一位 是固定拍照

	/**
	 * Set just before launching the camera and saved in onSaveInstanceState, so onActivityResult
	 * can still report the path if the activity is recreated while the camera is open.
	 */
	private File cameraFile;

	private TextView fasong;// 发送选中图片||跳转聊天界面
	private TextView yulan;// 跳转预览界面
	protected boolean isShijianVisible;// 时间按钮是否可见，默认不可见
	private TextView shijian;
	/**
	 * Maps each preview position to its grid index; position 0 is the camera slot and maps to grid
	 * index 0.
	 */
	protected ArrayList<Integer> liulanseletedList;
	/**
	 * Maximum number of images that may be selected; when the extra is absent it is 0, and
	 * onXiangCeItemClick then refuses every new selection because any count is at least 0.
	 */
	public int tianjiaviewcount;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
		}

	};

	@SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending capture target written by onSaveInstanceState.
		if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
		}
		Intent intent = this.getIntent();
		if(intent!=null){
		tianjiaviewcount = intent.getIntExtra("TianJiaViewCount", 0);
		}
		setContentView(R.layout.act_xiangjijiaojuan);
		shijian = (TextView)findViewById(R.id.shijian);
		yulan = (TextView) findViewById(R.id.yulantupian);
		yulan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label equals the bare preview string only when nothing is selected; with a
				// count appended, for example "preview(2)", the preview screen opens.
				if (!TextUtils.equals(yulan.getText().toString(), getString(R.string.yulan))) {
					liulanseletedList = new ArrayList<Integer>(); 
					ArrayList<PhotoData> datas = new ArrayList<PhotoData>();
					for (int i = 0; i < selectedList.size(); i++) {
						if (selectedList.get(i)) {
                            datas.add(data.get(i));
							liulanseletedList.add(i);
						}
					}
					// A camera placeholder is put at position 0 of the preview list, so preview
					// positions line up with liulanseletedList, whose first entry also points to
					// grid slot 0.
					PhotoData pic = new PhotoData();
					pic.setPath("take_picture");
					datas.add(0, pic); 
					liulanseletedList.add(0,0);
					// The preview list travels through the application object rather than the
					// intent; onResume later puts the full grid list back.
					YPApplication.getInstance().xiangcedatas = datas; 
					Intent intent = new Intent(XiangJiJiaoJuanActivity.this, LiulantupianAct.class);
					intent.putExtra("from", true);
					intent.putExtra("index", 0);
					intent.putExtra("liulan", true);
					Bundle bundle = new Bundle();
					ArrayList<Boolean> liulanList = new ArrayList<Boolean>();
					// Every entry except the camera placeholder was selected, so all of them start
					// checked in the preview.
					for (int i = 0; i < datas.size(); i++) {
						if (i == 0) {
							liulanList.add(false);// 相机位不选中
						}else {
							liulanList.add(true);
						}
					}  
					bundle.putSerializable("selectedlist", liulanList);
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
				}

			}
		});

		findViewById(R.id.zuobianImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.zhongjiantitle)).setText(getString(R.string.chat_tupian));

		fasong = (TextView) findViewById(R.id.youbianTextView);
		fasong.setOnClickListener(wanchengOnClickListeren);

		data = loadData();// 获取所有照片
		initGridViewWidthAndSpace();// 初始化GridView子项的宽高
		gridview = (GridView) findViewById(R.id.gridview_xiangjijiaojuan);
		adapter = new AdapterXuanZeTuPian(this, this);

		gridview.setColumnWidth(GridView_Width);
		gridview.setChoiceMode(getChoiceMode());
		gridview.setAdapter(adapter);
		adapter.addAll(data);

		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {  
				// Shows the date label while the grid moves; on idle it clears the flag and hides
				// the label after 2 s, unless scrolling has resumed and set the flag again before
				// then.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) { 
						isShijianVisible = true;
						shijian.setVisibility(View.VISIBLE);
				} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					isShijianVisible = false;
					gridview.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (!isShijianVisible) {
								shijian.setVisibility(View.GONE);
							}
						}
					}, 2000);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 显示-当前第一个位置的时间
				if (data != null && data.size() > 1 && data.get(firstVisibleItem==0? 1:firstVisibleItem)!= null && !TextUtils.isEmpty(data.get(firstVisibleItem==0? 1:firstVisibleItem).getDate())) {

					// Position 0 is the undated camera slot, so item 1 is used instead; the date
					// string is DATE_TAKEN in epoch milliseconds and is parsed with Long.valueOf.
					shijian.setText(zhuanhaunshijian(Long.valueOf((data.get(firstVisibleItem==0? 1:firstVisibleItem).getDate()))));
				}
			}
		});
		gridview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 获取列数并设置子项高度
				if (adapter.getNumColumns() == 0) {

					// This runs only while the adapter has no column count, so it effectively runs
					// once. Example: a 1080 px grid with 300 px columns and 10 px spacing gives
					// 1080/310 = 3 columns, and each item is 1080/3 - 10 = 350 px high, making the
					// cells square.
					final int numColumns = (int) Math.floor(gridview.getWidth() / (GridView_Width + GridView_Space));
					if (numColumns > 0) {

						final int columnWidth = (gridview.getWidth() / numColumns) - GridView_Space;
						adapter.setNumColumns(numColumns);
						adapter.setItemHeight(columnWidth);
					}
				}
			}
		});

		setListener();
	}

	
	
	// 毫秒转换出日期
	private String zhuanhaunshijian(long haomiao) {
		// Buckets an image's age in seconds: under one day is today, one to two days is yesterday,
		// then this week up to seven days, this month up to thirty days, and a date beyond that.
		// Because the comparisons are strict, an age of exactly 86400 s falls through to the MM/dd
		// HH:mm format; an image 259200 s old reads as this week.
		Date currentdate = new Date();
		Date date = new Date(haomiao);
		long currentHaomiao  = currentdate.getTime();
		long targetHaomiao = date.getTime();
		long chazhimiao = (currentHaomiao-targetHaomiao) / 1000;  
		if(chazhimiao < 86400){
			return getString(R.string.jintian);
		}else if(chazhimiao > 86400 && chazhimiao < 86400*2){
			return getString(R.string.zuotian);
		}else if(chazhimiao > 86400*2 && chazhimiao < 86400*7){
			return getString(R.string.benzhou);
		}else if(chazhimiao > 86400*7 && chazhimiao < 86400*30){
			return getString(R.string.zhegeyue);
		}else{
			return new SimpleDateFormat("MM/dd HH:mm").format(date);
		}
	}





	/**
	 * 拍照
	 */
	public void selectPicFromCamera() {
		if (!CommonUtils.isExitsSdcard()) {
			Toaster.show(R.string.chat_no_sdcard);
			return;
		}

		// The name combines the user's mobile number and the current time, and the parent
		// directories are created so the camera app can write the file.
		cameraFile = new File(PathUtil.getInstance().getImagePath(), UserManager.getUserMobile() + System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		// REQUEST_CODE_CAMERA returns the file path to the caller with "from_picture".
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), ChatActivity.REQUEST_CODE_CAMERA);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A finished capture bypasses the grid selection entirely and returns only the file path.
		if (resultCode == RESULT_OK && requestCode == ChatActivity.REQUEST_CODE_CAMERA) { // 发送照片
			Intent intent = new Intent();
			intent.putExtra("from_picture", true);
			intent.putExtra("cameraFile", cameraFile.getAbsolutePath());
			setResult(RESULT_OK, intent);
			finish();
		}else if (resultCode == RESULT_OK && requestCode == 100){
			// Request 100 is the preview screen; its "fasong" flag means the user chose to send
			// from there, so the selection is sent immediately.
			boolean isfasong = data.getExtras().getBoolean("fasong", false);
			// For a preview of the selected subset, each returned flag is written back to its grid
			// index through liulanseletedList; entry 0 writes to the camera slot. Otherwise the
			// returned list replaces selectedList wholesale and must match the grid's length.
			if (data.getExtras().getBoolean("liulan")) {
				ArrayList<Boolean> liulanReturnList = (ArrayList<Boolean>) data.getExtras().getSerializable("selectedlist");
				for (int i = 0; i < liulanseletedList.size(); i++) {//更改选中状态
					selectedList.set(liulanseletedList.get(i), liulanReturnList.get(i));
					}
			}else{
				selectedList = (ArrayList<Boolean>) data.getExtras().getSerializable("selectedlist");//刷新选中状态
			}
			// Refreshes the grid's check marks and recounts the selection for the labels; the "/9"
			// in the label is a fixed maximum.
			if (!isfasong) {
				adapter.notifyCheckData();
				int selectedNum = 0;
				for (Boolean selected : selectedList) {
					if (selected)
						selectedNum++;
				}
				if (selectedNum == 0) {
					fasong.setBackgroundResource(R.drawable.k_fasong_shense);
					fasong.setTextColor(getResources().getColor(R.color.lightgrey));
					fasong.setText(getString(R.string.button_send));
					yulan.setTextColor(getResources().getColor(R.color.lightgrey));
					yulan.setText(getString(R.string.yulan));
				} else {
					fasong.setBackgroundResource(R.drawable.k_fasong_qianse);
					fasong.setTextColor(getResources().getColor(R.color.baise));
					fasong.setText(getString(R.string.button_send) + "(" + selectedNum + "/9)");
					yulan.setTextColor(getResources().getColor(R.color.baise));
					yulan.setText(getString(R.string.yulan) + "(" + selectedNum + ")");
				}
			} else {
				sendFasong();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Hook called at the end of onCreate after all views are wired; it does nothing here.
	 */
	protected void setListener(){}
	/**
	 * 图片被选中时，回调
	 */
	@Override
	public void onXiangCeItemClick(View view, int position) {
		if (position < 0 || position > selectedList.size())
			return;

		int selectedNum = 0;
		for (Boolean selected : selectedList) {
			if (selected)
				selectedNum++;
		}
		CheckedTextView checktv = ((ItemXuanZeTuPian) view).getChecktv();
		final boolean lastStatus = checktv.isChecked();
		// Only new selections are limited; unchecking an item is always allowed, even at the
		// limit.
		if(selectedNum>=tianjiaviewcount && !lastStatus){
			Toaster.show(getString(R.string.zuiduozhinengtianjia,9));
			return;
		}
		
		// The flag changes first and the count is recomputed from it, so the labels below show the
		// state after this click.
		selectedList.set(position, !lastStatus);
		selectedNum = 0;
		for (Boolean selected : selectedList) {
			if (selected)
				selectedNum++;
		}
		
		if (selectedNum == 0) {
			fasong.setBackgroundResource(R.drawable.k_fasong_shense);//图片1
			fasong.setTextColor(getResources().getColor(R.color.baise));
			fasong.setText(getString(R.string.button_send));
			yulan.setTextColor(getResources().getColor(R.color.lightgrey));
			yulan.setText(getString(R.string.yulan));
		} else {
			fasong.setBackgroundResource(R.drawable.k_fasong_qianse);//图片-2
			fasong.setTextColor(getResources().getColor(R.color.baise));
			fasong.setText(getString(R.string.button_send) + "(" + selectedNum + "/9)");
			yulan.setTextColor(getResources().getColor(R.color.baise));
			yulan.setText(getString(R.string.yulan) + "(" + selectedNum + ")");
		}

		checktv.setChecked(lastStatus ? false : true);
		
		
		// The overlay marks selected items; it is changed only when its visibility disagrees with
		// the new state.
		TextView mengceng = ((ItemXuanZeTuPian) view).getMengceng();
		if(lastStatus ==false && mengceng.getVisibility()== View.GONE){
			mengceng.setVisibility(View.VISIBLE);
		}else if(lastStatus ==true && mengceng.getVisibility()== View.VISIBLE){
			mengceng.setVisibility(View.GONE);
		}
	}

	/**
	 * 返回选择模式
	 */
	protected int getChoiceMode() {
		// Read once in onCreate to set the GridView's choice mode.
		return AbsListView.CHOICE_MODE_MULTIPLE;
	}

	/**
	 * 完成 发送点击事件
	 */
	protected View.OnClickListener wanchengOnClickListeren = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendFasong();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (data != null) {
			// Puts the full grid list back into the shared field, replacing any preview subset
			// left there by the preview button.
			YPApplication.getInstance().xiangcedatas = data;
		}
	}

	/**
	 * 加载数据
	 */
	private List<PhotoData> loadData() {
		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] pro = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN };

		Cursor cursor = getContentResolver().query(imageUri, pro, null, null, MediaStore.Images.Media.DATE_MODIFIED + " Desc");

		List<PhotoData> data = null;
		try {
		if (cursor != null && cursor.moveToFirst()) {
			data = new ArrayList<PhotoData>(cursor.getCount());
			do {
				PhotoData photo = new PhotoData();
				photo.setPath(cursor.getString(0));
				photo.setDate(cursor.getString(1));

				data.add(photo);
			} while (cursor.moveToNext());
		}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// When the query found images, this is the same list object that receives the camera entry
		// below, so the shared field also begins with it; with no images the field stays null.
		YPApplication.getInstance().xiangcedatas = data;
		if (data == null) {
			data = new ArrayList<PhotoData>(1);
		}
		// Filled after the camera entry is inserted, so it has exactly one false per data entry,
		// the camera slot included.
		selectedList = new ArrayList<Boolean>(data.size());
		PhotoData takepic = new PhotoData();
		takepic.setPath("take_picture");
		data.add(0, takepic);
		for (int i = 0; i < data.size(); i++) {
			selectedList.add(i, false);
		}

		return data;
	}

	/**
	 * 初始化GridView子项的宽高
	 */
	private void initGridViewWidthAndSpace() {
		// Resource lookups happen only on first use; later instances reuse the static values.
		if (GridView_Width == 0) {
			GridView_Space = (int) getResources().getDimension(R.dimen.padding_xdivider);
			GridView_Width = (int) getResources().getDimension(R.dimen.dp_100);
		}

	}

	/**
	 * 发送
	 */
	private void sendFasong() {
		// With nothing selected, a toast is shown and the screen stays open.
		int size = 0;
		for (Boolean selected : selectedList) {
			if (selected)
				size++;
		}
		if (size == 0) {
			Toaster.show(R.string.meiyouxuanzhongtupian);
			return;
		}
		// 返回选中的图片路径
		List<PhotoData> data = adapter.getData();
		// RESULT_OK carries no intent data; the chosen paths travel only through this static list,
		// each stored as a TidaodeSM headPhoto, in grid order.
		AppStore.relmemberHashSet = null;
		AppStore.relmemberHashSet = new ArrayList<TidaodeSM>();
		for (int i = 0; i < selectedList.size(); i++) {
			if (selectedList.get(i)) {
				TidaodeSM member = new TidaodeSM();
				member.headPhoto = data.get(i).getPath();
				AppStore.relmemberHashSet.add(member);
			}
		}
		setResult(RESULT_OK);
		finish();

	}

}
