package com.android.cys.crackedscreen;

import android.content.Intent;

/** Brings MainActivity up from the service.
 */
final class ServiceRestarter implements Runnable {
	/** The service used to start the activity. */
	private MyService service;

	/** Create an object with the instance of the service. */
	ServiceRestarter(final MyService thisService) {
		this.service = thisService;
	}

	/** Start MainActivity in a new task.
	 * */
	@Override
	public final void run() {
		final Intent intent = new Intent(service, MainActivity.class);
		// Required when starting an activity from a service, since there is no activity task to
		// join.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}
}
