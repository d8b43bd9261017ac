/*
 * Sends a login request with the user's email, the device's Android ID and a size value from
 * AMGUtils, parses the JSON reply into a result wrapper, and acts on it on the UI thread. The
 * background step only fills the resultWrapper field and onPostExecute reads it, so a failed
 * request or an unparsable reply leaves it null and leads to an invalid-response alert. On a
 * success status the flow either hands off to SaveCustomHeaderTask when the reply carries custom
 * resources, or stores the email and opens the login success screen directly. On any other status
 * it shows the server's code and message.
 */
package com.obrirex.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.ContextThemeWrapper;

import com.obrirex.R;
import com.obrirex.activity.LoginSuccessActivity;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.AMGWebServerUtils;
import com.obrirex.vo.WSResultWrapper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class VerifyCredentials extends AsyncTask<Void,Void,Void>{
	private String email; 
	private String password;
	private Activity activity;
	private Dialog dialog;
	/**
	 * Written on the worker thread by getAuthenticationData and read in onPostExecute; AsyncTask
	 * runs onPostExecute only after doInBackground returns, so no extra synchronization is used.
	 */
	private WSResultWrapper resultWrapper;

	public VerifyCredentials(String email,String password,
			Activity loginActivity,Dialog dialog){
		this.email = email;
		this.password = password;
		this.activity  =  loginActivity;
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground(Void... params) {
		getAuthenticationData();
		return null;
	}

	protected void getAuthenticationData(){
		try{
			HttpClient httpClient = new DefaultHttpClient();
			String android_id = Settings.Secure.getString(activity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			String mb_size = AMGUtils.getDeviceSize(activity);
			HttpPost loginPost = new HttpPost(AMGWebServerUtils.getLoginURL(email, android_id, mb_size));
			loginPost.setHeader("Accept", "application/json");
			// the password goes in the form body, not in the URL
			loginPost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", password)), "UTF-8"));
			// Any network, encoding or parsing failure lands in the catch and leaves resultWrapper
			// null; Gson also returns null for an empty body.
			HttpResponse response = httpClient.execute(loginPost);
			String JSONStr = EntityUtils.toString(response.getEntity());
			
			Gson gson = new Gson();
			resultWrapper = gson.fromJson(JSONStr, WSResultWrapper.class);	

		}catch(Exception e){
			// Log the Exception
			Crashlytics.logException(e);
			Crashlytics.log("Exception in getAuthenticationData(), VerifyCredentials " + ((e.getMessage()!= null)?e.getMessage():""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		// Unlike the null checks in the other tasks, this assumes the caller passed a non-null
		// dialog.
		dialog.dismiss();
		if(resultWrapper != null && resultWrapper.hasStatus()){
			HashMap<String,String> statusMap = resultWrapper.getResult();
			boolean status = statusMap.get("status").equals("SUCCESS");
			if(status) {
				HashMap<String,String> customResources = resultWrapper.getCustom_resources();				
				if(customResources != null){
					// A fresh wait dialog is created and handed to SaveCustomHeaderTask, which
					// dismisses it and finishes the activity. Returning here leaves the email, the
					// catalogue and the navigation to that task, with true selecting the login
					// success screen.
					dialog = new Dialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
					AMGUtils.showServerCallWaitDialog(dialog);
					SaveCustomHeaderTask saveCustomHeaderTask = new SaveCustomHeaderTask(activity,dialog,Boolean.TRUE);
					saveCustomHeaderTask.execute(customResources.get("home_header"),email);
					return;
				}
				//indicating user login 
				AMGUtils.setLoggedUserEmail(activity.getApplicationContext(), email);
				AMGUtils.setCurrentQuestionCatelog(activity, "OLDC");
				//Show login success activity
				Intent intent = new Intent(activity,LoginSuccessActivity.class);
				activity.finish();
				activity.startActivity(intent);
			}else{
				// The server's status code and message are passed as they are to the support alert
				// and to the error log.
				String statusCode = statusMap.get("status_code");
				String statusMessage = statusMap.get("status_message");
				AMGUtils.showServerSideErrorSupportAlertDialog(statusCode, statusMessage, activity, R.string.view_alert_oktitle,R.string.email_support_subject_login_fail, Boolean.FALSE, "");
				AMGUtils.doLogError("AMG ERROR", statusMessage);
			}
		}else{
			AMGUtils.showOkDialog(activity, R.string.view_alert_invalidServerResponse, R.string.view_alert_oktitle);
		}
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
}
