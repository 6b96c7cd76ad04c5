package com.android.cys.crackedscreen;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismiss the current dialog but don't quit the Activity.
 */
final class DismissDialogListener implements View.OnClickListener {
	/** The parent activity. */
	private MainActivity activity;
	/** The created dialog. Used to be dismissed. */
	private final Dialog dialog;

	/** Creates a new instance with the parent activity as parameter. */
	DismissDialogListener(final MainActivity activity,
			final Dialog mydialog) {
		// Held for parity with the other dialog listeners. Only the dialog is used on click.
		this.activity = activity;
		this.dialog = mydialog;
	}

	/**
	 * Just Dismisses the dialog which will continue the flow of the activity.
	 */
	@Override
	public final void onClick(final View view) {
		// The activity keeps running and the delay is not saved.
		this.dialog.dismiss();
	}
}
