/*
 * Robolectric tests of the portrait practice screen, each opening a course from the home study tab
 * and then answering, navigating and using tools. Assertions read both the screen (header,
 * question lists, progress-bar weights, toasts, dialogs) and the pt_examques rows straight through
 * DatabaseManager, so they check what was stored as well as what is shown. The static helpers
 * openCourse, header, page and press are also used by the navigator test. The flags
 * CustomPracticeModePager.canSwipe and PortraitPracticeModeActivity.toastFlag are static and
 * outlive a test, so setUp resets them before each one; every test runs on an h1200dp
 * configuration.
 */
package com.obrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.stubs.WebStandIn;
import com.obrirex.util.AMGDbUtils;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.CustomPracticeModePager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PortraitPracticeModeActivityTest {

	@Before
	public void setUp() {
		// static: a wrong answer of an earlier test locks swiping, an image preview skips the feedback
		CustomPracticeModePager.canSwipe = true;
		PortraitPracticeModeActivity.toastFlag = false;
	}

	/** Taps the course row in that segment of the study tab and opens the practice screen it starts. */
	static PortraitPracticeModeActivity openCourse(Context context, int segmentId, String course) {
		HomeMenuPagerActivity home = TestSupport.open(new Intent(context, HomeMenuPagerActivity.class));
		// press idles the main looper for 100 ms, so the segment has switched before the tap
		// searches the views for the course row.
		press(home, segmentId);
		TestSupport.tap(home.getWindow().getDecorView(), course);
		// The course row starts the practice screen; it is opened from the shadow's queue.
		return TestSupport.open(shadowOf(home).getNextStartedActivity());
	}

	/** ques_id:answer:status of each question of the practice exams, in view order. */
	public static String answers() {
		// Null answers and statuses show as '-', so an unanswered question reads 105:-:-. The
		// ordered subquery feeds group_concat in exam order, then view order.
		return DatabaseManager.getInstance().queryFirstCol_AsString("SELECT group_concat(ques_id || ':' || ifnull(answer, '-') || ':' "
				+ "|| ifnull(answerStatus, '-'), ' ') FROM (SELECT * FROM pt_examques ORDER BY exam_id, viewOrder)");
	}

	/** answer:status of the question in the latest practice exam. */
	static String answer(int quesId) {
		// Sorting by exam_id descending makes the first row, the only one read, that of the newest
		// exam.
		return DatabaseManager.getInstance().queryFirstCol_AsString("SELECT ifnull(answer, '-') || ':' || ifnull(answerStatus, '-')"
				+ " FROM pt_examques WHERE ques_id = " + quesId + " ORDER BY exam_id DESC");
	}

	public static String header(Activity ppm) {
		return ((TextView) ppm.findViewById(R.id.ppm_header_text)).getText().toString();
	}

	public static void press(Activity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		// Posted work such as page changes, toasts and dialogs runs during this idle, so callers
		// can assert right after a click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The question list of the page that shows this text. */
	static ListView page(Activity ppm, String text) {
		// Walks up from the matching view to its ListView; the text must sit inside one, since
		// each parent is cast to View.
		View view = TestSupport.withText(ppm.getWindow().getDecorView(), text);
		while (!(view instanceof ListView))
			view = (View) view.getParent();
		return (ListView) view;
	}

	private static float weight(Activity ppm, int barId) {
		// The progress bar's segments are compared by layout weight.
		return ((LinearLayout.LayoutParams) ppm.findViewById(barId).getLayoutParams()).weight;
	}

	private static EditText field(ListView page, int id) {
		return (EditText) page.findViewById(id);
	}

	@Test
	public void answersAreJudgedWithFeedbackAndUploadedWhenAllAnswered() throws Exception {
		WebStandIn.start();
		Context context = TestSupport.signedIn();
		// Both feedback settings on, so the wrong answer later must toast and vibrate.
		AMGUtils.setVisualFeedbackStatus(context, true);
		AMGUtils.setVibrateFeedbackStatus(context, true);
		PortraitPracticeModeActivity ppm = openCourse(context, R.id.basic_course_button, "Vorfahrt, Vorrang");
		assertEquals("Question 1 of 2 · No. 1.3.01-105 · 4 error points", header(ppm));
		String texts = TestSupport.texts(page(ppm, "Worauf müssen Sie achten?")); // the options come in between
		assertTrue(texts.startsWith("Sie wollen bei Dunkelheit auf einer Landstraße überholen.\nWorauf müssen Sie achten?\n"));
		assertTrue(texts.endsWith("\nMehrere Antworten können richtig sein.\n"));

		press(ppm, R.id.ppm_next_image_button);

		// the range question, wrong at its first figure and then right
		ListView range = page(ppm, "bis");
		// With only the from field filled, 106 is stored as 2- with status 0; the to field then
		// completes it to 2-3 with status 1.
		field(range, R.id.ppm_range_numerical_question_from_answer_edit_text).setText("2");
		assertEquals("105:-:- 106:2-:0", answers());
		field(range, R.id.ppm_range_numerical_question_to_answer_edit_text).setText("3");
		assertEquals("105:-:- 106:2-3:1", answers());
		assertEquals(1f, weight(ppm, R.id.ppm_correct_question_pb_image), 0);
		assertEquals(1f, weight(ppm, R.id.ppm_unattempted_question_pb_image), 0);

		// the last open question, answered wrong, uploads the practice
		press(ppm, R.id.ppm_previous_image_button);
		TestSupport.tap(ppm.getWindow().getDecorView(), "Auf Gegenverkehr"); // 105 wants XOX
		// The upload is asynchronous: this waits until WebStandIn has a request and the
		// pending-upload table is empty.
		TestSupport.waitUntil(() -> WebStandIn.last("upload_user_data") != null
				&& AMGDbUtils.queryFirstColAsInt("SELECT count(*) FROM pt_exam_upload_pending") == 0);
		assertEquals("105:XOO:0 106:2-3:1", answers());
		assertEquals(2f, weight(ppm, R.id.ppm_correct_question_pb_image), 0);
		String uploaded = WebStandIn.last("upload_user_data").get("pt_examques");
		// The uploaded pt_examques text has three lines, searched for question 105 and both
		// answers in their pipe-separated form.
		assertEquals(3, uploaded.split("\n").length);
		assertTrue(uploaded.contains("|105|") && uploaded.contains("|0|XOO|") && uploaded.contains("|1|2-3|"));

		// a wrong answer holds the page once and gives the feedback the settings ask for
		press(ppm, R.id.ppm_next_image_button);
		// Next on a wrong answer shows the Wrong answer toast, vibrates for 100 ms and keeps
		// question 1 in the header; only the second press moves on.
		assertEquals("Wrong answer\n", TestSupport.texts(ShadowToast.getLatestToast().getView()));
		assertEquals(100, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals("Question 1 of 2 · No. 1.3.01-105 · 4 error points", header(ppm));
		press(ppm, R.id.ppm_next_image_button);
		assertEquals("Question 2 of 2 · No. 1.3.02-106 · 2 error points", header(ppm));
	}

	private static Bitmap shown(View row, int imageId) {
		// Assumes the image view holds a BitmapDrawable; images are compared pixel by pixel with
		// sameAs.
		return ((BitmapDrawable) ((ImageView) row.findViewById(imageId)).getDrawable()).getBitmap();
	}

	private static Bitmap asset(Context context, String path) throws Exception {
		return BitmapFactory.decodeStream(context.getAssets().open(path));
	}

	@Test
	public void everyQuestionKindIsShownAndAnswered() throws Exception {
		Context context = TestSupport.signedIn();
		PortraitPracticeModeActivity ppm = openCourse(context, R.id.both_course_button, "Noch nie beantwortet");
		View screen = ppm.getWindow().getDecorView();
		assertEquals("Question 1 of 12 · No. 1.1.01-101 · 4 error points", header(ppm));

		// text options; without feedback settings a wrong answer does not hold the page
		TestSupport.tap(screen, "Der Bus fährt sofort an");
		press(ppm, R.id.ppm_next_image_button);
		// No feedback settings are on here, so a wrong answer shows no toast and next moves on at
		// once.
		assertNull(ShadowToast.getLatestToast());
		assertEquals("Question 2 of 12 · No. 1.1.02-102 · 5 error points", header(ppm));

		// question image and options
		ListView page = page(ppm, "Was gilt an dieser Kreuzung?");
		assertTrue(shown(page, R.id.ppm_question_image).sameAs(asset(context, "question_images/frage_102.png")));
		TestSupport.tap(page, "Ich muss warten");
		TestSupport.tap(page, "Ich muss auf Fußgänger achten");
		press(ppm, R.id.ppm_next_image_button);

		// video question: its task and the play button until the video has been played
		page = page(ppm, "Video abspielen");
		assertEquals("Sehen Sie sich zuerst das Video an.\nVideo abspielen\n", TestSupport.texts(page));
		TestSupport.tap(page, "Video abspielen");
		Intent video = shadowOf(ppm).getNextStartedActivity();
		assertEquals(ShowVideoActivity.class.getName(), video.getComponent().getClassName());
		// The video name travels in the VIDEO NAME extra.
		assertEquals("video_107.mp4", video.getStringExtra("VIDEO NAME"));
		press(ppm, R.id.ppm_next_image_button);

		// image options: the right one, taken back (open again), then a wrong one
		page = page(ppm, "Welches Zeichen kündigt einen Bahnübergang an?");
		Bitmap right = asset(context, "option_images/opt_103_2.png");
		View rightRow = null, wrongRow = null;
		// Rows start at child 1, and each row is sorted by whether its image matches the right
		// option's asset; with several wrong rows the last one is kept.
		for (int i = 1; i < page.getChildCount(); i++)
			if (shown(page.getChildAt(i), R.id.ppm_image_option_image).sameAs(right))
				rightRow = page.getChildAt(i).findViewById(R.id.ppm_image_option_linear_layout);
			else
				wrongRow = page.getChildAt(i).findViewById(R.id.ppm_image_option_linear_layout);
		rightRow.performClick();
		// The first 37 characters hold four entries: 9 + 1 + 9 + 1 + 7 + 1 + 9 = 37, with the
		// video question 107 still unanswered.
		assertEquals("101:OXO:0 102:OXX:1 107:-:- 103:OXO:1", answers().substring(0, 37));
		assertEquals(3f, weight(ppm, R.id.ppm_correct_question_pb_image), 0);
		// Clicking the chosen image again takes the answer back, leaving answer and status empty
		// (-:-).
		rightRow.performClick();
		assertEquals("-:-", answer(103));
		assertEquals(2f, weight(ppm, R.id.ppm_correct_question_pb_image), 0);
		wrongRow.performClick();
		// The stored answer is three characters, so substring(3) leaves only the status, 0.
		assertEquals(":0", answer(103).substring(3));
		press(ppm, R.id.ppm_next_image_button);

		// a number with the texts around its field
		page = page(ppm, "Entfernung:");
		// split with limit 2 drops the first line, keeping the field's texts around it.
		assertEquals("Entfernung:\nm\n", TestSupport.texts(page).split("\n", 2)[1]);
		field(page, R.id.ppm_numerical_question_answer_edit_text).setText("24");
		// 24 is stored as wrong (status 0), 240 as right (status 1).
		assertEquals("24:0", answer(104));
		field(page, R.id.ppm_numerical_question_answer_edit_text).setText("240");
		assertEquals("240:1", answer(104));
	}

	/** Opens the tools dialog of the practice screen and taps one of its buttons. */
	private static void tool(Activity ppm, String button) {
		press(ppm, R.id.ppm_tools_image_button);
		TestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
	}

	@Test
	public void toolsShowSolutionExplanationAndRestart() {
		Context context = TestSupport.signedIn();
		TestSupport.networkOff(); // no upload when all is answered
		PortraitPracticeModeActivity ppm = openCourse(context, R.id.basic_course_button, "Vorfahrt, Vorrang");
		View screen = ppm.getWindow().getDecorView();
		// Answers 105 with only this option, which is stored as wrong.
		TestSupport.tap(screen, "Auf Gegenverkehr");

		// the solution: the right option left out shows red, the bar counts right and wrong answers
		press(ppm, R.id.ppm_solution_image_button);
		View missed = (View) TestSupport.withText(screen, "Auf ausreichende Sichtweite").getParent();
		assertEquals(R.drawable.checked_red, shadowOf(((ImageView) missed.findViewById(R.id.ppm_review_right_option_checkbox_image))
				.getDrawable()).getCreatedFromResId());
		// The solution view puts the one wrong answer on the wrong-answer bar.
		assertEquals(1f, weight(ppm, R.id.ppm_wrong_question_pb_image), 0);
		// A second press hides the solution, so its review rows leave the view tree.
		press(ppm, R.id.ppm_solution_image_button);
		assertNull(screen.findViewById(R.id.ppm_review_option_linear_layout));

		tool(ppm, "Explanation");
		assertEquals("Überholen nur bei ausreichender Sicht und ohne Gegenverkehr.\nOK\n", TestSupport.dialogTexts());
		ShadowDialog.getLatestDialog().dismiss();

		// fast forward to the open question; its answer completes the chapter
		press(ppm, R.id.ppm_fast_forward_image_button);
		assertEquals("Question 2 of 2 · No. 1.3.02-106 · 2 error points", header(ppm));
		ListView range = page(ppm, "bis");
		field(range, R.id.ppm_range_numerical_question_from_answer_edit_text).setText("2");
		field(range, R.id.ppm_range_numerical_question_to_answer_edit_text).setText("3");
		assertEquals("105:XOO:0 106:2-3:1", answers());

		press(ppm, R.id.ppm_navigator_image);
		// With every question answered, the navigator button opens this dialog instead of the
		// navigator.
		assertEquals("All questions of this chapter are answered.\nClose\nRestart\nView results\n", TestSupport.dialogTexts());
		TestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Restart");
		// Restart clears every stored answer first, then starts a new practice screen at question
		// 1.
		assertEquals("105:-:- 106:-:-", answers());
		ppm = TestSupport.open(shadowOf(ppm).getNextStartedActivity());
		assertEquals("Question 1 of 2 · No. 1.3.01-105 · 4 error points", header(ppm));
	}

	@Test
	public void markedQuestionsFormACourseThatBackDeletes() {
		Context context = TestSupport.signedIn();
		PortraitPracticeModeActivity ppm = openCourse(context, R.id.basic_course_button, "Gefahrenlehre");
		// Marking sets isMarked to 1 on the question's row, and the tools menu then offers Unmark.
		tool(ppm, "Mark question");
		assertEquals("1", DatabaseManager.getInstance().queryFirstCol_AsString("SELECT isMarked FROM pt_examques WHERE ques_id = 101"));
		press(ppm, R.id.ppm_tools_image_button);
		assertEquals("Explanation\nUnmark question\nCancel\n", TestSupport.dialogTexts());

		// Back starts the home screen, whose course list counts marked questions under Markierte
		// Fragen.
		ppm.onBackPressed();
		HomeMenuPagerActivity home = TestSupport.open(shadowOf(ppm).getNextStartedActivity());
		press(home, R.id.both_course_button);
		assertTrue(TestSupport.texts(home.findViewById(R.id.course_list)).endsWith("Markierte Fragen\n(1)\n"));
		TestSupport.tap(home.getWindow().getDecorView(), "Markierte Fragen");
		ppm = TestSupport.open(shadowOf(home).getNextStartedActivity());
		assertEquals("Question 1 of 1 · No. 1.1.01-101 · 4 error points", header(ppm));
		tool(ppm, "Unmark question");
		// sum over all rows, so no question of any exam stays marked.
		assertEquals("0", DatabaseManager.getInstance().queryFirstCol_AsString("SELECT sum(isMarked) FROM pt_examques"));

		// back drops the work course's exam and shows the study tab without the mark
		ppm.onBackPressed();
		// Only one exam is left, with tag_id 6; the marked-questions course's exam is gone.
		assertEquals("6", DatabaseManager.getInstance().queryFirstCol_AsString("SELECT group_concat(tag_id) FROM pt_exam"));
		home = TestSupport.open(shadowOf(ppm).getNextStartedActivity());
		// The course list shows a count of 0 for Markierte Fragen.
		assertTrue(TestSupport.texts(home.findViewById(R.id.course_list)).endsWith("Markierte Fragen\n(0)\n"));
	}
}
