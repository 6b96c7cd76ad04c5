package com.android.cys.crackedscreen;

import android.content.Intent;
import android.view.View;

/** Ready button. Starts MainActivity and closes the welcome screen. */
final class WelcomeStartListener implements View.OnClickListener {
	/** The parent activity.*/
	private Welcome welcome;
	/**Set the activity.
	 * @param welcome set a welcome
	 */
	WelcomeStartListener(final Welcome welcome) {
		// Holds the welcome screen so a click can start MainActivity and finish it.
		this.welcome = welcome;
	}
	/** Start MainActivity and finish the welcome screen.
	 * Called when the ready button is clicked*/
	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(welcome,
				MainActivity.class);
		welcome.startActivity(intent);
		// Finishing the welcome screen keeps back from MainActivity from returning to it.
		welcome.finish();
	}
}
