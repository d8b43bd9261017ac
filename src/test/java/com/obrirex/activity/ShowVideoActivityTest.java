/*
 * Checks that the video screen plays a practice question's video, counts the play and reports a
 * file that is gone. The video file is copied into the app's video folder and registered before
 * the first course is opened from home tab 0. The practice screen is then moved forward to the
 * video question and its start button is tapped. The same intent is opened twice: once with the
 * file present, where completion finishes the screen and updates the question row, and once after
 * deleting the file, where an alert appears.
 */
package com.obrirex.activity;

import static com.obrirex.TestSupport.nextStarted;
import static com.obrirex.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.VideoView;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.AMGVideoUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowVideoActivityTest {

	@Test
	public void practiceVideoPlaysAndCountsAndMissingFileIsReported() throws Exception {
		Context context = TestSupport.signedIn();
		File video = new File(AMGUtils.getActualVideoFolder(), "video_107.mp4");
		video.getParentFile().mkdirs();
		// Copied without a replace option, so the copy fails if the file is already there.
		Files.copy(new File("stubs/videos/video_107.mp4").toPath(), video.toPath());
		// Registers the copied file with the app; without this step the question is not treated as
		// having its video.
		AMGVideoUtils.updateVideoQuesInstalled();
		HomeMenuPagerActivity home = open(new Intent(context, HomeMenuPagerActivity.class).putExtra("HOME_SCREEN_ITEM_NUMBER", 0));
		((ListView) home.findViewById(R.id.course_list)).getChildAt(0).performClick();
		PortraitPracticeModeActivity practice = open(nextStarted());
		// Two forward taps reach the video question; each is followed by 100 ms of main-looper
		// time so the pager settles before the next tap.
		for (int i = 0; i < 2; i++) {
			practice.findViewById(R.id.ppm_next_image_button).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		practice.findViewById(R.id.ppm_video_start_button).performClick();
		Intent play = nextStarted();
		ShowVideoActivity show = open(play);
		VideoView view = show.findViewById(R.id.preview_video_view);
		// The player's URI string is the plain file path in the video folder.
		assertEquals(video.getPath(), shadowOf(view).getVideoURIString());
		// Fires the completion callback by hand, as if playback reached its end.
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		// Runs two seconds of main-looper time so that anything posted after completion gets to
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(show.isFinishing());
		// "1,1" is videoPlayCount followed by showVideoOptions for question 107, both raised by
		// the one completed play.
		assertEquals("1,1", DatabaseManager.getInstance().getReadableDatabase().compileStatement(
				"select videoPlayCount || ',' || showVideoOptions from pt_examques where ques_id = 107").simpleQueryForString());

		assertTrue(video.delete());
		// Reopens from the same intent, so only the deleted file differs from the first run.
		show = open(play);
		assertEquals("The video video_107.mp4 was not found.\nOK\n", TestSupport.dialogTexts());
		// The screen finishes only after OK is pressed and the looper has run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(show.isFinishing());
	}
}
