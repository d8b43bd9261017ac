/*
 * Robolectric tests walk the app's real screens to the language picker: each step clicks a view,
 * takes the intent the shadow activity recorded and opens it through TestSupport. One test picks a
 * language, checks the stored index and follows the relaunched picker on to the start screen. The
 * other checks that back and next lead to whichever screen opened the picker, and that the
 * settings screen is told of the change through a langChange extra.
 */
package com.obrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.util.AMGUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionActivityTest {

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each call yields the
	 * next recorded start, or null once none is left.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String name(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void pickedLanguageIsStoredAndScreenRelaunchesInIt() {
		Activity start = TestSupport.open(TestSupport.startApp());
		start.findViewById(R.id.flag_image_button).performClick();
		Activity screen = TestSupport.open(next(start));
		ListView list = screen.findViewById(R.id.languages_list);
		// The first list is named in German, so row 1 reads Englisch.
		assertEquals(13, list.getAdapter().getCount());
		assertTrue(TestSupport.texts(list).startsWith("Deutsch\nEnglisch\n"));

		// Picking row 1 stores index 1 and starts the picker again; the relaunched list is named
		// in English and ordered differently.
		list.getChildAt(1).performClick();
		assertEquals(1, (int) AMGUtils.getSelectedLanguage(screen));
		Intent relaunch = next(screen);
		assertEquals(LanguageSelectionActivity.class.getName(), name(relaunch));
		Activity english = TestSupport.open(relaunch);
		assertTrue(TestSupport.texts(english.findViewById(R.id.languages_list)).startsWith("English\nTurkish\n"));
		english.findViewById(R.id.ls_next_button).performClick();
		assertEquals(StartApplicationActivity.class.getName(), name(next(english)));
	}

	@Test
	public void nextAndBackReturnToTheCaller() {
		Activity start = TestSupport.open(TestSupport.startApp());
		int[] routes = { R.id.login_linear_layout, R.id.register_linear_layout, R.id.forgot_password_button };
		for (int route : routes) {
			start.findViewById(route).performClick();
			Activity caller = TestSupport.open(next(start));
			caller.findViewById(R.id.flag_image_button).performClick();
			Activity screen = TestSupport.open(next(caller));
			// Back is judged by the intent it starts, so it must start the caller's class again.
			screen.onBackPressed();
			assertEquals(caller.getClass().getName(), name(next(screen)));
		}
		Activity settings = TestSupport.open(new Intent(start, TestSettingsActivity.class));
		settings.findViewById(R.id.language_linear_layout).performClick();
		Activity screen = TestSupport.open(next(settings));
		screen.findViewById(R.id.ls_next_button).performClick();
		Intent back = next(screen);
		assertEquals(TestSettingsActivity.class.getName(), name(back));
		// Only the settings route is checked for the langChange extra; the three routes above are
		// checked by class alone.
		assertTrue(back.getBooleanExtra("langChange", false));
	}
}
