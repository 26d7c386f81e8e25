/*
 * Draws up to 15 nearby people as icons chosen by sex at random spots, revealing them one by one.
 * setData copies the list and resets each position, and startDraw invalidates the view every 500
 * ms after a 2 s wait. Each draw adds one icon, choosing its spot on first draw and keeping it
 * afterwards. When the last icon appears the listener gets the counts and the repeating redraw
 * stops.
 */
package com.cytabex.yuanpuapp.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.entity.MainNearByInfo;
import com.cytabex.yuanpuapp.tools.DensityUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class HuaView extends View {

	int w;
	int h;
	Paint paint;
	private List<MainNearByInfo> data = new ArrayList<MainNearByInfo>();
	private int guirenCount = 0;
	private int totalCount = 0;
	private float circleRadius = 10;
	int minH, maxH;
	int minW, maxW;
	int imageHeight = 10, imageWidth = 10;

	public HuaView(Context context) {
		super(context);
		init();
	}

	public HuaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HuaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setTextSize(30f);
		circleRadius = getContext().getResources().getDimension(R.dimen.padding_dp_3);
		imageHeight = DensityUtil.dip2px(getContext(), 20);
		imageWidth = imageHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.w = w;
		this.h = h;
		// Icon corners are kept between 10% and 90% of each side; a 500 px wide view gives minW 50
		// and maxW 450.
		minH = h * 1 / 10;
		minW = w * 1 / 10;
		maxW = w * 9 / 10;
		maxH = h * 9 / 10;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null || data.isEmpty()) return;
		drawPerson(canvas);
	}

	public void setData(List<MainNearByInfo> data) {
		List<MainNearByInfo> guirenList = new ArrayList<MainNearByInfo>();
		List<MainNearByInfo> normalList = new ArrayList<MainNearByInfo>();
		if (data != null) {
			// Only the first 15 entries are kept, and the point is written into the caller's own
			// objects.
			int size = Math.min(15, data.size());
			this.data.clear();
			for (int i = 0; i < size; i++) {
				MainNearByInfo info = data.get(i);
				// 位置在首次绘制时再计算
				Point point = new Point(-1, -1);
				info.point = point;
				normalList.add(info);
			}
			this.data.addAll(guirenList);
			this.data.addAll(normalList);
		}
		guirenCount = guirenList.size();
		totalCount = guirenCount + normalList.size();
	}

	public interface IFinishDrawListener {
		public void onFinishDraw(int guirenCount, int totalCount);
	}

	IFinishDrawListener listener;
	/**
	 * Reposts itself only while candraw holds, so clearing candraw or removing the callback ends
	 * the loop.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if(candraw) {
				invalidate();
				getHandler().postDelayed(runnable, 500);
			}
		}
	};

	public void setListener(IFinishDrawListener listener) {
		this.listener = listener;
	}
	
	public void startDraw() {
		if(data == null || data.size() <= 0) return;
		index = -1;
		candraw = true;
		// getHandler() is non-null only while the view is attached, so startDraw needs an attached
		// view.
		getHandler().postDelayed(runnable, 2000);
	}

	private int chekPerson(MainNearByInfo nearByInfo) {
		// A parsed sex of 1 picks one icon, and any other value picks the other.
		return CommonTools.string2int(nearByInfo.sex) == 1 ? R.drawable.ouyuguiren_nvren_gui : R.drawable.ouyuguiren_nanren_gui;
	}

	private int index = -1;
	private boolean candraw = false;
	public void drawPerson(Canvas canvas) {
		// Outside a reveal run, redraws repaint the icons already shown without adding one.
		if (candraw) {
			index = index + 1;
		}
		index = Math.min(index, data.size() - 1);
		for(int i = 0; i <= index; i++) {
			MainNearByInfo mainInfo = data.get(i);
			if (mainInfo == null) continue;
			mainInfo.width = imageWidth;
			mainInfo.height = imageHeight;
			// A position of -1 marks an icon never placed; once set it is reused so icons do not
			// jump between redraws.
			if(mainInfo.point == null || mainInfo.point.x == -1 || mainInfo.point.y == -1) {
				mainInfo.point = getPosition(i);
			}
			paint.setAntiAlias(true);
			Drawable drawable = getContext().getResources().getDrawable(chekPerson(mainInfo));
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			canvas.drawBitmap(bitmap, mainInfo.point.x, mainInfo.point.y, paint);
		}
		// Fires once per startDraw, when the last icon has been revealed.
		if(candraw && index == data.size() - 1) {
			if (listener != null) {
				listener.onFinishDraw(guirenCount, totalCount);
			}
			candraw = false;
			getHandler().removeCallbacks(runnable);
		}
	}

	public Point getPosition(int position) {
		final int size = Math.min(position, data.size());
		Point point = new Point();
		// Math.random() times the upper bound, raised to the lower bound; with maxW 450 and a draw
		// of 0.05 the value 22 becomes 50.
		point.x = (int) (Math.max(Math.random() * maxW, minW));
		point.y = (int) (Math.max(Math.random() * maxH, minH));
		return point;
	}
}
