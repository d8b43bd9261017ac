/*
 * Asks the server to retrieve a forgotten password for an entered email. The checks run in order:
 * empty input, then email format via AMGUtils.getValidEmail, then network availability. Each
 * failure shows its own alert. Only when all pass is a wait dialog shown and a ForgotPasswordTask
 * started. The flag button opens language selection, and back navigates to the login or start
 * screen depending on how this screen was opened.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obrirex.R;
import com.obrirex.task.ForgotPasswordTask;
import com.obrirex.util.AMGUtils;

public class ForgotPasswordActivity extends Activity {

	private ForgotPasswordActivity forgotPasswordActivity;
	private Button retrievePasswordB;
	private Boolean isCalledFromLogin;
	private Dialog dialog;
	private ImageButton flagIB;
	private ImageView logoI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_screen);

		forgotPasswordActivity = this;

		retrievePasswordB = (Button) findViewById(R.id.retrieve_password_button);
		// The extra key contains spaces and must match the caller's key exactly. It defaults to
		// false, which sends back navigation to StartApplicationActivity.
		isCalledFromLogin = getIntent().getBooleanExtra("IS CALLED FROM LOGIN", false);
		flagIB = (ImageButton) findViewById(R.id.flag_image_button);
		logoI = (ImageView) findViewById(R.id.forgot_password_screen_logo_image);
		
		AMGUtils.setLogo(this, logoI);
		AMGUtils.setLanguageFlag(flagIB, getApplicationContext());

		retrievePasswordB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not trimmed, so input made only of spaces passes the empty check and goes on to
				// the format check.
				String email = ((EditText) findViewById(R.id.fp_email_edit_text))
						.getText().toString(); 
				if(!email.equals("")) {
					if(AMGUtils.getValidEmail(email)) {
						if (AMGUtils.isNetworkAvailable(forgotPasswordActivity)) {
							// A new themed dialog is created on each attempt and handed to the
							// task together with the email.
							dialog = new Dialog(new ContextThemeWrapper(
									forgotPasswordActivity,
									android.R.style.Theme_Holo_Dialog));
							AMGUtils.showServerCallWaitDialog(dialog);
							ForgotPasswordTask forgotPasswordTask = new ForgotPasswordTask(
									forgotPasswordActivity, email, dialog);
							forgotPasswordTask.execute();
						} else {
							AMGUtils.showOkDialog(forgotPasswordActivity,
									R.string.view_alert_noConnection,
									R.string.view_alert_oktitle);
						}
					}else {
						AMGUtils.showOkDialog(forgotPasswordActivity,
								R.string.view_alert_entervalidemailtext,
								R.string.view_alert_oktitle);
					}
				}else {
					AMGUtils.showOkDialog(forgotPasswordActivity,
							R.string.view_alert_entervaluestext,
							R.string.view_alert_oktitle);
				}
			}
		});

		flagIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(forgotPasswordActivity,
						LanguageSelectionActivity.class);
				// Call code 3 is stored through AMGUtils before the language screen is launched.
				AMGUtils.setLSACallCode(forgotPasswordActivity.getApplicationContext(), 3);
				forgotPasswordActivity.startActivity(intent);
			}
		});
	}

	@Override 
	public void onBackPressed() {
		// Starts the previous screen explicitly instead of calling super, so this activity is not
		// finished here.
		if(isCalledFromLogin) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else { 
			Intent intent = new Intent(this, StartApplicationActivity.class);
			startActivity(intent);
		}
	}
}
