package com.cytabex.yuanpuapp.oy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView shown at its full height, for use inside a ListView or ScrollView, which would
 * otherwise give it the height of one row.
 */
public class MyGridView extends GridView {

	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 点击到没有item的空白处时回调
	 */
	public interface OnTouchInvalidPositionListener {
		/**
		 * @param motionEvent MotionEvent 的 action
		 * @return true 表示事件已处理，false 交给父控件
		 */
		boolean onTouchInvalidPosition(int motionEvent);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size lets the grid measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchInvalidPosListener != null) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position == INVALID_POSITION) {
				return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
			}
		}
		return super.onTouchEvent(ev);
	}
}
