package com.android.cys.crackedscreen;

import android.app.Dialog;
import android.view.View;

/**
 * Confirm to exit. Called when the Exit button is pressed. This finishes the
 * app and closes the dialog.
 */
final class ExitConfirmListener implements View.OnClickListener {
	/** The activity to finish. */
	private MainActivity activity;
	/** The created dialog. Used to be dismissed. */
	private final Dialog dialog;

	/** Creates a new instance with the parent activity as parameter. */
	ExitConfirmListener(final MainActivity activity,
			final Dialog mydialog) {
		// Holds the activity so a click can finish it.
		this.activity = activity;
		this.dialog = mydialog;
	}

	/**
	 * Dismisses the dialog and ends the activity.
	 */
	@Override
	public final void onClick(final View view) {
		// Dismissing before finish keeps the dialog window from outliving its activity.
		this.dialog.dismiss();
		this.activity.finish();
	}
}
