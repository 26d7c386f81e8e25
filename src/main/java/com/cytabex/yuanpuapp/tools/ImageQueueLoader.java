/*
 * Loads images one at a time on a single background thread and delivers them on the UI thread
 * through a shared LRU memory cache. sendMessage checks the cache by path. On a hit the bitmap
 * goes to a listener registered for path+position, or else straight to the ImageView. On a miss
 * the view gets a placeholder and the request is queued to the worker, which downloads http paths
 * or decodes local files at a reduced size. The worker posts the result to a main-thread handler,
 * which caches it and gives it to the matching listener. If there is no listener, the view gets it
 * only if the view's latest request still has the same key.
 */
package com.cytabex.yuanpuapp.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 在单独线程中按队列依次加载图片的imageloader
 */
public class ImageQueueLoader {
    /**
     * 0 means the placeholder came from setDefaultDrawable, not from a resource id.
     */
    private int defaultResId;

    public interface LoadedImageFinish {
        void getLoadedBitmap(Bitmap map);
    }

    /**
     * Listener keys are weak, so a listener that nothing else references drops out. Each value is
     * the path+position key that the listener waits for.
     */
    private WeakHashMap<LoadedImageFinish, String> mWeakListener;
    /**
     * Records each view's most recent key, so a recycled view ignores results from its earlier
     * requests.
     */
    private final WeakHashMap<ImageView, String> mViewTargets = new WeakHashMap<>();

    private static final ImageQueueLoader INSTANCE = new ImageQueueLoader();
    private LruCache<String, Bitmap> mLruCache;

    /**
     * The cache budget is in kilobytes and equals 5% of the maximum heap. For a 256 MB heap this
     * is 268435456 * 0.05 / 1024 = 13107.2, rounded to 13107 KB.
     */
    private static final int MAXSIZE = (int) Math.round(0.05 * Runtime.getRuntime().maxMemory() / 1024);
    private Drawable mDefaultDrawable;
    /**
     * With the MAX_VALUE defaults, photoW / reqWidth is 0 in dedaobitmapfrompath, and the decoder
     * treats a sample size below 1 as 1, giving full size.
     */
    private int reqWidth = Integer.MAX_VALUE, reqHeight = Integer.MAX_VALUE;
    private ImageLoaderHandler mHanlder;
    private Handler mainHandler;

    private ImageQueueLoader() {
        // One looper thread handles the queue, so requests are loaded strictly in the order they
        // are sent.
        HandlerThread thread = new HandlerThread("ImageLoaderHandler1...");
        thread.start();
        mHanlder = new ImageLoaderHandler(thread.getLooper());
    }

    public static ImageQueueLoader getInstance() {
        return INSTANCE;
    }

    public void setReqWidth(int reqWidth) {
        this.reqWidth = reqWidth;
    }

    public void setReqHeight(int reqHeight) {
        this.reqHeight = reqHeight;
    }

    /**
     * 添加图片加载完成的监听，相同urlAndPositon的旧监听会被移除
     *
     * @param listener     加载结束的回调
     * @param urlAndPositon 图片路径与位置拼接的标识
     */
    public void addLoadedListeren(LoadedImageFinish listener, String urlAndPositon) {
        if (mWeakListener == null) {
            mWeakListener = new WeakHashMap<>();
        }
        //移除同一个
        Iterator<Map.Entry<LoadedImageFinish, String>> iterator = mWeakListener.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<LoadedImageFinish, String> next = iterator.next();
            // Keeps at most one listener per key: the first entry with the same key is removed
            // before the new one is added.
            if (next.getValue().equals(urlAndPositon)) {
                iterator.remove();
                break;
            }
        }
        mWeakListener.put(listener, urlAndPositon);
    }

    public void clearMemoryCache() {
        if (mLruCache != null) {
            mLruCache.evictAll();
        }
    }

    public void sendMessage(ImageViewMessage obj) {
        // The cache is created on the first request, so clearMemoryCache does nothing before that.
        initLruCache();
        setCacheBitMap(obj);
    }

    public void setDefaultImageResource(Context ctx, int resId) {
        mDefaultDrawable = ctx.getResources().getDrawable(resId);
        defaultResId = resId;
    }

    public void setDefaultDrawable(Drawable drawable) {
        mDefaultDrawable = drawable;
        defaultResId = 0;
    }

    private void setCacheBitMap(ImageViewMessage obj) {
        //设置image
        ImageView img = obj.img;
        int position = obj.position;
        String path = obj.path;
        // The key is the path with the position appended, for example "a.png" + 3 gives "a.png3".
        if (img != null) mViewTargets.put(img, path + position);

        // The cache is keyed by path alone, so one image shown at several positions shares a
        // single entry.
        Bitmap bitmap = mLruCache.get(path);
        //找到监听的message
        boolean isFindListener = false;
        if (bitmap != null && mWeakListener != null && !mWeakListener.isEmpty()) {
            Iterator<Map.Entry<LoadedImageFinish, String>> iterator = mWeakListener.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<LoadedImageFinish, String> next = iterator.next();
                String value = next.getValue();
                if (value.equals(path + position)) {
                    next.getKey().getLoadedBitmap(bitmap);
                    isFindListener = true;
                    break;
                }
            }
        }
        // A matching listener takes priority, and the ImageView is then left untouched.
        if (isFindListener) return;//找到监听的东西。

        // A cache hit with no ImageView and no listener still falls into the else branch and
        // queues a new load.
        if (bitmap != null && img != null) {
            img.setImageBitmap(bitmap);
        } else {
            //如果没有缓存到Lrucache中发送消息
            if (img != null) {
                if (defaultResId == 0 && mDefaultDrawable != null) img.setImageDrawable(mDefaultDrawable);
                else img.setImageResource(defaultResId);
            }
            send(obj);
        }
    }

    private void send(ImageViewMessage obj) {
        Message msg = mHanlder.obtainMessage();
        // what carries the position, but the worker reads only obj.
        msg.what = obj.position;
        msg.obj = obj;
        mHanlder.sendMessage(msg);
    }


    private void initLruCache() {
        if (mLruCache == null) {
            mLruCache = new LruCache<String, Bitmap>(MAXSIZE) {

                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Sizes are counted in kilobytes to match MAXSIZE. The minimum of 1 makes
                    // bitmaps smaller than 1 KB still use up budget.
                    int bitmapSize = getBitmapSize(value) / 1024;
                    return bitmapSize == 0 ? 1 : bitmapSize;
                }
            };
        }
    }

    @TargetApi(19)
    public static int getBitmapSize(Bitmap value) {
        // The byte-count API is chosen by platform level: allocation size from 19, byte count from
        // 12, and rows times height below that.
        if (Build.VERSION.SDK_INT >= 19) {
            return value.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= 12) {
            return value.getByteCount();
        } else {
            return value.getRowBytes() * value.getHeight();
        }
    }

    private void onHandleIntent(ImageViewMessage obj) {
        String path = obj.path;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        // The "http" prefix also covers https URLs.
        if (path.startsWith("http")) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(path);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                inputStream = conn.getInputStream();
                // Network images are decoded at full size; reqWidth and reqHeight apply only to
                // local files.
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream and the connection are closed whether or not the download succeeded.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) conn.disconnect();
            }
        } else {//本地的path
            bitmap = dedaobitmapfrompath(path, reqWidth, reqHeight);
        }
        // A failed load leaves bitmap null, and it is still posted so that listeners and views
        // receive a result.
        obj.bitmap = bitmap;
        // The handler is created on the worker thread but bound to the main looper, so delivery
        // runs on the UI thread.
        if (mainHandler == null) mainHandler = new MainHandler(Looper.getMainLooper());
        Message toMainMsg = mainHandler.obtainMessage();
        toMainMsg.obj = obj;
        mainHandler.sendMessage(toMainMsg);
    }

    public static Bitmap dedaobitmapfrompath(String filepath, int width, int height) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        int scaleFactor = 1;
        if (width != 0 && height != 0) {
            // Takes the smaller ratio so that neither side drops below its target. For a 4000x3000
            // file with 1000x1000, that is min(4, 3) = 3, which the decoder rounds down to 2.
            scaleFactor = Math.min(photoW / width, photoH / height);
        }
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        return BitmapFactory.decodeFile(filepath, bmOptions);
    }

    private final class ImageLoaderHandler extends Handler {
        public ImageLoaderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageViewMessage obj = (ImageViewMessage) msg.obj;
            onHandleIntent(obj);
        }
    }

    private final class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageViewMessage msgObj = (ImageViewMessage) msg.obj;
            int position = msgObj.position;
            String path = msgObj.path;
            Bitmap bitmap = msgObj.bitmap;
            // Only non-null results with a path go into the cache, so a failed load is tried again
            // on the next request.
            if (bitmap != null && !TextUtils.isEmpty(path))
                mLruCache.put(path, bitmap);

            //如果存在监听器
            if (mWeakListener != null && !mWeakListener.isEmpty()) {
                Iterator<Map.Entry<LoadedImageFinish, String>> iterator = mWeakListener.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<LoadedImageFinish, String> next = iterator.next();
                    String value = next.getValue();
                    // The first listener whose key matches receives the bitmap, which may be null,
                    // and the view is skipped.
                    if (value.equals(path + msgObj.position)) {
                        LoadedImageFinish key = next.getKey();
                        key.getLoadedBitmap(bitmap);
                        return;
                    }
                }
            }
            ImageView imgView = msgObj.img;
            // The view is set only if its latest request has the same key; a null bitmap then
            // clears the placeholder.
            if (imgView != null && (path + position).equals(mViewTargets.get(imgView)))
                imgView.setImageBitmap(bitmap);
        }
    }
}
