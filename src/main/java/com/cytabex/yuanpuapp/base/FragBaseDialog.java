package com.cytabex.yuanpuapp.base;

import android.support.v4.app.DialogFragment;

/**
 * DialogFragment基类
 */
public abstract class FragBaseDialog extends DialogFragment {

}
