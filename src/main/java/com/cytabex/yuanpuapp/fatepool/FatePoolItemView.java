/*
 * A tile that pairs a title with an icon and is filled either from layout attributes or from a
 * numeric type. initViews inflates ui_fatepool_item into this frame, reads image, title and type
 * from the FatePoolStyle attributes, and hides the tile unless both an image and a title were
 * given. setViewType instead picks a fixed title and icon for types 1 to 4 and hides the tile for
 * any other value. getViewtype hands the type to the click handler that chooses which list to
 * open.
 */
package com.cytabex.yuanpuapp.fatepool;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

public class FatePoolItemView extends FrameLayout {
    /**
     * The same codes are sent as para_key to FatePoolListAct and saved as the selected category.
     */
    public static final int TYPE_TONGXIANG = 1;
    public static final int TYPE_TONGXUE = 2;
    public static final int TYPE_TONGZONG = 3;
    public static final int TYPE_TONGSHI = 4;

    private TextView tv;
    private ImageView iv;
    private int type;

    public FatePoolItemView(Context context) {
        this(context, null);
    }

    public FatePoolItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FatePoolItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        inflate(getContext(), R.layout.ui_fatepool_item, this);
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.FatePoolStyle);
        int imageId = 0;
        String title = null;
        if (mTypedArray != null) {
            // Read by position, which assumes FatePoolStyle declares image, title and type in that
            // order; type defaults to 0 when the layout sets none.
            imageId = mTypedArray.getResourceId(0, 0);
            title = mTypedArray.getString(1);
            type = mTypedArray.getInt(2, 0);
            // Recycled once all three values are read, since the TypedArray must not be used after
            // recycling.
            mTypedArray.recycle();
        }
        tv = (TextView) findViewById(R.id.titleTV);
        iv = (ImageView) findViewById(R.id.image);

        // An image or title that is absent hides the tile, even when a type was set in XML, until
        // setViewType makes it visible again.
        if (imageId != 0 && !TextUtils.isEmpty(title)) {
            refresh(title, imageId);
        } else {
            setVisibility(View.GONE);
        }

    }

    public void setViewType(int t) {
        type = t;
        refreshView();
    }
    
    public int getViewtype(){
    	return type;
    }
    
    private void refreshView() {
        switch (type) {
        case TYPE_TONGXIANG:
            refresh(R.string.yp_tongxiang, R.drawable.yp01_icon_tongxiang);
            break;
        case TYPE_TONGXUE:
            refresh(R.string.yp_tongxue, R.drawable.yp01_icon_tongxue);
            break;
        case TYPE_TONGZONG:
            refresh(R.string.yp_tongzong, R.drawable.yp01_icon_tongzong);
            break;
        case TYPE_TONGSHI:
            refresh(R.string.yp_tongshi, R.drawable.yp01_icon_tongshi);
            break;
        default:
            setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Resolves the string resource and delegates to the text version, which also makes a hidden
     * tile visible.
     */
    private void refresh(int title, int imgId) {
        String titleStr = getResources().getString(title);
        refresh(titleStr, imgId);
    }

    private void refresh(String title, int imgId) {
        tv.setText(title);
        iv.setImageResource(imgId);
        setVisibility(View.VISIBLE);
    }

}
