/*
 * Checks that tapping a practice question's picture opens the image preview with that picture. The
 * test opens a course through helpers shared with PortraitPracticeModeActivityTest, moves to the
 * question with the picture and taps it. It then reads the preview's intent extra, opens the
 * preview screen from that intent and compares the shown bitmap with the asset decoded directly.
 */
package com.obrirex.activity;

import static com.obrirex.activity.PortraitPracticeModeActivityTest.openCourse;
import static com.obrirex.activity.PortraitPracticeModeActivityTest.page;
import static com.obrirex.activity.PortraitPracticeModeActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.util.CustomPracticeModePager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowImagePreviewActivityTest {

	@Test
	public void questionImageOpensInThePreview() throws Exception {
		// Static flag on the pager class, set before the course opens; it keeps its value for
		// later tests in the same process.
		CustomPracticeModePager.canSwipe = true;
		Context context = TestSupport.signedIn();
		PortraitPracticeModeActivity ppm = openCourse(context, R.id.basic_course_button, "Gefahrenlehre");
		// One tap of the next-question arrow moves from the first question to the one with the
		// picture; page() then picks that question's page by its text.
		press(ppm, R.id.ppm_next_image_button);
		page(ppm, "Was gilt an dieser Kreuzung?").findViewById(R.id.ppm_question_image).performClick();
		// Robolectric does not launch the started activity, so the intent is taken from the shadow
		// and opened by hand below.
		Intent preview = shadowOf(ppm).getNextStartedActivity();
		assertEquals("frage_102.png", preview.getStringExtra("IMAGE NAME"));

		ShowImagePreviewActivity activity = TestSupport.open(preview);
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.preview_queston_image_web_view)).getDrawable()).getBitmap();
		// sameAs compares size, config and pixels, so this passes only if the preview decoded the
		// same asset file.
		assertEquals(true, shown.sameAs(BitmapFactory.decodeStream(context.getAssets().open("question_images/frage_102.png"))));
	}
}
