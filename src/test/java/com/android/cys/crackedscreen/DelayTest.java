/*
 * Checks the delayed-crack flow under Robolectric, from the delay dialog opened through the
 * options menu to the service that later relaunches MainActivity. The first test covers the dialog
 * itself: its seek bar and sentence text, what Cancel and OK save and start, and that a saved
 * delay carries into a freshly built activity. The second test takes the intent that OK started
 * and runs it through MyService. It then advances the main looper in steps to show the relaunch
 * waits for the full delay.
 */
package com.android.cys.crackedscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DelayTest {
	/**
	 * Application shared by the helpers, used to read string resources and to reach the shadow
	 * that records started services and activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Clicking through the activity shadow runs the activity's menu handling; only the newest
	 * dialog is returned, so call this right after each reopen rather than reusing an older
	 * result.
	 */
	private Dialog openDelayDialog(MainActivity activity) {
		shadowOf(activity).clickMenuItem(R.id.delay_crack_button);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Expected seek text is the pre string, the number and the post string joined with no spaces;
	 * for example, 3 gives pre + "3" + post.
	 */
	private String sentence(int seconds) {
		return app.getString(R.string.delaySeekTextPre) + seconds + app.getString(R.string.delaySeekTextPost);
	}

	@Test
	public void okSavesTheShownDelayStartsTheServiceAndCloses_cancelSavesNothing() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = openDelayDialog(activity);
		((SeekBar) dialog.findViewById(R.id.seek)).setProgress(7);
		// Cancel after moving the bar to 7 must close the dialog, leave no "delay" key in the
		// activity's private preferences and start no service.
		dialog.findViewById(R.id.ButtonDelayCancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.getPreferences(Context.MODE_PRIVATE).contains("delay"));
		assertNull(shadowOf(app).getNextStartedService());

		// Reopening shows 5, the value when nothing is saved, which proves the cancelled 7 was not
		// kept.
		dialog = openDelayDialog(activity);
		TextView text = (TextView) dialog.findViewById(R.id.DelaySecText);
		assertEquals(sentence(5), text.getText().toString());
		((SeekBar) dialog.findViewById(R.id.seek)).setProgress(3);
		// The text follows the seek bar as it moves, before OK is pressed.
		assertEquals(sentence(3), text.getText().toString());
		dialog.findViewById(R.id.ButtonDelayOk).performClick();
		// OK stores the chosen value under "delay" and sends the same number as the service
		// intent's "delay" extra, then closes the dialog and finishes the activity.
		assertEquals(3, activity.getPreferences(Context.MODE_PRIVATE).getInt("delay", 0));
		assertEquals(3, shadowOf(app).getNextStartedService().getIntExtra("delay", 0));
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());

		// A new activity reads the saved 3 back, so its dialog opens on sentence(3) instead of the
		// default 5.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		dialog = openDelayDialog(again);
		assertEquals(sentence(3), ((TextView) dialog.findViewById(R.id.DelaySecText)).getText().toString());
		dialog.findViewById(R.id.ButtonDelayOk).performClick();
		// getNextStartedService removes each intent as it returns it, so this is the second
		// activity's start, not the first one.
		assertEquals(3, shadowOf(app).getNextStartedService().getIntExtra("delay", 0));
	}

	@Test
	public void serviceBringsMainActivityBackAfterTheDelay() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = openDelayDialog(activity);
		((SeekBar) dialog.findViewById(R.id.seek)).setProgress(3);
		dialog.findViewById(R.id.ButtonDelayOk).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		// Resolving through the package manager checks that the manifest routes the started intent
		// to MyService.
		ResolveInfo resolved = app.getPackageManager().resolveService(started, 0);
		assertEquals(MyService.class.getName(), resolved.serviceInfo.name);

		// startCommand runs onStartCommand, which posts the restarter on the main looper delayed
		// by delay * 1000 ms, 3000 ms here.
		Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		// After 2 of the 3 seconds the posted runnable has not run, so no activity has been
		// started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(app).getNextStartedActivity());
		// The last second reaches 3000 ms, the runnable runs, and MainActivity is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The start comes from a service context, not from an activity, so Android requires
		// FLAG_ACTIVITY_NEW_TASK on the intent.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
