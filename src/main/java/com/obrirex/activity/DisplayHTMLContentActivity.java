/*
 * Shows an HTML page from the assets in a WebView, with a header taken from the intent. The header
 * text extra is used when given, otherwise the header resource id. The page is index.html in
 * Docs/<menu name>/<language>, using the selected language's folder if one exists, else the German
 * one. JavaScript is enabled before loading; an IOException from listing the assets is only
 * logged, so the view stays empty.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.util.AMGUtils;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.IOException;

public class DisplayHTMLContentActivity extends Activity {

	private WebView htmlContentWV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_html_content_screen);
		 htmlContentWV = (WebView) findViewById(R.id.html_content_web_view);
		TextView txt_header = (TextView) findViewById(R.id.txt_header);
		String headerText = getIntent().getStringExtra("HEADER TEXT");
		String extraMenuName = 	getIntent().getStringExtra("EXTRA SCREEN MENU NAME");
		int headerResourceId = getIntent().getIntExtra("HEADER RESOURCE ID", 0);
		
		if((headerText == null) || headerText.equalsIgnoreCase("")){
			headerText = getResources().getString(headerResourceId);
		}
		txt_header.setText(headerText);
		/* Static web contents are loaded from the assets, in the selected language if available */
		Boolean isLanguageFolderPresent = Boolean.FALSE;
		StringBuilder filePath = new StringBuilder();
		filePath.append("file:///android_asset/");
		/* Getting Selected Language */
		String currentLanguage = AMGUtils.getLanguageCode(AMGUtils.getSelectedLanguage(DisplayHTMLContentActivity.this.getApplicationContext()));
		
		try {
			String[] fileArray = getAssets().list("Docs" +File.separator + extraMenuName);
			for(  String file  : fileArray){
				if(file.equalsIgnoreCase(currentLanguage)){
					isLanguageFolderPresent = Boolean.TRUE;
				}
			}
			if(isLanguageFolderPresent){
				filePath.append("Docs" + File.separator + extraMenuName + File.separator + currentLanguage + File.separator +"index.html");
			}else{
				filePath.append("Docs" + File.separator + extraMenuName
						+ File.separator + AMGUtils.getGermanAbbrUpperCase() + File.separator + "index.html");
			}
			if(extraMenuName.equals("menu_feedback")){}
			htmlContentWV.getSettings().setJavaScriptEnabled(true);
			htmlContentWV.loadUrl(filePath.toString());
		} catch (IOException e) {
			// No URL is loaded on this path, so the page stays blank under the header.
			Crashlytics.logException(e);
			Crashlytics.log("Exception in onCreate() ,DisplayHTMLContentActivity  "+(e.getMessage()!=null ? e.getMessage():""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
		
	}
	
}
