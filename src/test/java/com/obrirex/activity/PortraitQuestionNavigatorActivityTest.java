/*
 * Robolectric test of the question navigator, opened from the practice screen via helpers of
 * PortraitPracticeModeActivityTest. It answers and marks the first question of a two-question
 * course, then checks the list under each filter and under searches by text and by number. A row
 * reopens the practice screen at its question; once that is answered too, the navigator opens in
 * results mode and colours the wrongly answered question red.
 */
package com.obrirex.activity;

import static com.obrirex.activity.PortraitPracticeModeActivityTest.header;
import static com.obrirex.activity.PortraitPracticeModeActivityTest.openCourse;
import static com.obrirex.activity.PortraitPracticeModeActivityTest.page;
import static com.obrirex.activity.PortraitPracticeModeActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.util.CustomPracticeModePager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PortraitQuestionNavigatorActivityTest {

	/**
	 * Each row adds its number line and its question text, one per line, so two rows are compared
	 * as one string.
	 */
	private static String rows(PortraitQuestionNavigatorActivity navigator) {
		return TestSupport.texts(navigator.findViewById(R.id.pqn_list));
	}

	/**
	 * Filters sit in a dialog opened by the filter button; press idles the looper so the dialog
	 * exists before the tap.
	 */
	private static void filter(PortraitQuestionNavigatorActivity navigator, String button) {
		press(navigator, R.id.filter_image_button);
		TestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
	}

	private static void search(PortraitQuestionNavigatorActivity navigator, String text) {
		((EditText) navigator.findViewById(R.id.pqn_search_text)).setText(text);
		// The list is refiltered after the text change, so the looper is idled before the rows are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void navigatorFiltersSearchesReturnsAndShowsResults() {
		// canSwipe is static and may still be locked by an earlier test's wrong answer.
		CustomPracticeModePager.canSwipe = true;
		Context context = TestSupport.signedIn();
		TestSupport.networkOff(); // no upload when all is answered
		PortraitPracticeModeActivity ppm = openCourse(context, R.id.basic_course_button, "Vorfahrt, Vorrang");
		TestSupport.tap(ppm.getWindow().getDecorView(), "Sie wollen bei Dunkelheit auf einer Landstraße überholen."); // marks it
		TestSupport.tap(ppm.getWindow().getDecorView(), "Auf Gegenverkehr");

		press(ppm, R.id.ppm_navigator_image);
		PortraitQuestionNavigatorActivity navigator = TestSupport.open(shadowOf(ppm).getNextStartedActivity());
		// Rows read Nr., the question number and the error points in brackets, then the question
		// text.
		String first = "Nr. 1.3.01-105 (4 FP)\nSie wollen bei Dunkelheit auf einer Landstraße überholen.\n";
		String second = "Nr. 1.3.02-106 (2 FP)\nWelcher Reifendruck ist für dieses Fahrzeug vorgeschrieben? Geben Sie den Bereich an.\n";
		assertEquals(first + second, rows(navigator));
		filter(navigator, "Unanswered questions");
		assertEquals(second, rows(navigator));
		filter(navigator, "Marked questions");
		assertEquals(first, rows(navigator));
		filter(navigator, "All questions");
		assertEquals(first + second, rows(navigator));
		// Search matches question text and question number alike; an empty search shows both rows
		// again.
		search(navigator, "Reifendruck");
		assertEquals(second, rows(navigator));
		search(navigator, "1.3.01");
		assertEquals(first, rows(navigator));
		search(navigator, "");

		// a row opens the practice at that question
		TestSupport.tap(navigator.getWindow().getDecorView(), "Welcher Reifendruck ist für dieses Fahrzeug vorgeschrieben? Geben Sie den Bereich an.");
		// The practice screen opens at the tapped row's question, 2 of 2.
		ppm = TestSupport.open(shadowOf(navigator).getNextStartedActivity());
		assertEquals("Question 2 of 2 · No. 1.3.02-106 · 2 error points", header(ppm));
		((EditText) page(ppm, "bis").findViewById(R.id.ppm_range_numerical_question_to_answer_edit_text)).setText("3");

		// all answered: the navigator button offers the results, the wrong answer in red
		press(ppm, R.id.ppm_navigator_image);
		TestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "View results");
		Intent results = shadowOf(ppm).getNextStartedActivity();
		// Results mode is requested by the PORTRAIT_SHOW_RESULTS extra on the navigator intent.
		assertTrue(results.getBooleanExtra("PORTRAIT_SHOW_RESULTS", false));
		navigator = TestSupport.open(results);
		// Question 105 was answered wrong, so its text takes the stats_red_legend colour.
		assertEquals(context.getResources().getColor(R.color.stats_red_legend),
				TestSupport.withText(navigator.getWindow().getDecorView(), "Sie wollen bei Dunkelheit auf einer Landstraße überholen.").getCurrentTextColor());
	}
}
