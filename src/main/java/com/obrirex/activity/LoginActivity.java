/*
 * Collects email and password, checks them locally and, with a network present, hands them to the
 * VerifyCredentials task along with a wait dialog. Forgot password and the flag button leave for
 * other screens. The flag button stores call code 1 so that LanguageSelectionActivity returns
 * here. Back returns to StartApplicationActivity.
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
import com.obrirex.task.VerifyCredentials;
import com.obrirex.util.AMGUtils;

/**
 * Step 2 : Login Screen
 * 1. User enters email and password and verification to valid email id and no null value is made.
 * 2. Button Functions
 *    Login - validates the input credentials and verifies them with the server.
 *    ForgotPassword - redirects to ForgotPasswordActivity.
 *    Flag Button - redirects to LanguageSelectionActivity.
 */
public class LoginActivity extends Activity {

	private Button loginB;
	private Button forgotPasswordB;
	private LoginActivity loginActivity;
	/**
	 * Public and static so code outside this screen can reach the wait dialog; it is replaced on
	 * each login attempt that reaches the network step.
	 */
	public static Dialog dialog;
	private ImageButton flagIB;
	private ImageView logoI;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_screen);

		loginActivity = this;

		loginB = (Button)findViewById(R.id.login_button);
		forgotPasswordB = (Button)findViewById(R.id.login_forgot_password_button);
		flagIB = (ImageButton)findViewById(R.id.flag_image_button);
		logoI = (ImageView)findViewById(R.id.login_screen_logo_image);
		
		AMGUtils.setLogo(this, logoI);
		AMGUtils.setLanguageFlag(flagIB, getApplicationContext());

		loginB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// The fields are read at click time, not cached, so they hold what is typed now.
				String email = ((EditText)findViewById(R.id.login_email_edit_text)).getText().toString();
				String password = ((EditText)findViewById(R.id.login_password_edit_text)).getText().toString();

				// Validates email and password
				if(!email.equals("") && !password.equals("")){

					if(AMGUtils.getValidEmail(email)){

						if(AMGUtils.isNetworkAvailable(loginActivity)) {
							dialog = new Dialog(new ContextThemeWrapper(loginActivity, android.R.style.Theme_Holo_Dialog));
							// The wait dialog is shown before the task starts and is passed to it
							// along with this screen.
							AMGUtils.showServerCallWaitDialog(dialog);
							VerifyCredentials verifyCredentials = new VerifyCredentials(email, password, loginActivity, dialog);
							// The one-element Void array carries a single null argument; the task
							// gets its inputs from its constructor.
							verifyCredentials.execute(new Void[1]);
						} else {
							AMGUtils.showOkDialog(loginActivity, R.string.view_alert_noConnection, R.string.view_alert_oktitle);
						}
					}else{
						AMGUtils.showOkDialog(loginActivity, R.string.view_alert_entervalidemailtext, R.string.view_alert_oktitle);
					}			
				}else{
					AMGUtils.showOkDialog(loginActivity, R.string.view_alert_entervaluestext, R.string.view_alert_oktitle);
				}			
			}
		});

		forgotPasswordB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(loginActivity,ForgotPasswordActivity.class);
				// Tells ForgotPasswordActivity that it was opened from login.
				intent.putExtra("IS CALLED FROM LOGIN", true);
				loginActivity.finish();
				loginActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
				loginActivity.startActivity(intent);
			}
		});

		flagIB.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new  Intent(loginActivity, LanguageSelectionActivity.class);
				loginActivity.finish();
				loginActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
				// Setting the call code.
				AMGUtils.setLSACallCode(loginActivity.getApplicationContext(), 1);
				loginActivity.startActivity(intent);
			}
		});
	}

	// Overrides the device back button and redirects to StartApplicationActivity.
	public void onBackPressed() {
		Intent intent = new Intent(this,StartApplicationActivity.class);
		finish();
		overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		startActivity(intent);
	}
}
