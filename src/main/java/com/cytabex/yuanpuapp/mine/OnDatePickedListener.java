/*
 * Callback through which a date chooser hands back the picked date as a string.
 */
package com.cytabex.yuanpuapp.mine;

public interface OnDatePickedListener {
    void pick(String date);
}
