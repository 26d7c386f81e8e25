/*
 * Draws a ring chart of weighted arcs and turns it so a chosen arc sits centred at the bottom, 90
 * degrees in canvas terms, then slides that arc outward. setData sorts the arcs, sizes them and
 * chains three animations: SweepAnimation grows the ring, RoateAnimation turns skewAngle to the
 * first supplied arc, and TransAnimation shifts that arc down. Touches are ignored while isBusy is
 * set; a tap on the ring rotates to the tapped arc, while a drag turns the ring and then snaps to
 * the arc covering 90 degrees. Every rotation goes through setSkewAngle, which recomputes start
 * angles via calc.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cytabex.yuanpuapp.common.Logg;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ZhanLanTingView extends View {

	private Paint mPaint;
	private Paint bgPaint;
	/**
	 * rect bounds the top square; rect_trans is that square moved down by trans() for the selected
	 * arc; rect_center is the inner hole, inset by the stroke width.
	 */
	private RectF rect;
	private RectF rect_trans;
	private RectF rect_center;

	/**
	 * Kept in [0, 360) by setSkewAngle and added to every arc's start in calc.
	 */
	private float skewAngle = 0;
	/**
	 * Set by setData and cleared by calc after the last arc, so middle angles are computed once,
	 * with skewAngle at 0.
	 */
	private boolean mFirst = false;
	public static final int MODE_NORMAL = 0;
	public static final int MODE_ROATE = 1;
	/**
	 * MODE_NORMAL, set by trans(), draws the arc with selectedFlag in rect_trans; MODE_ROATE draws
	 * all arcs in rect.
	 */
	private int mode = MODE_ROATE;
	private List<ArcMessage> data;
	private int selectedFlag = 0;
	private float selectSweep = 0;

	/**
	 * Static, so all instances share the width/5 written by the latest onSizeChanged.
	 */
	private static int DEFAULT_STROKE_WIDTH = 120;

	private int mWidth = 0;
	private int mDiameter;
	
	private final int TOUCH_SLOP = 20;
	private float mDownX;
	private float mDownY;

	private Point center = new Point();

	private boolean hasMove = false;
	private OnSelectedChangeListener onSelectedChangeListener;
	private float mDownAngle = 0;

	/**
	 * Below 1 during SweepAnimation; onDraw then ignores start angles and lays the arcs end to end
	 * from 0, scaled by this value.
	 */
	private float mRate = 1;
	private float mRateAngle = 0;
	/**
	 * First flag of the list given to setData, read before the list is sorted; SweepAnimation
	 * rotates to this arc.
	 */
	private int minFlag = 0;
	/**
	 * True from the start of a SweepAnimation or RoateAnimation until a RoateAnimation ends;
	 * onTouchEvent ignores events meanwhile.
	 */
	private boolean isBusy = false;
	private boolean pressed = false;
	/**
	 * Arc under the finger at ACTION_DOWN, or -1; it is drawn in its pressed colour while pressed
	 * is true.
	 */
	private int downFlag;
	
	public ZhanLanTingView(Context context) {
		this(context, null);
	}

	public ZhanLanTingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZhanLanTingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setOnSelectedChangeListener(
			OnSelectedChangeListener onSelectedChangeListener) {
		this.onSelectedChangeListener = onSelectedChangeListener;
	}

	public float getSkewAngle() {
		return skewAngle;
	}

	/**
	 * Example: -30 % 360 is -30 in Java, so 330 is stored. Returning to MODE_ROATE redraws a
	 * shifted arc in place.
	 */
	public void setSkewAngle(float skewAngle) {
		mode = MODE_ROATE;
		this.skewAngle = skewAngle % 360;
		if (this.skewAngle < 0)
			this.skewAngle += 360;
		calc(data);
		postInvalidate();
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public static int getPxByDp(Context ctx, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				ctx.getResources().getDisplayMetrics());
	}
	/**
	 * Overwritten in init with 10dp in pixels; it is both the extra height reserved below the
	 * chart and the full offset of TransAnimation.
	 */
	public static int default_trans = 10;

	private void init() {
		default_trans = getPxByDp(getContext(), 10);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);

		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setAntiAlias(true);
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(Color.WHITE);

	}

	/**
	 * Returns the skew that centres this arc at 90 degrees, or 0 when no arc has the flag.
	 */
	public float getMiddleAngle(int flag) {
		float angle = 0;
		if (data != null) {
			for (ArcMessage info : data) {
				if (info.getFlag() == flag) {
					angle = info.getMiddleAngle();
					break;
				}

			}
		}
		return angle;
	}

	/**
	 * The list must hold at least one arc, and it is sorted in place.
	 */
	public void setData(List<ArcMessage> data) {
		this.minFlag = data.get(0).getFlag();
		clearAnimation();
		mFirst = true;
		this.mode = MODE_ROATE;
		this.skewAngle = 0;
		this.data = data;
		calcSweepAngle(data);
		calc(data);
		startSweepAnimation();
	}

	/**
	 * Sweeps are assigned from the smallest rate up, so the largest arc takes the remainder and
	 * the total is 360. Example: rates 0.01, 0.3 and 0.69 give 10 (3.6 raised to the minimum), 108
	 * and 360 - 118 = 242.
	 */
	private void calcSweepAngle(List<ArcMessage> list) {
		// 由小到大排序
		Collections.sort(list, new Comparator<ZhanLanTingView.ArcMessage>() {
			@Override
			public int compare(ArcMessage lhs, ArcMessage rhs) {
				return lhs.getRate() > rhs.getRate() ? 1 : (lhs.getRate() < rhs
						.getRate()) ? -1 : 0;
			}
		});

		float sweepTotal = 0;
		for (int i = 0; i < list.size(); i++) {
			ArcMessage info = list.get(i);
			if (i < list.size() - 1) {
				float sweepAngle = 360 * info.getRate();
				if (sweepAngle < 10) {
					sweepAngle = 10;
				}
				sweepTotal += sweepAngle;
				info.setSweepAngle(sweepAngle);
			} else {
				info.setSweepAngle(360 - sweepTotal);
			}
		}

		// 由大到小排序
		Collections.sort(list, new Comparator<ZhanLanTingView.ArcMessage>() {
			@Override
			public int compare(ArcMessage lhs, ArcMessage rhs) {
				// Final order is by flag, largest first; the arcs are laid out clockwise in this
				// order.
				return lhs.getFlag() < rhs.getFlag() ? 1
						: (lhs.getFlag() > rhs.getFlag()) ? -1 : 0;
			}
		});

	}

	/**
	 * Starts accumulate from skewAngle in list order. A middle angle is 90 minus the arc's centre,
	 * which is the skew that moves that centre to 90: an arc from 0 sweeping 120 gets 30.
	 */
	private void calc(List<ArcMessage> data) {
		if (data != null) {
			float currentAngle = skewAngle % 360;
			for (int i = 0; i < data.size(); i++) {
				ArcMessage info = data.get(i);
				if (i < data.size() - 1) {
					info.setStartAngle(currentAngle);
					float sweepAngle = info.getSweepAngle();
					if (mFirst) {
						float middleAngle = currentAngle + sweepAngle / 2;
						middleAngle = 90 - middleAngle;
						info.setMiddleAngle(middleAngle);
					}
					currentAngle += sweepAngle;
				} else {
					info.setStartAngle(currentAngle);
					if (mFirst) {
						// The last centre lies halfway between its start and skewAngle + 360,
						// where the ring closes, rather than coming from its own sweep.
						float middleAngle = currentAngle
								+ (skewAngle + 360 - currentAngle) / 2;
						middleAngle = 90 - middleAngle;
						info.setMiddleAngle(middleAngle);
						mFirst = false;
					}
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null || data.size() == 0)
			return;
		if (mRate < 1) {
			mRateAngle = 0;
		}

		for (ArcMessage info : data) {
			if(pressed && info.getFlag() == downFlag){
				mPaint.setColor(info.getPressedColor());
			}else{
				mPaint.setColor(info.getColor());
			}
			// The selected arc is drawn in rect_trans, which trans() moves downward, so it looks
			// pulled out of the ring.
			if (mode == MODE_NORMAL && info.getFlag() == selectedFlag) {
				canvas.drawArc(rect_trans, info.getStartAngle(),
						info.getSweepAngle(), true, mPaint);
			} else {
				if (mRate < 1) {
					float mRateSweepAngle = info.getSweepAngle() * mRate;
					canvas.drawArc(rect, mRateAngle, mRateSweepAngle, true,
							mPaint);
					mRateAngle += mRateSweepAngle;
				} else
					canvas.drawArc(rect, info.getStartAngle(),
							info.getSweepAngle(), true, mPaint);
			}

		}
		bgPaint.setColor(Color.WHITE);
		// A 361-degree sweep closes the disc; painted last, it hides the arc centres and leaves a
		// ring.
		canvas.drawArc(rect_center, 0, 361, true, bgPaint);
	}

	int marginTop;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		System.out.println("left" + getPaddingLeft());
		// Room for default_trans is reserved below the square. Example: 600 x 800 with no padding
		// and default_trans 30 gives size 600, marginTop 85 and a measured size of 600 x 630.
		heightSize = heightSize - default_trans - getPaddingBottom()
				- getPaddingTop();
		widthSize = widthSize - getPaddingLeft() - getPaddingRight();
		if (heightSize > widthSize) {
			marginTop = (int) ((heightSize - widthSize) / 2 + 0.5);
		} else {
			marginTop = 0;
		}
		int size = Math.min(widthSize, heightSize);
		setMeasuredDimension(size, default_trans + size);
	}

	public void startSweepAnimation() {
		clearAnimation();
		SweepAnimation sweepAnimation = new SweepAnimation(this);
		isBusy = true;
		startAnimation(sweepAnimation);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldwidth,
			int oldheight) {
		super.onSizeChanged(width, height, oldwidth, oldheight);
		// Centre y uses width because the chart fills the top square of the view.
		center.x = width / 2;
		center.y = width / 2;
		mWidth = width;
		
		DEFAULT_STROKE_WIDTH = width / 5;
		// Example: width 500 gives a ring 100 wide and an inner diameter of 300.
		mDiameter = width-2*DEFAULT_STROKE_WIDTH;
		Logg.e("", "--onSizeChanged--mDiameter--"+mDiameter);
		
		rect = new RectF(0, 0, width, width);
		rect_trans = new RectF(0, 0, width, width);
		
		rect_center = new RectF(DEFAULT_STROKE_WIDTH, DEFAULT_STROKE_WIDTH, width-DEFAULT_STROKE_WIDTH, width-DEFAULT_STROKE_WIDTH);
		if (onDataChangeListenner!=null) {
			onDataChangeListenner.onSizeChanged(mDiameter,DEFAULT_STROKE_WIDTH + (getPaddingBottom() + getPaddingTop()) / 2 +marginTop);
		}
	}

	/**
	 * TransAnimation calls this with values from 0 up to default_trans. On the first frame, transY
	 * 0, the arc whose start, taken modulo 360, is below 90 with its end at or past 90 becomes
	 * selected.
	 */
	public void trans(float transY) {
		mode = MODE_NORMAL;
		if (data != null) {
			rect_trans.top = transY;
			rect_trans.bottom = mWidth + transY;
			if (transY == 0) {
				selectedFlag = -1;
				for (int i = 0; i < data.size(); i++) {
					ArcMessage info = data.get(i);
					float startAngle = info.startAngle % 360;
					if (startAngle < 90 && (startAngle + info.sweepAngle) >= 90) {
						selectedFlag = info.flag;
						this.selectSweep = info.sweepAngle;
						break;
					}
				}
			}
			// When the selected sweep exceeds 180 degrees, no redraw is requested here.
			if (selectSweep > 180) {
				return;
			}
			postInvalidate();
		}
	}

	private void startRoate(int flag) {
		clearAnimation();
		RoateAnimation roateAnimation = new RoateAnimation(this,
				getMiddleAngle(flag), flag, onSelectedChangeListener);
		isBusy = true;
		startAnimation(roateAnimation);
	}

	/**
	 * After a drag, folds each start into [-180, 180] and rotates to the first arc spanning 90
	 * degrees.
	 */
	private void moveRoate() {
		if (data != null) {
			for (ArcMessage info : data) {
				float startAngle = info.getStartAngle() % 360;
				if (startAngle < -180)
					startAngle += 360;
				else if (startAngle > 180)
					startAngle -= 360;
				float sweepAngle = info.getSweepAngle();
				if (startAngle < 90 && (startAngle + sweepAngle) > 90) {
					startRoate(info.getFlag());
					break;
				}
			}
		}
	}

	/**
	 * Only the ring is hit: the distance must lie between width/2 - width/5 and width/2. A down
	 * marks the touched arc as pressed; an up rotates to it.
	 */
	private void calcPosition(MotionEvent event, boolean down) {
		if (data != null) {

			float x = event.getX() - center.x;
			float y = event.getY() - center.y;
			double distance = Math.hypot(x, y);
			if (distance > mWidth / 2 - mWidth / 5 && distance < mWidth / 2) {
				// asin gives -90..90 and the left half is mirrored; for example, the relative
				// point (-1, 1) yields 45, then 135.
				float angle = (float) (360 * Math.asin(y / distance) / (2 * Math.PI));
				if (x < 0) {
					if (y > 0)
						angle = 180 - angle;
					else
						angle = -180 - angle;
				}
				for (ArcMessage info : data) {
					float startAngle = info.getStartAngle() % 360;
					if (startAngle > 180)
						startAngle -= 360;
					else if (startAngle < -180)
						startAngle += 360;
					float sweepAngle = info.getSweepAngle();
					float endAngle = startAngle + sweepAngle;
					// An arc crossing 180 wraps, so its end is folded negative and the touch
					// matches after the start or before the end.
					if (endAngle > 180) {
						endAngle -= 360;
						if (angle < endAngle || angle > startAngle) {
							if (down){
								this.downFlag = info.getFlag();
								invalidate();
							}else {
								startRoate(info.getFlag());
							}
							return;
						}
					}
					if (angle < endAngle && angle > startAngle) {
						if (down){
							this.downFlag = info.getFlag();
							invalidate();
						}else
							startRoate(info.getFlag());
						return;
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isBusy || data == null)
			return true;
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			hasMove = false;
			mDownX = event.getX();
			mDownY = event.getY();
			mDownAngle = calcAngle(event);
			pressed = true;
			downFlag = -1;
			calcPosition(event, true);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel only clears the pressed state; nothing is selected.
			pressed = false;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			mDownAngle = calcAngle(event);
			if (!hasMove)
				calcPosition(event, false);
			else {
				moveRoate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			double distance = Math.hypot(event.getX() - mDownX, event.getY()
					- mDownY);
			// Measured from the down point, so once past the slop every later move rotates.
			if (distance < TOUCH_SLOP) {

			} else {
				hasMove = true;
				float curAngle = calcAngle(event);
				// Adds the change since the last event; advancing mDownAngle keeps that change
				// from being counted twice.
				setSkewAngle(curAngle - mDownAngle + getSkewAngle());
				mDownAngle = curAngle;
			}
			break;
		default:
			break;
		}
		return true;
	}

	private float calcAngle(MotionEvent event) {
		if (data == null) return 0;
		float x = event.getX() - center.x;
		float y = event.getY() - center.y;
		double distance = Math.hypot(x, y);
		// At the exact centre the previous angle is kept, which avoids a division by zero.
		if (distance == 0)
			return mDownAngle;
		float curAngle = (float) (360 * Math.asin(y / distance) / (2 * Math.PI));
		if (x < 0) {
			if (y > 0)
				curAngle = 180 - curAngle;
			else
				curAngle = -180 - curAngle;
		}
		return curAngle;
	}

	/**
	 * Feeds the interpolated time to setRate over 900 ms, then chains a RoateAnimation to the
	 * minFlag arc.
	 */
	final class SweepAnimation extends Animation {
		private static final long DEFAULT_DUR = 900;

		private ZhanLanTingView target;

		public SweepAnimation(ZhanLanTingView target) {
			this.target = target;
			setDuration(DEFAULT_DUR);
			setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					startRoate();
				}
			});
		}

		private void startRoate() {
			RoateAnimation roateAnimation = new RoateAnimation(target,
					target.getMiddleAngle(minFlag), minFlag, onSelectedChangeListener);
			isBusy = true;
			target.startAnimation(roateAnimation);
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			target.setRate(interpolatedTime);
		}
	}
	
	public void setRate(float rate){
		this.mRate = rate;
		postInvalidate();
	}

	/**
	 * Slides the selected arc down to default_trans over 600 ms.
	 */
	final class TransAnimation extends Animation {
		private static final long DEFAULT_DUR = 600;

		private ZhanLanTingView target;

		public TransAnimation(ZhanLanTingView target) {
			this.target = target;
			setDuration(DEFAULT_DUR);
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			target.trans(interpolatedTime * default_trans);
		}
	}

	/**
	 * Takes the shorter way at 1000 ms per full turn: from 0 to 270 the difference folds to -90,
	 * giving a 250 ms turn back.
	 */
	final class RoateAnimation extends Animation {

		private ZhanLanTingView target;
		private float sweepAngle;
		private float bAngle;
		private float eAngle;
		private OnSelectedChangeListener onSelectedChangeListener;

		public RoateAnimation(final ZhanLanTingView target, float angle, final int flag,
				OnSelectedChangeListener onSelectedChangeListener) {
			this.target = target;
			this.onSelectedChangeListener = onSelectedChangeListener;
			bAngle = target.getSkewAngle();
			eAngle = angle;
			sweepAngle = eAngle - bAngle;
			sweepAngle = getSweepAngle(sweepAngle);
			long duration = (long) Math.abs(sweepAngle * 1000 / 360);
			setDuration(duration);
			setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Clears busy, reports the flag with a null title, then slides the arc out.
					isBusy = false;
					if (RoateAnimation.this.onSelectedChangeListener != null) {
						RoateAnimation.this.onSelectedChangeListener
								.onSelectedChanged(flag, null);
					}
					startTrans(target);
				}
			});
		}

		private void startTrans(ZhanLanTingView target) {
			TransAnimation transAnimation = new TransAnimation(target);
			target.startAnimation(transAnimation);
		}

		private float getSweepAngle(float sweepAngle) {
			float temp = sweepAngle % 360;
			if (temp > 180 || temp < -180) {
				if (temp > 180)
					temp -= 360;
				if (temp < -180)
					temp += 360;
			}
			return temp;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1) {
				target.setSkewAngle(bAngle + sweepAngle * interpolatedTime);
			} else {
				// The last frame sets eAngle exactly, since bAngle + sweepAngle may differ from it
				// by a multiple of 360.
				target.setSkewAngle(eAngle);
			}
		}
	}

	/**
	 * rate is the caller's share of the circle; the three angles are written by calcSweepAngle and
	 * calc.
	 */
	static class ArcMessage {
		private int flag;
		private int color;
		private int pressedColor;
		private float rate;
		private float startAngle;
		private float sweepAngle;
		private float middleAngle;

		public ArcMessage(int flag, float rate, int color, int pressedColor) {
			super();
			this.flag = flag;
			this.rate = rate;
			this.color = color;
			this.pressedColor = pressedColor;
			
		}

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public int getPressedColor() {
			return pressedColor;
		}

		public void setPressedColor(int pressedColor) {
			this.pressedColor = pressedColor;
		}

		public float getRate() {
			return rate;
		}

		public void setRate(float rate) {
			this.rate = rate;
		}

		public float getStartAngle() {
			return startAngle;
		}

		public void setStartAngle(float startAngle) {
			this.startAngle = startAngle;
		}

		public float getSweepAngle() {
			return sweepAngle;
		}

		public void setSweepAngle(float sweepAngle) {
			this.sweepAngle = sweepAngle;
		}

		public float getMiddleAngle() {
			return middleAngle;
		}

		public void setMiddleAngle(float middleAngle) {
			this.middleAngle = middleAngle;
		}

	}

	/**
	 * Called after each finished rotation; this view always passes null as the title.
	 */
	public interface OnSelectedChangeListener {
		public void onSelectedChanged(int flag, String title);
	}
	private OnDataChangeListenner onDataChangeListenner;
	public void setOnDataChangeListenner(OnDataChangeListenner onDataChangeListenner) {
		this.onDataChangeListenner = onDataChangeListenner;
	}

	public interface OnDataChangeListenner{
		/**
		 * @param diameter zhanLanting直径
		 * @param top top距离最上边的距离(中间行层的最上边到zhanlanting最上边的距离)
		 */
		public void onSizeChanged(int diameter,int top);
	}
	
}
