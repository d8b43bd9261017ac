/*
 * Entry screen before sign-in that shows the logo and the current language flag. Each of its four
 * controls opens login, registration, password recovery or language selection. This activity never
 * finishes itself, so each target opens on top of it and Back returns here.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrirex.R;
import com.obrirex.util.AMGUtils;

public class StartApplicationActivity extends Activity {

	private StartApplicationActivity startApplicationActivity;
	private LinearLayout loginLL,registerLL;
	private Button forgotPasswordB;
	private ImageButton flagIB;
	private ImageView logoI;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_application_screen);
		startApplicationActivity = this;
		
		forgotPasswordB=(Button)findViewById(R.id.forgot_password_button);
		loginLL=(LinearLayout)findViewById(R.id.login_linear_layout);
		registerLL=(LinearLayout)findViewById(R.id.register_linear_layout);
		flagIB=(ImageButton)findViewById(R.id.flag_image_button);
		logoI = (ImageView)findViewById(R.id.start_application_screen_logo_image);
	
		// Logo and flag are filled from stored app state before any listener is attached.
		AMGUtils.setLogo(this, logoI);
		AMGUtils.setLanguageFlag(flagIB, getApplicationContext());
		loginLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(startApplicationActivity, LoginActivity.class);
				startApplicationActivity.startActivity(intent);
			}
		});
		
		registerLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(startApplicationActivity, RegistrationActivity.class);
				startApplicationActivity.startActivity(intent);
			}
		});
		
		forgotPasswordB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(startApplicationActivity, ForgotPasswordActivity.class);
				// Passes FALSE under "IS CALLED FROM LOGIN", since this launch starts from this
				// screen rather than the login screen.
				intent.putExtra("IS CALLED FROM LOGIN", Boolean.FALSE);
				startApplicationActivity.startActivity(intent);
			}
		});
	
		
		flagIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(startApplicationActivity,LanguageSelectionActivity.class);
				// Code 0 is stored before the language screen starts; the test settings screen
				// stores 4 on the same path.
				AMGUtils.setLSACallCode(startApplicationActivity.getApplicationContext(), 0);
				startApplicationActivity.startActivity(intent);
			}
		});
	}

}
