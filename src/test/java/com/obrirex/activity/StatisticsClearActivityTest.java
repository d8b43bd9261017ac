/*
 * Checks that each clear button of the statistics screen deletes or resets only the data it names,
 * and only after its dialog is confirmed. fill() inserts one PRAC exam and one TEST exam with
 * questions, marks, a result, a pending upload and answered stats. left() counts the nine row
 * groups into one string. The test compares that string after each clear and answers each dialog
 * through clear(), which needs the screen field to be set first.
 */
package com.obrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.manager.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StatisticsClearActivityTest {

	/**
	 * Set once the settings screen has started this activity; clear() relies on it.
	 */
	private StatisticsClearActivity screen;

	/** Taps the button and answers its dialog; returns what the dialog said. */
	private String clear(int buttonId, int answer) {
		screen.findViewById(buttonId).performClick();
		// The dialog text is read before a button is pressed, while the dialog is still the latest
		// one.
		String said = TestSupport.dialogTexts();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
		// Lets the work of the dialog button run before the caller counts rows.
		ShadowLooper.idleMainLooper();
		return said;
	}

	/** Rows left: PRAC exam, TEST exam, their questions, marks, results, pending uploads, stats with answers per type. */
	private static String left() {
		// Each entry is appended after "SELECT count(*) FROM", so the WHERE clauses filter the
		// count.
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		StringBuilder out = new StringBuilder();
		for (String sql : new String[] { "pt_exam WHERE eTyp = 'PRAC'", "pt_exam WHERE eTyp = 'TEST'", "pt_examques",
				"pt_examques WHERE isMarked = 1", "pt_examresult", "pt_exam_upload_pending",
				"pt_quesstats WHERE answer_count > 0 AND exam_eTyp = 'PRAC'",
				"pt_quesstats WHERE answer_count > 0 AND exam_eTyp = 'TEST'",
				"pt_quesstats WHERE answer_count > 0 AND exam_eTyp = 'ALL'" })
			out.append(DatabaseManager.rawQueryFirstColAsInteger(db, "SELECT count(*) FROM " + sql)).append(' ');
		// Gives the nine counts separated by single spaces, in the order of the array.
		return out.toString().trim();
	}

	/** A PRAC and a TEST exam with marks, a result, a pending upload, answered stats of 101 and 102. */
	private static void fill() {
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		// Multi-row VALUES lists need SQLite 3.7.11 or later.
		db.execSQL("INSERT INTO pt_exam (id, eTyp, eStatus) VALUES (1, 'PRAC', 'BUSY'), (2, 'TEST', 'DONE')");
		// Questions 101 and 102 belong to PRAC exam 1 and question 101 also to TEST exam 2; two of
		// the three rows are marked.
		db.execSQL("INSERT INTO pt_examques (exam_id, ques_id, answerStatus, isMarked) VALUES (1, 101, 1, 1), (1, 102, 0, 0), (2, 101, 0, 1)");
		db.execSQL("INSERT INTO pt_examresult (exam_id, class_id_subexam, passed) VALUES (2, 4, 0)");
		db.execSQL("INSERT INTO pt_exam_upload_pending VALUES (2)");
		// No eTyp filter, so every stats row of 101 and 102 is set whatever its type; that gives 2
		// answered rows each for PRAC, TEST and ALL in left().
		db.execSQL("UPDATE pt_quesstats SET answer_count = 1, correct_count = 1, legend_black = 0, legend_green = 1, answerStatus = 1 WHERE ques_id IN (101, 102)");
	}

	@Test
	public void eachButtonClearsWhatItNamesAfterConfirming() {
		TestSettingsActivity settings = TestSettingsActivityTest.settings(null);
		fill();
		// Counts for PRAC and TEST exams 1 and 1, questions 3, marked 2, results 1, pending 1, and
		// answered stats 2, 2 and 2.
		assertEquals("1 1 3 2 1 1 2 2 2", left());

		settings.findViewById(R.id.stats_clear_linear_layout).performClick();
		screen = TestSupport.open(shadowOf(settings).getNextStartedActivity());

		String said = clear(R.id.clear_all_marks, AlertDialog.BUTTON_POSITIVE);
		assertTrue(said, said.contains(screen.getString(R.string.view_alert_confirmClearAllMarks)));
		// Only the marked count falls, from 2 to 0.
		assertEquals("1 1 3 0 1 1 2 2 2", left());

		said = clear(R.id.clear_learning_stats_button, AlertDialog.BUTTON_POSITIVE);
		assertTrue(said, said.contains(screen.getString(R.string.view_alert_confirmClearStatistics)));
		// The PRAC exam and its 2 questions go, leaving 1 question, and the PRAC stats are reset;
		// TEST data stays.
		assertEquals("0 1 1 0 1 1 0 2 2", left());
		// The reset PRAC stats rows also have answerStatus set back to NULL and the legend set to
		// black 1, green 0.
		assertEquals(0, (int) DatabaseManager.rawQueryFirstColAsInteger(DatabaseManager.getInstance().getReadableDatabase(),
				"SELECT count(*) FROM pt_quesstats "
				+ "WHERE exam_eTyp = 'PRAC' AND (answerStatus IS NOT NULL OR legend_black <> 1 OR legend_green <> 0)"));

		clear(R.id.clear_test_stats_button, AlertDialog.BUTTON_POSITIVE);
		// The TEST exam, its question, its result, its pending upload and the TEST stats go; only
		// the 2 ALL stats rows are left.
		assertEquals("0 0 0 0 0 0 0 0 2", left());

		// pt_exam is empty by now, so ids 1 and 2 can be inserted again.
		fill();
		// The negative answer leaves all nine counts as fill() made them.
		clear(R.id.clear_all_stats_button, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("1 1 3 2 1 1 2 2 2", left());
		clear(R.id.clear_all_stats_button, AlertDialog.BUTTON_POSITIVE);
		assertEquals("0 0 0 0 0 0 0 0 0", left());
	}
}
