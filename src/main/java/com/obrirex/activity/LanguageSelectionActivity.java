/*
 * Lists the available languages from DatabaseManager and highlights and scrolls to the stored
 * selection. It leaves for the screen picked by a call code that the previous screen stored in
 * AMGUtils. When the adapter reports a choice through the static setAppLocale, the locale and
 * selection are stored and this screen is restarted so it reloads in the new language. Next and
 * back take the same exit.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.obrirex.R;
import com.obrirex.adapters.LanguageSelectionAdapter;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGUtils;

/*
 *  Language Selection Screen
 */
public class LanguageSelectionActivity extends Activity {

	private Button nextB;
	/**
	 * Static so that the static setAppLocale can reach the screen. It holds the most recently
	 * created instance until it is destroyed, so setAppLocale needs onCreate to have run first.
	 */
	private static LanguageSelectionActivity languageSelectionActivity;
	/**
	 * Read once in onCreate; codes 0 to 4 pick the StartApplication, Login, Registration,
	 * ForgotPassword and TestSettings screens in that order.
	 */
	private Integer lsaRedirectCode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_selection_screen);

		languageSelectionActivity = this;

		nextB = (Button)findViewById(R.id.ls_next_button);

		lsaRedirectCode = AMGUtils.getLSACallCode(getApplicationContext());
		ListView listView = (ListView)findViewById(R.id.languages_list);
		LanguageSelectionAdapter languageSelectionAdapter = new LanguageSelectionAdapter(this,DatabaseManager.getInstance().getAvailableLanguages(AMGUtils.getLanguageColumn(getApplicationContext())));
		// The selected language value serves as both the highlighted row and the scroll position,
		// so it is treated as a list index.
		languageSelectionAdapter.setClickedItemPosition(AMGUtils.getSelectedLanguage(getApplicationContext()));
		listView.setAdapter(languageSelectionAdapter);
		listView.setSelection(AMGUtils.getSelectedLanguage(getApplicationContext()));

		nextB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity();
			}
		});
	}

	// Starts proper activity based on the value set in lsaRedirectCode.
	private void startActivity() {

		Intent intent = null;
		switch (lsaRedirectCode) 
		{
		case 0:
			intent = new Intent(languageSelectionActivity,StartApplicationActivity.class);
			break;

		case 1:
			intent = new Intent(languageSelectionActivity,LoginActivity.class);
			break;

		case 2:
			intent = new Intent(languageSelectionActivity,RegistrationActivity.class);
			break;

		case 3:
			intent = new Intent(languageSelectionActivity,ForgotPasswordActivity.class);
			break;

		case 4:
			intent = new Intent(languageSelectionActivity,TestSettingsActivity.class);
			// Only the TestSettingsActivity route marks the change with the langChange extra.
			intent.putExtra("langChange", true);
			break;
		}

		// Uses the static reference, which is the same instance as this once onCreate has run.
		languageSelectionActivity.finish();
		languageSelectionActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		languageSelectionActivity.startActivity(intent);
	}

	
	// Overrides the device back button and redirects to previous activity based on value in lsaRedirectCode.
	public void onBackPressed() {
		startActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if no newer instance has replaced it. A restart from
		// setAppLocale may create the new screen before this one is destroyed.
		if (languageSelectionActivity == this)
			languageSelectionActivity = null;
	}

	public static void setAppLocale(int position)
	{
		Intent intent;
		AMGUtils.setAppLocale(position, languageSelectionActivity);
		AMGUtils.setSelectedLanguage(languageSelectionActivity.getApplicationContext(), position);
		// Restarts this screen with finish and a new start, so onCreate rebuilds the list and its
		// text under the new locale.
		intent = new Intent(languageSelectionActivity.getApplicationContext(), LanguageSelectionActivity.class);
		languageSelectionActivity.finish();
		languageSelectionActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		languageSelectionActivity.startActivity(intent);
	}
}
