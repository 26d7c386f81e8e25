package com.cytabex.yuanpuapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.mine.OnDatePickedListener;
import com.cytabex.yuanpuapp.oy.DatePickerLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Static helpers that build a SimpleCustomDialog. Every variant ends in baseConfirmDialog, which
 * shows the dialog before returning it.
 */
public class DialogUtil {
    /**
     * 显示一个按钮的dialog
     *
     * @param context
     * @param titlemsg    title 提示
     * @param btn1msg     按钮1 提示
     * @param btn1LsnrOne 按钮1监听
     * @return
     */
    public static SimpleCustomDialog showSingleTitleDialog(Context context, CharSequence titlemsg,
                                                           CharSequence btn1msg, DialogBean.OnDialogClickListener btn1LsnrOne) {
        // Only a title and one button, with no content view, and both dismiss flags are false.
        DialogBean dialogBean = new DialogBean(titlemsg, btn1msg, null, null, btn1LsnrOne, null, 0);
        return baseConfirmDialog(context, dialogBean, false, false);
    }

    /**
     * 显示两个按钮的dialog
     *
     * @param context
     * @param titlemsg    title 提示
     * @param btn1msg     按钮1 提示
     * @param btn2msg     按钮2 提示
     * @param btn1LsnrOne 按钮1监听
     * @param btn2LsnrTwo 按钮2监听
     * @return
     */
    public static SimpleCustomDialog showDoubleTitleDialog(Context context, CharSequence titlemsg,
                                                           CharSequence btn1msg, CharSequence btn2msg, DialogBean.OnDialogClickListener btn1LsnrOne,
                                                           DialogBean.OnDialogClickListener btn2LsnrTwo) {
        // Same as the single-button version, with a second button and its listener added.
        DialogBean dialogBean = new DialogBean(titlemsg, btn1msg, btn2msg, null, btn1LsnrOne, btn2LsnrTwo, 0);
        return baseConfirmDialog(context, dialogBean, false, false);
    }

    /**
     * 显示一个按钮 ，一个textView的提示 dialog 没有标题
     *
     * @param context
     * @param contentText 内容提示
     * @param btn1msg     按钮1 提示
     * @param btn1LsnrOne 按钮1监听
     * @return
     */
    public static SimpleCustomDialog showSingleNoneTitleTextDialog(Context context, CharSequence contentText,
                                                                   CharSequence btn1msg, DialogBean.OnDialogClickListener btn1LsnrOne) {
        // Goes through showConfirmDialog, which puts the text into the dialog_expand_text layout.
        return showConfirmDialog(context, null, contentText, btn1msg, null, btn1LsnrOne, null);
    }

    /**
     * 显示一个按钮,一个textView的提示 dialog 有标题
     *
     * @param context
     * @param titlemsg    title 提示
     * @param contentText 内容提示
     * @param btn1msg     按钮1 提示
     * @param btn1LsnrOne 按钮1监听
     * @return
     */
    public static SimpleCustomDialog showSingleTitleTextDialog(Context context, CharSequence titlemsg,
                                                               CharSequence contentText, CharSequence btn1msg, DialogBean.OnDialogClickListener btn1LsnrOne) {
        return showConfirmDialog(context, titlemsg, contentText, btn1msg, null, btn1LsnrOne, null);
    }

    /**
     * 显示一个按钮，自定义content 的dialog 没有标题
     *
     * @param context
     * @param contentview 自定义内容view
     * @param btn1msg     按钮1 提示
     * @param btn1LsnrOne 按钮1监听
     * @return
     */
    public static SimpleCustomDialog showSingleNoneTitleContentDialog(Context context, View contentview,
                                                                      CharSequence btn1msg, DialogBean.OnDialogClickListener btn1LsnrOne) {
        return showConfirmExpandDialog(context, null, contentview, btn1msg, null, btn1LsnrOne, null);
    }

    /**
     * 显示一个按钮，自定义content 的dialog 有标题
     *
     * @param context
     * @param titlemsg    title 提示
     * @param contentview 自定义内容view
     * @param btn1msg     按钮1 提示
     * @param btn1LsnrOne 按钮1监听
     * @return
     */
    public static SimpleCustomDialog showSingleTitleContentDialog(Context context, CharSequence titlemsg, View contentview,
                                                                  CharSequence btn1msg, DialogBean.OnDialogClickListener btn1LsnrOne) {
        return showConfirmExpandDialog(context, titlemsg, contentview, btn1msg, null, btn1LsnrOne, null);
    }

    /**
     * 显示两个按钮，一个textView的提示 dialog 没有标题
     *
     * @param context
     * @param contentText 内容提示
     * @param btn1msg     按钮1 提示
     * @param btn2msg     按钮2 提示
     * @param btn1LsnrOne 按钮1监听
     * @param btn2LsnrTwo 按钮2监听
     * @return
     */
    public static SimpleCustomDialog showDoubleNoneTitleTextDialog(Context context, CharSequence contentText,
                                                                   CharSequence btn1msg, CharSequence btn2msg, DialogBean.OnDialogClickListener btn1LsnrOne,
                                                                   DialogBean.OnDialogClickListener btn2LsnrTwo) {
        return showConfirmDialog(context, null, contentText, btn1msg, btn2msg, btn1LsnrOne, btn2LsnrTwo);
    }

    /**
     * 显示两个按钮，一个textView的提示 dialog 有标题
     *
     * @param context
     * @param titlemsg    title 提示
     * @param contentText 内容提示
     * @param btn1msg     按钮1 提示
     * @param btn2msg     按钮2 提示
     * @param btn1LsnrOne 按钮1监听
     * @param btn2LsnrTwo 按钮2监听
     * @return
     */
    public static SimpleCustomDialog showDoubleTitleTextDialog(Context context, CharSequence titlemsg,
                                                               CharSequence contentText, CharSequence btn1msg, CharSequence btn2msg,
                                                               DialogBean.OnDialogClickListener btn1LsnrOne, DialogBean.OnDialogClickListener btn2LsnrTwo) {
        // Uses dialog_expand_text_left, not the dialog_expand_text layout that showConfirmDialog
        // uses, so this variant inflates its own text view.
        View contentview = View.inflate(context, R.layout.dialog_expand_text_left, null);
        TextView tv_content = (TextView) contentview.findViewById(R.id.tv_content_left);
        tv_content.setText(contentText);
        return showConfirmExpandDialog(context, titlemsg, contentview, btn1msg, btn2msg, btn1LsnrOne,
                btn2LsnrTwo);
    }

    /**
     * 显示两个按钮， dialog 没有标题
     *
     * @param context
     * @param contentview_ 自定义内容view
     * @param btn1msg      按钮1 提示
     * @param btn2msg      按钮2 提示
     * @param btn1LsnrOne  按钮1监听
     * @param btn2LsnrTwo  按钮2监听
     * @return
     */
    public static SimpleCustomDialog showDoubleNoneTitleContentDialog(Context context, View contentview_,
                                                                      CharSequence btn1msg, CharSequence btn2msg, DialogBean.OnDialogClickListener btn1LsnrOne,
                                                                      DialogBean.OnDialogClickListener btn2LsnrTwo) {
        return showConfirmExpandDialog(context, null, contentview_, btn1msg, btn2msg, btn1LsnrOne, btn2LsnrTwo);
    }

    /**
     * 显示两个按钮， dialog 有标题
     *
     * @param context
     * @param titlemsg     title的提示
     * @param contentview_ 自定义内容view
     * @param btn1msg      按钮1 提示
     * @param btn2msg      按钮2 提示
     * @param btn1LsnrOne  按钮1监听
     * @param btn2LsnrTwo  按钮2监听
     * @return
     */
    public static SimpleCustomDialog showDoubleTitleContentDialog(Context context, CharSequence titlemsg,
                                                                  View contentview_, CharSequence btn1msg, CharSequence btn2msg, DialogBean.OnDialogClickListener btn1LsnrOne,
                                                                  DialogBean.OnDialogClickListener btn2LsnrTwo) {
        return showConfirmExpandDialog(context, titlemsg, contentview_, btn1msg, btn2msg, btn1LsnrOne, btn2LsnrTwo);
    }

    /**
     * dialog 不为空时关闭
     *
     * @param dialog
     */
    public static void closeDialog(Dialog dialog) {
        // Accepts null, so callers can close a dialog that was never created.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 加载 普通Textview或者自定义view的dialog <br/>
     * 左右按钮监听的回调
     *
     * @return boolean
     * <li/><b>true</b> 消失dialog
     * <li/><b>false</b> 不消失dialog
     **/
    public static SimpleCustomDialog showConfirmDialog(Context context, CharSequence titlemsg, CharSequence msg,
                                                       CharSequence lBtMsg, CharSequence rBtMsg, DialogBean.OnDialogClickListener lbtnListener,
                                                       DialogBean.OnDialogClickListener rbtnListener) {
        // Each call inflates its own view and holds it only in a local variable.
        View contentView = View.inflate(context, R.layout.dialog_expand_text, null);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        tv_content.setText(msg);
        return showConfirmExpandDialog(context, titlemsg, contentView, lBtMsg, rBtMsg, lbtnListener, rbtnListener);
    }

    /**
     * 加载自定义view 的dialog
     *
     * @param context      上下文context
     * @param msg          标题
     * @param contentView  自定义dialog的内容view
     * @param lBtMsg       左按钮显示信息
     * @param rBtMsg       右按钮显示信息
     * @param lbtnListener 左按钮的监听回调
     * @param rbtnListener 右按钮的监听回调 左右按钮监听的回调
     *                     return boolean
     *                     <p/>
     *                     <li/>
     *                     <b>true</b> 消失dialog
     *                     <li/>
     *                     <b>false</b> 不消失dialog
     */
    public static SimpleCustomDialog showConfirmExpandDialog(Context context, CharSequence msg, View contentView,
                                                             CharSequence lBtMsg, CharSequence rBtMsg, DialogBean.OnDialogClickListener lbtnListener,
                                                             DialogBean.OnDialogClickListener rbtnListener) {

        // Both dismiss flags are fixed to false here; call showConfirmExpandDialogNotDismiss to
        // choose them.
        return showConfirmExpandDialogNotDismiss(context, msg, contentView, lBtMsg, rBtMsg, false, false, lbtnListener,
                rbtnListener);
    }

    /**
     * @param context       上下文context
     * @param msg           标题
     * @param contentView   自定义dialog的内容view
     * @param lBtMsg        左按钮显示信息
     * @param rBtMsg        右按钮显示信息
     * @param isleftismiss  左边点击是否消失对话框
     * @param isrightismiss 右边点击是否消失对话框
     * @param lbtnListener  左按钮的监听回调
     * @param rbtnListener  右按钮的监听回调 左右按钮监听的回调
     * @return
     */
    public static SimpleCustomDialog showConfirmExpandDialogNotDismiss(Context context, CharSequence msg,
                                                                       View contentView, CharSequence lBtMsg, CharSequence rBtMsg, boolean isleftismiss, boolean isrightismiss,
                                                                       DialogBean.OnDialogClickListener lbtnListener, DialogBean.OnDialogClickListener rbtnListener) {
        DialogBean dialogBean = new DialogBean(msg, lBtMsg, rBtMsg, contentView, lbtnListener, rbtnListener, 0);
        return baseConfirmDialog(context, dialogBean, isleftismiss, isrightismiss);
    }

    /**
     * 基本的展示确认dialog的方法
     *
     * @return
     */
    public static SimpleCustomDialog baseConfirmDialog(Context context, DialogBean dialogBean, boolean isleftismiss,
                                                       boolean isrightismiss) {
        // The bean reaches the builder only through this static field. It must be assigned before
        // the builder is created, and the next call overwrites it.
        SimpleCustomDialog.Builder.dialogBean = dialogBean;
        SimpleCustomDialog.Builder builder = new SimpleCustomDialog.Builder(context);
        builder.setLeftCanDismiss(isleftismiss);
        builder.setRightCanDismiss(isrightismiss);
        final SimpleCustomDialog dialog = builder.create();
        // The dialog is shown before it is returned, so callers get one already on screen and only
        // need closeDialog to remove it.
        dialog.show();
        return dialog;
    }

    /**
     * @param context
     * @param dateTextView 点击选中日期后 dateTextView会显示选择后的日期， 如果需要使用者自行处理日期，请设置listener
     * @param defaultDate  默认选中的日期
     * @param listener     设置后系统不会自动修改dateTextView的显示
     */
    public static void showDatePickerDialog(Context context, final TextView dateTextView, Calendar defaultDate, final OnDatePickedListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_expand_datepicker, null);
        final DatePickerLayout datePicker = (DatePickerLayout) contentView.findViewById(R.id.date_picker_layout);
        // If defaultDate is null, the picker keeps its own initial date.
        if (defaultDate != null) {
            datePicker.setYear(defaultDate.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so the picker gets and returns months counted from 0
            // (March is 2).
            datePicker.setMonth(defaultDate.get(Calendar.MONTH));
            datePicker.setMonthOfDay(defaultDate.get(Calendar.DAY_OF_MONTH));
        }

        // Calls the untitled overload. The left button reads cancel and has no listener; the right
        // button reads OK and runs the callback below.
        showConfirmExpandDialog(context, contentView, context.getString(R.string.cancel), context.getString(R.string.ok), null, new DialogBean.OnDialogClickListener() {
            @Override
            public boolean onClick(View v) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getMonthOfDay();

                Calendar calendar = Calendar.getInstance();
                // Only the date is set. The time of day stays from getInstance() and is dropped by
                // the format.
                calendar.set(year, month, day);
                // Example: month 2 and day 5 come out as "03-05" in MM-dd, because the format adds
                // back the one.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String pickedDate = sdf.format(calendar.getTime());

                // When a listener is given, the text view is never touched, so dateTextView may be
                // null in that case.
                if (listener != null) {
                    listener.pick(pickedDate);
                } else {
                    dateTextView.setText(pickedDate);
                    dateTextView.setHint(R.string.str_default);
                }
                return false;
            }
        });
    }

    /**
     * 加载自定义view 的dialog
     *
     * @param context      上下文context
     * @param contentView  自定义dialog的内容view
     * @param lBtMsg       左按钮显示信息
     * @param rBtMsg       右按钮显示信息
     * @param lbtnListener 左按钮的监听回调
     * @param rbtnListener 右按钮的监听回调 左右按钮监听的回调
     *                     return boolean
     *                     <p/>
     *                     <li/>
     *                     <b>true</b> 消失dialog
     *                     <li/>
     *                     <b>false</b> 不消失dialog
     */
    public static SimpleCustomDialog showConfirmExpandDialog(Context context,
                                                             View contentView, CharSequence lBtMsg, CharSequence rBtMsg, DialogBean.OnDialogClickListener lbtnListener,
                                                             DialogBean.OnDialogClickListener rbtnListener) {
        // Passes an empty title where the other overloads pass null, and both dismiss flags are
        // false.
        DialogBean dialogBean = new DialogBean("", lBtMsg, rBtMsg, contentView, lbtnListener, rbtnListener, 0);
        return baseConfirmDialog(context, dialogBean, false, false);
    }
}
