package com.android.cys.crackedscreen;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the exit dialog and opens the market with more apps.
 */

final class MarketListener implements View.OnClickListener {
	/** Activity object for dialog. */
	private MainActivity activity;

	/** The created dialog. Used to be dismissed. */
	private final Dialog dialog;

	/** Instantiate the listener with the parent activity. */
	MarketListener(final MainActivity activity,
			final Dialog mydialog) {
		// Holds the activity so a click can reach openMarket.
		this.activity = activity;
		this.dialog = mydialog;
	}

	/**
	 * Dismiss the dialog and open the market.
	 */
	@Override
	public final void onClick(final View v) {
		// The dialog is closed first. openMarket reports its own failure as a toast.
		this.dialog.dismiss();

		this.activity.openMarket();
	}
}
