/*
 * Checks the Welcome screen, which the manifest must mark as launcher. Its two buttons share one
 * endlessly repeating animation and one tinted background, back is swallowed, and each button or
 * the share view starts the right activity. setUp builds the activity from the real launch intent,
 * so if the manifest moves the launcher elsewhere, every test fails at the assertion in setUp.
 */
package com.android.cys.crackedscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
	private Application app;
	private Welcome welcome;

	/** Starts the launcher activity as Android does, from the manifest's launch intent. */
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Welcome.class.getName(), launch.getComponent().getClassName());
		welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
	}

	/**
	 * Clicks the view, then takes the next started activity and returns its class name; a
	 * NullPointerException occurs if the click started nothing.
	 */
	private String clickAndGetStarted(int id) {
		welcome.findViewById(id).performClick();
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsPulsingGreyButtonsAndSwallowsBack() {
		Button ready = (Button) welcome.findViewById(R.id.btnReady);
		Button settings = (Button) welcome.findViewById(R.id.btnSetings);
		assertEquals(app.getString(R.string.ready), ready.getText());
		assertEquals(app.getString(R.string.settings_title), settings.getText());
		assertNotNull(welcome.findViewById(R.id.share));
		// One Animation object runs on both buttons; the backgrounds are also the same drawable
		// instance, whose first layer carries a multiply filter in the given color.
		Animation pulse = ready.getAnimation();
		assertEquals(Animation.INFINITE, pulse.getRepeatCount());
		assertSame(pulse, settings.getAnimation());
		assertSame(ready.getBackground(), settings.getBackground());
		assertEquals(new PorterDuffColorFilter(0xff8a8585, PorterDuff.Mode.MULTIPLY),
				((LayerDrawable) ready.getBackground()).getDrawable(0).getColorFilter());

		// Back is reported as handled and does not finish the activity.
		assertTrue(welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(welcome.isFinishing());
	}

	@Test
	public void readyStartsMainActivityAndFinishes() {
		// Ready starts MainActivity and finishes Welcome, while Settings leaves Welcome open.
		assertEquals(MainActivity.class.getName(), clickAndGetStarted(R.id.btnReady));
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void settingsOpensSettings() {
		assertEquals(Settings.class.getName(), clickAndGetStarted(R.id.btnSetings));
		assertFalse(welcome.isFinishing());
	}

	@Test
	public void shareVibratesThenOpensTheChooserWithTheShareText() {
		// Share vibrates for 200 ms, then starts a chooser that wraps a SEND intent whose text
		// contains a link.
		welcome.findViewById(R.id.share).performClick();
		assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://"));
	}

	@Test
	public void shareToastsNoMarketWhenNoAppTakesIt() {
		// With activity checking on, the chooser cannot resolve, so the share click shows the
		// no_market toast instead.
		shadowOf(app).checkActivities(true);
		welcome.findViewById(R.id.share).performClick();
		assertEquals(app.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
	}
}
