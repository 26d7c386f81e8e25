/*
 * Draws a filled centre circle with three evenly spaced rings, then reveals the entries of a data
 * list one at a time as person icons. While candraw is true, a Handler runnable calls invalidate
 * every 2 seconds, and each draw shows one more icon until the last one, when the ticking stops.
 * Each icon goes at a random point inside an inner rectangle but outside a square around the
 * centre, chosen to keep clear of earlier icons and then cached on its entry. Size changes rebuild
 * this geometry and report it to an optional listener.
 */
package com.cytabex.yuanpuapp.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.entity.MainNearByInfo;
import com.cytabex.yuanpuapp.tools.DensityUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class NearByAnimationView extends View {

	/**
	 * -1 marks both 'no entry shown yet' for index and 'no position yet' for a point coordinate.
	 */
	int STATUS_ILLEGAL = -1;
	Paint paint;
	private List<MainNearByInfo> data = new ArrayList<MainNearByInfo>();

	int w, h;

	int imageHeight = 10;
	int imageWidth = 10;
	int bottomOffset = 20;

	private int centerX;
	private int centerY;
	private int centerYNew;
	private int r;
	private Rect bigRect;
	private Rect centerRect;

	private int headIamgeWidth = 0;

	int minW;
	int maxW;
	int minH;
	int maxH;

	/**
	 * Index of the last entry drawn; -1 before the first tick, raised by drawPerson on each tick.
	 */
	private int index = STATUS_ILLEGAL;

	IOnAnimationViewSizeChanged listener;
	/**
	 * True while the reveal runs; set by startDraw, cleared by drawPerson once the last entry is
	 * drawn.
	 */
	private boolean candraw = false;

	public NearByAnimationView(Context context) {
		super(context);
		init();
	}

	public NearByAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NearByAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setTextSize(30);
		paint.setColor(Color.parseColor("#FFFFFF"));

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
		initInfo(w, h);
	}

	/**
	 * Worked example for a 1000x700 view: centre (500,350), x limits 100..900, y limits 70..630,
	 * centre circle radius 100, gap 83, centerYNew 323, r 125, so centerRect spans 375..625 by
	 * 198..448.
	 */
	private void initInfo(int w, int h) {
		bottomOffset = 0;
		this.w = w;
		this.h = h;
		centerX = w / 2;
		centerY = h / 2;
		minH = (h - bottomOffset * 1) * 1 / 10;
		minW = w * 1 / 10;
		maxW = w * 9 / 10;
		maxH = (h - bottomOffset * 1) * 9 / 10;

		headIamgeWidth = h / 7; // 中间圆形，半径
		int gap = (centerY - headIamgeWidth) / 3; // 每圈距离
		centerYNew = centerY - gap/3;
		r = (h - centerYNew) / 3; // 动画图形，半径

		int halfPersonImageHeight = imageWidth / 2;
		bigRect = new Rect(minW + halfPersonImageHeight, minH + halfPersonImageHeight, maxW - halfPersonImageHeight, maxH - halfPersonImageHeight);
		// Square of side 2r around the lifted centre, in which no icon may be placed.
		centerRect = new Rect(centerX - r, centerYNew - r, centerX + r, centerYNew + r);

		if (listener != null) {
			listener.onSizeChanged(w, h, centerYNew, headIamgeWidth, centerY);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBg(canvas);
	}

	private void drawBg(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// Same ring step as initInfo: in the example above, rest 250 gives step 83 and rings of
		// radius 183, 266 and 349. This local r shadows the field.
		int rest = centerY - headIamgeWidth;
		int r = rest / 3;
		canvas.drawCircle(centerX, centerYNew, headIamgeWidth, paint);// 绘制中心圆
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		for (int i = 1; i < 4; i++) {
			
			
				canvas.drawCircle(centerX, centerYNew, headIamgeWidth + r * i, paint);
		}

		drawPerson(canvas);

	}

	public void setData(List<MainNearByInfo> data) {
		Logg.e("--setData--");
		this.data = data;
		startDraw();
	}

	public void setListener(IOnAnimationViewSizeChanged listener) {
		this.listener = listener;
	}

	public void startDraw() {
		if (data != null && data.size() > 0) {
			// Restarts from the first entry; points already cached on the entries are reused by
			// drawPerson.
			index = STATUS_ILLEGAL;
			candraw = true;
			// Removing first keeps only one pending tick when startDraw runs again.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 2000);
		}
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (candraw) {
				invalidate();
				// Reposts itself, so it keeps ticking until candraw turns false or the view
				// detaches.
				handler.postDelayed(runnable, 2000);
			}
		}
	};

	private Handler handler = new Handler();

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (candraw) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 2000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	/***
	 * 人物性别判断
	 */
	private int chekPerson(MainNearByInfo info) {
		// Only a sex value that converts to 1 picks the first drawable; every other value picks
		// the second.
		if (CommonTools.string2int(info.sex) == 1) {
			return R.drawable.zhuye_icon_touxiang_nan;
		} else {
			return R.drawable.zhuye_icon_touxiang_nv;
		}
	}

	/**
	 * 绘制 人的位置
	 * 
	 * @param canvas
	 */
	public void drawPerson(Canvas canvas) {
		// Each draw while candraw is true shows one more entry, so index goes from -1 to 0 on the
		// first draw. Points are cached in info.point, which keeps earlier icons in place. A point
		// with a -1 coordinate is given a new position.
		if (data == null || data.isEmpty()) {
			return;
		}
		if (candraw) {
			index++;
		}
		for (int i = 0; i <= index; i++) {
			MainNearByInfo info = data.get(i);
			if (info == null) {
				continue;
			}
			info.width = imageWidth;
			info.height = imageHeight;
			if (info.point == null || info.point.x == STATUS_ILLEGAL || info.point.y == STATUS_ILLEGAL) {
				info.point = getPosition(i, 1);
			}

			paint.setAntiAlias(true);

			Drawable d = getContext().getResources().getDrawable(chekPerson(info));
			// The cast needs both drawables to be bitmap drawables; the bitmap is drawn at its own
			// size with its top-left corner at the cached point.
			Bitmap map = ((BitmapDrawable)d).getBitmap();
			canvas.drawBitmap(map, info.point.x, info.point.y, paint);
		}

		// Once the last entry is drawn, ticking stops. Any later redraw shows every entry again.
		if (candraw && index == data.size() - 1) {
			candraw = false;
			handler.removeCallbacks(runnable);

		}
	}

	/**
	 * 获取小人头的位置
	 */
	public synchronized Point getPosition(int position, int resizeCount) {
		// drawPerson passes the entry's own index, so only earlier entries are checked; the clamp
		// keeps the loop within the list.
		position = Math.min(position, data.size());
		Point point = new Point();
		// The random value is raised to at least the minimum, so x lies in [minW, maxW) and y in
		// [minH, maxH); isPointInRange then narrows this to bigRect minus centerRect.
		point.x = (int) Math.max(Math.random() * maxW, minW);
		point.y = (int) Math.max(Math.random() * maxH, minH);

		boolean isPointInRange = isPointInRange(point);
		if (isPointInRange) {
			boolean flag = false;
			for (int i = 0; i < position; i++) {
				MainNearByInfo info = data.get(i);
				if (info == null) {
					continue;
				}
				int dx = Math.abs(point.x - info.point.x);
				int dy = Math.abs(point.y - info.point.y);

				boolean yFlag = dy <= info.height ? true : false;
				boolean xFlag = dx <= imageWidth ? true : false;
				// Rejects a point that shares either a row band or a column band with an earlier
				// icon, not only real overlaps: (300,500) against (300,100) fails because dx is 0.
				if (yFlag || xFlag) {
					flag = true;
					break;
				}

			}

			// 如果点在xy轴 有交集
			if (flag) {
				// Starts at 1, so there are at most nine retries after a clash; after that the
				// clashing point is returned.
				if (resizeCount != 10) {
					point = getPosition(position, resizeCount + 1);
				}
			}
		} else {
			// A point outside the allowed area is retried without counting toward that limit.
			point = getPosition(position, resizeCount);

		}
		return point;
	}

	/**
	 * 判断点是否在 bigRect 内 和 centerRect外
	 * 
	 * @param point
	 * @return
	 */
	private synchronized boolean isPointInRange(Point point) {
		boolean flag = false;
		if (point.x > centerRect.left && point.x < centerRect.right && point.y > centerRect.top && point.y < centerRect.bottom) {
			return flag;
		}

		if (point.x > bigRect.left && point.x < bigRect.right && point.y > bigRect.top && point.y < bigRect.bottom) {
			flag = true;
		}

		return flag;
	}

	public interface IOnAnimationViewSizeChanged {

		void onSizeChanged(int w, int h, int centerY, int headImageWidth, int viewCenterY);
	}
}
