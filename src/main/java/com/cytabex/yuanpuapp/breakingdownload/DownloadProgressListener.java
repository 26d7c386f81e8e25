package com.cytabex.yuanpuapp.breakingdownload;

/** 下载进度监听 */
public interface DownloadProgressListener {
	/** 进度的变化 */
	public void onDownloadSize(int size);
	/**下载完毕回调*/
	public void onDownloadFinish();
}
