package com.cytabex.yuanpuapp.lib.stickylistheaders;

import android.view.View;

/**
 * Pairs a view with whether it is to be added or removed; the fields are package-private and set
 * only in the constructor.
 */
public class ViewOperation {

	/**
	 * The view to add or remove.
	 */
	View view;
	/**
	 * true to remove the view, false to add it.
	 */
	boolean remove;

	/**
	 * @param view
	 *            The view to add or remove.
	 * @param remove
	 *            true to remove the view, false to add it.
	 */
	public ViewOperation(View view, boolean remove) {
		this.view = view;
		this.remove = remove;
	}

}
