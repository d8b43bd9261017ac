/*
 * Tests the home screen's navigation: the side menu rows, the four tiles, the menu key, the
 * settings icon, the close prompt on Back and the feedback row. A second test covers how the
 * header logo is fetched, saved and shown. started() reduces the next started Intent to its short
 * class name, its menu name extra and its item number, where "null" and -1 mark an extra that is
 * missing.
 */
package com.obrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.stubs.WebStandIn;
import com.obrirex.util.AMGUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeActivityTest {

	private static String started(HomeActivity home) {
		Intent next = shadowOf(home).getNextStartedActivity();
		return next.getComponent().getShortClassName() + " " + next.getStringExtra("EXTRA SCREEN MENU NAME") + " "
				+ next.getIntExtra("HOME_SCREEN_ITEM_NUMBER", -1);
	}

	@Test
	public void sideMenuTilesSettingsAndBackOpenTheirScreens() {
		Context context = TestSupport.signedIn();
		HomeActivity home = TestSupport.open(new Intent(context, HomeActivity.class));
		ListView menu = home.findViewById(R.id.hs_side_menu_list);
		assertTrue(TestSupport.texts(menu).contains("About the app\nVersion 3.09, DB version 22 (2019-04)\n"));

		// The menu name each checked row index must send; the empty entries belong to rows handled
		// separately.
		String[] rows = { "", "menu_formula_help", "menu_useful_information", "menu_app_manual", "", "", "menu_app_about" };
		for (int row : new int[] { 1, 2, 3, 6 }) {
			menu.getChildAt(row).findViewById(R.id.sub_menu_linear_layout).performClick();
			assertEquals(".activity.DisplayHTMLContentActivity " + rows[row] + " -1", started(home));
		}
		// Row 4 starts nothing when there is nothing to upload; it shows a notice instead.
		menu.getChildAt(4).findViewById(R.id.sub_menu_linear_layout).performClick();
		assertTrue(TestSupport.dialogTexts().contains("There are no results to upload yet."));

		int[] tiles = { R.id.practice_mode_linear_layout, R.id.test_mode_linear_layout, R.id.statistics_linear_layout,
				R.id.extras_linear_layout };
		// The tiles, in order, must open the pager on items 0 to 3.
		for (int tab = 0; tab < 4; tab++) {
			home.findViewById(tiles[tab]).performClick();
			assertEquals(".activity.HomeMenuPagerActivity null " + tab, started(home));
		}
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(".activity.TestSettingsActivity null -1", started(home));
		home.findViewById(R.id.settings_image_view_linear_layout).performClick();
		assertEquals(".activity.TestSettingsActivity null -1", started(home));

		// A fresh home screen, since the earlier one has already started other screens.
		home = TestSupport.open(new Intent(context, HomeActivity.class));
		home.onBackPressed();
		assertTrue(TestSupport.dialogTexts().contains("Do you want to close the app?"));
		menu = home.findViewById(R.id.hs_side_menu_list);
		menu.getChildAt(8).findViewById(R.id.sub_menu_linear_layout).performClick();
		assertEquals(".activity.FeedbackActvity null -1", started(home));
		// Opening feedback from the menu also finishes home.
		assertTrue(home.isFinishing());
	}

	@Test
	public void headerLogoIsFetchedSavedAndShown() throws Exception {
		WebStandIn.start();
		Context context = TestSupport.signedIn();
		ImageView logo = TestSupport.open(new Intent(context, HomeActivity.class)).findViewById(R.id.hm_logo_image);
		// The first open shows a logo 720 px wide.
		assertEquals(720, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());

		// The header timestamp stops being empty once the logo request has been handled.
		TestSupport.waitUntil(() -> !AMGUtils.getHeaderAPITimeStamp(context).equals(""));
		File saved = new File(Environment.getExternalStorageDirectory(), ".custom_images/logo.png");
		assertTrue(saved.exists());
		logo = TestSupport.open(new Intent(context, HomeActivity.class)).findViewById(R.id.hm_logo_image);
		// The next open shows the saved logo, which is 480 px wide.
		assertEquals(480, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
	}
}
