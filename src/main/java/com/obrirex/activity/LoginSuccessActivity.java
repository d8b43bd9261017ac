/*
 * Shows a success screen with the logo and a Next button that opens
 * QuestionCatelogSelectionActivity.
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

/*
 *  Step 3 : Login Success Screen.
 *  This screen shows a success message and redirects to Catelog Screen.
 */

public class LoginSuccessActivity extends Activity{

	private Button nextB;
	/**
	 * Holds this screen for the click listener, where a bare this would be the listener itself.
	 */
	private LoginSuccessActivity loginSuccessActivity;
	private static Dialog dialog;
	private ImageView logoI;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_success_screen);

		loginSuccessActivity = this;

		nextB = (Button)findViewById(R.id.login_success_next_button);
		logoI = (ImageView)findViewById(R.id.ls_logo_image);
		AMGUtils.setLogo(this, logoI);
		
		nextB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(loginSuccessActivity,QuestionCatelogSelectionActivity.class);
				// Tells the catalog screen that it was not opened from test settings.
				intent.putExtra("IS_CALL_FROM_TEST_SETTINGS_ACT", false);
				// This screen is not finished here, so it stays on the back stack beneath the
				// catalog screen.
				loginSuccessActivity.startActivity(intent);
			}
		});
	}
}
