/*
 * Robolectric test of the study tab's course list, driven through the home pager and the portrait
 * practice screen. It checks the chapters listed for the basic, additive and combined buttons with
 * their question counts, and the dialog shown for a chapter with no questions. It then answers one
 * question and checks that the chapter's legend counts it. Tapping the chapter again offers to
 * continue or start again, and both choices are traced. Helpers from
 * PortraitPracticeModeActivityTest press buttons and read the practice header and the stored
 * answers.
 */
package com.obrirex.adapters;

import static com.obrirex.activity.PortraitPracticeModeActivityTest.answers;
import static com.obrirex.activity.PortraitPracticeModeActivityTest.header;
import static com.obrirex.activity.PortraitPracticeModeActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.activity.HomeMenuPagerActivity;
import com.obrirex.activity.PortraitPracticeModeActivity;
import com.obrirex.manager.DatabaseManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PracticeCourseSelectionAdapterTest {

	/**
	 * Returns the layout weights of the row's four colour bars, in the order first to fourth.
	 */
	private static float[] legend(View row) {
		float[] weights = new float[4];
		int[] ids = { R.id.first_color_pb_image, R.id.second_color_pb_image, R.id.third_color_pb_image, R.id.fourth_color_pb_image };
		for (int i = 0; i < 4; i++)
			weights[i] = ((LinearLayout.LayoutParams) row.findViewById(ids[i]).getLayoutParams()).weight;
		return weights;
	}

	/**
	 * Taps the given text on the home screen and opens the practice screen that the tap started.
	 */
	private static PortraitPracticeModeActivity tapCourse(Activity home, String course) {
		TestSupport.tap(home.getWindow().getDecorView(), course);
		return TestSupport.open(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void studyTabListsCoursesAndStartsOrResumesThem() {
		Context context = TestSupport.signedIn();
		// Item 0 opens the pager on the tab that holds the course list.
		HomeMenuPagerActivity home = TestSupport.open(new Intent(context, HomeMenuPagerActivity.class).putExtra("HOME_SCREEN_ITEM_NUMBER", 0));
		ListView courses = home.findViewById(R.id.course_list);
		// Each chapter shows its number, its title and its question count in parentheses.
		assertEquals("1.1\nGefahrenlehre\n(3)\n1.2\nVerhalten im Straßenverkehr\n(3)\n1.3\nVorfahrt, Vorrang\n(2)\n", TestSupport.texts(courses));
		press(home, R.id.additive_course_button);
		assertEquals("2.1\nTechnik\n(2)\n2.2\nUmweltschutz\n(2)\n", TestSupport.texts(courses));
		press(home, R.id.both_course_button);
		assertEquals("Videofragen\n(1)\nNoch nie beantwortet\n(12)\nFalsch beantwortet\n(0)\nMarkierte Fragen\n(0)\n", TestSupport.texts(courses));
		TestSupport.tap(courses, "Falsch beantwortet");
		// "Falsch beantwortet" holds 0 questions, so tapping it shows this dialog instead of
		// starting practice.
		assertEquals("No questions found for this chapter.\nOK\n", TestSupport.dialogTexts());
		ShadowDialog.getLatestDialog().dismiss();

		press(home, R.id.basic_course_button);
		PortraitPracticeModeActivity ppm = tapCourse(home, "Gefahrenlehre");
		assertEquals("Question 1 of 3 · No. 1.1.01-101 · 4 error points", header(ppm));
		// None of the three questions, 101, 102 and 107, has an answer recorded before practice
		// begins.
		assertEquals("101:-:- 102:-:- 107:-:-", answers());
		TestSupport.tap(ppm.getWindow().getDecorView(), "Kinder laufen unachtsam über die Fahrbahn");
		press(ppm, R.id.ppm_next_image_button);
		ppm.onBackPressed();

		// the chapter's legend counts the right answer; a new tap offers to continue or start again
		home = TestSupport.open(shadowOf(ppm).getNextStartedActivity());
		courses = home.findViewById(R.id.course_list);
		// One of the three questions was answered right, so the first bar weighs 1.0 and the
		// fourth holds the remaining two.
		assertEquals("[1.0, 0.0, 0.0, 2.0]", Arrays.toString(legend(courses.getChildAt(0))));
		TestSupport.tap(courses, "Gefahrenlehre");
		assertEquals("You have answered 1 of 3 questions in \"Gefahrenlehre\". Do you want to continue or start again?\n"
				+ "Start again\nContinue\n", TestSupport.dialogTexts());
		TestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Continue");
		ppm = TestSupport.open(shadowOf(home).getNextStartedActivity());
		// Continuing resumes at question 2 and keeps the record of question 101.
		assertEquals("Question 2 of 3 · No. 1.1.02-102 · 5 error points", header(ppm));
		assertEquals("101:XOO:1 102:-:- 107:-:-", answers());
		ppm.onBackPressed();

		home = TestSupport.open(shadowOf(ppm).getNextStartedActivity());
		TestSupport.tap(home.getWindow().getDecorView(), "Gefahrenlehre");
		TestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Start again");
		assertEquals("101:-:- 102:-:- 107:-:-", answers());
		// Starting again resets the answers and still leaves exactly one pt_exam row.
		assertEquals("1", DatabaseManager.getInstance().queryFirstCol_AsString("SELECT count(*) FROM pt_exam"));
		ppm = TestSupport.open(shadowOf(home).getNextStartedActivity());
		assertEquals("Question 1 of 3 · No. 1.1.01-101 · 4 error points", header(ppm));
	}
}
