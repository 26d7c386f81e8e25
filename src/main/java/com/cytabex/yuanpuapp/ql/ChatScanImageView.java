/*
 * One zoomable page of the image viewer. Received images are fetched by URL through an
 * ImageFetcher, and onGetBitmap shrinks large results to the screen. Sent images come from the
 * cached thumbnail, the thumbnail file or the original local file, decoded to the
 * chat_image_default_hight size. A tap on the image is passed to the IClickOutsideListener, which
 * closes the viewer.
 */
package com.cytabex.yuanpuapp.ql;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.imgcache.ImageWorker;
import com.cytabex.yuanpuapp.imgcache.ImageCache;
import com.cytabex.yuanpuapp.ql.utils.ImageUtils;
import com.cytabex.yuanpuapp.ql.utils.PhotoViewAttacher;
import com.cytabex.yuanpuapp.ql.wigdt.PhotoView;
import com.cytabex.yuanpuapp.tools.ImageUtil;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.io.File;

public class ChatScanImageView extends FrameLayout implements ImageWorker.IOnBitmapChangeListener {
    private PhotoView headerIV;
    private IClickOutsideListener listener;
    private ImageFetcher mImageFetcher;

    public ChatScanImageView(Context context) {
        this(context, null);
    }

    public ChatScanImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatScanImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setListener(IClickOutsideListener listener) {
        this.listener = listener;
    }

    public interface IClickOutsideListener {
        public void onClickOutside();
    }

    int height;

    public void setImage(ScanImage message) {
        if (message == null) {
            return;
        }
        if (!message.isSend()) {
            // The listener is set before loading so that the fetched bitmap arrives in
            // onGetBitmap, which places it on headerIV.
            mImageFetcher.setBitmapChangeListener(this);
            mImageFetcher.loadImage(message.getUrl(), headerIV);
        } else {
            String filePath = message.getLocalPath();
            // Looks in ImageCache under the thumbnail path first, then decodes that file, and only
            // then decodes the full local file.
            String thumbernailPath = ImageUtils.getThumbnailImagePath(filePath);
            // 1、看看缓存里有没有这张图片,、有则取出
            Bitmap map = ImageCache.getInstance().get(thumbernailPath);

            if (map != null) {
                headerIV.setImageBitmap(map);
                return;
            }
            // 2、缓存里没有，则从本地文件解码
            // 缩略图file
            File file = new File(thumbernailPath);
            int size = getResources().getDimensionPixelOffset(R.dimen.chat_image_default_hight);
            Bitmap bitMap = null;
            if (file.exists()) {
                bitMap = com.easemob.util.ImageUtils.decodeScaleImage(thumbernailPath, size, size);
                map = ImageUtil.getImage(bitMap, size, size);

            } else if (message.isSend()) {
                // 自己发的图片
                map = com.easemob.util.ImageUtils.decodeScaleImage(filePath, size, size);
                map = ImageUtil.getImage(map, size, size);
            }

            if (map != null) {
                headerIV.setImageBitmap(map);
            }

        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.ui_chat_scan_image, this);
        height = YPApplication.metrics.widthPixels;
        if (mImageFetcher == null) {
            // Created once per view, so each page has its own fetcher.
            mImageFetcher = CommonTools.getImageFetcher(getContext(), 400, 400);
        }
        headerIV = (PhotoView) findViewById(R.id.scanImageView);
        headerIV.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                if (listener != null) {
                    listener.onClickOutside();
                }
            }
        });
    }

    @Override
    public void onGetBitmap(ImageView iv, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int w = YPApplication.metrics.widthPixels;
        int h = YPApplication.metrics.heightPixels;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // A bitmap at most half the screen in either dimension is shown unchanged. On a 1080x1920
        // screen, 500x3000 is shown as is because 500 <= 540, while 2000x3000 is passed to
        // ImageUtil.getImage with the screen height and width.
        if (bw <= w / 2 || bh <= h / 2) {
            headerIV.setImageBitmap(bitmap);
        } else {
            Bitmap map = ImageUtil.getImage(bitmap, h, w);
            Logg.d("--- map--w = " + map.getWidth() + "---h = " + map.getHeight());
            headerIV.setImageBitmap(map);
        }
    }
}
