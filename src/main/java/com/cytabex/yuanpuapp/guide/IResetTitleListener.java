/*
 * Callback contract for passing a new title string to a listener.
 */
package com.cytabex.yuanpuapp.guide;

public interface IResetTitleListener {
    public void onTitleReset(String titleString);
}
