/*
 * A FrameLayout that inflates ui_otherinfoview and shows a score plus the first image from a
 * header image list string. Every constructor funnels into initViews, which finds the child views,
 * keeps the header image square after layout and builds an ImageFetcher, so initUserInfo and
 * setScore can write to those views only after construction. Both score methods apply the same
 * rule: a parsed score above 750 switches the text colour and shows guiIV. The remaining setters
 * only store their argument in a field.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.CepingInfocase;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class OtherInfoView extends FrameLayout implements View.OnClickListener {

	private TextView scoreTV;
	private ImageView guiIV;
	private ImageView headerIV;
	private String name;
	private String renyuanID;
	private String sex;// 性别
	private int type;
	private String images;//头像
	private String score;//分数
	private CepingInfocase info;
	private String shurenCount;
	private String rid;
	/**
	 * Created once in initViews with a square dp_100 target size and reused for every loadImage
	 * call.
	 */
	private ImageFetcher mImageFetcher;

	public OtherInfoView(Context context) {
		this(context, null);
	}

	public OtherInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All constructors end here, so the child views exist before any public method runs.
	 */
	public OtherInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * @param srq_heard_image  用户头像列表
	 * @param shurenCount 熟人数量
	 */
	public void initUserInfo(String name, String score, String rid, String srq_heard_image, String shurenCount, String srq_renyuanID) {
		// Caches every argument; srq_heard_image may hold several header images, and only the one
		// picked by CommonTools.getFirstHeaderImage is loaded into headerIV.
		this.name = name;
		this.renyuanID = srq_renyuanID;
		this.rid=rid;
		images = srq_heard_image;
		this.score = score;
		this.shurenCount = shurenCount;
		scoreTV.setText(CommonTools.getString(score));
		// The threshold is strict: a score of 751 uses color_FE6227 and shows guiIV, while 750
		// uses color_state_guiren and hides guiIV with INVISIBLE, which keeps its space in the
		// layout.
		scoreTV.setTextColor(CommonTools.string2int(score) > 750 ? getResources().getColor(R.color.color_FE6227):getResources().getColor(R.color.color_state_guiren));
		mImageFetcher.loadImage(CommonTools.getFirstHeaderImage(srq_heard_image), headerIV);
		guiIV.setVisibility(CommonTools.string2int(score) > 750 ? View.VISIBLE : View.INVISIBLE);
	}

	private void initViews() {
		// Inflates into this view itself, so the findViewById calls below search the inflated
		// layout.
		inflate(getContext(), R.layout.ui_otherinfoview, this);

		guiIV = (ImageView) findViewById(R.id.guiIV);
		scoreTV = (TextView) findViewById(R.id.fen);
		headerIV = (ImageView) findViewById(R.id.user);
		// 头像保持正方形
		headerIV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int width = headerIV.getWidth();

				// The cast requires headerIV's parent in ui_otherinfoview to be a LinearLayout;
				// any other parent throws ClassCastException here.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerIV
						.getLayoutParams();
				// Height copies the laid-out width, e.g. an image 120 px wide becomes 120 x 120.
				layoutParams.height = width;
				layoutParams.width = width;
				headerIV.setLayoutParams(layoutParams);

				// Removing the listener makes the squaring run once, although setLayoutParams
				// triggers another layout pass.
				headerIV.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);

			}
		});

		if (mImageFetcher == null) {
			int width = (int) getResources().getDimension(R.dimen.dp_100);
			int height = width;
			mImageFetcher = CommonTools.getImageFetcher(getContext(), width,
					height);
		}
	}

	public void setScore(String score) {
		// Empty input keeps the previous text, yet the colour and guiIV below are still recomputed
		// from the new value with the same 750 rule as initUserInfo.
		if (!TextUtils.isEmpty(score)) {
			scoreTV.setText(CommonTools.getString(score));
		}
		scoreTV.setTextColor(CommonTools.string2int(score) > 750 ? getResources().getColor(R.color.color_FE6227):getResources().getColor(R.color.color_state_guiren));
		guiIV.setVisibility(CommonTools.string2int(score) > 750 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setRenyuanID(String renyuanID){
		this.renyuanID = renyuanID;
	}
	
	/**
	 * 显示聊天对话框
	 */
	private void show_SRQ_ChatDialog(){
        // Two-button dialog whose confirming listener shows a toast and returns false.
        DialogUtil.showDoubleTitleTextDialog(getContext(),
                "对方还不是你的熟人，需要引进此人成为你的熟人才能约她私聊",
                "打开彼此之间的友谊之门，你只需要付出1元人民币，你是否愿意？",
                Html.fromHtml(getResources().getString(
                        R.string.srq_xiacizaishuo)),
                getResources().getString(R.string.be_willing),
                null,
                new DialogBean.OnDialogClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        Toast.makeText(getContext(),"立即支付",3).show();
                        return false;
                    }
                });
	}
	
	public void setRelation(CepingInfocase info) {
		this.info =info;
	}
	
	public void setPageType(int type) {
		this.type = type;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

}
