/*
 * Checks that the info rows on the Extras tab open an HTML page in the chosen language and fall
 * back to the German folder when that language has none. openInfoPage joins the header text, the
 * asset path and the page's first h1 title with spaces, so one string comparison covers all three.
 */
package com.obrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.util.AMGUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayHTMLContentActivityTest {

	/** Taps the Extras row and returns the header and the page of the info screen it opens. */
	private static String openInfoPage(Context context, int rowId) throws Exception {
		HomeMenuPagerActivity extras = TestSupport.open(
				new Intent(context, HomeMenuPagerActivity.class).putExtra("HOME_SCREEN_ITEM_NUMBER", 3));
		extras.findViewById(rowId).performClick();
		DisplayHTMLContentActivity page = TestSupport.open(shadowOf(extras).getNextStartedActivity());
		String url = shadowOf((WebView) page.findViewById(R.id.html_content_web_view)).getLastLoadedUrl();
		// The WebView loads from the android_asset URL prefix; stripping that prefix gives the
		// path that AssetManager opens.
		String asset = url.substring("file:///android_asset/".length());
		try (InputStream in = context.getAssets().open(asset)) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return ((TextView) page.findViewById(R.id.txt_header)).getText() + " " + asset + " "
					+ html.substring(html.indexOf("<h1>") + 4, html.indexOf("</h1>"));
		}
	}

	@Test
	public void infoPageLoadsLanguageFileAndFallsBackToGerman() throws Exception {
		Context context = TestSupport.signedIn();
		// Language 1 is expected to give the GB folder and English texts.
		AMGUtils.setSelectedLanguage(context, 1);
		assertEquals("Formulas Docs/menu_formula_help/GB/index.html Formulas",
				openInfoPage(context, R.id.formula_relative_layout));

		AMGUtils.setSelectedLanguage(context, 2); // Turkish: no folder, so the German page
		assertEquals("Help Docs/menu_app_manual/DE/index.html Hilfe", openInfoPage(context, R.id.help_relative_layout));
	}
}
