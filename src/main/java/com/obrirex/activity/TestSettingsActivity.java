/*
 * Test settings screen showing the current language, licence class, question catalogue and
 * instant-feedback choice, plus two switches stored through AMGUtils. Every row except statistics
 * clearing finishes this screen before opening its selection screen. Unless the screen was
 * reopened after a language change, onCreate compares the class and catalogue labels now shown
 * with those saved on the previous visit and shows a notice if either differs. The current labels
 * are then saved for the next comparison.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.util.AMGUtils;

public class TestSettingsActivity extends Activity {

	private TestSettingsActivity testSettingsActivity;
	private LinearLayout licenseClassLL, languageLL, catelogLL, instantFeedbackLL,clearStatsLL;
	private Switch mixIssuesS, automaticUploadTestS;
	private TextView selectedClassT, languageT, selectedCatelogT, instantFeedbackT;
	/**
	 * Start as empty strings and are loaded from storage only when the "langChange" extra is
	 * false.
	 */
	private String oldSelectedClass="", oldSelectedCatelogType="";
	private Button nextB;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_settings_screen);
		testSettingsActivity = this;
		mixIssuesS = (Switch) findViewById(R.id.mix_issues_switch);
		automaticUploadTestS = (Switch) findViewById(R.id.automatic_upload_test_switch);
		languageT = (TextView) findViewById(R.id.ts_language_text);
		catelogLL = (LinearLayout) findViewById(R.id.select_catelog_linear_layout);
		licenseClassLL = (LinearLayout) findViewById(R.id.license_class_linear_layout);
		languageLL = (LinearLayout) findViewById(R.id.language_linear_layout);
		clearStatsLL = (LinearLayout) findViewById(R.id.stats_clear_linear_layout);
		instantFeedbackLL = (LinearLayout) findViewById(R.id.instant_feedback_linear_layout);
		nextB = (Button) findViewById(R.id.ts_next_button);
		// Shown in parentheses, e.g. a language named "English" is displayed as "(English)".
		languageT.setText("(" +AMGUtils.getLanguageName(AMGUtils.getSelectedLanguage(getApplicationContext()))  + ")");
		selectedClassT = (TextView) findViewById(R.id.ts_selected_class_text);
		selectedCatelogT = (TextView) findViewById(R.id.ts_catelog_name_text);
		instantFeedbackT=(TextView)findViewById(R.id.ts_selected_feedback_type_text);
		selectedCatelogT.setText("(" + AMGUtils.getCurrentCatelogName(testSettingsActivity) + ")");
		instantFeedbackT.setText(AMGUtils.getInstantFeedbackText(testSettingsActivity));

		// The class label is replaced only when a class combination is selected; otherwise it
		// keeps the layout's text, and that text is then compared and stored below.
		if(!AMGUtils.getSelectedClassCombinationName().equals(""))
			selectedClassT.setText("(" + getResources().getString(R.string.view_settings_class)+" "+AMGUtils.getSelectedClassCombinationName() + ")");
		// Both switches are set from stored values before their listeners are attached, so these
		// initial setChecked calls do not write the settings back.
		mixIssuesS.setChecked(AMGUtils.getMixIssues(getApplicationContext()));
		automaticUploadTestS.setChecked(AMGUtils.getAutomaticUploadTest(getApplicationContext()));

		mixIssuesS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AMGUtils.setMixIssues(getApplicationContext(), isChecked);
			}
		});

		automaticUploadTestS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The counter is reset to 0 on every toggle, on or off, before the new upload flag
				// is stored.
				AMGUtils.setTestsRequiredPostStats(getApplicationContext(), 0);     // Reset this value to zero
				AMGUtils.setAutomaticUploadTest(getApplicationContext(), isChecked);
			}
		});
		licenseClassLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(testSettingsActivity, ClassSelectionActivity.class);
				// finish runs before startActivity, so this screen leaves the back stack while the
				// class screen opens with the slide transition.
				testSettingsActivity.finish();
				testSettingsActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
				testSettingsActivity.startActivity(myIntent);
			}
		});
		
		languageLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(testSettingsActivity, LanguageSelectionActivity.class);
				// Code 4 is stored before the language screen starts; the start screen stores 0 on
				// the same path.
				AMGUtils.setLSACallCode(testSettingsActivity.getApplicationContext(), 4);
				testSettingsActivity.finish();
				testSettingsActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
				testSettingsActivity.startActivity(myIntent);
			}
		});

		catelogLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(testSettingsActivity, QuestionCatelogSelectionActivity.class);
				// Passes TRUE under "IS_CALL_FROM_TEST_SETTINGS_ACT" for the catalogue screen to
				// read.
				intent.putExtra("IS_CALL_FROM_TEST_SETTINGS_ACT", Boolean.TRUE);
				testSettingsActivity.finish();
				testSettingsActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
				testSettingsActivity.startActivity(intent);
			}
		});
		
		instantFeedbackLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(testSettingsActivity, InstantFeedbackActivity.class);
				testSettingsActivity.finish();
				testSettingsActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
				testSettingsActivity.startActivity(myIntent);
			}
		});
		
		clearStatsLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(testSettingsActivity, StatisticsClearActivity.class);
				// Unlike the other rows, this does not finish, so Back from statistics clearing
				// returns to this screen.
				testSettingsActivity.startActivity(intent);
			}
		});

		nextB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(testSettingsActivity,HomeActivity.class);
				testSettingsActivity.finish();
				testSettingsActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
				testSettingsActivity.startActivity(myIntent);
			}
		});
  
		// Skipped when the intent carries "langChange" true; in that case the stored labels are
		// overwritten below without showing any notice.
		if(!getIntent().getBooleanExtra("langChange", false)){
			oldSelectedClass = AMGUtils.getOldSelectedClassName(getApplicationContext());
			oldSelectedCatelogType = AMGUtils.getSelectedCatType(getApplicationContext());
			
			// The stored values are earlier label texts saved at the end of onCreate, so both
			// sides share the same parentheses and prefix, e.g. "(Class B)" against "(Class B)".
			String newSelectedClass = selectedClassT.getText().toString();
			String newSelectedCatType = selectedCatelogT.getText().toString();
						
			// The else-if means at most one notice appears, even when both class and catalogue
			// changed.
			if(!oldSelectedClass.equals(newSelectedClass)){
				AMGUtils.showOkDialog(this,R.string.settings_change_notice,R.string.view_alert_oktitle);
			}else if(!oldSelectedCatelogType.equals(newSelectedCatType)){
				AMGUtils.showOkDialog(this,R.string.settings_change_notice,R.string.view_alert_oktitle);
			}
			
		}
		
		// Saved on every create, including after a language change, so the next visit compares
		// against what is displayed now.
		AMGUtils.setOldSelectedClassName(getApplicationContext(),selectedClassT.getText().toString());
		AMGUtils.setSelectedCatType(getApplicationContext(), selectedCatelogT.getText().toString());
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,HomeActivity.class);
		testSettingsActivity.finish();
		testSettingsActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		startActivity(intent);
	}
}
