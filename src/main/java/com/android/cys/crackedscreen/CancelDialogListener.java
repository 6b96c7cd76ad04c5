package com.android.cys.crackedscreen;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the exit dialog.
 */

final class CancelDialogListener implements View.OnClickListener {
	/** Activity object for dialog. */
	private MainActivity activity;

	/** The created dialog. Used to be dismissed. */
	private final Dialog dialog;

	/** Instantiate the listener with the parent activity. */
	CancelDialogListener(final MainActivity activity,
			final Dialog mydialog) {
		this.activity = activity;
		this.dialog = mydialog;
	}

	/**
	 * Only dismiss the dialog away if the cancel button is clicked.
	 */
	@Override
	public final void onClick(final View v) {
		this.dialog.dismiss();
	}
}
