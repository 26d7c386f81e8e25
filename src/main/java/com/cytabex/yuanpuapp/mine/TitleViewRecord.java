/*
 * A title bar with a title and five tappable controls (back, camera, delete, cancel and switch
 * text), whose taps all go through one onClick to an ITitleViewListener. initViews inflates the
 * layout, wires every control to this view and hides back, delete, switch and camera, so each
 * screen must turn on what it needs with the set*Visibility methods. With no listener set, back
 * and cancel taps fall back to the hosting activity's onBackPressed, and the other controls do
 * nothing.
 */
package com.cytabex.yuanpuapp.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseAct;

/**
*
* @ClassName: TitleViewRecord
* @Description: 标题栏 
 */
public class TitleViewRecord extends FrameLayout implements View.OnClickListener{
	private TextView titleTV;
	private ImageView backIV;
    private ImageView cameraIV;
	private ImageView deleteIV;
	private TextView cancelTV;
	private TextView switchTV;

	/**
	 * Null until setListener is called; onClick checks it before every callback.
	 */
	private ITitleViewListener listener;

	public TitleViewRecord(Context context) {
		this(context, null);
	}

	public TitleViewRecord(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleViewRecord(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public void setListener(ITitleViewListener listener) {
		this.listener = listener;
	}

	private void initViews() {
		inflate(getContext(), R.layout.ui_titleview_record,this);
		backIV = (ImageView) findViewById(R.id.zuobianImg);
		cameraIV = (ImageView) findViewById(R.id.cameraIV);
		deleteIV = (ImageView) findViewById(R.id.youbianImg);
		cancelTV = (TextView) findViewById(R.id.zuobianTV);
		switchTV = (TextView) findViewById(R.id.youbiantv);
		titleTV = (TextView) findViewById(R.id.titleTV);
		

		backIV.setOnClickListener(this);
		cameraIV.setOnClickListener(this);
		deleteIV.setOnClickListener(this);
		cancelTV.setOnClickListener(this);
		switchTV.setOnClickListener(this);

		// These four start hidden; the title and cancel views keep whatever visibility the layout
		// gives them.
		setBackVisibility(View.GONE);
		setDeleteVisibility(View.GONE);
		setSwitchVisibility(View.GONE);
	    setCameraVisibility(View.GONE);
	}

	/**
	 * One callback per control. Implementers must supply all five, even if a screen shows only
	 * some of the controls.
	 */
	public interface ITitleViewListener {
		public void onBackClicked();

		public void onDeleteClicked();

		public void onCancelClicked();

		public void onSwitchClicked();
        
		public void onCameraClicked();
	}

	public void setTitle(String title) {
		titleTV.setText(title);
		// Setting a title always makes the text view visible, whatever its previous state.
		titleTV.setVisibility(View.VISIBLE);
	}

	public void setTitle(int titleId) {
		titleTV.setText(titleId);
		titleTV.setVisibility(View.VISIBLE);
	}

	public void setBackVisibility(int visibility) {
		// Calls setVisibility only when the value actually changes; the other visibility setters
		// follow the same pattern.
		if (backIV.getVisibility() != visibility) {
			backIV.setVisibility(visibility);
		}
	}
	
	public void setCameraVisibility(int visibility) {
        if (cameraIV.getVisibility() != visibility) {
            cameraIV.setVisibility(visibility);
        }
    }

	public void setDeleteVisibility(int visibility) {
		if (deleteIV.getVisibility() != visibility) {
			deleteIV.setVisibility(visibility);
		}
	}

	public void setCancelVisibility(int visibility) {
		if (cancelTV.getVisibility() != visibility) {
			cancelTV.setVisibility(visibility);
		}
	}

	public void setSwitchVisibility(int visibility) {
		if (switchTV.getVisibility() != visibility) {
			switchTV.setVisibility(visibility);
		}
	}

	public void setSwitchText(String text) {
	    // Null and empty input both become "" before reaching setText.
	    text =  TextUtils.isEmpty(text) ? "" : text;
		switchTV.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zuobianImg:
			if (listener != null) {
				listener.onBackClicked();
			}else {
				//这个可以用来结束本地的activity 
				BaseAct act = (BaseAct)getContext();
				// Fallback path: the cast assumes the view's context is a BaseAct, and the
				// isFinishing check avoids sending back to an activity that is already closing.
				if(act  != null && !act.isFinishing()){
					act.onBackPressed();
				}
			}
			break;
		case R.id.youbianImg:
			// Delete, switch and camera taps have no fallback and are ignored while no listener is
			// set.
			if (listener != null) {
				listener.onDeleteClicked();
			}
			break;
		case R.id.zuobianTV:
			if (listener != null) {
				listener.onCancelClicked();
			}else {
				//这个可以用来结束本地的activity 

				BaseAct act = (BaseAct)getContext();
				if(act  != null && !act.isFinishing()){
					act.onBackPressed();
				}
			}
			break;
		case R.id.youbiantv:
			if (listener != null) {
				listener.onSwitchClicked();
			}
			break;
		case R.id.cameraIV:
			if (listener != null) {
				listener.onCameraClicked();
			}
            break;
		default:
			break;
		}
	}

}
