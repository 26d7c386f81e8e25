/*
 * Wraps an EditText so that Enter calls CommonTools.closeInputWindow instead of adding a line,
 * text the validator flags is replaced as it is typed, and layout fits the text to the view's
 * width. onLayout measures a fixed 17-character sample with the view's paint, then either shrinks
 * the text size or pads one side, and clears flag so this runs once; setMingpianEdit sets flag
 * again. The watcher stores currentStr for that pass and reads the isNeedMore value the pass sets.
 */
package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.cytabex.yuanpuapp.tools.DataValidator;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * 过滤表情输入，并根据控件宽度调整字体大小和内边距的edittext
 */
public class LimitedEditText extends EditText {
    int width = 0;
    int textWidth = 0;
    private boolean isMingpianEdit = false;
    private boolean flag = true;// 用来控制onlayout中是否需要执行view属性的更新
    private boolean isNeedMore = false;
    private String currentStr = "";

    /**
     * 在布局xml文件中声明此类时，调用此构造方法
     */
    public LimitedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LimitedEditText(Context context) {
        this(context, null);
    }

    private void init() {
        // 监听enter键的点击，点击后，直接关闭输入法。
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Returning true consumes Enter, so no line break reaches the text; every other
                // key falls through to default handling.
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    flag = true;
                    CommonTools.closeInputWindow(getContext());
                }
                return flag;
            }
        });

        // 监听输入文字的改变
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                currentStr = s.toString();
                if (!TextUtils.isEmpty(s)) {
                    String str[] = DataValidator.checkTextWithoutEmoji(s.toString());
                    // A "1" in slot 0 means slot 1 holds the replacement text. setText re-enters
                    // this watcher with the new text and resets the cursor, so the cursor is moved
                    // back to the end.
                    if ("1".equals(str[0])) {
                        setText(TextUtils.isEmpty(str[1]) ? "" : str[1]);
                        setSelection(LimitedEditText.this.getText().length());
                    }
                    // 如果需要进行重新调整，再调整
                    if (isNeedMore && getText().toString().length() <= 17) {
                        postInvalidate();
                    }
                }

            }
        });


    }

    /**
     * 获取去除换行后的字符串
     */
    public String getRelpacedText() {
        // replaceAll takes a regex, which here matches each line-feed character.
        return getText().toString().replaceAll("\n", "");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if ((width <= 0 || isMingpianEdit) && flag) {
            width = right - left;
            textWidth = width - getPaddingLeft() - getPaddingRight();
            String test = "这是一个只有十七个字的测试数据呵呵";
            String rate = currentStr.length() > 17 ? test : currentStr;
            float textlen = getPaint().measureText(test);// 文字的长度
            float wordSize = getPaint().measureText(rate);
            // Example: a textWidth of 500 with the sample measuring 680 px makes isNeedMore true.
            // If the current text also overflows, the size becomes 500 / 17 = 29 px by integer
            // division.
            isNeedMore = textlen > textWidth;
            if (isNeedMore) {
                if (wordSize > textWidth) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textWidth / test.length());
                }
            } else {
                // Example: a textWidth of 600 with the sample measuring 510 gives 90 px of padding
                // and a 30 px size, so 17 characters fill the rest of the width. The padding goes
                // on the right in mingpian mode and on the left otherwise.
                int padding = (int) (textWidth - textlen);
                int eachtextSize = (int) (textlen / test.length());
                setTextSize(TypedValue.COMPLEX_UNIT_PX, eachtextSize);
                if (isMingpianEdit) {
                    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + padding, getPaddingBottom());
                } else {
                    setPadding(getPaddingLeft() + padding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                }
            }
            // Cleared so that later layouts keep the fitted size and do not add the padding a
            // second time.
            flag = false;
        }
    }

    public boolean isMingpianEdit() {
        return isMingpianEdit;
    }

    public void setMingpianEdit(boolean isMingpianEdit) {
        this.isMingpianEdit = isMingpianEdit;
        flag = true;
        invalidate();
    }
}
