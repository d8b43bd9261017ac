/*
 * Covers parts of test mode not reached by TestModeTest: question rows with a picture option, the
 * review layout after a resize, and the font of the result buttons on tablets. Every test signs in
 * and installs the video of question 107 first. startTest marks one basic batch as used so the
 * other one is drawn. handIn ticks one option and confirms the hand-in dialog. SQL changes to
 * questions go in before the test starts; changes to the test's own rows go in after.
 */
package com.obrirex.activity;

import static com.obrirex.activity.TestModeTest.find;
import static com.obrirex.activity.TestModeTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.obrirex.R;
import com.obrirex.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;

/** Test mode (J15, J18): the rows of the question and review pages and the result buttons. */
@RunWith(RobolectricTestRunner.class)
public class TestModeAdaptersTest {

	/**
	 * Context of the signed-in user, used to build the home-screen intent.
	 */
	private Context context;

	@Before
	public void signIn() throws Exception {
		context = TestSupport.signedIn();
		// With the video installed, Start goes straight to the test instead of first asking about
		// missing videos.
		TestModeTest.installVideo();
	}

	/** Starts a test from the test tab with the basic batch that was not used before. */
	private LandscapeTestModeActivity startTest(int usedBatch) {
		// A use count of 1 on this batch leaves the other basic batch as the least used one, so
		// startTest(101) draws batch 102 and startTest(102) draws batch 101.
		sql("UPDATE pt_batch_usecounter_v2 SET use_counter = 1 WHERE batch_id = " + usedBatch);
		TestSupport.<HomeMenuPagerActivity>open(new Intent(context, HomeMenuPagerActivity.class)
				.putExtra("HOME_SCREEN_ITEM_NUMBER", 1)).findViewById(R.id.start_test_button).performClick();
		// Tab 1 is the test tab; the test screen its Start button starts is opened from the
		// recorded intent.
		return TestSupport.open(TestSupport.nextStarted());
	}

	/** Ticks an option of a shown question, then hands the test in. */
	private static ResultActivity handIn(LandscapeTestModeActivity screen) {
		// Takes the first view on the pager tagged "1 1", a tag of the two-number form that option
		// views carry.
		find(screen.findViewById(R.id.ltm_pager), v -> "1 1".equals(v.getTag())).get(0).performClick();
		screen.findViewById(R.id.ltm_end_test_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return TestSupport.open(TestSupport.nextStarted());
	}

	@Test
	public void optionTextBeforeOptionPictureIsShown() {
		// Set before the test starts so the question page of 108 reads the picture name when it is
		// built.
		sql("UPDATE pt_quespart SET binFileName = 'opt_103_2.png' WHERE id = 1083"); // 108: second option a picture
		LandscapeTestModeActivity screen = startTest(101);
		// Set after startTest because the pt_examques rows of the test exist only once the test
		// has started.
		sql("UPDATE pt_examques SET answerViewOrder = 0 WHERE ques_id = 108"); // options in their own order
		// Batch 102 runs in pool order 103, 105, 107, 108, so three Next taps move from the first
		// question to 108.
		for (int i = 0; i < 3; i++)
			screen.findViewById(R.id.ltm_next_button).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(TestSupport.texts(screen.findViewById(R.id.ltm_pager)).contains("Zu dichtes Auffahren\nEingeschaltetes Abblendlicht\n"));
	}

	@Test
	public void reviewOfRangeQuestionWithPictureLaysOutAgain() {
		// Adds an image part (eTyp 'I', sequence 6) to question 106 before the test is built.
		sql("INSERT INTO pt_quespart (id, ques_id, eTyp, itemSequence, binFileName) VALUES (1066, 106, 'I', 6, 'frage_203.png')");
		ResultActivity result = handIn(startTest(102));
		// The result screen has one button per question, tagged with its id; tag 106 opens its
		// review.
		find(result.getWindow().getDecorView(), v -> Integer.valueOf(106).equals(v.getTag())).get(0).performClick();
		LandscapeTestModeReviewActivity review = TestSupport.open(TestSupport.nextStarted());
		// the window gets smaller (split screen): the lists lay out their rows again
		RuntimeEnvironment.setQualifiers("+h300dp");
		((ShadowViewRootImpl) Shadow.extract(review.getWindow().getDecorView().getViewRootImpl())).callDispatchResized();
		// Runs the layout passes queued by the resize.
		ShadowLooper.idleMainLooper();
		// The check only needs the text "von" to be present on the review pager after the new
		// layout.
		assertTrue(TestSupport.texts(review.findViewById(R.id.lrtm_pager)).contains("von\n"));
	}

	@Test
	@Config(qualifiers = "sw600dp-w960dp-h600dp-xhdpi")
	public void tabletResultButtonsUseTheSmallFont() {
		// Uses the tablet qualifiers from @Config for the whole activity.
		ResultActivity result = handIn(startTest(101));
		Button button = (Button) find(result.getWindow().getDecorView(), v -> Integer.valueOf(103).equals(v.getTag())).get(0);
		// A delta of 0 needs the exact pixel size of that dimension.
		assertEquals(result.getResources().getDimension(R.dimen.very_small_font_size), button.getTextSize(), 0);
	}
}
