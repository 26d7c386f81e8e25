package com.baidu.navisdk.ui.routeguide.subview;

/*
 * Stand-in for the navigation SDK's subview callback (the listener type that u_2 takes as
 * com.baidu.navisdk.ui.routeguide.subview.b and keeps in h.a); u_2 calls nothing on it.
 */
public interface b {
}
