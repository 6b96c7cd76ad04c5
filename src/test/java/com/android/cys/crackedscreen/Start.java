/*
 * Takes the launch intent from the package manager, so whichever activity the manifest marks as
 * launcher gets built through its full setup. It then prints the title and the visible view tree.
 */
package com.android.cys.crackedscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test (surefire's default run leaves it out): Robolectric is the app's host. It
 * launches the manifest's launcher activity and prints what its screen shows.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Class.forName and asSubclass fail at once if the manifest names a class that is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Screen " + launcher.getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "  ");
	}

	/**
	 * Walks the tree depth-first and skips hidden views together with their whole subtree. A
	 * TextView with text prints that text, another leaf with an id prints its resource entry name,
	 * and groups print only through their children. The indent is passed down unchanged, so every
	 * line shares it.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view.getId() != View.NO_ID && !(view instanceof ViewGroup)) {
			System.out.println(indent + view.getClass().getSimpleName() + ": "
					+ view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
