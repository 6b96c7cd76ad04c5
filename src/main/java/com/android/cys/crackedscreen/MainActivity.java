/*
 * Runs the prank screen: based on the stored trigger it shows the chosen crack picture at once,
 * after a shake measured from accelerometer changes, or after a set number of touches, and it
 * plays a matching sound and vibration once each time the crack is armed. The options menu toggles
 * the picture, opens settings, mail or the market, flips a lock flag, and opens a delay dialog
 * whose seek bar writes the delay field that DelayOkListener reads. Back, search, end-call and
 * power keys are consumed, and unless the lock flag is set they open an exit dialog wired to the
 * listener classes. The crackShown flag is the state that every trigger and the menu share.
 */
package com.android.cys.crackedscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.FloatMath;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity implements SensorEventListener,
		View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
	private SensorManager sensorManager;

	private Sensor sensor;

	private PowerManager powerManager;

	private PowerManager.WakeLock wakeLock;

	/**
	 * Previous accelerometer reading, compared with the next handled event; all three start at
	 * zero.
	 */
	private float lastX, lastY, lastZ;

	/**
	 * Starts at zero, so the first event's time gap is huge, its speed is near zero, and it only
	 * seeds the last values.
	 */
	private long lastEventTime;

	/**
	 * At most one player is held: showCrack releases the old one before creating another, and
	 * onDestroy releases the last one.
	 */
	private MediaPlayer player;
	/**
	 * Label in the delay dialog, set each time that dialog opens.
	 */
	private TextView delayText;

	
	/**
	 * Keeps showCrack to one run per arming; the crack menu item clears it again.
	 */
	private boolean crackShown = false;

	private int defaultDelay = 5;
	/**
	 * Seconds chosen in the delay dialog; package-visible because DelayOkListener reads it when OK
	 * is pressed.
	 */
	int delay;
	/**
	 * Touches counted toward the touch trigger's target.
	 */
	private int touchCount = 0;

	
	/**
	 * Shows the stored picture, then vibrates for 300 ms and plays a sound when those default
	 * preferences are on (both default to true). The warning, beauty, ghost, qq and cat pictures
	 * have their own sound; any other picture uses the stored sound choice, where "1" picks glass,
	 * "2" bullet and anything else the cracking sound.
	 */
	private void showCrack() {
		try {
			if (!crackShown) {
				// Set before any step that can throw, so an error further down still counts the
				// crack as shown.
				crackShown = true;
				int picture = Settings.getPicture(MainActivity.this);
				ImageView image = (ImageView) findViewById(R.id.image);
				Log.i("picture",getString(Settings.getPicture(this))+"---------------->");
				image.setImageResource(picture);
				image.setVisibility(View.VISIBLE);
					if (PreferenceManager
							.getDefaultSharedPreferences(MainActivity.this)
							.getBoolean("vibration", true)) {
						Vibrator vibrator = (Vibrator) MainActivity.this
								.getSystemService(VIBRATOR_SERVICE);
						vibrator.vibrate(300);
					}
					if (PreferenceManager
							.getDefaultSharedPreferences(MainActivity.this)
							.getBoolean("soundenable", true)) {
						int cracking = R.raw.cracking;
						// A crack shown again after the menu re-arms it releases the earlier player first.
						if (player != null) {
							player.release();
						}
						if (picture == R.drawable.warning) {
							player = MediaPlayer
							.create(MainActivity.this, R.raw.warning);
						}
						else if (picture == R.drawable.beauty) {
							player = MediaPlayer
							.create(MainActivity.this, R.raw.beauty);
						}
						else if (picture == R.drawable.ghost) {
							player = MediaPlayer
							.create(MainActivity.this, R.raw.ghost);
						}
						else if (picture == R.drawable.qq) {
							player = MediaPlayer
							.create(MainActivity.this, R.raw.qq);
						}
						else if (picture == R.drawable.cat) {
							player = MediaPlayer
							.create(MainActivity.this, R.raw.cat);
						}
						else {
						String sound = PreferenceManager
								.getDefaultSharedPreferences(
										MainActivity.this).getString("sound", "0");
						if (sound.contentEquals("1"))
							cracking = R.raw.glass;
						else if (sound.contentEquals("2"))
							cracking = R.raw.bullet;
						player = MediaPlayer
								.create(MainActivity.this, cracking);}
						player.setLooping(false);
						player.start();
					}
			}
		} catch (Exception e) {
			// Any exception, for example from the sound player, is only logged; the picture and
			// the flag stay as already set.
			Log.i("Crack/vibrate/voice", e.toString());
		}
	}


	/**
	 * Opens the market search for the publisher's other apps.
	 */
	final void openMarket() {
		Uri uriUrl = Uri.parse("market://search?q=pub:Prank Labs");
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		// If no app handles the market link, the error message is shown as a toast.
		try {
			this.startActivity(launchBrowser);
		} catch (Exception e) {
			Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean androidtv = getPackageManager().hasSystemFeature(
				"com.google.android.tv");
		try {
			// Landscape when the package manager reports this TV feature, portrait otherwise.
			this.setRequestedOrientation(androidtv ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.main);
			RelativeLayout imagecontainer = (RelativeLayout) findViewById(R.id.imageContainer);
			// Touches on the picture container reach onTouch for the touch trigger.
			imagecontainer.setOnTouchListener(this);
				powerManager = (PowerManager) getSystemService(POWER_SERVICE);
				wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PowerLock");
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			// Registered in onResume and unregistered in onPause.
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// "start" shows the crack now; shake and touch only show a hint here and wait for
			// onSensorChanged or onTouch.
			String trigger = Settings.getTrigger(this);
			if (trigger.contentEquals("start"))
			{
				showCrack();
			}
			else if (trigger.contentEquals("shake"))
			{
				String text= this.getString(R.string.hintTextShake)+" ";
				// getSensitivity returns the shake threshold, not the setting index
				switch (Settings.getSensitivity(this)){
				case 600:
					text+=this.getString(R.string.medium);
					break;
				case 100:
					text+=this.getString(R.string.high);
					break;
				// The fallback threshold of 1000 lands here as low.
				default:
					text+=this.getString(R.string.low);
					break;
				}
				Toast.makeText(this,text, Toast.LENGTH_LONG).show();
			}
			else if (trigger.contentEquals("touch"))
			{
				int touchNumber=Settings.getTouchNumber(this);
				
				// One touch gets the singular hint text, any other count the plural one.
				if (touchNumber==1)
				{
					String text= this.getString(R.string.hintTextPre)+" "+String.valueOf(touchNumber)+" "+this.getString(R.string.hintTextTouchPost);
					Toast.makeText(this,text, Toast.LENGTH_LONG).show();
				}
				else
				{
					String text= this.getString(R.string.hintTextPre)+" "+String.valueOf(touchNumber)+" "+this.getString(R.string.hintTextTouchesPost);
					Toast.makeText(this,text, Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			// A failure during setup is only logged, so the activity can go on without the layout,
			// sensor or hint.
			Log.i("Portrait orientation error: ", e.toString());

		}
		// Outside the try block, so the delay starts at five seconds even when setup failed.
		delay = defaultDelay;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();
		}
	}
	
	@Override
	public
	boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("back", "back key down++++++++++++++++++++++++++");
		boolean handled;
		// These four keys are consumed either way; with the lock flag set they do nothing. Other
		// keys get default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
		case KeyEvent.KEYCODE_ENDCALL:
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_POWER:
			handled = true;
			if (!getPreferences(MODE_PRIVATE).getBoolean("locked", false)) {
				// Only show dialogue when locked button is not checked.
				final Dialog dialog = new Dialog(this, R.style.RateDialog);
				dialog.setTitle(getString(R.string.confirm_exit_title));

				// Content built in code: an empty centered text view, then exit, cancel and
				// more-apps buttons that all hold the same dialog so they can dismiss it.
				LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.VERTICAL);

				TextView tv = new TextView(this);

				tv.setGravity(Gravity.CENTER);
				tv.setWidth(200);
				tv.setPadding(4, 0, 4, 10);
				ll.addView(tv);

				Button okbutton = new Button(this);
				okbutton.setText(getString(R.string.confirm_exit_yes));
				okbutton.setOnClickListener(new ExitConfirmListener(this,
						dialog));
				ll.addView(okbutton);

				Button cancelbutton = new Button(this);
				cancelbutton.setText(getString(R.string.confirm_exit_cancel));
				cancelbutton
						.setOnClickListener(new CancelDialogListener(this,
								dialog));
				ll.addView(cancelbutton);

				Button marketbutton = new Button(this);
				marketbutton.setText(getString(R.string.confirm_exit_moreapps));
				marketbutton
						.setOnClickListener(new MarketListener(this, dialog));
				ll.addView(marketbutton);
				dialog.setContentView(ll);
				dialog.show();
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {

			switch (item.getItemId()) {
			// Toggles: shows the crack when none is shown, otherwise hides the picture and clears
			// the flag so a trigger can fire again.
			case R.id.crack_button:
				if (!crackShown) {
					showCrack();
				} else {
					ImageView imageview = ((ImageView) findViewById(R.id.image));
					imageview.setVisibility(View.INVISIBLE);
					crackShown = false;
					Log.i("cys",String.valueOf(crackShown));
				}
				break;
			case R.id.settings_button:
				startActivity(new Intent(this, Settings.class));
				break;
			case R.id.menu_feedback:
				Intent i = new Intent(Intent.ACTION_SENDTO);
				i.setData(Uri.parse("mailto:feedback@prankapps.example"));
				i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title));
				try {
				    startActivity(i);
				} catch (Exception ex) {
				    Toast.makeText(MainActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.menu_moreapps:
				openMarket();
				break;
			case R.id.delay_crack_button:
				// The seek bar starts at the stored delay (default five) and reports changes to
				// onProgressChanged; OK hands off to DelayOkListener.
				final Dialog dialog = new Dialog (this);
				dialog.setContentView(R.layout.servicedialog);
				dialog.setCancelable(true);
				SeekBar seek = (SeekBar)dialog.findViewById(R.id.seek);
				// The progress is set before the listener is attached, so onProgressChanged does
				// not run before delayText points at this dialog's label; delay is then read back
				// from the bar, which keeps the value within its range.
				seek.setProgress(getPreferences(MODE_PRIVATE).getInt("delay",defaultDelay));
				seek.setOnSeekBarChangeListener(this);
				delay = seek.getProgress();

				delayText = (TextView)dialog.findViewById(R.id.DelaySecText);
				
				String sentence = getString(R.string.delaySeekTextPre)+seek.getProgress()+getString(R.string.delaySeekTextPost)  ;
				delayText.setText(sentence);
				
				Button okButton = (Button)dialog.findViewById(R.id.ButtonDelayOk);
				okButton.setOnClickListener(new DelayOkListener(this,dialog));
				dialog.show();

				Button cancelButton = (Button)dialog.findViewById(R.id.ButtonDelayCancel);
				cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
				break;
			// Flips the activity-private locked flag that onPrepareOptionsMenu and onKeyDown read.
			case R.id.lock_button:
				if (getPreferences(MODE_PRIVATE).getBoolean("locked", false)) {
					getPreferences(MODE_PRIVATE).edit().putBoolean("locked", false).commit();
				} else {
					getPreferences(MODE_PRIVATE).edit().putBoolean("locked", true).commit();
				}
			}
			
		} catch (Exception e) {
			// Errors from any menu action are only logged, and the superclass result is returned
			// in every case.
			Log.i("Crack/Reset", e.toString());
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs before the menu is shown, so the lock item's title follows the stored flag.
		boolean locked = getPreferences(MODE_PRIVATE).getBoolean("locked", false);
		Log.i("locked", String.valueOf(locked)+"--------------------------->");
		MenuItem lockMenu = menu.findItem(R.id.lock_button);
		if (locked) {
		lockMenu.setTitle(this.getString(R.string.unlock_title));} else
		{
			lockMenu.setTitle(this.getString(R.string.lock_title));
		}
		return super.onPrepareOptionsMenu(menu);
	}
	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The delay dialog is the only place this listener is attached, and it sets delayText
		// first.
		delay=progress;
		delayText.setText(getString(R.string.delaySeekTextPre) + delay + getString(R.string.delaySeekTextPost));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// register this class as a listener for the accelerometer
		sensorManager.registerListener(this, sensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		// timeDiff is the milliseconds since the last handled event
		long timeDiff = now - lastEventTime;

		// Events less than 100 ms after the last handled one are dropped, which also keeps the
		// divisor below nonzero.
		if (timeDiff >= 100) {
			lastEventTime = now;
			float x = event.values[0];
			float y = event.values[1];
			float dx = x - lastX;
			float dy = y - lastY;
			float dz = event.values[2] - lastZ;
			// Example: dx=3, dy=4, dz=0, timeDiff=100 gives 5/100*10000 = 500. That passes only
			// the high threshold of 100.
			float speed = FloatMath.sqrt(dx * dx + dy * dy + dz * dz)
					/ timeDiff * 10000;
			// Updated on each handled event, so the next speed measures only the change since this
			// one.
			lastX = x;
			lastY = y;
			lastZ = event.values[2];

			// The trigger is re-read on each handled event, so a new setting applies without a
			// restart.
			if (speed > Settings.getSensitivity(this)
					&& Settings.getTrigger(this).contentEquals("shake")) {
				showCrack();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		Log.i("touchnumber",String.valueOf(Settings.getTouchNumber(this))+"------------->");
		if (Settings.getTrigger(this).contentEquals("touch")) 
		{
			// With a target of N, the first N-1 touches only count and the Nth fires and resets;
			// e.g. N=3: the count goes 1, 2, then the third touch sees 2, which is not below 2,
			// and fires.
			if (touchCount<Settings.getTouchNumber(this)-1)
			{
				touchCount+=1;
				Log.i("tn",String.valueOf(touchCount));
			}
			else{
				showCrack();
				touchCount=0;
			}
		}
		// The event is left unconsumed.
		return false;
	}
}
