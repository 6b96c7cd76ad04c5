package com.android.cys.crackedscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * OK button of the delay dialog. It hands the chosen delay to the service and leaves the activity.
 */
final class DelayOkListener implements View.OnClickListener {
	
	/** Activity object for dialog. */
	private MainActivity activity;
	private final Dialog dialog;


	/** Creates a new instance with the parent activity and the dialog as parameter. */
	DelayOkListener(final MainActivity activity, final Dialog mydialog) {
		this.activity = activity;
		this.dialog = mydialog;
	}

	/**
	 * Saves the delay, starts the delay service and closes the activity.
	 */
	@Override
	public final void onClick(final View view) {
		final Intent i = new Intent();
		int delay = this.activity.delay;
		// Saved so the delay dialog opens at this value next time.
		activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("delay", delay).commit();
		i.putExtra("delay", delay);
		// Resolved by this action string within the app's own package, and receives the seconds
		// as the "delay" extra.
		i.setAction("com.android.cys.crackedscreen.MY_SERVICE");
		i.setPackage(activity.getPackageName());
		activity.startService(i);
		this.dialog.dismiss();
		this.activity.finish();
	}

}
