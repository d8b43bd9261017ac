/*
 * Robolectric tests of choosing a question catalogue, followed by the video download info and
 * download screens. One test goes from login through catalogue choice and a one-video download to
 * the settings screen, checking the stored catalogue, the free-space text, the file on disk and
 * that the video question becomes enabled. The other starts the screen as the settings screen
 * would and shows that too little space, or no network, ends at settings with a dialog and no
 * download.
 */
package com.obrirex.activity;

import static com.obrirex.TestSupport.dialogTexts;
import static com.obrirex.TestSupport.nextStarted;
import static com.obrirex.TestSupport.open;
import static com.obrirex.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.stubs.VideoServerStandIn;
import com.obrirex.stubs.WebStandIn;
import com.obrirex.util.AMGUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class QuestionCatelogSelectionActivityTest {

	static void freeSpaceMB(int mb) {
		// ShadowStatFs blocks are 4096 bytes, so 256 free blocks make 1 MB; 500 gives 128000
		// blocks and a reported 500 MB.
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 1000000, mb * 256, mb * 256);
	}

	static int videoQuestionEnabled() {
		// Question 107 is the video question; its isEnabled tells whether the video is there.
		return DatabaseManager.rawQueryFirstColAsInteger(DatabaseManager.getInstance().getReadableDatabase(),
				"select isEnabled from pt_ques where id=107");
	}

	static void ok() {
		// Confirms the latest alert dialog through its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void newUserGoesFromLoginThroughCatalogueAndVideoDownloadToSettings() throws Exception {
		WebStandIn.start();
		// Two servers: WebStandIn answers the web service calls and VideoServerStandIn serves the
		// video file.
		VideoServerStandIn.start();
		freeSpaceMB(500);
		Activity start = open(TestSupport.startApp());
		start.findViewById(R.id.login_linear_layout).performClick();
		Activity login = open(nextStarted());
		TestSupport.type(login, R.id.login_email_edit_text, "driver@mail.example");
		TestSupport.type(login, R.id.login_password_edit_text, "secret123");
		login.findViewById(R.id.login_button).performClick();
		open(nextStarted()).findViewById(R.id.login_success_next_button).performClick();
		Activity catalogue = open(nextStarted());
		catalogue.findViewById(R.id.qcs_new_catelog_button).performClick();

		Activity info = open(nextStarted());
		// The new-catalogue button stores NEWC before the info screen opens.
		assertEquals("NEWC", AMGUtils.getQuestionCatelog(catalogue));
		assertEquals("2019-04", WebStandIn.last("get_video_download_server").get("question_catalog"));
		// 500 MB here matches freeSpaceMB(500) above.
		assertTrue(texts(info.getWindow().getDecorView()).contains("The videos need 1 MB. Free space on your device: 500 MB."));
		info.findViewById(R.id.vdi_next_button).performClick();
		Activity download = open(nextStarted());
		// Opening the download screen has already run the download and started settings.
		Intent settings = nextStarted();
		assertEquals(TestSettingsActivity.class.getName(), settings.getComponent().getClassName());
		assertTrue(texts(download.getWindow().getDecorView()).contains("Loading videos 1/1 (1 / 1 MB)...\n100%"));
		// The downloaded file is 20 bytes long and lies in the actual video folder.
		assertEquals(20, new File(AMGUtils.getActualVideoFolder(), "video_107.mp4").length());
		assertEquals(1, videoQuestionEnabled());
	}

	@Test
	public void noSpaceAndOfflineLeadToSettingsWithoutDownload() throws Exception {
		WebStandIn.start();
		TestSupport.startApp();
		// IS_CALL_FROM_TEST_SETTINGS_ACT makes the flow lead back to settings; the same intent is
		// opened twice below.
		Intent fromSettings = new Intent(RuntimeEnvironment.getApplication(), QuestionCatelogSelectionActivity.class)
				.putExtra("IS_CALL_FROM_TEST_SETTINGS_ACT", true);
		open(fromSettings).findViewById(R.id.qcs_new_catelog_button).performClick();
		Activity info = open(nextStarted());
		// No stats are registered in this test, so free space reads 0 MB.
		assertTrue(texts(info.getWindow().getDecorView()).contains("Free space on your device: 0 MB."));
		info.findViewById(R.id.vdi_next_button).performClick();
		// Next with no space shows this dialog; OK leads to settings.
		assertEquals("Not enough free space for the videos. Please free some space and try again.\nOK\n", dialogTexts());
		ok();
		assertEquals(TestSettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

		TestSupport.networkOff();
		Activity catalogue = open(fromSettings);
		catalogue.findViewById(R.id.qcs_old_catelog_button).performClick();
		// The old-catalogue choice is stored before the connection check fails.
		assertEquals("OLDC", AMGUtils.getQuestionCatelog(catalogue));
		assertTrue(dialogTexts().startsWith("No internet connection."));
		ok();
		assertEquals(TestSettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
