/*
 * Cross-fades between two stacked ImageViews that step through the user's header images.
 * refreshHeaderImages reads the list from UserManager and loads the first two images into iv1 and
 * iv2 through separate ImageFetchers; once both report load finish, firstInit schedules a swap
 * after 5 s. Each swap hides one view, fades the other in over 2 s and, when the fade ends, loads
 * the next pair, whose load-finish callbacks schedule the next swap. The first bitmap delivered to
 * iv1 after each refresh goes to the listener.
 */
package com.cytabex.yuanpuapp.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.imgcache.ImageWorker;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class HeaderImageView extends FrameLayout {

  private ImageView iv1;
  private ImageView iv2;
  /**
   * True means the next swap brings iv2 forward; it flips after every swap.
   */
  boolean flag = true;
  /**
   * Cleared by stopAnima so that later load-finish callbacks no longer schedule swaps.
   */
  boolean isStart = true;
  private ImageFetcher mImageFetcher1;
  private ImageFetcher mImageFetcher2;
  private List<String> images = new ArrayList<String>();
  private int index = 0;
  boolean image1LoadFinish = false;
  boolean image2LoadFinish = false;
  /**
   * Reset on each refresh so the listener fires once per image list.
   */
  private boolean hasLoadFirstHead = false;

  public HeaderImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  public HeaderImageView(Context context) {
    this(context, null);
  }

  public HeaderImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private IOnFirstHeadImageLoadFinishListener imageListener;

  public void setImageListener(IOnFirstHeadImageLoadFinishListener imageListener) {
    this.imageListener = imageListener;
  }

  private void initViews() {
    inflate(getContext(), R.layout.ui_headerimage, this);
    iv1 = (ImageView) findViewById(R.id.image1);
    iv2 = (ImageView) findViewById(R.id.image2);

    // Both fetchers are created with the same value, 300, for height and width.
    int h = 300, w = h;
    if (mImageFetcher1 == null) {
      mImageFetcher1 = CommonTools.getImageFetcher(getContext(), h, w);
      mImageFetcher1.setLoadingImage(R.drawable.s24_icon_morentouxiang);
      mImageFetcher1.setBitmapChangeListener(new ImageWorker.IOnBitmapChangeListener() {

        @Override
        public void onGetBitmap(ImageView iv, Bitmap bitmap) {
          if (iv != null && bitmap != null) {
            iv.setImageBitmap(bitmap);
            // Only mImageFetcher1 has this callback, so the listener gets an image shown in iv1.
            if (!hasLoadFirstHead && bitmap != null) {
              hasLoadFirstHead = true;
              if (imageListener != null) {
                imageListener.onHeadImageLoadFinish(bitmap);
              }
            }
          }
        }
      });
      mImageFetcher1.setImageLoadFinishListener(new ImageWorker.IOnImageLoadFinishListener() {

        @Override
        public void onImageLoadFinish() {
          image1LoadFinish = true;
          firstInit();
        }
      });
    }
    if (mImageFetcher2 == null) {
      mImageFetcher2 = CommonTools.getImageFetcher(getContext(), h, w);
      mImageFetcher2.setLoadingImage(R.drawable.s24_icon_morentouxiang);
      mImageFetcher2.setImageLoadFinishListener(new ImageWorker.IOnImageLoadFinishListener() {

        @Override
        public void onImageLoadFinish() {
          image2LoadFinish = true;
          firstInit();
        }
      });
    }
    refreshHeaderImages();
  }

  public void refreshHeaderImages() {
    hasLoadFirstHead = false;
    stopAnima();
    isStart = true;
    String imgs = UserManager.getUserHeadImg();
    images.clear();
    images.addAll(CommonTools.getHeaderImages(imgs));
    int size = images.size();
    // With an empty list nothing is loaded here; with one image only iv1 is loaded.
    if (size > 0) {
      mImageFetcher1.loadImage(images.get(0), iv1);
      if (size > 1) {
        mImageFetcher2.loadImage(images.get(1), iv2);
      }
    }
  }

  private void firstInit() {
    // Both flags must be set and are then cleared, so each pair of loads schedules one swap.
    if (image1LoadFinish && image2LoadFinish && isStart) {
      image1LoadFinish = false;
      image2LoadFinish = false;
      handler.sendEmptyMessageDelayed(0, 5 * 1000);
    }
  }

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // The handler does not check isStart; stopAnima removes only the queued message, so a fade
      // already running still loads the next pair, but firstInit then declines to schedule another
      // swap.
      if (flag) {
        iv1.setVisibility(View.GONE);
        iv2.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0.3f, 1);
        animation.setAnimationListener(new Animation.AnimationListener() {

          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            StartNext();
          }
        });
        animation.setDuration(2000);
        iv2.setAnimation(animation);
      } else {
        iv2.setVisibility(View.GONE);
        iv1.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0.3f, 1);
        animation.setAnimationListener(new Animation.AnimationListener() {

          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            startFront();
          }

        });
        animation.setDuration(2000);
        iv1.setAnimation(animation);
      }
      flag = !flag;
    };
  };

  /**
   * 开始下一个动画
   */
  public void startFront() {
    // Runs after iv1 fades in: iv1 is reloaded with the image it already shows and iv2, now
    // hidden, gets the following one.
    int size = images.size();
    if (size == 0) return;
    // Example with 4 images and index 1: iv1 loads image 2 and iv2 loads image 3.
    mImageFetcher1.loadImage(images.get((index + 1) % size), iv1);
    mImageFetcher2.loadImage(images.get((index + 2) % size), iv2);
    index++;

  }

  public void stopAnima() {
    isStart = false;
    handler.removeMessages(0);
  }

  public void StartNext() {
    // Runs after iv2 fades in: iv2 keeps its current image and the hidden iv1 gets the next one,
    // so each fade reveals a new image.
    int size = images.size();
    if (size == 0) return;
    // Example with 4 images and index 0: iv1 loads image 2 and iv2 loads image 1.
    mImageFetcher1.loadImage(images.get((index + 2) % size), iv1);
    mImageFetcher2.loadImage(images.get((index + 1) % size), iv2);
    index++;
  }

  public interface IOnFirstHeadImageLoadFinishListener {
    void onHeadImageLoadFinish(Bitmap bitmap);
  }

}
