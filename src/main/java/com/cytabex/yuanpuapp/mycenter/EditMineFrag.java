/*
 * Shows and edits a user profile: a PersonalHeaderView grid of profile images sits above a form of
 * text fields, radio groups and rows that open picker screens. The host supplies data through
 * setMyIndfo and setMineType before the view is built, and initContainerView calls initViews and
 * then setData to fill the form from MyInfo, whose infoList is read by fixed index. Image changes
 * run from onSelectImage through showPopWindow to the host's picture listener, come back via
 * saveLocal, and are uploaded by saveImage; finishSaveImages then updates the header and the
 * comma-joined head image string in UserManager. Saving starts at checkName, which checks the
 * surname with the server and then calls save. save posts the key/value list and change flags,
 * updates the stored Ser1UserInfo on success, and finishes the activity with RESULT_OK.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.base.SelectImageBaseAct;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.entity.Ser1UserInfo;
import com.cytabex.yuanpuapp.mine.SelectPicturePopWindow;
import com.cytabex.yuanpuapp.mycenter.entity.City;
import com.cytabex.yuanpuapp.mycenter.entity.CompanyInfo;
import com.cytabex.yuanpuapp.mycenter.entity.HeadImageInfo;
import com.cytabex.yuanpuapp.mycenter.entity.MyInfo;
import com.cytabex.yuanpuapp.mycenter.entity.MyInfoDetail;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.shurenquan.ScanHeaderImageAct;
import com.cytabex.yuanpuapp.tools.Base64StringTool;
import com.cytabex.yuanpuapp.tools.DataValidator;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;
import com.cytabex.yuanpuapp.y.SettingDatePopwindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 编辑／添加我的页面
 */
public class EditMineFrag extends BaseFrag implements PersonalHeaderView.IPersonalHeaderListener,View.OnClickListener,SettingDatePopwindow.IOnDateSureListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. The first
	 * two open CitySearchAct; the last two open CompanySearchAct or CompanyShowAct.
	 */
	public static final	int	REQ_JIGUAN		= 0;
	public static final int	REQ_ADDRESS		= 1;
	public static final	int	REQ_COMPANY		= 2;
	public static final	int	REQ_SCHOOL		= 3;

	/**
	 * setMineType maps any other value to TYPE_OTHER. Only TYPE_MINE makes getImage append an
	 * empty slot for adding a picture.
	 */
	public static final int	TYPE_MINE	= 1;
	public static final int TYPE_LOVE	= 2;
	public static final int TYPE_OTHER	= 3;
	private int		currentType	= TYPE_OTHER;

	/** 头部管理View */
	PersonalHeaderView	header;
	/** 个人详细信息所在容器 */
	LinearLayout		infoView;

	private EditText			et_xing;
	private EditText			et_ming;
	private RadioGroup			rg_sex;
	private EditText			et_nation;
	private TextView			tv_jiguan;
	private TextView			tv_shengri;
	private EditText			et_shengao;
	private EditText			et_tizhong;
	private RadioGroup			rg_hunfou;
	private TextView			tv_address;
	private EditText			et_zhiye;
	private TextView			tv_company;
	private TextView			tv_school;
	private EditText			et_xueli;
	private EditText			et_aihao;

	LinearLayout	ll_jiguan;
	LinearLayout	ll_address;
	LinearLayout 	ll_company;
	LinearLayout 	ll_school;
	
	/**
	 * Loaded profile; save and the pickers read its infoList by index. When it is null, every
	 * change flag in save is set to 1.
	 */
	private MyInfo		myInfo;

	private	ScrollView	mScrollView;
	
	/**
	 * Mode values read by getImageResult; onScanImage passes TYPE_NORMAL.
	 */
	public static int	TYPE_REPLACE	= 0x01;
	public static int	TYPE_DELETE		= 0x02;
	public static int	TYPE_NORMAL		= 0x00;
	
	/**
	 * Wire values for the two radio groups, defaulting to "0". setData reads into local variables
	 * of the same name, so only save changes these fields.
	 */
	String	sexValue	= "0";
	String	marryValue	= "0";

	/**
	 * Supplied by the host. showPopWindow forwards take-photo and select-picture choices to it,
	 * and the chosen file is expected back through saveLocal.
	 */
	private	SelectImageBaseAct.IOnGetPictureListener	listener;
	
	/**
	 * Set to true after any successful upload handled by finishSaveImages and never cleared, so
	 * hasImageChange reports whether any image changed during this fragment's life.
	 */
	private boolean	hasImageChange	= false;
	
	/**
	 * Must be called before the view is created, because initContainerView passes the stored value
	 * to setData.
	 */
	public void setMyIndfo(MyInfo myIndfo){
		this.myInfo = myIndfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with createTitleView returning null: this fragment draws no title bar of its own.
		hasTitleView = false;
	}

	@Override
	public void onResume() {
		// onActivityResult is delivered before onResume, so these stored values replace whatever a
		// company or school picker result has just written into the two rows.
		super.onResume();
		String	componyStr = UserManager.getCompany();
		String	schoolStr = UserManager.getCollege();
		tv_company.setText(componyStr);
		tv_school.setText(schoolStr);
	}

	@Override
	protected TitleView createTitleView() {
		return null;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_editmine, container, false);
		// initViews must run first, because setData writes into the views and header it creates.
		initViews(view);
		setData(myInfo);
		return view;
	}

	@Override
	protected void setTitleView(TitleView titleview) {
	}
	
	/** 设置页面类型 */
	public void setMineType(int type){
		// Example: setMineType(5) stores TYPE_OTHER. Before the view exists header is null, and
		// initViews applies currentType when it builds the header.
		currentType	= type == TYPE_LOVE || type == TYPE_MINE || type == TYPE_OTHER ? type : TYPE_OTHER;
		if(header != null){
			header.setMineType(currentType);
		}
	}
	
	private	void initViews(View v){
		// The header starts with one empty DragData. setData then replaces its items through
		// getImage and setDatas.
		header	= new PersonalHeaderView(getActivity());
		header.setListener(this);
		header.setMineType(currentType);
		header.add(new DragData());
		
		infoView		= (LinearLayout) v.findViewById(R.id.personalView);

		infoView.addView(getContentView(header));
		
		mScrollView	= (ScrollView) v.findViewById(R.id.mScrollView);
		// Hides the soft keyboard while the user drags the scroll view. Returning false leaves the
		// event to the ScrollView, so scrolling still works.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					// peekDecorView can return null before the window has a decor view; in that
					// case there is no token to hide the keyboard with.
					View view = getActivity().getWindow().peekDecorView();
					if(view != null){
						InputMethodManager inputmanger = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				}
				return false;
			}
		});

		ll_jiguan		= (LinearLayout) v.findViewById(R.id.ll_jiguan);
		ll_address		= (LinearLayout) v.findViewById(R.id.ll_address);
		ll_company		= (LinearLayout) v.findViewById(R.id.ll_company);
		ll_school		= (LinearLayout) v.findViewById(R.id.ll_school);
		
		et_xing		= (EditText) v.findViewById(R.id.et_xing);
		et_ming		= (EditText) v.findViewById(R.id.et_ming);
		
		rg_sex		= (RadioGroup) v.findViewById(R.id.rg_sex);
		rg_hunfou	= (RadioGroup) v.findViewById(R.id.rg_hunfou);
		
		et_nation	= (EditText) v.findViewById(R.id.minzu);
		tv_jiguan	= (TextView) v.findViewById(R.id.tv_jiguan);
		tv_shengri	= (TextView) v.findViewById(R.id.tv_shengri);
		et_shengao	= (EditText) v.findViewById(R.id.et_shengao);
		et_tizhong	= (EditText) v.findViewById(R.id.et_tizhong);
		tv_address	= (TextView) v.findViewById(R.id.tv_address);
		et_zhiye	= (EditText) v.findViewById(R.id.et_zhiye);
		tv_company	= (TextView) v.findViewById(R.id.tv_company);
		tv_school	= (TextView) v.findViewById(R.id.tv_school);
		et_xueli	= (EditText) v.findViewById(R.id.et_xueli);
		et_aihao	= (EditText) v.findViewById(R.id.et_aihao);

		initListeners();
	}

	private	void	initListeners(){
		// Only the picker rows get click handlers here. The name, surname and sex listeners are
		// attached in setData once values are loaded.
		tv_shengri.setOnClickListener(this);
		ll_jiguan.setOnClickListener(this);
		ll_company.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		ll_school.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_shengri: //选择生日
				// With a loaded profile, the date picker opens only after the confirm dialog and
				// only while birthday_num is above 0; at 0 or below the click does nothing, and
				// setData has also disabled the view. Without a profile the picker opens directly.
				if(myInfo != null){
					if(CommonTools.string2int(myInfo.birthday_num) > 0){
						DialogUtil.showConfirmDialog(getActivity(), "", "您的生日信息只能修改一次,请慎重。确认继续修改?", "返回", "确认", null, new DialogBean.OnDialogClickListener() {
							
							@Override
							public boolean onClick(View v) {
								showSelectDateDialog();
								return false;
							}
						});
					}
				}else{
					showSelectDateDialog();
				}
				break;
				
			case R.id.ll_jiguan: //选择籍贯

				// The picker gets the current selection id: a city picked in this session wins,
				// otherwise the id is parsed from the loaded infoList[4] value with getCityKey.
				Intent	intent	= new Intent(getActivity(), CitySearchAct.class);
				intent.putExtra("para_key", "1");
				String	jiguanID	= null;
				if(jiGuanCity != null){
					jiguanID	= jiGuanCity.id;
				}else if(myInfo != null){
					MyInfoDetail	detail	= myInfo.infoList.get(4);
					if(detail != null){
						jiguanID	= CommonTools.getCityKey(detail.value);
					}
				}
				intent.putExtra("para_key2", jiguanID);
				startActivityForResult(intent, REQ_JIGUAN);
				break;
				
			case R.id.ll_address: //选择现居地址
				Intent	intent2	= new Intent(getActivity(), CitySearchAct.class);
				intent2.putExtra("para_key", "2");
				// Unlike jiguanID, this id defaults to "" rather than null when there is no
				// selection and no profile.
				String	xianjuId	= "";
				if(xianjuCity != null){
					xianjuId	= xianjuCity.id;
				}else if(myInfo != null){
					MyInfoDetail	detail	= myInfo.infoList.get(9);
					if(detail != null){
						xianjuId	= CommonTools.getCityKey(detail.value);
					}
				}
				intent2.putExtra("para_key2", xianjuId);
				startActivityForResult(intent2, REQ_ADDRESS);
				break;
			
			case R.id.ll_company: //选择公司
				// Opens the search screen while the row is empty and the show screen once it has
				// text. para_key "1" marks company and "2" marks school.
				Intent	intent3	= new Intent(getActivity(), TextUtils.isEmpty(tv_company.getText().toString()) ? CompanySearchAct.class : CompanyShowAct.class);
				intent3.putExtra("para_key", "1");
				startActivityForResult(intent3, REQ_COMPANY);
				break;
				
			case R.id.ll_school: //选择学校
				Intent	intent4	= new Intent(getActivity(), TextUtils.isEmpty(tv_school.getText().toString()) ? CompanySearchAct.class : CompanyShowAct.class);
				intent4.putExtra("para_key", "2");
				startActivityForResult(intent4, REQ_SCHOOL);
				break;

			default:
				break;
		}
	}
	
	private	void showSelectDateDialog(){
		// The current birthday text is passed as the starting value; the chosen date comes back
		// through OnDateSure.
		SettingDatePopwindow popWindow = new SettingDatePopwindow(getActivity(),EditMineFrag.this, tv_shengri.getText().toString());
		popWindow.showAtLocation(mScrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private City jiGuanCity;
	private	City xianjuCity;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results that are RESULT_OK and carry data are handled; super is called in every
		// case.
		if(data != null && resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case REQ_JIGUAN:
				City jiguan	= (City) data.getSerializableExtra("city");
				// A city is kept only if both title and id are non-empty. Otherwise the previous
				// selection and text stay as they were.
				if(jiguan != null && !TextUtils.isEmpty(jiguan.title) && !TextUtils.isEmpty(jiguan.id)){
					jiGuanCity	= jiguan;
					tv_jiguan.setText(jiguan.title);
				}
				break;
				
			case REQ_ADDRESS:
				City	dizhi	= (City) data.getSerializableExtra("city");
				if(dizhi != null && !TextUtils.isEmpty(dizhi.title) && !TextUtils.isEmpty(dizhi.id)){
					xianjuCity	= dizhi;
					tv_address.setText(xianjuCity.title);
				}
				break;
				
			case REQ_COMPANY:
				// The company and school titles go only into their text views. save sends no
				// company or school entry.
				CompanyInfo	com	= (CompanyInfo) data.getSerializableExtra("com");
				tv_company.setText(com.title);
				break;

			case REQ_SCHOOL:
				CompanyInfo	school	= (CompanyInfo) data.getSerializableExtra("com");
				tv_school.setText(school.title);
				break;
				
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private	View getContentView(View mView){
		if(mView instanceof ViewGroup){
			// Gives the header MATCH_PARENT width and WRAP_CONTENT height when it has no layout
			// params, so LinearLayout.addView does not fall back to its own defaults.
			if(mView.getLayoutParams() == null){
				ViewGroup.LayoutParams	params	= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				mView.setLayoutParams(params);
			}
		}
		return mView;
	}
	
	public	void	setListener(SelectImageBaseAct.IOnGetPictureListener listener){
		this.listener = listener;
	}
	
	/**
	 * hasImage comes from onSelectImage and tells SelectPicturePopWindow whether the tapped slot
	 * already holds a picture.
	 */
	private	void	showPopWindow(boolean hasImage){
		final SelectPicturePopWindow	popWindow	= new SelectPicturePopWindow(getActivity(), hasImage);
		popWindow.setListener(new SelectPicturePopWindow.ISelectPictureListener() {
			@Override
			public void onTakePhotos() {
				popWindow.dismiss();
				if(listener != null){
					listener.onTakePhoto();
				}
			}
			@Override
			public void onSelectPicture() {
				popWindow.dismiss();
				if(listener != null){
					listener.onSelectPicture();
				}
			}
			@Override
			public void onSelectCancel() {
				popWindow.dismiss();
			}

			@Override
			public void onDeletePicture() {
				popWindow.dismiss();
				String	deleteId	= null;
				// The id is taken only when the header's insert position is a valid index into its
				// data; otherwise null is passed as the id.
				if (header.getInsertPosition() != -1 && header.getDatas() != null && header.getDatas().size() > 0
					&& header.getInsertPosition() < header.getDatas().size()) {
					deleteId = header.getDatas().get(header.getInsertPosition()).id;
				}
				// Type 3 is a delete, so no file path is needed and saveImage sends no stream.
				saveImage(null, deleteId, 3);
			}
		});
		popWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Types 1 (add) and 2 (replace) need a readable local file, which is Base64-encoded into
	 * "stream"; type 3 (delete) sends only the id in "ext". The request is a PUT to GUPLOADIMAGE.
	 * finishSaveImages runs only on a success code, and network errors are dropped without a
	 * message.
	 */
	private	void	saveImage(String filePath, String iamgeId, final int type){
		JsonObject jsonObject = new JsonObject();
		String stream = null;
		jsonObject.addProperty("type", String.valueOf(type));
		jsonObject.addProperty("ext", CommonTools.getString(iamgeId));
		if(type == 1 || type == 2){
			File file = new File(CommonTools.getString(filePath));
			// A missing file shows a toast and sends no request.
			if (!file.exists()) {
				Toaster.show("失败，请重新选择");
				return;
			}else{
				System.out.println(2131231251L+file.length()/1024+"kb");
			}

			stream = Base64StringTool.fileToBase64(filePath, 150, 150, 0);
			// An empty encoding result also aborts before any request is made.
			if (TextUtils.isEmpty(stream)) {
				Toaster.show(R.string.photo_load_failed);
				return;
			}
		}
		
		jsonObject.addProperty("stream", CommonTools.getString(stream));
		GetDataManager.put(Urls.CmdGet.GUPLOADIMAGE, jsonObject.toString(), new IVolleyResponse<HeadImageInfo>() {
			
			@Override
			public void onResponse(HeadImageInfo response) {
				// Drops the callback when the activity has gone or is finishing, so the header is
				// not touched after the screen closes.
				if (getActivity() == null || getActivity().isFinishing() || response == null) {
					return;
				}
					
				if(response.getCode() == Constant.NET_SUCCESS){
					finishSaveImages(type, response, filePath);
				}
			}
			
			@Override
			public void onErrorListener(VolleyError error) {}
		}, HeadImageInfo.class, "");
	}
	
	/**
	 * type处理成功
	 * 1 添加
	 * 2 换图
	 * 3 删除
	 */
	private	void	finishSaveImages(int type, HeadImageInfo result, String filePath){
		// UserManager holds the head images as one comma-joined URL string, newest first.
		String	icons	= UserManager.getUserHeadImg();
		Logg.e("-finishSaveImages--"+icons);
		switch (type) {
			case 1:
				hasImageChange = true;
				DragData data 	= new DragData();
				data.iamgUrl	= result.url;
				data.imagePath	= filePath;
				data.id			= result.imageId;

				header.add(data);
				// Example: stored "a,b" and new URL "c" give "c,a,b"; an empty store gives just
				// "c".
				if(TextUtils.isEmpty(icons)){
					UserManager.setUserHeadImg(result.url);
				}else{
					UserManager.setUserHeadImg(result.url+","+icons);
				}
				Logg.e("添加head---"+UserManager.getUserHeadImg());
				break;
				
			case 2:
				hasImageChange = true;
				// The old item is read before refreshItem overwrites it, so its old URL can still
				// be removed from the list.
				DragData instertData = header.getInsertItem();
				header.refreshItem(header.getInsertPosition(), filePath, result.url, result.imageId);
				List<String> iconList1	= CommonTools.getHeaderImages(header.getHeadImgs());
				if(iconList1 != null && !iconList1.isEmpty()){
					if(instertData != null && !TextUtils.isEmpty(instertData.iamgUrl)){
						iconList1.remove(instertData.iamgUrl);
					}
				}
				if(!TextUtils.isEmpty(result.url)){
					// Example: list [a,b,c], replacing b with d, gives "d,a,c": the old URL is
					// removed and the new one put first.
					iconList1.add(0,result.url);
					UserManager.setUserHeadImg(CommonTools.splitJointWithDivider(iconList1, ","));
				}
				Logg.e("修改head---"+UserManager.getUserHeadImg());
				break;
				
			case 3:	//删除图片
				hasImageChange = true;
				// After the slot is removed from the header, the stored string is rebuilt from the
				// header's remaining images. It is written back only when the response carries a
				// URL, which is then moved to the front.
				header.delete();
				List<String> iconList	= CommonTools.getHeaderImages(header.getHeadImgs());
				if(iconList != null && !iconList.isEmpty()){
					if(!TextUtils.isEmpty(result.url)){
						iconList.remove(result.url);
					}
				}
				if(!TextUtils.isEmpty(result.url)){
					iconList.add(0,result.url);
					UserManager.setUserHeadImg(CommonTools.splitJointWithDivider(iconList, ","));
				}
				Logg.e("删除head---"+UserManager.getUserHeadImg());
				break;

			default:
				break;
		}
	}
	
	/** 本地获取照片后处理 */
	public	void	saveLocal(String filePath){
		// A null path does nothing. The slot at the header's insert position decides the upload
		// type: an empty id means a new picture (type 1), and an existing id means a replacement
		// of that image (type 2).
		if(filePath != null){
			DragData data = header.getDatas().get(header.getInsertPosition());
			if(data != null){
				if(TextUtils.isEmpty(data.id)){
					saveImage(filePath, "",1);
				}else{
					saveImage(filePath, data.id, 2);
				}
			}
		}
	}
	
	public	void	setData(MyInfo data){
		if(data != null){
			myInfo	= data;
			// Images load before the size check, so they appear even when infoList does not have
			// exactly 15 entries; in that case all form fields stay empty.
			getImage(data.iconList);
			if(data.infoList == null || data.infoList.size() != 15){
				return;
			}
			// The surname and given name fields are editable only while their counters
			// (surname_num, name_num) are above 0.
			setXingMing(data.surname_num, data.infoList.get(0), et_xing);
			setXingMing(data.name_num, data.infoList.get(1), et_ming);
			
			String	sexValue	= data.infoList.get(2).value;
			// "1" checks child 0 and "2" checks child 1. For values to survive a save, child 0
			// must be rb_nan and child 1 rb_nv, matching the mapping in save.
			if("1".equals(sexValue)){
				((RadioButton)rg_sex.getChildAt(0)).setChecked(true);
			}else if("2".equals(sexValue)){
				((RadioButton)rg_sex.getChildAt(1)).setChecked(true);
			}else{
				rg_sex.clearCheck();
			}
			// A sex counter of 0 or less locks the group and both buttons, so the loaded choice
			// cannot be changed.
			if(CommonTools.string2int(myInfo.sex_num)<=0){
				rg_sex.setEnabled(false);
				((RadioButton)rg_sex.getChildAt(0)).setEnabled(false);
				((RadioButton)rg_sex.getChildAt(1)).setEnabled(false);
			}
			
			initNormalEditText(data.infoList.get(3), et_nation);
			
			// Passing true formats the value with getCityValue. The same is done for current
			// address, company and school, while birthday goes through getString.
			initSelectText(data.infoList.get(4).value, tv_jiguan,true);
			
			initSelectText(data.infoList.get(5).value, tv_shengri,false);
			if(!TextUtils.isEmpty(data.infoList.get(5).value)){
				tv_shengri.setHint(R.string.str_default);
			}
			if(CommonTools.string2int(myInfo.birthday_num)<=0){
				tv_shengri.setEnabled(false);
			}
			
			// A stored "0" for height or weight leaves the field empty so its hint shows.
			if(!"0".equals(data.infoList.get(6).value)){
				initNormalEditText(data.infoList.get(6), et_shengao);
			}
			
			if(!"0".equals(data.infoList.get(7).value)){
				initNormalEditText(data.infoList.get(7), et_tizhong);
			}
			
			String	marryValue	= data.infoList.get(8).value;
			// This mapping is crossed: "1" checks child 1 and "2" checks child 0. save maps
			// rb_feidan to "1" and rb_dan to "2", so a round trip needs child 0 to be rb_dan.
			if("1".equals(marryValue)){
				((RadioButton)rg_hunfou.getChildAt(1)).setChecked(true);
			}else if("2".equals(marryValue)){
				((RadioButton)rg_hunfou.getChildAt(0)).setChecked(true);
			}else{
				rg_hunfou.clearCheck();
			}
			
			initSelectText(data.infoList.get(9).value, tv_address,true);
			
			initNormalEditText(data.infoList.get(10), et_zhiye);

			initSelectText(data.infoList.get(11).value, tv_company,true);

			initSelectText(data.infoList.get(12).value, tv_school,true);
			
			initNormalEditText(data.infoList.get(13), et_xueli);

			initNormalEditText(data.infoList.get(14), et_aihao);
			
			// The focus listeners only warn that the name can be changed once. The dialog has no
			// callbacks, so it never blocks editing.
			et_xing.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus && myInfo != null && CommonTools.string2int(myInfo.surname_num)>0){
						DialogUtil.showConfirmDialog(getActivity(), "", "您的姓名信息只能修改一次,请慎重。确认继续修改?", "返回", "确认", null, null);
					}
				}
			});

			et_ming.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus && myInfo != null && CommonTools.string2int(myInfo.name_num)>0){
						DialogUtil.showConfirmDialog(getActivity(), "", "您的姓名信息只能修改一次,请慎重。确认继续修改?", "返回", "确认", null, null);
					}
				}
			});

			// Attached after the initial check above, so loading the saved sex does not trigger
			// the warning dialog.
			rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					hideSoftInputFromWindow();
					if(myInfo != null && CommonTools.string2int(myInfo.sex_num)>0){
						DialogUtil.showConfirmDialog(getActivity(), "", "您的性别信息只能修改一次,请慎重。确认继续修改?", "返回", "确认", null, null);
					}
				}
			});
			
		}
	}
	
	/**
	 * A null detail leaves the text untouched but still disables the field, because canEdit stays
	 * false.
	 */
	private	void	setXingMing(String editNum, MyInfoDetail data, EditText et){
		boolean	canEdit	= false;
		if(data != null){
			if(CommonTools.string2int(editNum)>0){
				canEdit	= true;
			}else{
				canEdit	= false;
			}
			et.setText(CommonTools.getString(data.value));
		}
		et.setEnabled(canEdit);
		et.setFocusableInTouchMode(canEdit);
		et.setClickable(canEdit);
	}
	
	private	void	initNormalEditText(MyInfoDetail	data, EditText et){
		if(data != null){
			et.setText(CommonTools.getString(data.value));
		}
	}
	
	/**
	 * A null value leaves the view's current text and hint unchanged.
	 */
	private	void	initSelectText(String data, TextView tv, boolean hasDivider){
		if(data != null){
			if(hasDivider){
				tv.setText(CommonTools.getCityValue(data));
			}else{
				tv.setText(CommonTools.getString(data));
			}
		}
	}
	
	/**
	 * Null entries in the source are skipped. For TYPE_MINE with fewer than 8 images an empty slot
	 * is appended: 3 images give 4 items, while 8 images get no slot. Nothing happens while header
	 * is null.
	 */
	private	void	getImage(List<HeadImageInfo> source){
		List<DragData>	headImageList	= new ArrayList<DragData>();
		
		if(source != null){
			for (HeadImageInfo image : source) {
				if(image != null){
					DragData	data	= new DragData();
					data.iamgUrl		= image.url;
					data.id				= image.imageId;
					headImageList.add(data);
				}
			}
		}
		if(header != null){
			if(currentType == TYPE_MINE && headImageList.size() < 8){
				headImageList.add(new DragData());
			}
			header.setDatas(headImageList);
		}
	}

	/**
     * TYPE_DELETE : 删除 TYPE_NORMAL : 正常接口 TYPE_REPLACE : 
     * 当前传入图片中包括当前需要替换所在位置的id，在最终返回接口的时候不能再添加此条信息，应该使用返回的信息
     * @param type
     * @param list
     * @param replacePositon
     * @param url 返回的覆盖图片URL
     * @param deletePosition 删除的图片
     * @return
     */
	public String getImageResult(int type, List<DragData> list, int replacePositon, String url, int deletePosition) {
		// list only sets the loop length; URLs are read from header.getDatas() at the same index.
		// Example with URLs [a,b,c]: TYPE_DELETE at 1 gives "a,c". TYPE_REPLACE at 1 with "d" on a
		// filled slot gives "a,d,c". If slot 1 is empty, the result is "a,c,d" instead.
		if (list == null || list.size() == 0) {
			return "";
		}

		StringBuffer result = new StringBuffer();
		// True when the replace position is an empty slot; the new URL is then appended after the
		// loop rather than put in place.
		boolean isAdd = header.indexOfPositionisEmpty(replacePositon);
		for (int i = 0; i < list.size(); i++) {
			if (TYPE_DELETE == type && i == deletePosition) {
				continue;
			} else {
				if (TYPE_REPLACE == type && !isAdd && i == replacePositon && !TextUtils.isEmpty(url)) {
					result.append(url).append(",");
				} else {
					DragData data = header.getDatas().get(i);
					if (data != null && !TextUtils.isEmpty(data.iamgUrl)) {
						result.append(data.iamgUrl).append(",");
					}
				}
			}

		}
		
		if(TYPE_REPLACE == type && isAdd && !TextUtils.isEmpty(url)){
			result.append(url).append(",");
		}

		if (!TextUtils.isEmpty(result)) {
			StringBuffer	sb	= new StringBuffer();
			// Removes the trailing comma left by the appends above.
			sb.append(result.subSequence(0, result.length()-1));
			result	= sb;
		}

		return result.toString();
	}
	
	public	boolean	hasChange(){
		return true;
	}
	
	public boolean hasImageChange(){
		return hasImageChange;
	}
	
	/**
	 * Checks that the surname is non-empty and passes checkChineselText, then asks GCHECKNAME
	 * about it. save runs only when the server answers with the success code. Other codes show a
	 * toast; network errors are silent.
	 */
	public	void 	checkName(){
		
		final String xing = et_xing.getText().toString().trim();
		 
		if(TextUtils.isEmpty(xing)){
			Toaster.show("请将必填项填写完成");
			return;
		}
		
		if(!DataValidator.checkChineselText(xing)){
			DialogUtil.showSingleTitleDialog(getActivity(), "请输入中文姓名", getString(R.string.queren),null);
			return;
		}

		final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("surname", CommonTools.string2DesWithUrlCode(xing));

		GetDataManager.get(Urls.CmdGet.GCHECKNAME, jsonObject, new IVolleyResponse<ResultMessage>() {
			
			@Override
			public void onResponse(ResultMessage response) {
				if(getActivity()==null||getActivity().isFinishing()||response == null){
					return;
				}
				
				if(response.getCode() != Constant.NET_SUCCESS){
					Toaster.show("此姓氏不在百家姓中");
					return;
				}else{
					save();
				}
			}
			
			@Override
			public void onErrorListener(VolleyError error) {
			}
		}, ResultMessage.class, "");

	}
	/**
	 * Change flags: 1 when the value differs from the loaded profile or no profile is loaded,
	 * otherwise 0. They are sent in the order surname, given name, sex, birthday, marriage.
	 */
	private int flagXing;
	private int flagMing ;
	private int flagSex;
	private int flagBirth;
	private int flagMarry;
	/**
	 * Expected to be reached through checkName: the surname is not re-checked for emptiness here,
	 * and an empty one would still be sent.
	 */
	public void save(){

		final JsonObject obj = new JsonObject();
		
		JsonArray	jsonArray	= new JsonArray();
		
		final String xing = et_xing.getText().toString().trim();
		if(myInfo != null){
			// Compares against the raw loaded value. For example, a loaded "王" and a typed "王"
			// give flag 0.
			if(!xing.equals(myInfo.infoList.get(0).value)){
				flagXing = 1;
			}else{
				flagXing = 0;
			}
		}else{
			flagXing = 1;
		}
		JsonObject ob1 = new JsonObject();
        ob1.addProperty("key", "surname");
        ob1.addProperty("value", xing);
		
        final String ming = et_ming.getText().toString().trim();
        if(TextUtils.isEmpty(ming)){
            Toaster.show("请将必填项填写完成");
            return;
        }
		
		if(!DataValidator.checkChineselText(ming)){
			DialogUtil.showSingleTitleDialog(getActivity(), "请输入中文姓名", getString(R.string.queren),null);
			return;
		}
		
		if(myInfo != null){
			if(!ming.equals(myInfo.infoList.get(1).value)){
				flagMing = 1;
			}else{
				flagMing = 0;
			}
		}else{
			flagMing = 1;
		}
		JsonObject ob2 = new JsonObject();
        ob2.addProperty("key", "name");
        ob2.addProperty("value", ming);
		
        int sexId	= rg_sex.getCheckedRadioButtonId();
        // -1 means no button in the group is checked.
        if(sexId == -1){	//未选中
            Toaster.show("请将必填项填写完成");
            return;
        }else{
        	if(sexId == R.id.rb_nan){
            	sexValue	= "1";
            }else if(sexId == R.id.rb_nv){
            	sexValue	= "2";
            }
        }
        
        if(myInfo != null){
			if(!sexValue.equals(myInfo.infoList.get(2).value)){
				flagSex = 1;
			}else{
				flagSex = 0;
			}
		}else{
			flagSex = 1;
		}
        
        JsonObject ob3 = new JsonObject();
		ob3.addProperty("key", "sex");
		ob3.addProperty("value", sexValue);
		
		String nation = et_nation.getText().toString().trim();
		
		JsonObject ob4 = new JsonObject();
        ob4.addProperty("key", "nation");
        ob4.addProperty("value", nation);
		
		JsonObject ob5 = new JsonObject();
        ob5.addProperty("key", "birthplace");
		StringBuffer	jiguanStr	= new StringBuffer();
		// A city picked in this session is sent as "id,title". Otherwise the loaded infoList[4]
		// value is resent unchanged, and with neither the value is "".
		if(jiGuanCity != null && !TextUtils.isEmpty(jiGuanCity.id) && !TextUtils.isEmpty(jiGuanCity.title)){
			jiguanStr.append(jiGuanCity.id).append(",").append(jiGuanCity.title);
		}else if(myInfo != null){
			jiguanStr.append(myInfo.infoList.get(4).value);
		}
		ob5.addProperty("value", jiguanStr.toString());
		
        // The birthday is required; its text comes from the date picker or from the loaded
        // profile.
        final String birthday = tv_shengri.getText().toString().trim();
        if(TextUtils.isEmpty(birthday)){
            Toaster.show("请将必填项填写完成");
            return;
        }else{
        	if(myInfo != null){
    			if(!birthday.equals(myInfo.infoList.get(5).value)){
    				flagBirth = 1;
    			}else{
    				flagBirth = 0;
    			}
    		}else{
    			flagBirth = 1;
    		}
        }
        JsonObject ob6 = new JsonObject();
        ob6.addProperty("key", "birthday");
        ob6.addProperty("value", birthday);
        
        String height	= et_shengao.getText().toString().trim();
        
        JsonObject ob7 = new JsonObject();
        ob7.addProperty("key", "height");
        ob7.addProperty("value", height);
        
        String weight	= et_tizhong.getText().toString().trim();
        
        JsonObject ob8 = new JsonObject();
        ob8.addProperty("key", "weight");
        ob8.addProperty("value", weight);
        
        // Marriage is optional: with nothing checked, marryValue keeps whatever it held before.
        int	marryId	= rg_hunfou.getCheckedRadioButtonId();
        if(marryId != -1){
        	if(marryId == R.id.rb_feidan){
            	marryValue	= "1";
            }else if(marryId == R.id.rb_dan){
            	marryValue	= "2";
            }
        }
        
        if(myInfo != null){
			if(!marryValue.equals(myInfo.infoList.get(8).value)){
				flagMarry = 1;
			}else{
				flagMarry = 0;
			}
		}else{
			flagMarry = 1;
		}
		
		JsonObject ob9 = new JsonObject();
        ob9.addProperty("key", "isMarry");
        ob9.addProperty("value", marryValue);
        
        JsonObject ob10 = new JsonObject();
        ob10.addProperty("key", "present");
		StringBuffer	xianjuStr	= new StringBuffer();
		if(xianjuCity != null && !TextUtils.isEmpty(xianjuCity.id) && !TextUtils.isEmpty(xianjuCity.title)){
			xianjuStr.append(xianjuCity.id).append(",").append(xianjuCity.title);
		}else if(myInfo != null){
			xianjuStr.append(myInfo.infoList.get(9).value);
		}
		ob10.addProperty("value", xianjuStr.toString());
        
        String job		= et_zhiye.getText().toString().trim();
        JsonObject ob11 = new JsonObject();
        ob11.addProperty("key", "job");
        ob11.addProperty("value", job);
        
        String education	= et_xueli.getText().toString().trim();
        JsonObject ob12 = new JsonObject();
        ob12.addProperty("key", "education");
        ob12.addProperty("value", education);
        
        String hobby	= et_aihao.getText().toString().trim();
        JsonObject ob13 = new JsonObject();
        ob13.addProperty("key", "hobby");
        ob13.addProperty("value", hobby);
		
        // The list always holds these 13 entries in this order, with no company or school entry.
        jsonArray.add(ob1);
        jsonArray.add(ob2);
        jsonArray.add(ob3);
        jsonArray.add(ob4);
        jsonArray.add(ob5);
        jsonArray.add(ob6);
        jsonArray.add(ob7);
        jsonArray.add(ob8);
        jsonArray.add(ob9);
        jsonArray.add(ob10);
        jsonArray.add(ob11);
        jsonArray.add(ob12);
        jsonArray.add(ob13);
        
        JSONArray	flagArray	= new JSONArray();
        flagArray.put(flagXing+"");
        flagArray.put(flagMing+"");
        flagArray.put(flagSex+"");
        flagArray.put(flagBirth+"");
        flagArray.put(flagMarry+"");
        Logg.d(flagArray.toString());
        // The flags and the list are each JSON-encoded, passed through string2DesWithUrlCode, and
        // sent with a GET to GUPDATEINFO.
        obj.addProperty("flag", CommonTools.string2DesWithUrlCode(flagArray.toString()));
        obj.addProperty("list", CommonTools.string2DesWithUrlCode(jsonArray.toString()));
		 
		GetDataManager.get(Urls.CmdGet.GUPDATEINFO, obj, new IVolleyResponse<ResultMessage>() {
				
				@Override
				public void onResponse(ResultMessage response) {
					// Only a response with code 0 updates the stored user and closes the
					// activity with RESULT_OK.
					if(getActivity()==null||getActivity().isFinishing()||response == null||response.getCode() != Constant.NET_SUCCESS){
						return;
					}
					//更新本地信息
					Ser1UserInfo	userInfo = UserManager.getUserInfo();
					userInfo.setBirthday(birthday);
					userInfo.setFirstName(xing);
					userInfo.setGivenName(ming);
					userInfo.setMarriage(marryValue);
					if(jiGuanCity!=null){
						userInfo.setBirthplace(jiGuanCity.id+","+jiGuanCity.title);
					}
					if(xianjuCity!=null){
						userInfo.setPresent(xianjuCity.id+","+xianjuCity.title);
					}
					
					userInfo.setSex(sexValue);
					userInfo.setIcon(header.getHeadImgs());
					
					UserManager.setUserInfo(userInfo);
					
					// The host activity closes with RESULT_OK only after this successful update.
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
					
				}
				
				@Override
				public void onErrorListener(VolleyError error) {
				}
		}, ResultMessage.class, "");
	
	}

	@Override
	public void onSelectImage(DragData data, int position) {
		// The slot counts as holding an image when it has a URL or a local path, unless
		// header.isJustAddOnePicture reports true for that position.
		showPopWindow((data != null && (!TextUtils.isEmpty(data.iamgUrl) || !TextUtils.isEmpty(data.imagePath))) && !header.isJustAddOnePicture(position));
	}

	@Override
	public void onGridItemLongClick() {
		
	}

	@Override
	public void onScanImage(List<DragData> data, int position) {

		// Builds the comma-joined URL list of all header images. The viewer opens at the tapped
		// position only when that list is non-empty and the host LoadingAct is still running.
		String image = getImageResult(TYPE_NORMAL, data, -1, "", -1);
		LoadingAct	act = (LoadingAct) getActivity();
		if(act != null && !act.isFinishing() && !TextUtils.isEmpty(image)){
			Intent	intent = new Intent(act, ScanHeaderImageAct.class);
			intent.putExtra("para_key", position);
			intent.putExtra("para_key2", image);
			act.startActivity(intent);
		}
	}

	@Override
	public void OnDateSure(String date) {
		// A non-empty date also switches the hint to the default string, as setData does for a
		// loaded birthday.
		tv_shengri.setText(date);
		if(!TextUtils.isEmpty(date)){
			tv_shengri.setHint(R.string.str_default);
		}
	}

}
