/*
 * A settings row with a title and a tappable image toggle, optionally framed by top and bottom
 * divider lines. Every constructor funnels into initViews, which inflates the row layout, reads
 * the SettingSwitchStyle attributes (title, color, size, paddings, divider insets, initial state)
 * and applies them. The on/off value lives only in the image view's selected flag. A tap flips it
 * in onClick and reports the new value to the registered listener, while setSwichSeleted changes
 * it without any callback.
 */
package com.cytabex.yuanpuapp.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

/** 
* @ClassName: SettingSwitchView 
* @Description: 设置自己选项
 */
public class SettingSwitchView extends FrameLayout implements View.OnClickListener
{
    //选项切换监听事件
    public interface IOnSwitchChangedListener
    {
        /**
         * 
        * @Title: onSwitchChanged 
        * @Description: 选项改变事件
        * @param @param isSelected 是否选中
         */
        public void onSwitchChanged(boolean isSelected);
    }
    
    
    
    /**
     * Shown only when hasDivider is true; otherwise set to GONE so it takes no space.
     */
    private View topDividerView;//顶部分割符
    private View bottomDividerView;//底部分割符
    private LinearLayout centerLayout ;//中间容器
    private TextView titleTV;//标题
    /**
     * Its selected flag is the on/off value that every method here reads and writes.
     */
    private ImageView switchView;//开关
    /**
     * Optional; while null, taps still flip the toggle but no one is told.
     */
    private IOnSwitchChangedListener listener;//切换监听事件

    public SettingSwitchView(Context context)
    {
        // Chains to the three-argument constructor, so initViews runs once for whichever
        // constructor is used.
        this(context, null);
    }

    public SettingSwitchView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SettingSwitchView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Runs after super so that getContext and inflate are usable.
        initViews(attrs, defStyle);
    }
    
    
    public void setListener(IOnSwitchChangedListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * Changes the state without calling the listener, so a caller restoring saved state does not
     * trigger a change callback.
     */
    public void setSwichSeleted(boolean isSelected)
    {
        switchView.setSelected(isSelected);
    }

    /**
     * 
    * @Title: initViews 
    * @Description: 初始化
    * @param @param attrs
    * @param @param defStyle 涉及到的参数
     */
    @SuppressLint("Recycle") private void initViews(AttributeSet attrs, int defStyle)
    {
        // Attaches the layout's children to this FrameLayout; every findViewById below depends on
        // this running first.
        inflate(getContext(), R.layout.ui_setting_switch, this);
        // defStyle is passed as the default style attribute, so a theme can supply values that the
        // XML omits.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingSwitchStyle, defStyle, 0);
        String titleStr = typedArray.getString(R.styleable.SettingSwitchStyle_switchTitle);
        boolean  hasDivider = typedArray.getBoolean(R.styleable.SettingSwitchStyle_hasDivider, false);
        // Falls back to R.color.heise when no titleColor is given.
        int titleColor = typedArray.getColor(R.styleable.SettingSwitchStyle_titleColor, getResources().getColor(R.color.heise));
        // 0 means "not set"; the titleSize check further down then leaves the layout's own text
        // size alone.
        float titleSize =  typedArray.getDimension(R.styleable.SettingSwitchStyle_titleSize, 0);
        boolean selected =  typedArray.getBoolean(R.styleable.SettingSwitchStyle_switchSelected, false);
        
        float paddingTop =  typedArray.getDimension(R.styleable.SettingSwitchStyle_itemPaddingTop, 0);
        float paddingBottom =  typedArray.getDimension(R.styleable.SettingSwitchStyle_itemPaddingBottom, 0);
        float paddingLeft =  typedArray.getDimension(R.styleable.SettingSwitchStyle_itemPaddingLeft, 0);
        float paddingRight =  typedArray.getDimension(R.styleable.SettingSwitchStyle_itemPaddingRight, 0);
        float topLineMarginLeft = typedArray.getDimension(R.styleable.SettingSwitchStyle_topLineMarginLeft, 0);
        float BottomLineMarginLeft = typedArray.getDimension(R.styleable.SettingSwitchStyle_bottomLineMarginLeft, 0);
        // All values are copied into locals before the recycle, because the array must not be read
        // afterwards.
        typedArray.recycle();
        
        topDividerView = findViewById(R.id.topdivider);
        bottomDividerView = findViewById(R.id.bottomdivider);
        titleTV = (TextView) findViewById(R.id.switchtext);
        switchView = (ImageView) findViewById(R.id.switchiv);
        centerLayout = (LinearLayout) findViewById(R.id.centerLayout);
        // Initial state comes from switchSelected (default false) and is set before the click
        // listener is attached, so it never fires a callback.
        switchView.setSelected(selected);
        switchView.setOnClickListener(this);
        
        if(hasDivider){
            topDividerView.setVisibility(VISIBLE);
            bottomDividerView.setVisibility(VISIBLE);
            // A margin is applied only for a positive inset, and the cast truncates it, e.g.
            // 15.7px becomes 15. The LayoutParams cast relies on the divider's parent in the
            // layout being a LinearLayout.
            if (topLineMarginLeft > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topDividerView.getLayoutParams();
                lp.setMargins((int)topLineMarginLeft, 0, 0, 0);
                topDividerView.setLayoutParams(lp);
                topDividerView.requestLayout();
            }
            if (BottomLineMarginLeft > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomDividerView.getLayoutParams();
                lp.setMargins((int)BottomLineMarginLeft, 0, 0, 0);
                bottomDividerView.setLayoutParams(lp);
                bottomDividerView.requestLayout();
            }         
        }else{
            topDividerView.setVisibility(GONE);
            bottomDividerView.setVisibility(GONE);
        }
        
        // Missing paddings default to 0, so this replaces any padding the layout declares on the
        // container.
        centerLayout.setPadding((int)paddingLeft, (int)paddingTop, (int)paddingRight, (int)paddingBottom);
        if(titleSize > 0){
            // Uses raw pixels because getDimension has already converted the attribute to px; the
            // default SP unit would scale it a second time.
            titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
       
        titleTV.setText(titleStr);
        titleTV.setTextColor(titleColor);
    }

    @Override
    public void onClick(View v)
    {
        // Only the switch image is wired to this listener, and the id check keeps any other caller
        // from flipping it.
        if(v.getId() == R.id.switchiv){
            switchView.setSelected(!switchView.isSelected());
            if(listener != null){
                // isSelected is read after the flip, so the listener receives the new state.
                listener.onSwitchChanged(switchView.isSelected());
            }
        }
    }
   
}
