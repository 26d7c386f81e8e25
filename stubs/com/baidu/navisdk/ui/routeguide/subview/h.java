package com.baidu.navisdk.ui.routeguide.subview;

/*
 * Stand-in for the navigation SDK's base route-guide subview (the superclass of u_2): the
 * subview's callback and the show / hide steps that the host calls and subclasses extend.
 */
public class h {

	/** 子界面回调，由子类在构造时设置 */
	protected b a;

	/** 显示子界面 */
	protected void d() {
	}

	/** 隐藏子界面 */
	protected void e() {
	}
}
