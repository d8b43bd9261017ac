/*
 * Drives the app's start-up activity under Robolectric and checks where each start state leads.
 * The states are a fresh install, an older stored version code, a user without a catalogue, a
 * missing or present video, a database folder that cannot be written, and an interrupted write
 * left with its rollback journal. Each test puts preferences in place through AMGUtils, starts the
 * app with TestSupport, and then checks the started Intent, the stored preferences and row counts
 * in the copied databases. The private helpers find a showing dialog by its text and read counts
 * through a fresh readable database on each call.
 */
package com.obrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.stubs.WebStandIn;
import com.obrirex.util.AMGDbUtils;
import com.obrirex.util.AMGUtils;
import com.obrirex.vo.ClassVO;
import com.obrirex.vo.ClassVOListWrapper;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/**
	 * The Robolectric application context, which every preference read and write in these tests
	 * goes through.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void newInstallCopiesDatabasesAndOpensStartScreen() {
		// startApp returns the Intent of the next screen, which must be the opening screen; the
		// main database file must also exist by then.
		Intent next = TestSupport.startApp();
		assertEquals(StartApplicationActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(AMGDbUtils.getMainDatabasePath().exists());

		// class B (4) stored as the selected first licence class, its questions in the combination
		assertEquals(4, (int) AMGUtils.getSelectedClassId(app));
		// The stored class list is JSON; after parsing it, only the entry with class id 4 may be
		// flagged selected and every other entry must be unselected.
		ClassVOListWrapper classes = new Gson().fromJson(AMGUtils.getClassVOWrapperJson(app), ClassVOListWrapper.class);
		for (ClassVO classVO : classes.getClassVOList())
			assertEquals(classVO.getClassid() == 4, classVO.getIsselected());
		// Only counts are compared: the combination must have as many rows as the question-class
		// rows of ids 1 and 4 together.
		assertEquals(count("pt_quesclass where class_id in (1, 4)"), count("pt_current_comb_quesclass"));

		StartApplicationActivity start = TestSupport.open(next);
		ImageView logo = start.findViewById(R.id.start_application_screen_logo_image);
		// The cast fails if the logo holds anything other than a BitmapDrawable, and the bitmap
		// must have been decoded.
		assertNotNull(((BitmapDrawable) logo.getDrawable()).getBitmap());
		ImageButton flag = start.findViewById(R.id.flag_image_button);
		assertEquals(R.drawable.german_flag, shadowOf(flag.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void newVersionCodeMigratesStatsAndAsksForCatalogueAgain() {
		// With a catalogue chosen and version code 15, the start is expected to clear the
		// catalogue to an empty string, store 16 and open the catalogue screen.
		loggedIn("NEWC", 15);
		Intent next = TestSupport.startApp();
		assertEquals(QuestionCatelogSelectionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("", AMGUtils.getQuestionCatelog(app));
		assertEquals(16, AMGUtils.getVersionCode(app));
		// one use counter per pool batch, three stats rows (PRAC, TEST, ALL) per question
		assertEquals(count("pt_poolbatch"), count("pt_batch_usecounter_v2"));
		assertEquals(3 * count("pt_ques"), count("pt_quesstats"));
	}

	@Test
	public void loggedInUserWithoutCatalogueChoosesOneAndLicenceIsAsked() throws Exception {
		WebStandIn.start();
		loggedIn("", 16);
		// This overrides the e-mail set by loggedIn, so the awaited request is known to carry the
		// current address.
		AMGUtils.setLoggedUserEmail(app, "route@mail.example");
		Intent next = TestSupport.startApp();
		assertEquals(QuestionCatelogSelectionActivity.class.getName(), next.getComponent().getClassName());
		// The default of true makes a missing extra fail the check, so the extra must be present
		// and false.
		assertFalse(next.getBooleanExtra("IS_CALL_FROM_TEST_SETTINGS_ACT", true));
		TestSupport.open(next);
		TestSupport.waitUntil(() -> WebStandIn.last("license_status") != null
				&& "route@mail.example".equals(WebStandIn.last("license_status").get("email")));
	}

	@Test
	public void missingVideoPromptsAndCancelOpensHome() {
		loggedIn("NEWC", 16);
		// A null Intent means no screen started at once: the start stops at the missing-video
		// prompt.
		assertNull(TestSupport.startApp());
		// The prompt text is formatted with a count of 1, for the single missing video.
		AlertDialog prompt = (AlertDialog) shown(AMGUtils.getFormattedString(app,
				R.string.view_downloadVideos_promptDownloadMissing, 1));
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs the work the click posted, so the next started activity can be read.
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// With its file absent and the download declined, video question 107 stays disabled.
		assertEquals(0, enabled(107));
	}

	@Test
	public void installedVideoOpensHome() throws Exception {
		loggedIn("NEWC", 16);
		File folder = new File(AMGUtils.getActualVideoFolder());
		folder.mkdirs();
		// With the video file in place before the start, the app goes straight home and question
		// 107 is enabled.
		Files.copy(new File("stubs/videos/video_107.mp4").toPath(), new File(folder, "video_107.mp4").toPath());
		Intent next = TestSupport.startApp();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, enabled(107));
		TestSupport.open(next);
	}

	@Test
	public void copyFailureOffersRetryAndClose() throws Exception {
		// a file where the database folder belongs: the copy cannot write
		File folder = app.getDatabasePath("x").getParentFile();
		// delete only removes an empty or absent folder; createNewFile then puts a plain file at
		// that path.
		folder.delete();
		folder.createNewFile();
		AppActivity activity = TestSupport.launch();
		AlertDialog failed = (AlertDialog) shown(app.getString(R.string.error_db_update));
		// The failure is also kept as a preference flag, which the later successful start must
		// clear.
		assertTrue(AMGUtils.getIfCopyException(app));
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// This advances the looper clock by two seconds and runs what falls due, so the retried
		// copy and its new dialog get to run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// still blocked: Retry copies again and the dialog shows anew
		AlertDialog again = (AlertDialog) shown(app.getString(R.string.error_db_update));
		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Close finishes the start activity instead of retrying.
		assertTrue(activity.isFinishing());

		// the next start copies the databases once the folder is free
		folder.delete();
		assertEquals(StartApplicationActivity.class.getName(), TestSupport.startApp().getComponent().getClassName());
		// The successful copy resets the failure flag to false.
		assertFalse(AMGUtils.getIfCopyException(app));
	}

	@Test
	public void journalOfAnInterruptedWriteRollsBackAtTheNextStart() throws Exception {
		// A first start copies the databases, so the user database exists in the target folder.
		TestSupport.startApp();
		int exams = count("pt_exam");
		File user = new File(AMGDbUtils.getTargetDatabaseFolder(), "et_user-v3.sqlite");
		File journal = new File(user.getPath() + "-journal");
		File crash = Files.createTempDirectory("crash").toFile();
		// a write that the app's end interrupts: its pages are partly on disk, the journal holds the old ones
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("ATTACH DATABASE '" + user.getPath() + "' AS u");
		// With a cache of only ten pages, SQLite has to spill changed pages into the database file
		// before commit, while the journal keeps the original pages.
		db.rawQuery("PRAGMA u.cache_size = 10", null).close();
		db.beginTransaction();
		db.execSQL("UPDATE u.pt_quesstats SET answer_count = 7");
		for (int i = 0; i < 300; i++)
			db.execSQL("INSERT INTO u.pt_exam (eTyp, eStatus, eCatalog) VALUES ('PRAC', 'BUSY', '" + "x".repeat(1000) + "')");
		// Copying the file and the journal in the middle of the transaction captures a crash
		// snapshot. endTransaction without a success mark then rolls back, and the snapshot is
		// restored afterwards.
		Files.copy(user.toPath(), new File(crash, user.getName()).toPath());
		Files.copy(journal.toPath(), new File(crash, journal.getName()).toPath());
		db.endTransaction();
		db.close();
		// Restoring the half-written file together with its journal leaves a hot journal, which
		// SQLite replays when the database is next opened.
		Files.copy(new File(crash, user.getName()).toPath(), user.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(new File(crash, journal.getName()).toPath(), journal.toPath());

		TestSupport.launch();
		// The exam count matches the count before the write, and no stats row kept answer_count 7,
		// so the journal's old pages were restored.
		assertEquals(exams, count("pt_exam"));
		assertEquals(0, count("pt_quesstats WHERE answer_count = 7"));
		SQLiteDatabase check = DatabaseManager.getInstance().getReadableDatabase();
		try {
			// In the manager's connection the user database is attached as userdb; SQLite's
			// integrity check returns a single row reading "ok" when it finds no problem.
			assertEquals("ok", DatabaseManager.rawQueryFirstColAsString(check, "PRAGMA userdb.integrity_check"));
		} finally {
			check.close();
		}
	}

	/**
	 * Puts a signed-in user into the preferences with the given catalogue and version code; an
	 * empty catalogue means none is chosen.
	 */
	private void loggedIn(String catalogue, int versionCode) {
		AMGUtils.setLoggedUserEmail(app, "driver@mail.example");
		AMGUtils.setCurrentQuestionCatelog(app, catalogue);
		AMGUtils.setVersionCode(app, versionCode);
	}

	/**
	 * Returns the first showing dialog whose view texts contain the message, or fails and lists
	 * every dialog's texts.
	 */
	private static Dialog shown(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && TestSupport.texts(dialog.getWindow().getDecorView()).contains(message))
				return dialog;
		throw new AssertionError("no dialog shows " + message + ": " + TestSupport.dialogTexts());
	}

	/**
	 * The argument is appended after "from", so it may carry a where clause. Each call opens its
	 * own readable database and closes it.
	 */
	private static int count(String table) {
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		try {
			return DatabaseManager.rawQueryFirstColAsInteger(db, "select count(*) from " + table);
		} finally {
			db.close();
		}
	}

	/**
	 * Gives 1 if the question with this id exists and is enabled, otherwise 0.
	 */
	private static int enabled(int quesId) {
		return count("pt_ques where isEnabled = 1 and id = " + quesId);
	}
}
