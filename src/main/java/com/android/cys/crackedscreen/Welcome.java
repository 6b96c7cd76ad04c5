/*
 * Shows a start screen whose ready, settings and share controls hand off to their listener
 * classes, while the two buttons pulse. The back key is consumed, so it does not close this
 * screen.
 */
package com.android.cys.crackedscreen;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

public class Welcome extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.welcome);
		setProgressBarIndeterminateVisibility(true);
		Button btReady = (Button) findViewById(R.id.btnReady);
		Button btSettings = (Button) findViewById(R.id.btnSetings);
		ImageView btShare = (ImageView) findViewById(R.id.share);
		
		btReady.setEnabled(true);
		btSettings.setEnabled(true);
		
		// Fades between 60 and 100 percent opacity over half a second each way, reversing forever
		// after a 900 ms delay.
		AlphaAnimation alphaAnim = new AlphaAnimation(0.6f, 1.0f);
		alphaAnim.setRepeatMode(Animation.REVERSE);
		alphaAnim.setRepeatCount(Animation.INFINITE);
		alphaAnim.setDuration(500);
		alphaAnim.setStartOffset(900);
		alphaAnim.setInterpolator(new DecelerateInterpolator());
		btReady.startAnimation(alphaAnim);
		btSettings.setAnimation(alphaAnim);

		// The settings button is given this same tinted background object, so both buttons share
		// one drawable and its filter.
		Drawable readyBackground = btReady.getBackground();
		readyBackground.setColorFilter(0xff8a8585, PorterDuff.Mode.MULTIPLY);
		btSettings.setBackgroundDrawable(readyBackground);
		
		btShare.setOnClickListener(new ShareListener(this));
		btReady.setOnClickListener(new WelcomeStartListener(this));
		btSettings.setOnClickListener(new WelcomeSettingsListener(this));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
