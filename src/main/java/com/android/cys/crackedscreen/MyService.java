package com.android.cys.crackedscreen;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Delay service. Started by DelayOkListener with the "delay" extra in seconds; that many seconds
 * later ServiceRestarter brings MainActivity back.
 */
public class MyService extends Service {

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		new Handler(Looper.getMainLooper()).postDelayed(new ServiceRestarter(this),
				intent.getIntExtra("delay", 0) * 1000L);
		return START_NOT_STICKY;
	}
}
