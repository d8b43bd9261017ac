package com.obrirex.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.provider.Settings;

import com.obrirex.R;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.AMGWebServerUtils;
import com.obrirex.vo.WSResultWrapper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * AsyncTask for Forgot Password service.
 *
 */
public class ForgotPasswordTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Shown by the caller and dismissed here once the request finishes.
	 */
	private Dialog dialog;
	private WSResultWrapper resultWrapper;
	private Activity activity;
	private String email;
	
	/**
	 * Fetches data from server
	 */
	@Override
	protected Void doInBackground(Void... arg0) {
		// Runs the request on the background thread. The parsed result is kept in resultWrapper
		// for onPostExecute.
		retrievePassword(email);
		return null;
	}
	
	public ForgotPasswordTask(Activity activity, String email, Dialog dialog) {
		super();
		this.activity=activity;
		this.email=email;
		this.dialog=dialog;
	}
	/**
	 * Creates new HTTP client and hit the "Forgot Password" service using
	 * GET method and deserializes the response.
	 * @param email :User entered Email.
	 */
	public  void retrievePassword(String email) {
		try {
			// The device's ANDROID_ID is sent with the email to build the reset URL.
			String android_id=Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID); 
			HttpClient httpclient=new DefaultHttpClient();
			HttpGet request=new HttpGet(AMGWebServerUtils.getPasswordResetURL(email,android_id));
			request.setHeader("Accept","application/json");
			HttpResponse httpResponse=httpclient.execute(request);
			String JSONStr=EntityUtils.toString(httpResponse.getEntity());
			Gson gson=new Gson();
			resultWrapper=gson.fromJson(JSONStr,WSResultWrapper.class);
		} catch (Exception e) {
			Crashlytics.logException(e);
            Crashlytics.log("Exception in retrievePassword(), ForgotPasswordTask " + (e.getMessage() != null ? e.getMessage() : ""));
            AMGUtils.doLogError("AMG ERROR",e.getMessage());
		}
	}

	/**
	 * On Success: Displays the alert message to user.
	 * On Failure: Displays the alert to user according to the error code.
	 */
	@Override
	protected void onPostExecute(Void aVoid) {
		// Dismissed on every outcome, before any alert is shown.
		dialog.dismiss();
		if(resultWrapper!=null && resultWrapper.hasStatus()){
			HashMap<String, String>resultMap= resultWrapper.getResult();
			// Only an exact "SUCCESS" counts as success. Any other status shows the server's
			// status_code and status_message; a reply without a status is an invalid response.
			if(resultMap.get("status").equals("SUCCESS")){
                AMGUtils.showOkDialog(activity, R.string.view_register_server_pass_email_send, R.string.view_alert_oktitle);
			}else{
				String statusCode=resultMap.get("status_code");
				String statusMessage=resultMap.get("status_message");
				AMGUtils.showServerSideErrorAlertDialog(statusCode,statusMessage, activity, R.string.view_alert_oktitle);
                AMGUtils.doLogError("AMG ERROR",statusMessage);
            }
		}else
			AMGUtils.showOkDialog(activity, R.string.view_alert_invalidServerResponse, R.string.view_alert_oktitle);
	}

	/**
	 * Shows progress of AsyncTask method
	 */
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
	
}
