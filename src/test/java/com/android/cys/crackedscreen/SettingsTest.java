/*
 * Builds the Settings activity and drives its preference widgets directly, then reads the results
 * back through the static Settings getters. This ties the screen's keys and entries to the values
 * the rest of the app receives. Setting a value on a preference persists it to the shared
 * preferences the getters read, so no separate save step is needed.
 */
package com.android.cys.crackedscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.text.InputType;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void screenHoldsThePreferencesThatTheGettersMap() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		Application app = RuntimeEnvironment.getApplication();

		// Each entry value of "picture" is set in turn, and the ten distinct results show that no
		// two entries map to the same picture.
		ListPreference picture = (ListPreference) settings.findPreference("picture");
		Set<Integer> pictures = new HashSet<>();
		for (CharSequence value : picture.getEntryValues()) {
			picture.setValue(value.toString());
			pictures.add(Settings.getPicture(app));
		}
		assertEquals(10, pictures.size());

		ListPreference trigger = (ListPreference) settings.findPreference("trigger");
		ListPreference sensitivity = (ListPreference) settings.findPreference("sensitivity");
		String[] triggers = {"start", "shake", "touch"};
		// Index i of trigger gives the i-th name and index i of sensitivity the i-th threshold;
		// for example, index 1 gives "shake" and 600.
		int[] thresholds = {1000, 600, 100};
		for (int i = 0; i < 3; i++) {
			trigger.setValueIndex(i);
			sensitivity.setValueIndex(i);
			assertEquals(triggers[i], Settings.getTrigger(app));
			assertEquals(thresholds[i], Settings.getSensitivity(app));
		}

		EditTextPreference touches = (EditTextPreference) settings.findPreference("touchnumber");
		// Before any text is set the touch count reads 1; the field accepts only the number input
		// class, and the text "4" reads back as the int 4.
		assertEquals(1, Settings.getTouchNumber(app));
		assertEquals(InputType.TYPE_CLASS_NUMBER, touches.getEditText().getInputType());
		touches.setText("4");
		assertEquals(4, Settings.getTouchNumber(app));

		// Vibration and sound both start checked, and the sound list offers exactly the values
		// "0", "1" and "2".
		assertTrue(((CheckBoxPreference) settings.findPreference("vibration")).isChecked());
		assertTrue(((CheckBoxPreference) settings.findPreference("soundenable")).isChecked());
		assertArrayEquals(new CharSequence[] {"0", "1", "2"},
				((ListPreference) settings.findPreference("sound")).getEntryValues());
	}
}
