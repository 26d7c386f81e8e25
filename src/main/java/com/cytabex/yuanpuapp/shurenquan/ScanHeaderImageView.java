/*
 * Shows one header image full-size in a zoomable PhotoView and reports taps as "click outside"
 * events to a single listener. Construction inflates the layout, creates an image fetcher, and
 * wires tap handlers on the image and on the top and bottom areas, all forwarding to that
 * listener. setImage gives the URL to the fetcher with this view registered as its bitmap
 * listener. When the bitmap arrives, onGetBitmap rescales it using the screen size in
 * YPApplication.metrics and shows the result.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.imgcache.ImageWorker;
import com.cytabex.yuanpuapp.ql.ChatScanImageView;
import com.cytabex.yuanpuapp.ql.utils.PhotoViewAttacher;
import com.cytabex.yuanpuapp.ql.wigdt.PhotoView;
import com.cytabex.yuanpuapp.tools.ImageUtil;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class ScanHeaderImageView extends FrameLayout implements View.OnClickListener,
        ImageWorker.IOnBitmapChangeListener {
    private PhotoView headerIV;

    private ChatScanImageView.IClickOutsideListener listener;
    private ImageFetcher mImageFetcher;

    public ScanHeaderImageView(Context context) {
        this(context, null);
    }

    public ScanHeaderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initViews runs once per instance whichever constructor the
     * framework uses.
     */
    public ScanHeaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The listener may be null; each tap handler checks it first, so taps are then ignored.
     */
    public void setListener(ChatScanImageView.IClickOutsideListener listener) {
        this.listener = listener;
    }

    /**
     * 设置要查看的头像图片
     * 
     * @param image
     */
    public void setImage(String image) {
        // An empty or null URL does nothing and leaves any image already shown in place.
        if (!TextUtils.isEmpty(image)) {
            if (headerIV != null) {
                if (mImageFetcher != null) {
                    // Registering this view on each call makes the fetcher report the loaded
                    // bitmap to onGetBitmap, where it is rescaled before display.
                    mImageFetcher.setBitmapChangeListener(this);
                    mImageFetcher.loadImage(image, headerIV);
                }
            }
        }
    }

    int height;

    private void initViews() {
        inflate(getContext(), R.layout.ui_scanheaderimage, this);
        height = YPApplication.metrics.widthPixels;

        if (mImageFetcher == null) {
            // The fetcher is created once, with a 400 by 400 request size.
            mImageFetcher = CommonTools.getImageFetcher(getContext(), 400, 400);
        }

        headerIV = (PhotoView) findViewById(R.id.scanImageView);
        // Taps on the image itself also count as outside clicks, like taps on the top and bottom
        // areas.
        headerIV.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                if (listener != null) {
                    listener.onClickOutside();
                }
            }
        });

        findViewById(R.id.top).setOnClickListener(this);
        findViewById(R.id.bottom).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top:
        case R.id.bottom:
            if (listener != null) {
                listener.onClickOutside();
            }
            break;
        default:
            break;
        }
    }

    /**
     * The result always goes on headerIV, whichever ImageView the fetcher passes in; screen height
     * and then screen width are given to ImageUtil.getImage in that order.
     */
    @Override
    public void onGetBitmap(ImageView iv, Bitmap bitmap) {
        int w = YPApplication.metrics.widthPixels;
        int h = YPApplication.metrics.heightPixels;
        Bitmap map = ImageUtil.getImage(bitmap, h, w);
        Logg.e("--- map--w = " + map.getWidth() + "---h = " + map.getHeight());
        headerIV.setImageBitmap(map);
    }
}
