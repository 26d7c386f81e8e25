/*
 * Base fragment that logs each lifecycle callback and builds a vertical root holding an optional
 * title bar above the view the subclass supplies. The root is built once and reused after later
 * view recreations. onPause hides the soft keyboard, and onDestroy cancels network requests tagged
 * with mTag. It also provides a lazily created progress dialog and a key hook that ActGuide calls
 * first.
 */
package com.cytabex.yuanpuapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.cytabex.yuanpuapp.common.FragPBDialog;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.net.GetDataManager;

public abstract class FragBase extends Fragment {
	protected View mContainerView;
	/**
	 * When set, onDestroy cancels every queued request carrying this tag.
	 */
	protected Object mTag;
	/**
	 * Must be decided before onCreateView; if it is false, no ViewTitle is created and
	 * setTitleView is not called.
	 */
	protected boolean mHasTitleView = true;
	public ViewTitle mViewTitle;
	
	/**
	 * Cached root view; once it is built, onCreateView returns it again rather than building a new
	 * one.
	 */
	private LinearLayout lLayout;
	Class<? extends Fragment> fragClass;
	/**
	 * Created in onAttach; each callback appends its text, logs it, and clears the builder so the
	 * next message starts empty.
	 */
	private StringBuilder logSb;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// Unlike most callbacks, this one does not prepend fragClass, so the logged text holds
		// only the callback name.
		logSb.append(" onHiddenChanged.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		logSb.append(" onActivityResult.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
		
		logSb.append(" onInflate.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fragClass = this.getClass();
		// Here the class name starts the builder, so this is the only message where it is not
		// appended separately.
		logSb = new StringBuilder(fragClass.toString());
		logSb.append(" onAttach.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		logSb.append(fragClass);
		logSb.append(" onCreateAnimation.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		logSb.append(fragClass);
		logSb.append(" onCreate.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logSb.append(fragClass);
		logSb.append(" onCreateView.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());

		// 已创建过的布局直接复用，先从原父布局中移除
		if (lLayout != null) {
			// A view returned from an earlier onCreateView may still sit in the old container; it
			// must be detached before it can be attached again.
			ViewGroup parent = (ViewGroup) lLayout.getParent();
			if (parent != null) {
				parent.removeView(lLayout);
			}
			return lLayout;
		}

		lLayout = new LinearLayout(getActivity());
		lLayout.setOrientation(LinearLayout.VERTICAL);
		if (mHasTitleView) {
			mViewTitle = new ViewTitle(getActivity());
			lLayout.addView(mViewTitle);
			// Subclasses fill the title bar after it has been added to the root.
			setTitleView(mViewTitle);
		}
		// A subclass may return null, and then the root holds only the title bar.
		mContainerView = initContainerView(inflater, container, savedInstanceState);
		if (mContainerView != null)
			lLayout.addView(mContainerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		return lLayout;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		logSb.append(fragClass);
		logSb.append(" onViewCreated.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logSb.append(fragClass);
		logSb.append(" onActivityCreated.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		logSb.append(fragClass);
		logSb.append(" onStart.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		super.onStart();
	}

	@Override
	public void onResume() {
		logSb.append(fragClass);
		logSb.append(" onResume.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		logSb.append(fragClass);
		logSb.append(" onSaveInstanceState.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		logSb.append(fragClass);
		logSb.append(" onConfigurationChanged.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause() {
		logSb.append(fragClass);
		logSb.append(" onPause.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		// Closes the keyboard for the focused view so it does not stay open over the next screen.
		hideSoftInputFromWindow();
		super.onPause();
	}

	@Override
	public void onStop() {
		logSb.append(fragClass);
		logSb.append(" onStop.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		super.onStop();
	}


	@Override
	public void onLowMemory() {
		logSb.append(fragClass);
		logSb.append(" onLowMemory.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		super.onLowMemory();
	}

	@Override
	public void onDestroyView() {
		logSb.append(fragClass);
		logSb.append(" onDestroyView.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		logSb.append(fragClass);
		logSb.append(" onDetach.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());

		super.onDetach();
	}

	@Override
	public void onDestroyOptionsMenu() {
		logSb.append(fragClass);
		logSb.append(" onDestroyOptionsMenu.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		super.onDestroyOptionsMenu();
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		logSb.append(fragClass);
		logSb.append(" onOptionsMenuClosed.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		super.onOptionsMenuClosed(menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		logSb.append(fragClass);
		logSb.append(" onCreateContextMenu.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		logSb.append(fragClass);
		logSb.append(" onContextItemSelected.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		return super.onContextItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		logSb.append(fragClass);
		logSb.append(" onDestroy.....");
		Logg.v(logSb.toString() );
		logSb.delete(0, logSb.length());
		
		if (mTag != null) {
			// Cancels pending requests only for this fragment's tag, so requests from other
			// screens keep running.
			GetDataManager.getQueue().cancelAll(mTag);
		}
	}

	/**
	 * Uses the focused view's window token; nothing is hidden when no view has focus.
	 */
	public void hideSoftInputFromWindow() {
		Activity act = getActivity();
		InputMethodManager iMManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (iMManager != null) {
			View currentFocus = act.getCurrentFocus();
			if (currentFocus != null) {
				iMManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	protected abstract View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	
	protected abstract void setTitleView(ViewTitle vt);
	
	/**
	 * Created on the first showDialog and reused by later calls.
	 */
	private FragPBDialog mPbDialog;
	protected void showDialog() {
    	if (mPbDialog == null) {
    		mPbDialog = FragPBDialog.initShowPBDialog(getActivity());
    	} else {
    		FragPBDialog.showDialog(getActivity(), mPbDialog);
    	}
	}
	
	protected void dismissDialog() {
		if (mPbDialog != null) {
			// Allowing state loss lets the dialog close even after the activity has saved its
			// state, where a plain dismiss would throw.
			mPbDialog.dismissAllowingStateLoss();
		}
	}

	/**
	 * Returning false passes the key to the activity; a subclass returns true to consume it.
	 */
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
