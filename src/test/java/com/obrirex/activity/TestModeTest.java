/*
 * Drives the landscape test mode end to end: starting a test from the home test tab, answering,
 * marking, navigating, handing in, the result and review screens, the test list and uploading
 * results. The field test holds the controller of the latest test screen; startTest() and resume()
 * set it, and page(), answer() and handIn() act on it, so they must be called after one of those.
 * answer() reads the correct answer of the shown question from the database and ticks or types it.
 * sql() and find() are static and are shared with TestModeAdaptersTest. The upload tests run
 * against WebStandIn and, for a refused upload, a separate reply server.
 */
package com.obrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.AMGVideoUtils;
import com.obrirex.util.RandomAnswerOrderGenerator;
import com.obrirex.stubs.WebStandIn;
import com.obrirex.vo.QuestionVO;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Test mode (jobs J15 to J19): start, answer, hand in, result, review and the test list. */
@RunWith(RobolectricTestRunner.class)
public class TestModeTest {

	/**
	 * Context of the signed-in user; also used for the settings read by AMGUtils.
	 */
	private Context context;
	/**
	 * Replaced by each resume(); answer() pauses and resumes it after the video screen.
	 */
	private ActivityController<LandscapeTestModeActivity> test;

	@Before
	public void signIn() throws Exception {
		context = TestSupport.signedIn();
		// Every test starts with the video of question 107 present, so Start does not ask about
		// missing videos unless a test deletes the file.
		installVideo();
	}

	/** As the video download does: the file of question 107 into the video folder. */
	static void installVideo() throws Exception {
		File folder = new File(AMGUtils.getActualVideoFolder());
		folder.mkdirs();
		// REPLACE_EXISTING lets this run again in the same test, as the first test does after
		// deleting the file.
		Files.copy(Paths.get("stubs/videos/video_107.mp4"), new File(folder, "video_107.mp4").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Without this call the app does not count the copied file as installed.
		AMGVideoUtils.updateVideoQuesInstalled();
	}

	@Test
	public void startAsksForMissingVideosThenBuildsTestFromLeastUsedBatch() throws Exception {
		// With the file gone, Start reports one missing video before it builds a test.
		new File(AMGUtils.getActualVideoFolder(), "video_107.mp4").delete();
		HomeMenuPagerActivity home = testTab();
		home.findViewById(R.id.start_test_button).performClick();
		assertTrue(TestSupport.dialogTexts().contains("1 videos are missing"));
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		// Cancelling that question creates no exam.
		assertEquals("0", sql("SELECT count(*) FROM pt_exam"));

		installVideo();
		// Batch 101 now has a use count of 1 while 102 has 0, so 102 is the least used basic
		// batch.
		sql("UPDATE pt_batch_usecounter_v2 SET use_counter = 1 WHERE batch_id = 101");
		home.findViewById(R.id.start_test_button).performClick();
		// The tap only records an intent; resume() builds the screen and keeps its controller.
		LandscapeTestModeActivity screen = resume(TestSupport.nextStarted());

		// basic batch 102 (101 was used before) and the class B batch, in pool order
		assertEquals("103,105,107,108,201,202,203,204", sql("SELECT group_concat(ques_id) FROM"
				+ " (SELECT ques_id FROM pt_examques WHERE exam_id = " + examId() + " ORDER BY viewOrder)"));
		// 101 was set to 1; drawing 102 and the class B batch raised those from 0 to 1.
		assertEquals("1,1,1", sql("SELECT group_concat(use_counter) FROM (SELECT use_counter FROM pt_batch_usecounter_v2 ORDER BY batch_id)"));
		// 103 is the first question and carries 3 error points.
		assertEquals("Frage 1/8\nBasic material\nError points: 3\n", header(screen));
		assertTrue(TestSupport.texts(page()).contains("Welches Zeichen kündigt einen Bahnübergang an?"));

		// mix issues: the new test's questions get the view orders 1 to 8 in random order
		AMGUtils.setMixIssues(context, true);
		// Starts a second test; examId() now gives its id.
		startTest();
		// Sorting the view orders checks that all eight numbers appear once each, whatever order
		// they were drawn in.
		assertEquals("1,2,3,4,5,6,7,8", sql("SELECT group_concat(viewOrder) FROM (SELECT viewOrder FROM pt_examques"
				+ " WHERE exam_id = " + examId() + " ORDER BY viewOrder)"));
	}

	@Test
	public void arrowsMarkAndNavigatorsMoveThroughTheTest() {
		LandscapeTestModeActivity screen = startTest();
		answer(true);
		// Moves to the second question before marking it.
		screen.findViewById(R.id.ltm_next_image_button).performClick();
		screen.findViewById(R.id.ltm_mark_button).performClick();
		assertEquals("Unmark question", ((Button) screen.findViewById(R.id.ltm_mark_button)).getText().toString());
		// Only one exam exists in this test, so viewOrder 2 picks one row.
		assertEquals("1", sql("SELECT isMarked FROM pt_examques WHERE viewOrder = 2"));

		// navigator dialog: one tab per class, a numbered button per question of the open class
		screen.findViewById(R.id.show_lqnd_image_button).performClick();
		// The first tab holds the 4 basic questions of the 8.
		assertEquals("Basic material\nClass B\n1\n2\n3\n4\n", TestSupport.dialogTexts());
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The tab views are tagged with the class name.
		find(dialog, v -> "B".equals(v.getTag())).get(0).performClick();
		// Question buttons are tagged with their number in the whole test, so 7 is a class B
		// question.
		find(dialog, v -> Integer.valueOf(7).equals(v.getTag())).get(0).performClick();
		assertEquals("Frage 7/8\nClass B\nError points: 4\n", header(screen));
		screen.findViewById(R.id.ltm_previous_image_button).performClick();
		// The previous arrow moves one question back, to 6 of 8.
		assertEquals("Frage 6/8\nClass B\nError points: 5\n", header(screen));

		// navigator screen: filters, search, and a row opens its question
		screen.findViewById(R.id.show_lqnd_image_button).performClick();
		// The button in the dialog opens the full-screen navigator.
		ShadowDialog.getLatestDialog().findViewById(R.id.landscape_question_navigator_image_button).performClick();
		LandscapeQuestionNavigatorActivity navigator = TestSupport.open(TestSupport.nextStarted());
		assertEquals(8, rowCount(navigator));
		navigator.findViewById(R.id.landscape_filter_image_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lfd_attempted_questions_button).performClick();
		// The attempted filter leaves 7 of the 8 rows.
		assertEquals(7, rowCount(navigator));
		navigator.findViewById(R.id.landscape_filter_image_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lfd_mark_questions_button).performClick();
		// The mark filter leaves the one question marked above.
		assertEquals(1, rowCount(navigator));
		((EditText) navigator.findViewById(R.id.lqn_search_text)).setText("Nebel");
		// rows() idles first so the list shows the rows that match the search text.
		List<View> found = rows(navigator);
		assertEquals(1, found.size());
		assertTrue(TestSupport.texts(found.get(0)).contains("Was erhöht die Unfallgefahr bei Nebel?"));
		found.get(0).performClick();
		// Opening a row starts the test screen again; resume() replaces the controller.
		screen = resume(TestSupport.nextStarted());
		// The row found by the search is question 4 of 8, worth 2 error points.
		assertEquals("Frage 4/8\nBasic material\nError points: 2\n", header(screen));
	}

	@Test
	public void answeringEveryKindAndHandingInGivesPassedResult() {
		LandscapeTestModeActivity screen = startTest();
		// 103 (image options, 3 points) wrong; text, top/bottom text, video and numeric answers right
		for (int i = 0; i < 8; i++) {
			// Only the first pass answers wrong, so question 103 gets every option ticked.
			answer(i != 0);
			screen.findViewById(R.id.ltm_next_button).performClick();
		}
		assertEquals("All questions answered", ((TextView) screen.findViewById(R.id.remaining_questions_text)).getText().toString());
		// In view order the first answer is XXX, every option ticked; the numeric question stores
		// the typed 100.
		assertEquals("XXX,XOX,XOX,XXO,XOO,OXO,100,XOX", sql("SELECT group_concat(answer) FROM (SELECT answer FROM pt_examques ORDER BY viewOrder)"));

		ResultActivity result = handIn();
		// 7 of 8 correct; the 3 points of 103 are not enough to fail.
		assertEquals("DONE|1|7", sql("SELECT eStatus || '|' || donePassed || '|' || doneQuesCorrect FROM pt_exam"));
		assertTrue(TestSupport.texts(result.getWindow().getDecorView())
				.startsWith("Results\nError points: 3\nBasic material: Passed\nClass B: Passed\n"));
		// The icon is checked by the resource id it was created from.
		assertEquals(R.drawable.exam_passed_icon, shadowOf(((ImageView) result.findViewById(R.id.exam_pass_fail_image))
				.getDrawable()).getCreatedFromResId());

		// review of the video question: the two given ticks, its video, the navigator
		find(result.getWindow().getDecorView(), v -> Integer.valueOf(107).equals(v.getTag())).get(0).performClick();
		LandscapeTestModeReviewActivity review = TestSupport.open(TestSupport.nextStarted());
		View page = page(review.findViewById(R.id.lrtm_pager));
		// Counts image views whose drawable came from R.drawable.checked; the right answer to 107
		// ticked two options.
		assertEquals(2, find(page, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
				&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.checked).size());
		page.findViewById(R.id.ltm_question_image).performClick();
		// On a video question the picture area starts the video screen with the file name as
		// extra.
		assertEquals("video_107.mp4", TestSupport.nextStarted().getStringExtra("VIDEO NAME"));
		review.findViewById(R.id.lrtm_show_lqnd_image_button).performClick();
		// The button tagged 1 in the review navigator jumps to question 1 of 8.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> Integer.valueOf(1).equals(v.getTag())).get(0).performClick();
		assertTrue(TestSupport.texts(review.findViewById(R.id.lrtm_question_header_linear_layout)).startsWith("Frage 1/8\n"));
	}

	@Test
	public void tooManyErrorPointsFailAndReviewShowsTheGivenAnswer() {
		// With 101 set to 1 by startTest() and 102 at 2, batch 101 is the least used and is drawn.
		sql("UPDATE pt_batch_usecounter_v2 SET use_counter = 2 WHERE batch_id = 102");
		LandscapeTestModeActivity screen = startTest();
		answer(true);
		screen.findViewById(R.id.ltm_next_button).performClick();
		screen.findViewById(R.id.ltm_next_button).performClick();
		// After two Next taps this is the third question, 104; the wrong answer types 1 into each
		// of its fields.
		answer(false);
		// 104 wrong (3 points), 101 right, the other six unanswered: 24 error points
		ResultActivity result = handIn();
		// donePassed 0 marks the failed test.
		assertEquals("DONE|0", sql("SELECT eStatus || '|' || donePassed FROM pt_exam"));
		assertTrue(TestSupport.texts(result.getWindow().getDecorView())
				.startsWith("Results\nError points: 24\nBasic material: Failed\nClass B: Failed\n"));

		find(result.getWindow().getDecorView(), v -> Integer.valueOf(104).equals(v.getTag())).get(0).performClick();
		LandscapeTestModeReviewActivity review = TestSupport.open(TestSupport.nextStarted());
		idle();
		assertTrue(TestSupport.texts(review.findViewById(R.id.lrtm_question_header_linear_layout)).startsWith("Frage 3/8\n"));
		List<View> fields = find(page(review.findViewById(R.id.lrtm_pager)), v -> v instanceof EditText
				&& TestSupport.texts(v).length() > 0);
		// Sorted so the check does not depend on the order of the fields on the page.
		assertEquals("[1\n, 240\n]", fields.stream().map(TestSupport::texts).sorted().toList().toString());
	}

	@Test
	public void testListResumesBusyTestOpensResultAndDeletes() {
		LandscapeTestModeActivity screen = startTest();
		screen.findViewById(R.id.ltm_end_test_button).performClick();
		// With nothing answered yet, the end dialog offers no hand-in.
		assertFalse(TestSupport.dialogTexts().contains("Hand in"));
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		answer(true);
		screen.findViewById(R.id.ltm_next_image_button).performClick();
		// Two arrow taps move from question 1 to question 3.
		screen.findViewById(R.id.ltm_next_image_button).performClick();
		int examId = examId();
		// continue later keeps the test busy and goes back to the list
		screen.findViewById(R.id.ltm_end_test_button).performClick();
		// The neutral button is Continue later.
		clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
		HomeMenuPagerActivity home = TestSupport.open(TestSupport.nextStarted());
		assertEquals("BUSY", sql("SELECT eStatus FROM pt_exam"));
		// The row of a busy test reopens that test.
		find(home.findViewById(R.id.test_list), v -> v.getId() == R.id.inprogress_test_linear_layout).get(0).performClick();
		screen = resume(TestSupport.nextStarted());
		assertEquals(examId, examId());
		// One of the 8 questions was answered, so 7 remain.
		assertEquals("7 questions left", ((TextView) screen.findViewById(R.id.remaining_questions_text)).getText().toString());
		// The test resumes at the question it was left on.
		assertTrue(header(screen).startsWith("Frage 3/8\n"));

		handIn();
		home = testTab();
		View done = find(home.findViewById(R.id.test_list), v -> v.getId() == R.id.completed_test_linear_layout).get(0);
		// Only one answer was given, so the finished test shows Failed.
		assertTrue(TestSupport.texts(done).contains("Failed"));
		done.performClick();
		Intent result = TestSupport.nextStarted();
		// The completed row starts the result screen with the exam id as extra.
		assertEquals(examId, result.getIntExtra("TEST EXAM ID", 0));

		home.findViewById(R.id.test_toggle_button).performClick();
		// Lets the list redraw with the delete buttons before one is looked up.
		idle();
		find(home.findViewById(R.id.test_list), v -> v.getId() == R.id.completed_clear_test_button).get(0).performClick();
		// Deleting the only test removes its exam row and all its question rows.
		assertEquals("0|0", sql("SELECT (SELECT count(*) FROM pt_exam) || '|' || (SELECT count(*) FROM pt_examques)"));
		// With no tests left, the toggle button is hidden.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.test_toggle_button).getVisibility());
	}

	@Test
	public void hiddenAnswerDialogRefusesEmptyAndWrongPassword() {
		LandscapeTestModeActivity screen = startTest();
		// Five taps on the question counter open the password dialog for showing the answer.
		for (int i = 0; i < 5; i++)
			screen.findViewById(R.id.ltm_question_counter_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.caa_ok_button).performClick();
		// An empty password is refused with this alert.
		assertEquals("Please fill in all fields.\nOK\n", TestSupport.dialogTexts());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.caa_password_edit_text)).setText("1234");
		ShadowDialog.getLatestDialog().findViewById(R.id.caa_ok_button).performClick();
		assertEquals("The passwords do not match.\nOK\n", TestSupport.dialogTexts());
		// No answer was filled in by the refused attempts.
		assertEquals("0", sql("SELECT count(*) FROM pt_examques WHERE answer IS NOT NULL"));

		// the other corner, five taps: reveals no answer either
		for (int i = 0; i < 5; i++)
			screen.findViewById(R.id.ltm_ca_fp_linear_layout).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.caa_password_edit_text)).setText("X");
		ShadowDialog.getLatestDialog().findViewById(R.id.caa_ok_button).performClick();
		assertEquals("The passwords do not match.\nOK\n", TestSupport.dialogTexts());
		// The correct-answer text stays empty after a wrong password.
		assertEquals("", ((TextView) screen.findViewById(R.id.ltm_correct_answer_text)).getText().toString());
	}

	@Test
	public void uploadSendsTheResultsToTheStatsServerOrReportsItsFailure() throws Exception {
		WebStandIn.start();
		startTest();
		answer(true);
		handIn();
		String examId = String.valueOf(examId());
		// Unposted exam ids are kept as a comma-terminated list, here just the one new id.
		assertEquals(examId + ",", AMGUtils.getUnpostedStatsExamIds(context));

		// Tab 3 holds the upload entry.
		HomeMenuPagerActivity extras = TestSupport.open(new Intent(context, HomeMenuPagerActivity.class).putExtra("HOME_SCREEN_ITEM_NUMBER", 3));
		extras.findViewById(R.id.upload_results_relative_layout).performClick();
		// Polls until the upload result dialog shows.
		TestSupport.waitUntil(() -> TestSupport.dialogTexts().contains("Your results have been uploaded."));
		assertTrue(WebStandIn.last("upload_results").get("data")
				.matches("\\[\\{\"exam_id\":" + examId + ",.*\"passed\":0,\"quesCount\":8,\"quesAnswered\":1,\"quesCorrect\":1,.*"));
		String[] rows = WebStandIn.last("upload_user_data").get("pt_examques").split("\n");
		// Nine lines are sent for the 8 questions of the test.
		assertEquals(9, rows.length);
		// The row with id 1 belongs to question 103, the first question, and carries the answer
		// stored in the database.
		assertTrue(rows[1].startsWith("1|" + examId + "|103|1|4|1|1|1|1|" + sql("SELECT answer FROM pt_examques WHERE id = 1") + "|"));
		// After the upload the unposted list is empty, the required-upload count is 0 and no
		// pending row is left.
		assertEquals("|0|0", AMGUtils.getUnpostedStatsExamIds(context) + "|" + AMGUtils.getTestsRequiredPostStats(context)
				+ "|" + sql("SELECT count(*) FROM pt_exam_upload_pending"));
		extras.findViewById(R.id.upload_results_relative_layout).performClick();
		// A second tap finds nothing left to send.
		assertEquals("All your results are already uploaded.\nOK\n", TestSupport.dialogTexts());

		// the server is down: the results stay pending
		WebStandIn.stop();
		try {
			startTest();
			answer(true);
			handIn();
			extras = TestSupport.open(new Intent(context, HomeMenuPagerActivity.class).putExtra("HOME_SCREEN_ITEM_NUMBER", 3));
			extras.findViewById(R.id.upload_results_relative_layout).performClick();
			TestSupport.waitUntil(() -> TestSupport.dialogTexts().contains("The server sent an invalid response."));
			// The new test's id stays in the unposted list.
			assertEquals(examId() + ",", AMGUtils.getUnpostedStatsExamIds(context));
			assertEquals("1", sql("SELECT count(*) FROM pt_exam_upload_pending"));
		} finally {
			WebStandIn.start();
		}

		// the server refuses the data: the results stay pending
		HttpServer refusing = TestSupport.serverReplying("{\"result\":{\"status\":\"ERROR\",\"status_code\":\"500\",\"status_message\":\"Upload refused.\"}}");
		// The message from status_message is shown in the dialog.
		try {
			extras.findViewById(R.id.upload_results_relative_layout).performClick();
			TestSupport.waitUntil(() -> TestSupport.dialogTexts().contains("Upload refused."));
			assertEquals(examId() + ",", AMGUtils.getUnpostedStatsExamIds(context));
			assertEquals("1", sql("SELECT count(*) FROM pt_exam_upload_pending"));
		} finally {
			refusing.stop(0);
			WebStandIn.start();
		}
	}

	@Test
	public void resultUploadsByItselfOrAsksAfterTheThirdTest() throws Exception {
		WebStandIn.start();
		// Clearing the received requests makes last() see only this test's uploads.
		WebStandIn.received.clear();
		AMGUtils.setAutomaticUploadTest(context, true);
		startTest();
		answer(true);
		handIn();
		// Automatic upload empties the unposted list without any dialog.
		TestSupport.waitUntil(() -> AMGUtils.getUnpostedStatsExamIds(context).isEmpty());
		assertTrue(WebStandIn.last("upload_results").get("data").contains("\"exam_id\":" + examId() + ","));

		AMGUtils.setAutomaticUploadTest(context, false);
		// Three more tests with automatic upload off.
		for (int i = 0; i < 3; i++) {
			startTest();
			answer(true);
			handIn();
		}
		// After the third of them the prompt counts all 4 finished tests, the uploaded first one
		// included.
		assertEquals("You have completed 4 tests. Do you want to upload your results now?\nNo\nYes\n", TestSupport.dialogTexts());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitUntil(() -> TestSupport.dialogTexts().contains("Your results have been uploaded."));
		// Four lines in the pt_exam part, one per finished test.
		assertEquals(4, WebStandIn.last("upload_user_data").get("pt_exam").split("\n").length);
	}

	// ---- helpers ----

	private HomeMenuPagerActivity testTab() {
		// Tab 1 of the home pager is the test tab.
		return TestSupport.open(new Intent(context, HomeMenuPagerActivity.class).putExtra("HOME_SCREEN_ITEM_NUMBER", 1));
	}

	/** Taps Start on the test tab and opens the test screen it starts; basic batch 102 unless 102 was used more. */
	private LandscapeTestModeActivity startTest() {
		// Each call sets 101 to 1, so batch 102 is drawn as long as its count is still 0.
		sql("UPDATE pt_batch_usecounter_v2 SET use_counter = 1 WHERE batch_id = 101");
		testTab().findViewById(R.id.start_test_button).performClick();
		return resume(TestSupport.nextStarted());
	}

	private LandscapeTestModeActivity resume(Intent intent) {
		// setup() runs the screen through create, start and resume; the controller is kept so
		// answer() can pause it.
		test = Robolectric.buildActivity(LandscapeTestModeActivity.class, intent).setup();
		return test.get();
	}

	private ResultActivity handIn() {
		test.get().findViewById(R.id.ltm_end_test_button).performClick();
		// The positive button of the end dialog hands the test in and starts the result screen.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		return TestSupport.open(TestSupport.nextStarted());
	}

	private int examId() {
		// The id of the test in progress, as kept in the app's settings.
		return AMGUtils.getCurrentTestModeExamId(context);
	}

	/** The page of the question shown. */
	private View page() {
		return page(test.get().findViewById(R.id.ltm_pager));
	}

	private static View page(ViewPager pager) {
		// Idles first so the pager has laid out its pages.
		idle();
		for (int i = 0; i < pager.getChildCount(); i++)
			if ((int) ReflectionHelpers.getField(pager.getChildAt(i).getLayoutParams(), "position") == pager.getCurrentItem())
				return pager.getChildAt(i);
		throw new AssertionError("no page shown");
	}

	/**
	 * Answers the question shown as a user does: plays the video and opens its options first, types
	 * numbers digit by digit, ticks options (every option for a wrong answer).
	 */
	private void answer(boolean right) {
		// Only a video question has a start button; its options show only after the video is
		// played.
		View play = page().findViewById(R.id.ltm_video_start_button);
		if (play != null) {
			play.performClick();
			TestSupport.<ShowVideoActivity>open(TestSupport.nextStarted()).onBackPressed();
			// Pausing and resuming the test screen stands for coming back from the video screen.
			test.pause().resume();
			page().findViewById(R.id.ltm_video_question_display_button).performClick();
			clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		}
		ViewPager pager = test.get().findViewById(R.id.ltm_pager);
		// Pager items count from 0 and view orders from 1, so item 0 is view order 1.
		QuestionVO question = DatabaseManager.getInstance().selectQuestion(pager.getCurrentItem() + 1, examId());
		String correct = question.getCorrectanswer();
		// Text fields mean a numeric question; its answer is typed instead of ticked.
		List<View> fields = find(page(), v -> v instanceof EditText);
		for (int i = 0; i < fields.size(); i++)
			for (char digit : (right ? correct.split("-")[i] : "1").toCharArray())
				((EditText) fields.get(i)).append(String.valueOf(digit));
		// A numeric question has no options to tick.
		if (!fields.isEmpty())
			return;
		// The question's answer view order selects one of the orders for that many options; each
		// entry is a 1-based index into the correct answer.
		List<Integer> order = new RandomAnswerOrderGenerator().getList(correct.length()).get(question.getAnswervieworder());
		// Option views carry a tag of two numbers separated by a space.
		List<View> options = find(page(), v -> v.getTag() instanceof String && ((String) v.getTag()).matches("\\d+ \\d+"));
		for (int i = 0; i < options.size(); i++)
			if (!right || correct.charAt(order.get(i) - 1) == 'X')
				options.get(i).performClick();
	}

	private static String header(LandscapeTestModeActivity screen) {
		idle();
		// The header reads like "Frage 3/8", the class name and the error points, one per line.
		return TestSupport.texts(screen.findViewById(R.id.ltm_question_header_linear_layout));
	}

	private static int rowCount(LandscapeQuestionNavigatorActivity navigator) {
		// Counts the adapter's rows, laid out or not.
		return ((ListView) navigator.findViewById(R.id.lqn_list)).getAdapter().getCount();
	}

	private static List<View> rows(LandscapeQuestionNavigatorActivity navigator) {
		idle();
		// Only laid-out rows are found, so this idles first.
		return find(navigator.findViewById(R.id.lqn_list), v -> v.getId() == R.id.lqn_question_linear_layout);
	}

	private static void clickDialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Lets the dialog's button work run before the next step.
		idle();
	}

	private static void idle() {
		// 100 ms of main-looper time, enough for the posted work these tests wait on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Walks the tree depth-first, the given view first, and collects every view the condition
	 * accepts.
	 */
	static List<View> find(View view, Predicate<View> condition) {
		List<View> found = new ArrayList<>();
		if (condition.test(view))
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(find(((ViewGroup) view).getChildAt(i), condition));
		return found;
	}

	/** Runs SQL on the app's database; gives the first column of the first row of a query. */
	static String sql(String statement) {
		// Gets the database afresh on each call and closes it in finally, also when the statement
		// throws.
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		try {
			// Only statements starting with upper-case SELECT return a value; all others run
			// through execSQL and give null.
			if (!statement.startsWith("SELECT")) {
				db.execSQL(statement);
				return null;
			}
			// Gives the first column of the first row as text, so counts compare as strings such
			// as "0".
			return DatabaseUtils.stringForQuery(db, statement, null);
		} finally {
			db.close();
		}
	}
}
