/*
 * Draws the 27 index labels evenly down the view's height and maps a touch's y position to one of
 * them. A touch sets choose, which onDraw uses to paint that label in selectedColor while the
 * others use frontColor. Lifting or cancelling resets it to -1. The listener hears only a change
 * of label, so holding on one label reports it once.
 */
package com.cytabex.yuanpuapp.lib.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的 A-Z 字母索引条，按住或滑动时回调当前字母。
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	/** 当前按住的字母，-1 为没有 */
	private int choose = -1;
	private Paint paint = new Paint();
	private int frontColor = Color.GRAY;
	private int selectedColor = Color.BLACK;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSideBarFrontColor(int color) {
		frontColor = color;
		invalidate();
	}

	public void setSideBarSelectedColor(int color) {
		selectedColor = color;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// 每个字母占的高度
		int singleHeight = height / LETTERS.length;
		paint.setAntiAlias(true);
		// Text size is 80% of the smaller of slot height and width, so a 540 px tall, 30 px wide
		// bar gives 20 px slots and 16 px text.
		paint.setTextSize(Math.min(singleHeight, width) * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? selectedColor : frontColor);
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	/**
	 * The slot is y divided by height times 27, so y = 100 on a 540 px bar gives 100/540*27 = 5,
	 * which is F.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// 点击的y坐标所在的字母
		final int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
		} else if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
			}
			invalidate();
		}
		// Returning true keeps the gesture's later move and up events coming to this view.
		return true;
	}
}
