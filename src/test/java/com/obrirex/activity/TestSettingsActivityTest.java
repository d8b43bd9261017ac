/*
 * Robolectric tests of the test-settings screen: which screen each row starts, when the change
 * notice shows on reopening, how the mix and upload switches are stored and used, and how the
 * instant-feedback switches show up in the row summary. Every test begins with settings(null),
 * which signs a user in and sets the catalogue. The tests then check the preferences through
 * AMGUtils and the tests and answers through the DatabaseManager singleton. The upload test also
 * reads the requests that WebStandIn received, so it starts that server before anything is posted.
 */
package com.obrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Switch;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.stubs.WebStandIn;
import com.obrirex.util.AMGUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestSettingsActivityTest {

	/**
	 * The same application object that RuntimeEnvironment hands out; every preference read and
	 * write goes through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** A logged-in user with catalogue NEWC and class B opens the settings (first-visit notice closed). */
	static TestSettingsActivity settings(Intent intent) {
		// Only a null intent signs in and resets the catalogue. Passing the intent that another
		// screen started reopens the screen on the stored preferences instead.
		if (intent == null) {
			TestSupport.startApp();
			AMGUtils.setLoggedUserEmail(RuntimeEnvironment.getApplication(), "driver@mail.example");
			AMGUtils.setCurrentQuestionCatelog(RuntimeEnvironment.getApplication(), "NEWC");
			intent = new Intent(RuntimeEnvironment.getApplication(), TestSettingsActivity.class);
		}
		TestSettingsActivity settings = TestSupport.open(intent);
		// Closes the latest dialog, if there is one, so the screen comes back without the notice
		// over it.
		if (ShadowDialog.getLatestDialog() != null)
			ShadowDialog.getLatestDialog().dismiss();
		return settings;
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each call reports the
	 * screen started by the row just clicked.
	 */
	private String next(TestSettingsActivity settings, int rowId) {
		settings.findViewById(rowId).performClick();
		return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsOpenTheirScreensAndChangeNoticeFollowsClassOrCatalogue() {
		TestSettingsActivity settings = settings(null);
		String shown = TestSupport.texts(settings.getWindow().getDecorView());
		// Each summary is matched together with its closing newline, so a label that only starts
		// the same way does not pass.
		assertTrue(shown, shown.contains("(Class B)\n") && shown.contains("(Deutsch)\n")
				&& shown.contains("(" + app.getString(R.string.view_selectCatalog_newCatalog) + ")\n"));

		assertEquals(StatisticsClearActivity.class.getName(), next(settings, R.id.stats_clear_linear_layout));
		// Clearing statistics leaves the settings open, while the class row finishes them.
		assertFalse(settings.isFinishing());
		assertEquals(ClassSelectionActivity.class.getName(), next(settings, R.id.license_class_linear_layout));
		assertTrue(settings.isFinishing());
		assertEquals(LanguageSelectionActivity.class.getName(), next(settings, R.id.language_linear_layout));
		// The language row also stores a call code in the preferences, and this checks the value
		// it leaves.
		assertEquals(4, AMGUtils.getLSACallCode(app));
		settings.findViewById(R.id.select_catelog_linear_layout).performClick();
		Intent catalogue = shadowOf(settings).getNextStartedActivity();
		assertEquals(QuestionCatelogSelectionActivity.class.getName(), catalogue.getComponent().getClassName());
		// The catalogue screen can tell from this extra that it was opened from the settings.
		assertTrue(catalogue.getBooleanExtra("IS_CALL_FROM_TEST_SETTINGS_ACT", false));
		assertEquals(InstantFeedbackActivity.class.getName(), next(settings, R.id.instant_feedback_linear_layout));
		assertEquals(HomeActivity.class.getName(), next(settings, R.id.ts_next_button));

		// unchanged: no notice; another catalogue: notice, not after a language change
		Intent again = new Intent(app, TestSettingsActivity.class);
		TestSupport.open(again);
		// An empty result means no dialog text was found after reopening with an unchanged
		// catalogue.
		assertEquals("", TestSupport.dialogTexts());
		AMGUtils.setCurrentQuestionCatelog(app, "OLDC");
		TestSupport.open(new Intent(again).putExtra("langChange", true));
		assertEquals("", TestSupport.dialogTexts());
		// Back on NEWC, the catalogue differs from the OLDC value the previous opening ran with,
		// so this opening must show the notice.
		AMGUtils.setCurrentQuestionCatelog(app, "NEWC");
		TestSupport.open(again);
		assertTrue(TestSupport.dialogTexts().contains(app.getString(R.string.settings_change_notice)));
	}

	@Test
	public void mixAndUploadSwitchesAreStoredAndUsed() throws Exception {
		WebStandIn.start();
		TestSettingsActivity settings = settings(null);
		// With mixing off, a new test keeps its questions in row order, so no pair is inverted.
		assertEquals(0, inversionsOfNewTest());
		AMGUtils.setTestsRequiredPostStats(app, 2);
		((Switch) settings.findViewById(R.id.mix_issues_switch)).performClick();
		((Switch) settings.findViewById(R.id.automatic_upload_test_switch)).performClick();
		assertTrue(AMGUtils.getMixIssues(app) && AMGUtils.getAutomaticUploadTest(app));
		// Switching automatic upload on resets the required count from 2 to 0.
		assertEquals(0, (int) AMGUtils.getTestsRequiredPostStats(app));
		settings = settings(new Intent(app, TestSettingsActivity.class));
		assertTrue(((Switch) settings.findViewById(R.id.mix_issues_switch)).isChecked());
		assertTrue(((Switch) settings.findViewById(R.id.automatic_upload_test_switch)).isChecked());

		// a test in random order (eight questions: three tests all in order would be chance 1 : 40320^3)
		assertTrue(inversionsOfNewTest() + inversionsOfNewTest() + inversionsOfNewTest() > 0);

		// the result of a finished test goes up without asking, as LandscapeTestModeActivity hands it over
		int examId = AMGUtils.getCurrentTestModeExamId(app);
		DatabaseManager.getInstance().evaluateTest();
		AMGUtils.setUnpostedStatsExamIds(app, examId + ",");
		// Cleared so that last("upload_results") can only find the upload started by the result
		// screen.
		WebStandIn.received.clear();
		TestSupport.open(new Intent(app, ResultActivity.class).putExtra("TEST EXAM ID", examId)
				.putExtra("RESULT CALLING ACTIVITY", "LTMA CALLING RESULT"));
		// The upload does not finish while the screen opens, so the test polls for the request and
		// then for the emptied list of unposted ids.
		TestSupport.waitUntil(() -> WebStandIn.last("upload_results") != null);
		assertTrue(WebStandIn.last("upload_results").get("data").contains("\"exam_id\":" + examId + ","));
		TestSupport.waitUntil(() -> AMGUtils.getUnpostedStatsExamIds(app).isEmpty());
	}

	@Test
	public void instantFeedbackSwitchesAreStoredAndShownInSettings() {
		TestSettingsActivity settings = settings(null);
		settings.findViewById(R.id.instant_feedback_linear_layout).performClick();
		InstantFeedbackActivity feedback = TestSupport.open(shadowOf(settings).getNextStartedActivity());
		((Switch) feedback.findViewById(R.id.vibrate_switch)).performClick();
		// One click on the vibrate switch turns it on and leaves visual feedback off.
		assertTrue(AMGUtils.getVibrateFeedbackStatus(app) && !AMGUtils.getVisualFeedbackStatus(app));
		feedback.findViewById(R.id.if_next_button).performClick();
		// The next button starts the settings, and that intent is reused so nothing is reset.
		settings = settings(shadowOf(feedback).getNextStartedActivity());
		assertTrue(TestSupport.texts(settings.getWindow().getDecorView())
				.contains(app.getString(R.string.view_settings_instantFeedback_vibrate) + "\n"));

		settings.findViewById(R.id.instant_feedback_linear_layout).performClick();
		feedback = TestSupport.open(shadowOf(settings).getNextStartedActivity());
		assertTrue(((Switch) feedback.findViewById(R.id.vibrate_switch)).isChecked());
		((Switch) feedback.findViewById(R.id.vibrate_switch)).performClick();
		((Switch) feedback.findViewById(R.id.visual_switch)).performClick();
		assertTrue(!AMGUtils.getVibrateFeedbackStatus(app) && AMGUtils.getVisualFeedbackStatus(app));
		// Going back also starts the settings screen, which now shows visual feedback.
		feedback.onBackPressed();
		settings = settings(shadowOf(feedback).getNextStartedActivity());
		assertTrue(TestSupport.texts(settings.getWindow().getDecorView())
				.contains(app.getString(R.string.view_settings_instantFeedback_visual) + "\n"));
	}

	/** Creates a test and counts the question pairs whose view order runs against their row order. */
	private static int inversionsOfNewTest() {
		DatabaseManager.getInstance().createTest();
		int examId = AMGUtils.getCurrentTestModeExamId(RuntimeEnvironment.getApplication());
		// Counts inverted pairs. For example, ids 1, 2 and 3 with view orders 2, 1 and 3 give one
		// pair, ids 1 and 2. A result of 0 means the view order follows the row order.
		return DatabaseManager.rawQueryFirstColAsInteger(DatabaseManager.getInstance().getReadableDatabase(),
				"SELECT count(*) FROM pt_examques a, pt_examques b WHERE a.exam_id = " + examId + " AND b.exam_id = "
						+ examId + " AND a.id < b.id AND a.viewOrder > b.viewOrder");
	}
}
