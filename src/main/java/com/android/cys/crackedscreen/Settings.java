/*
 * Preference screen built from the settings XML, plus static helpers that read the default shared
 * preferences and turn the stored list values into what MainActivity uses. Each helper reads the
 * store on each call, so new choices apply at once, and a missing or unknown value falls back to a
 * default.
 */
package com.android.cys.crackedscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

public class Settings extends PreferenceActivity {
	
	/**
	 * Maps stored values "1" to "9" to picture resources; the default "0" and any other value give
	 * the plain cracked picture.
	 */
	public static int getPicture(Context con){
		int picture;
	  SharedPreferences prefs = PreferenceManager
	  .getDefaultSharedPreferences(con);
	  String pic = prefs.getString("picture", "0");
	  Log.i("setting picture",pic);
	  if (pic.contentEquals("1")) picture=R.drawable.cracked2;
	  else if (pic.contentEquals("2")) picture=R.drawable.bullet;
	  else if (pic.contentEquals("3")) picture=R.drawable.scratched;
	  else if (pic.contentEquals("4")) picture=R.drawable.sneeze;
	  else if (pic.contentEquals("5")) picture=R.drawable.warning;
	  else if (pic.contentEquals("6")) picture=R.drawable.beauty;
	  else if (pic.contentEquals("7")) picture=R.drawable.ghost;
	  else if (pic.contentEquals("8")) picture=R.drawable.qq;
	  else if (pic.contentEquals("9")) picture=R.drawable.cat;
	  else picture=R.drawable.cracked;
	  return picture;
	}

	public static String getTrigger(Context con){
		String trigger;
	  SharedPreferences prefs = PreferenceManager
	  .getDefaultSharedPreferences(con);
	  
	  String storedTrigger = prefs.getString("trigger", "0");
	  // "1" means shake and "2" means touch; anything else, including the default "0", means
	  // start.
	  if (storedTrigger.contentEquals("1")) trigger="shake";
	  else if (storedTrigger.contentEquals("2")) trigger="touch";
	  else trigger="start";
	  return trigger;
	}
	
	public static int getTouchNumber(Context con){
	  SharedPreferences prefs = PreferenceManager
	  .getDefaultSharedPreferences(con);
	  String touchNumber = prefs.getString("touchnumber", "1");
	  // Stored as a string with default "1"; Integer.valueOf throws NumberFormatException on text
	  // that is not a number.
	  return Integer.valueOf(touchNumber);
	}

	public static int getSensitivity(Context con){
		int sensitivity;
	  SharedPreferences prefs = PreferenceManager
	  .getDefaultSharedPreferences(con);
	  
	  String storedSensitivity = prefs.getString("sensitivity", "0");
	  // Speed threshold for MainActivity's shake check: "1" gives 600, "2" gives 100, anything
	  // else 1000, so a lower number lets a lighter shake fire.
	  if (storedSensitivity.contentEquals("1")) sensitivity=600;
	  else if (storedSensitivity.contentEquals("2")) sensitivity=100;
	  else sensitivity=1000;
	  return sensitivity;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  addPreferencesFromResource(R.xml.settings);
	}
}
