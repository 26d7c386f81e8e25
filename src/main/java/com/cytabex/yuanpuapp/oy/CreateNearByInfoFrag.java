/*
 * Collects a message of up to 140 characters, an end time from a date popup, the device location
 * and up to nine images, then publishes them in two network stages. First, each chosen image is
 * uploaded as a Base64 string under uploadTag. finishUploadImage marks completions in the shared
 * uploadFlag list, and once every entry is done, save sends the comma-joined image URLs with the
 * other fields. The publish button is disabled on click and re-enabled on validation or save
 * failure; otherwise it is enabled only while both text and date are filled. The location arrives
 * asynchronously and gates publishing through hasLocation.
 */
package com.cytabex.yuanpuapp.oy;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.entity.SquareUploadImageResult;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.Base64StringTool;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateNearByInfoFrag extends BaseFrag implements View.OnClickListener,
		SelectDatePopwindow.IOnDateChangeListener, MaxLengthWatcher.ITextChangeListener,
		MyGridView.OnTouchInvalidPositionListener {
	private MyGridView gridView;
	private CreateInfoSelectImageAdapter adapter;
	private LinearLayout dateLayout;
	private EditText editText;
	private TextView dateTV;
	private TextView locationTV;
	private IImageChangeListener listener;
	private LinearLayout parentView;
	/**
	 * One shared tag for all image upload requests, so a single failure can cancel the rest of the
	 * batch.
	 */
	private String uploadTag = "create_upload_tag";
	/**
	 * Images of the current publish attempt; its indices are the positions that uploadImages and
	 * finishUploadImage pass around.
	 */
	private List<UploadInfo> uploadFlag = new ArrayList<UploadInfo>();
	private double latitude;
	private double longitude;
	private String locationStr;
	/**
	 * Stays false until the location callback fires; publish refuses to proceed while it is false.
	 */
	private boolean hasLocation;
	private LinearLayout ll_publish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment supplies no title view; createTitleView returns null to match.
		hasTitleView = false;
	}

	public void setListener(IImageChangeListener listener) {
		this.listener = listener;
	}

	public interface IImageChangeListener {
		void onChangeImages(int position, boolean isempty);
	}

	@Override
	protected TitleView createTitleView() {
		return null;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.frag_create_nearbyinfo,
				null);
		initViews(view);
		return view;
	}

	public void refreshImageAt(int position, String imagePath) {
		adapter.refreshAtPosition(position, imagePath);
	}

	public void deleteImageAt(int position) {
		adapter.deleteAtPosition(position);
	}

	private void initViews(final View view) {
		if (view == null)
			return;
		parentView = (LinearLayout) view.findViewById(R.id.parent);
		gridView = (MyGridView) view.findViewById(R.id.infoGridView);
		adapter = new CreateInfoSelectImageAdapter(getActivity());
		gridView.setAdapter(adapter);
		dateLayout = (LinearLayout) view.findViewById(R.id.dateLayout);
		dateTV = (TextView) view.findViewById(R.id.dateTV);
		ll_publish = (LinearLayout) view.findViewById(R.id.ll_publish);
		editText = (EditText) view.findViewById(R.id.infoEditText);
		// MaxLengthWatcher reports back through textFinishChange, which decides whether the
		// publish button is enabled.
		editText.addTextChangedListener(new MaxLengthWatcher(140, editText, this));
		// Starts disabled until both text and date are present.
		ll_publish.setEnabled(false);
		 locationTV = (TextView) view.findViewById(R.id.locationTV);
		 // The location row stays disabled until a location result arrives, and because it is not
		 // selected, setLocation shows empty text.
		 locationTV.setEnabled(false);
		 setLocation();
		initListenrs();
	}

	@Override
	protected void setTitleView(TitleView titleview) {

	}

	private void initListenrs() {
		dateLayout.setOnClickListener(this);
		ll_publish.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
					long id) {
				// Passes the tile's isAdd() flag so the activity knows whether the tile is the add
				// tile or holds an image.
				hideSoftInputFromWindow();
				if (listener != null)
					listener.onChangeImages(pos, ((UploadInfo) adapter
							.getItem(pos)).isAdd());
			}
		});
		gridView.setOnTouchInvalidPositionListener(this);
		parentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				hideSoftInputFromWindow();
				// Returning false leaves the touch to other handlers after the keyboard is closed.
				return false;
			}
		});
		locationTV.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A new location lookup runs on every resume, so publishing is blocked again until it
		// answers.
		setlocation();
	}
	
	private void setlocation() {
		Logg.e("setlocation");
		hasLocation = false;
		CommonTools.startlocation(getActivity(), new YPApplication.ILocationProvinceCity() {
            @Override
            public void getProvinceCity(double Latitude_,double Longitude_, String provinceCity, String city) {
            	latitude = Latitude_;
            	longitude = Longitude_;
            	locationStr = provinceCity;
            	
            	locationTV.setEnabled(true);
            	hasLocation = true;
            	// An empty place name forces the row to unselected, so a blank location is never
            	// shown as chosen.
            	if(TextUtils.isEmpty(locationStr))
	            	locationTV.setSelected(false);
            	setLocation();
            }
        });
	}
	
	private void setLocation() {
		String location = "";
		// The place text is shown only while the row is selected; otherwise the row shows an empty
		// string.
		if(locationTV.isSelected()) {
			location = CommonTools.getString(locationStr);
		}
		locationTV.setText(location);
	}

	private void publish() {
		// Each validation failure re-enables the button that onClick disabled, so the user can try
		// again.
		if(TextUtils.isEmpty(editText.getText().toString())) {
			Toaster.show("请填写您的信息");
			ll_publish.setEnabled(true);
		} else if(TextUtils.isEmpty(dateTV.getText().toString())) {
			Toaster.show("请选择结束时间");
			ll_publish.setEnabled(true);
		} else if(!hasLocation) {
			Toaster.show("未获取到地理位置");
			ll_publish.setEnabled(true);
		}else {
			// getData returns the adapter's own UploadInfo objects, so finished flags from an
			// earlier failed attempt are kept and a retry uploads only the images that did not
			// finish.
			uploadFlag = adapter.getData();
			CommonTools.setLoadingVisible(getActivity(), true);
			if (uploadFlag != null && uploadFlag.size() > 0) {
				int size = uploadFlag.size();
				boolean started = false;
				for (int i = 0; i < size; i++) {
					UploadInfo info = uploadFlag.get(i);
					if (info != null && !TextUtils.isEmpty(info.getFilePath())) {
						if (!info.isFinishUpload()) {
							uploadImages(info.getDegree(), info.getFilePath(), i);
							started = true;
							// For a missing file, uploadImages shows an error, cancels tagged
							// requests and re-enables the button, so the loop stops starting
							// further uploads.
							if (!new File(info.getFilePath()).exists())
								break;
						}
					}
				}
				// If every image was already uploaded in an earlier attempt, no pending response
				// will trigger save, so it is called here directly.
				if (!started) {
					save(addImageUrls());
				}
			} else {
				// With no images, the message is saved with an empty pictures field.
				save("");
			}
		}
	}

	private void showDatePopWindow() {
		final SelectDatePopwindow pw = new SelectDatePopwindow(getActivity(),
				this, dateTV.getText().toString());
		pw.showAtLocation(editText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void uploadImages(int degree, String filePath, final int position) {
		final File f = new File(filePath);
		if (f.exists()) {
			final long followSize = 2131231251L + (f.length() / 1024);
			System.out.println(followSize + "kb");
			CommonTools.setLoadingVisible(getActivity(), true);
			// The file is encoded with the arguments 800, 800, 0 before upload; an empty result is
			// treated as a failure.
			String fileStr = Base64StringTool.fileToBase64(
					filePath, 800, 800, 0);
			if (!TextUtils.isEmpty(fileStr)) {
				Logg.e("uploadImages--degree = "+degree);
				JsonObject params = new JsonObject();
				params.addProperty("degrees", degree+"");
				params.addProperty("stream", fileStr);
				// The rotation is sent as a string under degrees alongside the Base64 stream, and
				// position links the response back to its entry in uploadFlag.
				GetDataManager.put(Urls.CmdGet.OUPLOADIMAGE, params.toString(),
						new IVolleyResponse<SquareUploadImageResult>() {
							@Override
							public void onResponse(SquareUploadImageResult data) {
								if (data != null && data.getCode() == Constant.NET_SUCCESS && !TextUtils.isEmpty(data.url)) {
									finishUploadImage(position, data.url);
								} else {
									// A failed response, or one without a URL, cancels every other
									// pending upload that shares uploadTag.
									cancelAllRequest(uploadTag);
								}
							}

							@Override
							public void onErrorListener(VolleyError error) {
								cancelAllRequest(uploadTag);
							}
						}, SquareUploadImageResult.class, uploadTag);
			} else {
				cancelAllRequest(uploadTag);
			}
		} else {
			Toaster.show("失败，请重新选择");
			GetDataManager.getQueue().cancelAll(uploadTag);
			CommonTools.setLoadingVisible(getActivity(), false);
			ll_publish.setEnabled(true);
		}
	}

	private void finishUploadImage(int position, String url) {
		int size = uploadFlag.size();
		if (size == 0 || position < 0 || position >= size)
			return;
		// Responses may return in any order. With three images, the first two completions return
		// early from the loop below, and the third triggers save.
		uploadFlag.get(position).setFinishUpload(true);
		uploadFlag.get(position).setUrl(url);
		// 全部上传完成后才保存
		for (UploadInfo info : uploadFlag) {
			if (info == null || !info.isFinishUpload())
				return;
		}
		save(addImageUrls());
	}

	private String addImageUrls() {
		// With URLs u1 and u2 the buffer holds "u1,u2," and the trailing comma is cut off to give
		// "u1,u2".
		StringBuffer buffer = new StringBuffer();
		for (UploadInfo info : uploadFlag) {
			if (info != null && info.isFinishUpload()
					&& !TextUtils.isEmpty(info.getUrl())) {
				buffer.append(info.getUrl()).append(",");
			}
		}
		int len = buffer.length();
		if (len > 0) {
			return buffer.subSequence(0, len - 1).toString();
		} else {
			return "";
		}
	}

	private void cancelAllRequest(String tag) {
		Toaster.show(R.string.photo_load_failed);
		// Cancels by uploadTag, so every upload in the current batch stops.
		GetDataManager.getQueue().cancelAll(uploadTag);
		CommonTools.setLoadingVisible(getActivity(), false);
	}

	private void save(String images) {
		
		JsonObject params = new JsonObject();
		// Every field, including the coordinates converted to strings, goes through
		// string2DesWithUrlCode before it is sent.
		params.addProperty("content",CommonTools.string2DesWithUrlCode(editText.getText().toString()));
		params.addProperty("pictures",CommonTools.string2DesWithUrlCode(images));
		params.addProperty("address",CommonTools.string2DesWithUrlCode(locationStr));
		params.addProperty("time",CommonTools.string2DesWithUrlCode(dateTV.getText().toString()));
		params.addProperty("lon",CommonTools.string2DesWithUrlCode((longitude+"")));
		params.addProperty("lat",CommonTools.string2DesWithUrlCode((latitude+"")));
		GetDataManager.get(Urls.CmdGet.OMSGCREATE, params,
				new IVolleyResponse<ResultMessage>() {
					@Override
					public void onResponse(ResultMessage data) {
						// getActivity can be null if the fragment was detached before the response
						// arrived, so both branches check it before using it.
						Activity activity = getActivity();
						if (data != null && data.getCode() == Constant.NET_SUCCESS) {
							if (activity != null) {
								// RESULT_OK tells the launching screen that a message was created
								// before this screen closes.
								activity.setResult(Activity.RESULT_OK);
								activity.finish();
							}
						}else {
							if (activity != null)
								CommonTools.setLoadingVisible(activity, false);
							ll_publish.setEnabled(true);
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {
						if (getActivity() != null)
							CommonTools.setLoadingVisible(getActivity(), false);
						ll_publish.setEnabled(true);
					}
				}, ResultMessage.class, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.locationTV:
			if(!TextUtils.isEmpty(locationStr)) {
				// Toggling is allowed only once a place name exists; setLocation then shows or
				// hides it.
				locationTV.setSelected(!locationTV.isSelected() ? true : false);
				setLocation();
			}
			break;
		case R.id.dateLayout:
			hideSoftInputFromWindow();
			showDatePopWindow();
			break;
			case R.id.ll_publish:
				hideSoftInputFromWindow();
				// Disabled before publish so a second tap cannot start a duplicate upload batch.
				ll_publish.setEnabled(false);
				publish();
				break;
		}
	}

	@Override
	public void onDateChange(String date) {
		dateTV.setText(date);
		// Recomputes the publish button state, since the date part of the condition may have
		// changed.
		textFinishChange(editText.getText().toString().length() > 0);
	}

	@Override
	public void textFinishChange(boolean isNotEmpty) {
		// For example, text entered with no date chosen keeps the button disabled.
		ll_publish.setEnabled(isNotEmpty && dateTV.getText().length()>0);
	}

	@Override
	public boolean onTouchInvalidPosition(int motionEvent) {
		hideSoftInputFromWindow();
		return true;
	}
	

}
