/*
 * Tests MainActivity as a user meets it. It covers how each trigger preference (start, shake,
 * touch) leads to the cracked picture with vibration and sound, and what the menu items, hardware
 * keys and exit dialog do. Preferences go into the default shared preferences before an activity
 * is built, because the activity reads them during setup. The lock state lives in the activity's
 * own private preferences instead. Playback is observed through a Robolectric media info provider
 * that records, in order, every data source a player asks about.
 */
package com.android.cys.crackedscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;
	/**
	 * Filled by the provider installed in setUp, one entry per data source a MediaPlayer looks up,
	 * so index 0 is the first sound a test triggered.
	 */
	private final List<DataSource> sounds = new ArrayList<>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Robolectric asks this provider whenever a player sets a source; the returned info has a
		// 100 ms duration and no preparation delay, so playback goes ahead.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
	}

	/**
	 * Any value that is not a Boolean is cast to String, so numbers must be passed as strings such
	 * as "3"; commit writes synchronously, so the next built activity sees the value.
	 */
	private void prefs(String key, Object value) {
		if (value instanceof Boolean) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, (Boolean) value).commit();
		} else {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, (String) value).commit();
		}
	}

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Builds the android.resource URI for a raw resource, so it compares equal to the data source
	 * the provider recorded.
	 */
	private DataSource sound(int raw) {
		return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw);
	}

	/**
	 * Total milliseconds the vibrator shadow recorded, or 0 when nothing vibrated.
	 */
	private long vibrated() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	private static ImageView image(MainActivity activity) {
		return (ImageView) activity.findViewById(R.id.image);
	}

	/**
	 * A crack counts as shown only when the image is visible and its drawable was created from the
	 * given drawable resource.
	 */
	private static boolean cracked(MainActivity activity, int picture) {
		ImageView image = image(activity);
		return image.getVisibility() == View.VISIBLE
				&& shadowOf(image.getDrawable()).getCreatedFromResId() == picture;
	}

	/**
	 * A DOWN event and an UP event 50 ms later at the same point make one tap, and both go through
	 * the activity's dispatchTouchEvent.
	 */
	private static void tap(MainActivity activity) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	@Test
	public void startTriggerShowsPictureAtOnceWithVibrationAndSound() {
		MainActivity activity = start();
		// With no preferences set, setup alone shows the default picture, vibrates for 300 ms and
		// plays the cracking sound.
		assertTrue(cracked(activity, R.drawable.cracked));
		assertEquals(300, vibrated());
		assertEquals(sound(R.raw.cracking), sounds.get(0));
	}

	@Test
	public void pictureWithItsOwnSoundPlaysIt_otherPicturesPlayTheSoundChoice() {
		// Picture "9" plays the cat sound even though sound is "1", while picture "2" plays
		// whatever the sound choice names, here "2", the bullet sound.
		prefs("picture", "9");
		prefs("sound", "1");
		assertTrue(cracked(start(), R.drawable.cat));
		prefs("picture", "2");
		prefs("sound", "2");
		assertTrue(cracked(start(), R.drawable.bullet));
		assertEquals(sound(R.raw.cat), sounds.get(0));
		assertEquals(sound(R.raw.bullet), sounds.get(1));
	}

	@Test
	public void vibrationAndSoundOffStillShowThePicture() {
		prefs("vibration", false);
		prefs("soundenable", false);
		assertTrue(cracked(start(), R.drawable.cracked));
		// With both switches off the vibrator records 0 ms and no media source is opened, yet the
		// picture still appears.
		assertEquals(0, vibrated());
		assertTrue(sounds.isEmpty());
	}

	@Test
	public void shakeTriggerCracksOnAFastMovementAlongZOnlyWhileResumed() throws InterruptedException {
		// Trigger "1" selects shaking; sensitivity "2" is announced in the hint toast with the
		// high label.
		prefs("trigger", "1");
		prefs("sensitivity", "2");
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		// The shadow manager holds no accelerometer until one is added; it must be added before
		// setup so the activity can register for it on resume.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowSensors.addSensor(accelerometer);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertEquals(app.getString(R.string.hintTextShake) + " " + app.getString(R.string.high),
				ShadowToast.getTextOfLatestToast());
		assertTrue(shadowSensors.hasListener(activity, accelerometer));

		// Z readings of 0 and 0.5 leave the image hidden; only the jump to 30 crosses the
		// threshold and shows it.
		float[] z = {0, 0.5f, 30};
		for (float value : z) {
			Thread.sleep(110); // onSensorChanged reads the real clock and drops events under 100 ms apart
			shadowSensors.sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, value}).build());
			assertEquals(value == 30 ? View.VISIBLE : View.INVISIBLE, image(activity).getVisibility());
		}
		// After pause the activity has no sensor listener left at all.
		controller.pause();
		assertFalse(shadowSensors.hasListener(activity));
	}

	@Test
	public void touchTriggerHintsAndCracksOnTheNthTouch() {
		// Trigger "2" selects touch; with no touchnumber set, the hint reads 1 with the singular
		// post text, and a count of 3 uses the plural text.
		prefs("trigger", "2");
		start();
		assertEquals(app.getString(R.string.hintTextPre) + " 1 " + app.getString(R.string.hintTextTouchPost),
				ShadowToast.getTextOfLatestToast());
		prefs("touchnumber", "3");
		MainActivity activity = start();
		assertEquals(app.getString(R.string.hintTextPre) + " 3 " + app.getString(R.string.hintTextTouchesPost),
				ShadowToast.getTextOfLatestToast());
		// Two taps stay below the count of 3 and leave the image hidden; the third tap shows the
		// picture.
		tap(activity);
		tap(activity);
		assertEquals(View.INVISIBLE, image(activity).getVisibility());
		tap(activity);
		assertTrue(cracked(activity, R.drawable.cracked));
	}

	@Test
	public void crackMenuShowsThenHidesAndRearms() {
		// The touch trigger keeps the start from cracking; the crack item then alternates,
		// showing, hiding and showing again on each click.
		prefs("trigger", "2");
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.crack_button);
		assertTrue(cracked(activity, R.drawable.cracked));
		shadowOf(activity).clickMenuItem(R.id.crack_button);
		assertEquals(View.INVISIBLE, image(activity).getVisibility());
		shadowOf(activity).clickMenuItem(R.id.crack_button);
		assertEquals(View.VISIBLE, image(activity).getVisibility());
	}

	@Test
	public void settingsMenuOpensSettings() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.settings_button);
		assertEquals(Settings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lockMenuFlipsLockedAndTheItemTitle() {
		MainActivity activity = start();
		for (boolean locked : new boolean[] {true, false}) {
			shadowOf(activity).clickMenuItem(R.id.lock_button);
			// Each lock click flips "locked"; the default passed to getBoolean is the opposite of
			// the expected value, so a missing key fails the check.
			assertEquals(locked, activity.getPreferences(Context.MODE_PRIVATE).getBoolean("locked", !locked));
			// Invalidating and idling the looper rebuild the menu, so the item title reflects the
			// new lock state.
			activity.invalidateOptionsMenu();
			shadowOf(activity.getMainLooper()).idle();
			assertEquals(app.getString(locked ? R.string.unlock_title : R.string.lock_title),
					shadowOf(activity).getOptionsMenu().findItem(R.id.lock_button).getTitle());
		}
	}

	/**
	 * Reaches a button by its position among the children of the content view's first child, so
	 * the indexes follow the order of the dialog layout.
	 */
	private static View exitButton(Dialog dialog, int index) {
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
	}

	@Test
	public void keysOpenTheExitDialogWhoseButtonsExitCancelOrOpenTheMarket() {
		MainActivity activity = start();
		int[] keys = {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_SEARCH, KeyEvent.KEYCODE_ENDCALL, KeyEvent.KEYCODE_POWER};
		Dialog[] dialogs = new Dialog[keys.length];
		for (int i = 0; i < keys.length; i++) {
			// Every one of the four keys opens its own exit dialog, and dispatchKeyEvent reports
			// it as handled.
			assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keys[i])));
			dialogs[i] = ShadowDialog.getLatestDialog();
			assertTrue(dialogs[i].isShowing());
		}
		// Button 2 closes the dialog without finishing, button 3 opens the market search and
		// button 1 finishes the activity.
		exitButton(dialogs[0], 2).performClick();
		assertFalse(dialogs[0].isShowing());
		assertFalse(activity.isFinishing());
		exitButton(dialogs[1], 3).performClick();
		assertFalse(dialogs[1].isShowing());
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals("market://search?q=pub:Prank Labs", market.getDataString());
		exitButton(dialogs[2], 1).performClick();
		assertFalse(dialogs[2].isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lockedKeysAreSwallowedWithoutADialog() {
		MainActivity activity = start();
		// One lock click is enough for back to be consumed with no dialog and no finish.
		shadowOf(activity).clickMenuItem(R.id.lock_button);
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void feedbackSendsAMailWithTheSubject() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.menu_feedback);
		Intent mail = shadowOf(app).getNextStartedActivity();
		// Feedback uses SENDTO with a mailto URI and takes its subject from feedback_title.
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(app.getString(R.string.feedback_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void moreAppsOpensTheMarketSearch() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.menu_moreapps);
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pub:Prank Labs", market.getDataString());
	}

	@Test
	public void feedbackAndMoreAppsToastWhenNoAppTakesTheIntent() {
		MainActivity activity = start();
		// With activity checking on, startActivity throws ActivityNotFoundException when nothing
		// resolves; each item must then show a toast and start nothing.
		shadowOf(app).checkActivities(true);
		for (int item : new int[] {R.id.menu_feedback, R.id.menu_moreapps}) {
			// Resetting clears earlier toasts, so the check only sees a toast shown by this item.
			ShadowToast.reset();
			shadowOf(activity).clickMenuItem(item);
			assertNotNull(ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}
}
