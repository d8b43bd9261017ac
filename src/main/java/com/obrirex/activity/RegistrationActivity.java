/*
 * Collects a name, an email entered twice, a password entered twice and a serial key. It validates
 * them in a fixed order and hands valid input to a Registration task together with a wait dialog.
 * Each check runs only if the earlier ones passed, so the user sees one error alert at a time. The
 * flag button leaves for LanguageSelectionActivity and back leaves for StartApplicationActivity,
 * each finishing this screen first.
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
import com.obrirex.task.Registration;
import com.obrirex.util.AMGUtils;

public class RegistrationActivity extends Activity {

	private Button registerB;
	private ImageButton flagIB;
	private ImageView logoI;
	private EditText nameET, emailET, etConfirmEmail, passwordET, repeatPasswordET,
			serialKeyET;
	private RegistrationActivity registrationActivity;
	private Dialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_screen);
		registrationActivity = RegistrationActivity.this;
		/*
		 * Onject Binding
		 */
		nameET = (EditText) findViewById(R.id.registration_name_edit_text);
		emailET = (EditText) findViewById(R.id.registration_email_edit_text);
		etConfirmEmail = (EditText) findViewById(R.id.et_confirm_email);
		passwordET = (EditText) findViewById(R.id.registration_password_edit_text);
		repeatPasswordET = (EditText) findViewById(R.id.registration_repeat_password_edit_text);
		serialKeyET = (EditText) findViewById(R.id.serial_key_edit_text);
		registerB = (Button) findViewById(R.id.register_button);
		flagIB = (ImageButton) findViewById(R.id.flag_image_button);
		logoI = (ImageView) findViewById(R.id.registration_screen_logo_image);
		// Set logo in the screen
		AMGUtils.setLogo(this, logoI);
		// Set the flag of the proper language
		AMGUtils.setLanguageFlag(flagIB, getApplicationContext());
		/*
		 * HANDLING OF REGISTRATION BUTTON CLICK
		 */
		registerB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Name, password and repeat password are trimmed, but email and confirmation are
				// not. For example, a password of "abc " becomes "abc" and matches a repeat of "abc ".
				String name = nameET.getText().toString().trim(), email = emailET
						.getText().toString(), confirmEmail = etConfirmEmail.getText().toString(), password = passwordET
						.getText().toString().trim(), repeatPassword = repeatPasswordET
						.getText().toString().trim(), serialNumber = AMGUtils
						.getSerialKey(serialKeyET.getText().toString());

				// First check: an empty name, email or password, or a serial key whose form
				// returned by AMGUtils.getSerialKey is not exactly 19 characters long, all give
				// the same enter-values alert. The confirmation email is not tested here, but an
				// empty one fails the equality check further down.
				if (name.equals("") || email.equals("") || password.equals("")
						|| serialNumber.length() != 19) {
					AMGUtils.showOkDialog(registrationActivity,
							R.string.view_alert_entervaluestext,
							R.string.view_alert_oktitle);
				} else {
					// Format is checked before the two emails are compared, so a malformed address
					// reports the format error even when the confirmation also differs.
					if (AMGUtils.getValidEmail(email)) {
						if (email.equals(confirmEmail)) {
							if (password.equals(repeatPassword)) {
								// Network availability is checked only after all input passes, so
								// offline users still get validation errors first.
								if (AMGUtils
										.isNetworkAvailable(registrationActivity)) {
									dialog = new Dialog(
											new ContextThemeWrapper(
													registrationActivity,
													android.R.style.Theme_Holo_Dialog));
									AMGUtils.showServerCallWaitDialog(dialog);
									// Receives the trimmed name and password and the serial key as
									// returned by AMGUtils.getSerialKey, not the raw field text.
									Registration registration = new Registration(
											name, email, password,
											serialNumber,
											registrationActivity, dialog);
									registration.execute();
								} else {
									AMGUtils.showOkDialog(
											registrationActivity,
											R.string.view_alert_noConnection,
											R.string.view_alert_oktitle);
								}
							} else {
								AMGUtils.showOkDialog(
										registrationActivity,
										R.string.view_alert_passworddonotmatchtext,
										R.string.view_alert_oktitle);
							}
						} else {
							AMGUtils.showOkDialog(registrationActivity,
									R.string.error_confirm_email, R.string.view_alert_oktitle);
						}
					} else {
						AMGUtils.showOkDialog(registrationActivity,
								R.string.view_alert_entervalidemailtext,
								R.string.view_alert_oktitle);
					}
				}
			}
		});
		/*
		 * HANDLING OF FLAG BUTTON CLICK
		 */
		flagIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(registrationActivity,
						LanguageSelectionActivity.class);
				// Stores call code 2 through AMGUtils before leaving for
				// LanguageSelectionActivity.
				AMGUtils.setLSACallCode(registrationActivity.getApplicationContext(), 2);
				registrationActivity.finish();
				registrationActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
				registrationActivity.startActivity(i);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back replaces this screen with StartApplicationActivity instead of returning to whatever
		// was below it.
		Intent intent = new Intent(this, StartApplicationActivity.class);
		finish();
		overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		startActivity(intent);
	}

}
