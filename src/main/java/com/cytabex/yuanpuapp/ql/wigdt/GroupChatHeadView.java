/*
 * Builds one group avatar out of a comma-separated list of image URLs, placing one to nine images
 * in a grid of up to three rows of three cells inside the inflated layout. setData splits the
 * string and derives row and cell sizes from two values: the width stored by onMeasure and a
 * padding dimension. It then runs a branch for the image count that sizes the rows and cells,
 * shows or hides them and loads each URL into its cell. Width is only known after measuring, so
 * the first setData call posts one delayed re-run of itself with the stored string, and a later
 * call cancels that run if it is still pending. The three reset helpers and loadImage are called
 * only from setData.
 */
package com.cytabex.yuanpuapp.ql.wigdt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class GroupChatHeadView extends FrameLayout {

	private LinearLayout parentLayout, topLayout, centerLayout, bottomLayout;
	/**
	 * Cells are named by row and then column, so view21 is the first cell of the center row.
	 */
	private SquareImageView view11, view12, view13, view21, view22, view23,
			view31, view32, view33;

	/**
	 * Width in pixels from the last onMeasure call. It stays 0 until the view has been measured,
	 * and every grid size in setData is derived from it.
	 */
	private int width;
	/**
	 * Serves as the gap between cells, the gap between rows and the outer padding of parentLayout.
	 * The initial 10 is replaced from a dimension resource on every non-empty setData.
	 */
	private int padding = 10;
	private ImageFetcher mImageFetcher;

	public GroupChatHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public GroupChatHeadView(Context context) {
		this(context, null);

	}

	public GroupChatHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initViews() {
		inflate(getContext(), R.layout.ui_groupchat_headview, this);
		parentLayout = (LinearLayout) findViewById(R.id.parentLayout);

		topLayout = (LinearLayout) findViewById(R.id.toplayout);
		centerLayout = (LinearLayout) findViewById(R.id.centerlayout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomlayout);

		view11 = (SquareImageView) findViewById(R.id.imgView11);
		view12 = (SquareImageView) findViewById(R.id.imgView12);
		view13 = (SquareImageView) findViewById(R.id.imgView13);
		view21 = (SquareImageView) findViewById(R.id.imgView21);
		view22 = (SquareImageView) findViewById(R.id.imgView22);
		view23 = (SquareImageView) findViewById(R.id.imgView23);
		view31 = (SquareImageView) findViewById(R.id.imgView31);
		view32 = (SquareImageView) findViewById(R.id.imgView32);
		view33 = (SquareImageView) findViewById(R.id.imgView33);

		mImageFetcher = CommonTools.getImageFetcher(getContext(), 60, 60);
	}

	/**
	 * Shows the row and gives each of its three cells the passed visibility, or hides the whole
	 * row when none of the three is VISIBLE. When the row is hidden, its cells keep whatever
	 * visibility they had before.
	 */
	private void resetTopImagesVisibility(int view1, int view2, int view3) {
		if (view1 != View.VISIBLE && view2 != View.VISIBLE && view3 != View.VISIBLE) {
			topLayout.setVisibility(View.GONE);
		} else {
			topLayout.setVisibility(View.VISIBLE);
			view11.setVisibility(view1);
			view12.setVisibility(view2);
			view13.setVisibility(view3);
		}
	}

	/**
	 * Applies the same rule as resetTopImagesVisibility, here to the center row.
	 */
	private void resetCenterImagesVisibility(int view1, int view2, int view3) {
		if (view1 != View.VISIBLE && view2 != View.VISIBLE && view3 != View.VISIBLE) {
			centerLayout.setVisibility(View.GONE);
		} else {
			centerLayout.setVisibility(View.VISIBLE);
			view21.setVisibility(view1);
			view22.setVisibility(view2);
			view23.setVisibility(view3);
		}
	}

	/**
	 * Applies the same rule as resetTopImagesVisibility, here to the bottom row.
	 */
	private void resetBottomImagesVisibility(int view1, int view2, int view3) {
		if (view1 != View.VISIBLE && view2 != View.VISIBLE && view3 != View.VISIBLE) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
			view31.setVisibility(view1);
			view32.setVisibility(view2);
			view33.setVisibility(view3);
		}
	}

	/**
	 * A URL that is empty once all spaces are removed gets the default avatar drawable right away.
	 * Any other value goes through CommonTools.getFirstHeaderImage and is then handed to the
	 * fetcher.
	 */
	private void loadImage(String imgUrl, SquareImageView imageView) {
		if (TextUtils.isEmpty(CommonTools.getString(imgUrl).replaceAll(" ", ""))) {
			imageView.setImageResource(R.drawable.s24_icon_morentouxiang);
		} else {
			imgUrl = CommonTools.getFirstHeaderImage(CommonTools
					.getString(imgUrl));
			mImageFetcher.loadImage(imgUrl, imageView);
		}
	}

	/**
	 * Holds the last non-empty string passed to setData, which the delayed runnable applies again.
	 */
	private String images;

	/**
	 * @param images
	 *            ,分割
	 */
	public void setData(String images) {
		Logg.e("-setData--" + images);
		// A null or empty string returns before anything changes, so the previous grid stays as it
		// was.
		if (TextUtils.isEmpty(images)) {
			return;
		}

		padding = (int) getResources().getDimension(R.dimen.padding_dp_3);

		this.images = images;
		// split drops trailing empty strings, so "a,b," yields two URLs. A string made only of
		// commas yields none and falls through to the default case.
		String[] url = images.split(",");

		// Three columns (five or more images) need two inner gaps and two columns (two to four
		// images) need one. The extra 2 in the next line covers the outer padding on both sides.
		int line = url.length >= 5 ? 2 : 1;
		// Example with width 300, padding 9 and nine URLs: line is 2 and viewWidth = 300 - 4*9 =
		// 264. Each cell is then 264/3 = 88 square, and each row is 2*9 + 264 = 282 wide, which
		// fills the 300 px minus 9 px of padding on each side. With four URLs, line is 1,
		// viewWidth is 273, cells are 136 and rows are again 282 wide. While width is still 0,
		// these sizes come out negative.
		int viewWidth = width - (line + 2) * padding;
		int viewHeight = viewWidth;
		LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
				line * padding + viewWidth, viewHeight / (line + 1));
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
				viewWidth / (line + 1), viewHeight / (line + 1));

		int length = url.length;
		Logg.e("--imageLength--" + length);

		for (int i = 0; i < length; i++) {
			Logg.e("urls[" + i + "] = " + url[i]);
		}

		// Rows fill from the bottom up. Nine images are laid out 3+3+3, eight 2+3+3, seven 1+3+3,
		// six 3+3, five 2+3, four 2+2, three 1+2 and two as 2, while one image becomes a single
		// full-size image. A count of 0 or above 9 matches no case and leaves the cells as they
		// were.
		switch (length) {
		case 9:
			// The bottom row gets the margin-free params, and the rows above it get a copy with a
			// bottom margin of padding. A new object is needed because setLayoutParams keeps the
			// instance it is given, so changing the shared object would also add the margin to the
			// bottom row.
			bottomLayout.setLayoutParams(parentParams);
			parentParams = new LinearLayout.LayoutParams(parentParams.width, parentParams.height);
			parentParams.setMargins(0, 0, 0, padding);
			centerLayout.setLayoutParams(parentParams);
			topLayout.setLayoutParams(parentParams);

			// The first cell of each row keeps the margin-free params. The other cells get a copy
			// with a left margin of padding, which forms the gap between columns.
			view31.setLayoutParams(childParams);
			view11.setLayoutParams(childParams);
			view21.setLayoutParams(childParams);
			childParams = new LinearLayout.LayoutParams(childParams.width, childParams.height);
			childParams.setMargins(padding, 0, 0, 0);
			view33.setLayoutParams(childParams);
			view32.setLayoutParams(childParams);
			view23.setLayoutParams(childParams);
			view22.setLayoutParams(childParams);
			view13.setLayoutParams(childParams);
			view12.setLayoutParams(childParams);
			resetTopImagesVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			resetCenterImagesVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			resetBottomImagesVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			// URLs fill the visible cells row by row, starting at the top-left.
			loadImage(url[0], view11);
			loadImage(url[1], view12);
			loadImage(url[2], view13);
			loadImage(url[3], view21);
			loadImage(url[4], view22);
			loadImage(url[5], view23);
			loadImage(url[6], view31);
			loadImage(url[7], view32);
			loadImage(url[8], view33);

			break;
		case 8:
			bottomLayout.setLayoutParams(parentParams);
			parentParams = new LinearLayout.LayoutParams(parentParams.width, parentParams.height);
			parentParams.setMargins(0, 0, 0, padding);
			centerLayout.setLayoutParams(parentParams);
			topLayout.setLayoutParams(parentParams);

			view11.setLayoutParams(childParams);
			view21.setLayoutParams(childParams);
			view31.setLayoutParams(childParams);
			childParams = new LinearLayout.LayoutParams(childParams.width, childParams.height);
			childParams.setMargins(padding, 0, 0, 0);
			view33.setLayoutParams(childParams);
			view32.setLayoutParams(childParams);
			view23.setLayoutParams(childParams);
			view22.setLayoutParams(childParams);
			view12.setLayoutParams(childParams);
			// With eight images the top row shows only its first two cells, and view13 keeps its
			// old params but is GONE.
			resetTopImagesVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
			resetCenterImagesVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			resetBottomImagesVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			loadImage(url[0], view11);
			loadImage(url[1], view12);
			loadImage(url[2], view21);
			loadImage(url[3], view22);
			loadImage(url[4], view23);
			loadImage(url[5], view31);
			loadImage(url[6], view32);
			loadImage(url[7], view33);
			break;
		case 7:
			bottomLayout.setLayoutParams(parentParams);
			parentParams = new LinearLayout.LayoutParams(parentParams.width, parentParams.height);
			parentParams.setMargins(0, 0, 0, padding);
			centerLayout.setLayoutParams(parentParams);
			topLayout.setLayoutParams(parentParams);

			view11.setLayoutParams(childParams);
			view21.setLayoutParams(childParams);
			view31.setLayoutParams(childParams);
			childParams = new LinearLayout.LayoutParams(childParams.width, childParams.height);
			childParams.setMargins(padding, 0, 0, 0);
			view33.setLayoutParams(childParams);
			view32.setLayoutParams(childParams);
			view23.setLayoutParams(childParams);
			view22.setLayoutParams(childParams);
			// Seven images put a single image at the left of the top row, above two full rows.
			resetTopImagesVisibility(View.VISIBLE, View.GONE, View.GONE);
			resetCenterImagesVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			resetBottomImagesVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			loadImage(url[0], view11);
			loadImage(url[1], view21);
			loadImage(url[2], view22);
			loadImage(url[3], view23);
			loadImage(url[4], view31);
			loadImage(url[5], view32);
			loadImage(url[6], view33);
			break;
		case 6:
			bottomLayout.setLayoutParams(parentParams);
			parentParams = new LinearLayout.LayoutParams(parentParams.width, parentParams.height);
			parentParams.setMargins(0, 0, 0, padding);
			centerLayout.setLayoutParams(parentParams);
			// Six images use only the center and bottom rows, so topLayout is hidden directly and
			// never gets new params.
			topLayout.setVisibility(View.GONE);
			resetCenterImagesVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			resetBottomImagesVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			view31.setLayoutParams(childParams);
			view21.setLayoutParams(childParams);
			childParams = new LinearLayout.LayoutParams(childParams.width, childParams.height);
			childParams.setMargins(padding, 0, 0, 0);
			view22.setLayoutParams(childParams);
			view23.setLayoutParams(childParams);

			view32.setLayoutParams(childParams);
			view33.setLayoutParams(childParams);
			loadImage(url[0], view21);
			loadImage(url[1], view22);
			loadImage(url[2], view23);
			loadImage(url[3], view31);
			loadImage(url[4], view32);
			loadImage(url[5], view33);
			break;
		case 5:
			topLayout.setVisibility(View.GONE);
			bottomLayout.setLayoutParams(parentParams);
			parentParams = new LinearLayout.LayoutParams(parentParams.width, parentParams.height);
			parentParams.setMargins(0, 0, 0, padding);
			centerLayout.setLayoutParams(parentParams);

			view31.setLayoutParams(childParams);
			view21.setLayoutParams(childParams);
			childParams = new LinearLayout.LayoutParams(childParams.width, childParams.height);
			childParams.setMargins(padding, 0, 0, 0);

			view32.setLayoutParams(childParams);
			view33.setLayoutParams(childParams);
			view22.setLayoutParams(childParams);
			// Five images still use the three-column cell size because line is 2, which leaves the
			// third center cell hidden.
			resetCenterImagesVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
			resetBottomImagesVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			loadImage(url[0], view21);
			loadImage(url[1], view22);
			loadImage(url[2], view31);
			loadImage(url[3], view32);
			loadImage(url[4], view33);
			break;
		case 4:
			topLayout.setVisibility(View.GONE);
			bottomLayout.setLayoutParams(parentParams);
			parentParams = new LinearLayout.LayoutParams(parentParams.width, parentParams.height);
			parentParams.setMargins(0, 0, 0, padding);
			centerLayout.setLayoutParams(parentParams);

			view31.setLayoutParams(childParams);
			view21.setLayoutParams(childParams);
			childParams = new LinearLayout.LayoutParams(childParams.width, childParams.height);
			childParams.setMargins(padding, 0, 0, 0);
			view22.setLayoutParams(childParams);
			view32.setLayoutParams(childParams);
			// Four images form a 2x2 block from the first two cells of the center and bottom rows,
			// using the larger two-column cell size.
			resetCenterImagesVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
			resetBottomImagesVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
			loadImage(url[0], view21);
			loadImage(url[1], view22);
			loadImage(url[2], view31);
			loadImage(url[3], view32);
			break;
		case 3:
			topLayout.setVisibility(View.GONE);
			bottomLayout.setLayoutParams(parentParams);
			parentParams = new LinearLayout.LayoutParams(parentParams.width, parentParams.height);
			parentParams.setMargins(0, 0, 0, padding);
			centerLayout.setLayoutParams(parentParams);

			view21.setLayoutParams(childParams);
			view31.setLayoutParams(childParams);
			childParams = new LinearLayout.LayoutParams(childParams.width, childParams.height);
			childParams.setMargins(padding, 0, 0, 0);
			view32.setLayoutParams(childParams);
			// Three images put one cell at the left of the center row, above two cells in the
			// bottom row.
			resetCenterImagesVisibility(View.VISIBLE, View.GONE, View.GONE);
			resetBottomImagesVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
			loadImage(url[0], view21);
			loadImage(url[1], view31);
			loadImage(url[2], view32);
			break;
		case 2:
			topLayout.setVisibility(View.GONE);
			centerLayout.setVisibility(View.GONE);
			resetBottomImagesVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
			bottomLayout.setLayoutParams(parentParams);

			view31.setLayoutParams(childParams);
			childParams = new LinearLayout.LayoutParams(childParams.width, childParams.height);
			childParams.setMargins(padding, 0, 0, 0);
			view32.setLayoutParams(childParams);
			loadImage(url[0], view31);
			loadImage(url[1], view32);
			break;
		case 1:
			// A single image ignores the computed sizes and fills the full measured width as a
			// square. view31 reuses the same params object as its row.
			parentParams.height = width;
			parentParams.width = width;
			bottomLayout.setLayoutParams(parentParams);
			view31.setLayoutParams(parentParams);
			topLayout.setVisibility(View.GONE);
			centerLayout.setVisibility(View.GONE);
			resetBottomImagesVisibility(View.VISIBLE, View.GONE, View.GONE);
			loadImage(url[0], view31);
			break;

		default:
			break;
		}

		// Only the single-image case drops the outer padding, because it uses the whole width.
		int parentPadding = url.length == 1 ? 0 : padding;
		parentLayout.setPadding(parentPadding, parentPadding, parentPadding,
				parentPadding);
		// The first call with data posts one re-run of setData 200 ms later, so the sizes are
		// computed again from the width onMeasure has stored by then. Any later call, including
		// that re-run, cancels a still-pending run and drops the runnable, so this view never
		// schedules another re-run.
		if (firstInit) {
			firstInit = false;
			handler.postDelayed(runnable, 200);
		}
		else if (null != runnable) {
			handler.removeCallbacks(runnable);
			runnable = null;
		}
	}

	private boolean firstInit = true;

	/**
	 * Used only to post the delayed runnable; its handleMessage adds nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
		}
	};
	/**
	 * Applies the stored image string again. It is set to null by the next setData call, whether
	 * that call comes from this run or from elsewhere.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			setData(images);
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Stores the size the parent offers before normal measuring takes place. setData reads
		// this value, so it only has meaning after the first measure pass.
		width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
