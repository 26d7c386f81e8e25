/*
 * Shows a group avatar made of up to nine downloaded pictures. setData uses the number of URLs to
 * pick which of nine image slots and three container layouts to use. It sets their sizes in
 * pixels, hides the views it does not need and calls kaishi once per used slot. kaishi starts a
 * thread that runs AccessNetwork, which downloads and decodes the picture through getBitmap and
 * posts it to a Handler. The Handler shrinks the picture with small and puts it in its slot.
 */
package com.cytabex.yuanpuapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytabex.yuanpuapp.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class GruopPhotoView extends FrameLayout {
	
	private LinearLayout shangLayout;
	private LinearLayout zhongLayout;
	private LinearLayout xiaLayout;
	private ImageView imgView1; 
	private ImageView imgView2; 
	private ImageView imgView3; 
	private ImageView imgView4; 
	private ImageView imgView5; 
	private ImageView imgView6; 
	private ImageView imgView7; 
	private ImageView imgView8; 
	private ImageView imgView9; 
	
	public GruopPhotoView(Context context) {
		this(context, null);
	}

	public GruopPhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GruopPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		inflate(getContext(), R.layout.gruop_touxiang, this);
		
		shangLayout=(LinearLayout) findViewById(R.id.shangLayout);
		zhongLayout=(LinearLayout) findViewById(R.id.zhongLayout);
		xiaLayout=(LinearLayout) findViewById(R.id.xiaLayout);
		
		imgView1=(ImageView) findViewById(R.id.imgView1);
		imgView2=(ImageView) findViewById(R.id.imgView2);
		imgView3=(ImageView) findViewById(R.id.imgView3);
		imgView4=(ImageView) findViewById(R.id.imgView4);
		imgView5=(ImageView) findViewById(R.id.imgView5);
		imgView6=(ImageView) findViewById(R.id.imgView6);
		imgView7=(ImageView) findViewById(R.id.imgView7);
		imgView8=(ImageView) findViewById(R.id.imgView8);
		imgView9=(ImageView) findViewById(R.id.imgView9);
	}
	/**
	 * Only the list size matters for the layout. An empty list leaves every view untouched, sizes
	 * 1 to 8 each have their own slot pattern, and 9 or more use the first nine URLs.
	 */
	public void setData(List<String> url) {
		
    	if(url.size() != 0){
			// With two URLs only zhongLayout stays, at 80 px tall. The pictures go into imgView4
			// and imgView6, and imgView5 is hidden.
			if (url.size() == 2) {
				zhongLayout.getLayoutParams().height=80;
				kaishi(imgView4, url.get(0));
				kaishi(imgView6, url.get(1));
				shangLayout.setVisibility(View.GONE);
				xiaLayout.setVisibility(View.GONE);
				imgView5.setVisibility(View.GONE);
			} else if (url.size() == 3) {//3张
				shangLayout.getLayoutParams().height=80;
				zhongLayout.getLayoutParams().height=80;
				kaishi(imgView1, url.get(0));
				kaishi(imgView4, url.get(1));
				kaishi(imgView6, url.get(2));
				xiaLayout.setVisibility(View.GONE);
				imgView5.setVisibility(View.GONE);
				imgView2.setVisibility(View.GONE);
				imgView3.setVisibility(View.GONE);
			} else if (url.size() == 4) {//四张
				shangLayout.getLayoutParams().height=80;
				zhongLayout.getLayoutParams().height=80;
				kaishi(imgView1, url.get(0));
				kaishi(imgView3, url.get(1));
				kaishi(imgView4, url.get(2));
				kaishi(imgView6, url.get(3));
				xiaLayout.setVisibility(View.GONE);
				imgView5.setVisibility(View.GONE);
				imgView2.setVisibility(View.GONE);
			} else if (url.size() == 5) {//五张
				// With five URLs shangLayout is also narrowed to 120 px. Because imgView2 is
				// hidden, it holds only imgView1 and imgView3, while zhongLayout holds imgView4 to
				// imgView6.
				shangLayout.getLayoutParams().width=120;
				shangLayout.getLayoutParams().height=50;
				zhongLayout.getLayoutParams().height=50;
				kaishi(imgView1, url.get(0));
				kaishi(imgView3, url.get(1));
				kaishi(imgView4, url.get(2));
				kaishi(imgView5, url.get(3));
				kaishi(imgView6, url.get(4));
				xiaLayout.setVisibility(View.GONE);
				imgView2.setVisibility(View.GONE);
			} else if (url.size() == 6) {//6张
				shangLayout.getLayoutParams().height=50;
				zhongLayout.getLayoutParams().height=50;
				kaishi(imgView1, url.get(0));
				kaishi(imgView2, url.get(1));
				kaishi(imgView3, url.get(2));
				kaishi(imgView4, url.get(3));
				kaishi(imgView5, url.get(4));
				kaishi(imgView6, url.get(5));
				xiaLayout.setVisibility(View.GONE);
			} else if (url.size() == 7) {//7张
				shangLayout.getLayoutParams().height=50;
				zhongLayout.getLayoutParams().height=50;
				xiaLayout.getLayoutParams().height=50;
				kaishi(imgView1, url.get(0));
				kaishi(imgView4, url.get(1));
				kaishi(imgView5, url.get(2));
				kaishi(imgView6, url.get(3));
				kaishi(imgView7, url.get(4));
				kaishi(imgView8, url.get(5));
				kaishi(imgView9, url.get(6));
				imgView2.setVisibility(View.GONE);
				imgView3.setVisibility(View.GONE);
			} else if (url.size() == 8) {//8张
				shangLayout.getLayoutParams().width=120;
				shangLayout.getLayoutParams().height=50;
				zhongLayout.getLayoutParams().height=50;
				xiaLayout.getLayoutParams().height=50;
				kaishi(imgView1, url.get(0));
				kaishi(imgView3, url.get(1));
				kaishi(imgView4, url.get(2));
				kaishi(imgView5, url.get(3));
				kaishi(imgView6, url.get(4));
				kaishi(imgView7, url.get(5));
				kaishi(imgView8, url.get(6));
				kaishi(imgView9, url.get(7));
				imgView2.setVisibility(View.GONE);
			} else if (url.size() >= 9) {//多张直接当 9张处理
				shangLayout.getLayoutParams().height=50;
				zhongLayout.getLayoutParams().height=50;
				xiaLayout.getLayoutParams().height=50;
				kaishi(imgView1, url.get(0));
				kaishi(imgView2, url.get(1));
				kaishi(imgView3, url.get(2));
				kaishi(imgView4, url.get(3));
				kaishi(imgView5, url.get(4));
				kaishi(imgView6, url.get(5));
				kaishi(imgView7, url.get(6));
				kaishi(imgView8, url.get(7));
				kaishi(imgView9, url.get(8));
			}
			else if (url.size() == 1){//一张
				zhongLayout.getLayoutParams().height=80;
				kaishi(imgView5, url.get(0));
				shangLayout.setVisibility(View.GONE);
				xiaLayout.setVisibility(View.GONE);
				imgView4.setVisibility(View.GONE);
				imgView6.setVisibility(View.GONE);
			}
    	}
    
}
	
	/**
	 * Runnable that kaishi starts on a new thread; it carries the URL and the Handler that
	 * receives the result.
	 */
	class AccessNetwork implements Runnable {
		private Handler h;
		private String url;
		private String op;
		private String params;
		
		public AccessNetwork(String op, String url, String params, Handler h) {
			this.op = op;
			this.url = url;
			this.params = params;
			this.h = h;
		}

		/**
		 * Always sends exactly one message with what set to 291, the value kaishi's Handler
		 * checks. The download runs only when op is "ok". Otherwise, or when getBitmap returns
		 * null, obj stays null and the Handler does nothing.
		 */
		@Override
		public void run() {
			Message m = new Message();
			m.what = 291;
			if (op.equals("ok")) {
				m.obj = getBitmap(url);
			}
			h.sendMessage(m);
		}
	}
	
	/**
	 * Opens the URL, decodes the stream with BitmapFactory and returns the Bitmap. It returns null
	 * if the URL is malformed, the connection fails or the data can't be decoded. The stream is
	 * closed in finally on every path. The call blocks, so kaishi runs it on the AccessNetwork
	 * thread rather than on its own caller's thread.
	 */
	public Bitmap getBitmap(String s) {  
		Bitmap bitmap = null;
		InputStream in = null;
		try {  
		URL url = new URL(s);  
		in = url.openStream();
		bitmap = BitmapFactory.decodeStream(in);  
		} catch (Exception e) {  
		e.printStackTrace();  
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}  
		return bitmap;  
		}
	
	
	/**
	 * Scales both sides to 40 percent with filtering, so a 200 x 150 bitmap becomes 80 x 60.
	 */
	private static Bitmap small(Bitmap bitmap) {  
        Matrix matrix = new Matrix();  
        matrix.postScale(0.4f,0.4f); //长和宽放大缩小的比例  
        return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);  
    }  
	/**
	 * The Handler is created on the calling thread and binds to that thread's Looper, so kaishi
	 * must be called from a thread that has one, such as the main thread. handleMessage then runs
	 * there, where setting the image on the view is allowed. Each call starts its own thread, so
	 * the slots fill in whatever order the downloads finish.
	 */
	public void kaishi(final ImageView v,final String path){
		Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 291 && msg.obj != null) {
					v.setImageBitmap(small((Bitmap) msg.obj));
				}
			};
		};
		new Thread(new AccessNetwork("ok", path, null, h)).start();	
	}

}
