/*
 * Downloads an image from a URL on a background thread, re-encodes it as PNG into a hidden folder
 * on external storage, and then, on the UI thread, records the user's email and a custom-logo flag
 * before moving on to a success screen. The two execute arguments travel separately: the first,
 * the image URL, is used only in the background, and the second, the email, is passed through
 * untouched as the result handed to onPostExecute. When the work ends, the caller's dialog is
 * dismissed and the caller activity is finished.
 */
package com.obrirex.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.obrirex.R;
import com.obrirex.activity.LoginSuccessActivity;
import com.obrirex.activity.RegistrationSuccessfulActivity;
import com.obrirex.util.AMGUtils;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SaveCustomHeaderTask extends AsyncTask <String,Void,String> {
	private  Activity activity;
	private Dialog dialog;
	/**
	 * Chooses the next screen: true opens the login success screen and false the registration one;
	 * it is unboxed in onPostExecute, so it must not be null.
	 */
	private Boolean isCalledFromLogin;

	public SaveCustomHeaderTask (Activity activity,Dialog dialog,Boolean isCalledFromLogin) {
		this.activity = activity;
		this.dialog = dialog;
		this.isCalledFromLogin = isCalledFromLogin;
	}
	@Override
	protected String doInBackground(String... arg) {
		// Needs at least two arguments, the image URL at index 0 and the email at index 1; with
		// fewer, reading arg[1] throws.
		saveCustomHeader(arg[0]);
		return arg[1];
	}
	
	private void saveCustomHeader(String fileToDownloadURL) {
		FileOutputStream out = null;
		try {
			
			URL customHeaderURL = new URL(fileToDownloadURL);
			Bitmap imageBitmap;
			try (InputStream headerStream = customHeaderURL.openConnection().getInputStream()) {
				// decodeStream returns null for data it cannot decode; compress below then throws,
				// the outer catch logs it, and logo.png, already opened and truncated, is left
				// empty.
				imageBitmap = BitmapFactory.decodeStream(headerStream);
			}
			String rootPath = Environment.getExternalStorageDirectory().toString();
            File localFileDir = new File(rootPath+File.separator+".custom_images");
            // The mkdirs result is ignored; if the folder cannot be created, opening the
            // FileOutputStream throws and the catch logs the error.
            localFileDir.mkdirs();
            File destinationFile = new File(localFileDir, "logo.png");
            out = new FileOutputStream(destinationFile);
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			// Log the Exception
			Crashlytics.logException(e);
			Crashlytics.log("Exception in saveCustomHeader(), SaveCustomHeaderTask " + ((e.getMessage()!= null)?e.getMessage():""));
			e.printStackTrace();			
		} finally {
			// out is non-null only once the file has been opened, so the stream is flushed and
			// closed whether compression succeeded or failed.
			if (out != null) {
				try {
					out.flush();
					out.close();
				}  catch (IOException e) {
					// Log the Exception
					Crashlytics.logException(e);
					Crashlytics.log("Exception in saveCustomHeader(), SaveCustomHeaderTask " + ((e.getMessage()!= null)?e.getMessage():""));
				}
			}
		}
	}
	@Override
	protected void onPostExecute(String email) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}		
		// show login success screen
		AMGUtils.setIsCustomLogo(activity.getApplicationContext(),Boolean.TRUE);
		//indicating user login
		AMGUtils.setLoggedUserEmail(activity.getApplicationContext(), email);
		AMGUtils.setCurrentQuestionCatelog(activity, "OLDC");
		Intent intent = null;
		if (isCalledFromLogin) {
			intent = new Intent(activity, LoginSuccessActivity.class);
		} else {
			intent = new Intent(activity, RegistrationSuccessfulActivity.class);
		}
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		activity.startActivity(intent);
	}
}
