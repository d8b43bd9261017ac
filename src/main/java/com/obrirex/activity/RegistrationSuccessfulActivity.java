/*
 * Shows a confirmation screen with the logo. Next opens QuestionCatelogSelectionActivity, and back
 * opens TestSettingsActivity, each with a fresh intent.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obrirex.R;
import com.obrirex.util.AMGUtils;

public class RegistrationSuccessfulActivity extends Activity {
	private Button nextB;
	private ImageView logoI;
	private static Dialog dialog;
	private RegistrationSuccessfulActivity registrationSuccessfulActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_successful_screen);
		registrationSuccessfulActivity = this;
		/*
		 * Onject Binding
		 */
		nextB = (Button) findViewById(R.id.rs_next_button);
		logoI = (ImageView) findViewById(R.id.rs_logo_image);
		// Set logo in the screen
		AMGUtils.setLogo(this, logoI);
		/*
		 * HANDLING OF NEXT BUTTON CLICK
		 */
		nextB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(registrationSuccessfulActivity,QuestionCatelogSelectionActivity.class);
				// Passing false means the back key on the catalogue screen does nothing, so the
				// user has to pick a catalogue there.
				i.putExtra("IS_CALL_FROM_TEST_SETTINGS_ACT", false);
				registrationSuccessfulActivity.startActivity(i);
			}
		});

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, TestSettingsActivity.class);
		startActivity(intent);
	}

}
