package com.android.cys.crackedscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

/**
 * Share the app through the Android share chooser.
 */

final class ShareListener implements View.OnClickListener {
	/** The parent activity. */
	private Welcome welcome;

	/** Instantiate the listener with the parent activity. */
	ShareListener(final Welcome welcome) {
		// Held as the context for the vibrator, the chooser and the error toast.
		this.welcome = welcome;
	}

	/**
	 * Open the Android Share.
	 */
	@Override
	public final void onClick(final View v) {
		// The 200 ms vibration is feedback given before the chooser opens.
		Vibrator vibrator = (Vibrator) welcome
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);

		try {
			Intent intent = new Intent(Intent.ACTION_SEND);   
	        intent.setType("text/plain");  
	        intent.putExtra(Intent.EXTRA_TEXT, "我用这个应用程序愚弄到了别人,你呢，有愚弄到别人吗? http://www.anzhi.com/soft_177770.html");  
	        Intent chooser = Intent.createChooser(intent, "与您的朋友分享"); 
	        welcome.startActivity(chooser);
		} catch (Exception exception) {
			Toast.makeText(welcome, welcome.getString(R.string.no_market),
			        Toast.LENGTH_LONG).show();
		}
	}
}
