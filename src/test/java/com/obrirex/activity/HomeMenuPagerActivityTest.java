/*
 * Tests the pager behind the home tiles. It opens on a given tab, switches by a header tap and by
 * a swipe, and the selected tab's text colour follows the current page. It also checks the
 * statistics legend after answers are recorded through DatabaseManager.updateAnswer, and the
 * missing-video prompt when a test is started.
 */
package com.obrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.manager.DatabaseManager;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuPagerActivityTest {

	private static HomeMenuPagerActivity openTab(Context context, int tab) {
		// The extra picks the starting page, from 0 to 3.
		return TestSupport.open(new Intent(context, HomeMenuPagerActivity.class).putExtra("HOME_SCREEN_ITEM_NUMBER", tab));
	}

	private static int colour(HomeMenuPagerActivity home, int textId) {
		return ((TextView) home.findViewById(textId)).getCurrentTextColor();
	}

	/**
	 * Simulates a finger drag at mid height: a down at fromX, ten moves 50 ms apart each covering
	 * a tenth of the way, then an up at 600 ms. From 0.1w to 0.9w, step 5 is at 0.5w. Idling
	 * afterwards lets the settle scroll finish.
	 */
	private static void drag(ViewPager pager, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int step = 1; step <= 10; step++)
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * step / 10, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsSwitchByTileHeaderAndSwipe() {
		Context context = TestSupport.signedIn();
		int selected = context.getResources().getColor(R.color.home_menu_selected_tab_font_color);
		HomeMenuPagerActivity home = openTab(context, 2);
		ViewPager pager = home.findViewById(R.id.hmp_pager);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(selected, colour(home, R.id.hmp_statistics_text));

		home.findViewById(R.id.hmp_extras_linear_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(selected, colour(home, R.id.hmp_extras_text));

		// A drag to the right shows the previous page, so the pager goes from 3 back to 2.
		drag(pager, pager.getWidth() * 0.1f, pager.getWidth() * 0.9f);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(selected, colour(home, R.id.hmp_statistics_text));
		// The tab that was left goes back to its normal font colour.
		assertEquals(context.getResources().getColor(R.color.extras_home_menu_font_color),
				colour(home, R.id.hmp_extras_text));
	}

	@Test
	public void statisticsTabShowsAnsweredQuestionCounts() {
		Context context = TestSupport.signedIn();
		DatabaseManager db = DatabaseManager.getInstance();
		// The fourth argument 1 counts as correct and 0 as wrong: 101 and 104 are correct and 102
		// is wrong, as the legend shows. Two correct out of 12 questions gives 16.7%.
		db.updateAnswer(101, 0, "XOO", 1, 0, "PRAC", 0);
		db.updateAnswer(102, 0, "XOO", 0, 0, "PRAC", 0);
		db.updateAnswer(104, 0, "240", 1, 0, "PRAC", 0);
		HomeMenuPagerActivity home = openTab(context, 2);
		assertEquals("2 correct\n1 wrong\n0 correct after a mistake\n16.7% of 12 questions answered correctly\n",
				TestSupport.texts((ViewGroup) home.findViewById(R.id.stats_green_text).getParent()));

		// a later session: the wrong one answered right, and a test question answered wrong
		db.updateAnswer(102, 0, "OXX", 1, 0, "PRAC", 0);
		db.updateAnswer(105, 0, "OOX", 0, 0, "TEST", 0);
		home = openTab(context, 2);
		ViewGroup legend = (ViewGroup) home.findViewById(R.id.stats_green_text).getParent();
		// Question 102 moves from wrong to correct after a mistake, and the TEST answer does not
		// enter the practice legend.
		assertEquals("2 correct\n0 wrong\n1 correct after a mistake\n16.7% of 12 questions answered correctly\n",
				TestSupport.texts(legend));
		home.findViewById(R.id.test_statistics_button).performClick();
		// The test legend counts the single TEST answer as wrong, and with no tests taken the pass
		// line reads 0 of 0.
		assertEquals("0 correct\n1 wrong\n0 correct after a mistake\n0 of 0 tests passed. Take a few more tests.\n",
				TestSupport.texts(legend));
		ViewGroup chart = home.findViewById(R.id.chart_linear_layout);
		// The chart area holds exactly one achartengine chart view.
		assertEquals(1, chart.getChildCount());
		assertEquals(GraphicalView.class, chart.getChildAt(0).getClass());
	}

	@Test
	public void missingVideosPromptClosedWithBackLetsStartAskAgain() {
		HomeMenuPagerActivity home = openTab(TestSupport.signedIn(), 1);
		home.findViewById(R.id.start_test_button).performClick();
		assertTrue(TestSupport.dialogTexts().contains("1 videos are missing"));
		// Back closes the prompt and no dialog text remains. A second tap shows the prompt again,
		// so closing it does not suppress it.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", TestSupport.dialogTexts());

		home.findViewById(R.id.start_test_button).performClick();
		assertTrue(TestSupport.dialogTexts().contains("1 videos are missing"));
	}
}
