/*
 * Shows two switches for vibrate and visual feedback and loads their states through AMGUtils. Each
 * toggle is written back through AMGUtils at once, so there is no separate save step. Both the
 * Next button and the back button close this screen and open TestSettingsActivity.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.obrirex.R;
import com.obrirex.util.AMGUtils;

/*
 * Step 4 : Instant Feedback Screen.
 * 1. Shows Instant feedback details.
 */
public class InstantFeedbackActivity extends Activity {

	private Button nextB;
	/**
	 * Holds this screen for the click listener, where a bare this would be the listener itself.
	 */
	private InstantFeedbackActivity instantFeedbackActivity;
	private Switch vibrateS;
	private Switch visualS;	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instant_feedback_screen);

		instantFeedbackActivity = this;

		vibrateS = (Switch)findViewById(R.id.vibrate_switch);
		visualS = (Switch)findViewById(R.id.visual_switch);
		nextB = (Button)findViewById(R.id.if_next_button);

		// The saved states are applied before the listeners are attached, so loading them does not
		// fire a write back.
		vibrateS.setChecked(AMGUtils.getVibrateFeedbackStatus(getApplicationContext()));
		visualS.setChecked(AMGUtils.getVisualFeedbackStatus(getApplicationContext()));

		vibrateS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Runs on every toggle, so the new value reaches AMGUtils even when the user
				// leaves by the back button.
				AMGUtils.setVibrateFeedbackStatus(getApplicationContext(), isChecked);
			}
		});

		visualS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AMGUtils.setVisualFeedbackStatus(getApplicationContext(), isChecked);
			}
		});

		nextB.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(instantFeedbackActivity,TestSettingsActivity.class);
				// Finishing before starting the next screen keeps this one off the back stack.
				instantFeedbackActivity.finish();
				instantFeedbackActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
				instantFeedbackActivity.startActivity(intent);
			}
		});
	}

	// Overrides the device back button and redirects to TestSettingsActivity.
	public void onBackPressed() {
		Intent intent = new Intent(this,TestSettingsActivity.class);
		finish();
		overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		startActivity(intent);
	}

}
