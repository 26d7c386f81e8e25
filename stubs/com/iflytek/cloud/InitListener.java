package com.iflytek.cloud;

/*
 * Stand-in for the speech SDK's init callback (com.iflytek.cloud.InitListener). Code 0 is success.
 */
public interface InitListener {

	void onInit(int code);
}
