/*
 * Follows the missing-video path from the start screen into the download activity. It then runs
 * the same download Intent again twice, once with every video present and once with the video
 * server stopped. The test checks the saved file size, whether the video question is enabled, and
 * the dialog texts.
 */
package com.obrirex.activity;

import static com.obrirex.TestSupport.nextStarted;
import static com.obrirex.TestSupport.open;
import static com.obrirex.activity.QuestionCatelogSelectionActivityTest.videoQuestionEnabled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.stubs.VideoServerStandIn;
import com.obrirex.stubs.WebStandIn;
import com.obrirex.util.AMGUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadVideoActivityTest {

	/** The showing dialog with this text (other dialogs, e.g. the licence answer, may show too). */
	static AlertDialog shown(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && TestSupport.texts(dialog.getWindow().getDecorView()).contains(text))
				return (AlertDialog) dialog;
		// Returns null instead of failing, so waitUntil can poll it until the dialog appears.
		return null;
	}

	@Test
	public void missingVideosAtStartAreDownloadedOnceAndServerDownShowsError() throws Exception {
		WebStandIn.start();
		VideoServerStandIn.start();
		QuestionCatelogSelectionActivityTest.freeSpaceMB(500);
		TestSupport.signedIn();
		TestSupport.launch();
		shown("1 videos need to be downloaded. Download them now?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the prompt opens a screen whose next button starts the download; that Intent
		// is kept so it can be run again.
		open(nextStarted()).findViewById(R.id.vdi_next_button).performClick();
		Intent download = nextStarted();
		open(download);
		assertEquals(TestSettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
		File video = new File(AMGUtils.getActualVideoFolder(), "video_107.mp4");
		// The downloaded file must be 20 bytes long, and the video question must be enabled.
		assertEquals(20, video.length());
		assertEquals(1, videoQuestionEnabled());

		// A second run of the same Intent finds no video left to fetch.
		open(download);
		TestSupport.waitUntil(() -> shown("All videos are up to date.") != null);

		assertTrue(video.delete());
		// With the file deleted and the server down, the download must fail and the question must
		// be disabled again; the finally block starts the server again.
		VideoServerStandIn.stop();
		try {
			open(download);
			TestSupport.waitUntil(() -> shown("The videos could not be downloaded. Please try again later.") != null);
			assertEquals(0, videoQuestionEnabled());
		} finally {
			VideoServerStandIn.start();
		}
	}
}
