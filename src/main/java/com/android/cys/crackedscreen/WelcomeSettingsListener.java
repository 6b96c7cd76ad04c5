package com.android.cys.crackedscreen;

import android.content.Intent;
import android.view.View;

/** Settings button. Opens the settings screen. */
final class WelcomeSettingsListener implements View.OnClickListener {
	/** The parent activity.*/
	private Welcome welcome;
	/**Set the activity.
	 * @param welcome set a welcome
	 */
	WelcomeSettingsListener(final Welcome welcome) {
		// Holds the welcome screen to start Settings from.
		this.welcome = welcome;
	}
	/** Open the settings.
	 * Called when the settings button is clicked*/
	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(welcome,
				Settings.class);
		// The welcome screen stays open, so leaving Settings returns to it.
		welcome.startActivity(intent);
	}
}
