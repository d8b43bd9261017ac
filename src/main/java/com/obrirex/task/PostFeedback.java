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
 * AsyncTask for Post Feedback service.
 */
public class PostFeedback extends AsyncTask<Void, Void, Void> {
	/**
	 * Sends the user's feedback in a GET request and shows the server's reply. The dialog passed
	 * in is dismissed when the task finishes.
	 */
	private Activity activity;
	private WSResultWrapper resultWrapper;
	private Dialog dialog;
	private String feedbackMessage;
	private String feedbackSubject;
    private Integer feedbackSubjectIndex;
	
	/**
	 * Fetches data from server
	 */
	@Override
	protected Void doInBackground(Void... arg0) {
		// Runs the request on the background thread. The parsed result is kept in resultWrapper
		// for onPostExecute.
		doPostFeedback();
		return null;
	}

	public PostFeedback(String feedbackMsg,Integer feedbackSubjectIndex,String feedbackSubj ,Activity activity,Dialog dialog) {
		super();
		feedbackMessage=feedbackMsg;
        this.feedbackSubjectIndex=feedbackSubjectIndex;
		feedbackSubject=feedbackSubj;
		this.activity=activity;
		this.dialog=dialog;
	}
	/**
	 * Creates new HTTP client and hit the "Post Feedback" service using
	 * GET method and deserializes the response.
	 */
	protected  void doPostFeedback() {
		try {
			HttpClient httpclient=new DefaultHttpClient();
			String android_id=Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			// The logged-in email, ANDROID_ID, message, and subject index and text all go into the
			// request URL.
			HttpGet request=new HttpGet(AMGWebServerUtils.
					getFeedbackURL(AMGUtils.getLoggedUserEmail(activity.getApplicationContext()),
                            android_id,feedbackMessage,feedbackSubjectIndex,feedbackSubject));
			request.setHeader("Accept","application/json");
			HttpResponse httpResponse=httpclient.execute(request);
			String  JSONStr = EntityUtils.toString(httpResponse.getEntity());
			// The raw response is logged at debug level before parsing.
			AMGUtils.doLogDebug("AMG DEBUG", JSONStr);
			Gson gson=new Gson();
			resultWrapper=gson.fromJson(JSONStr,WSResultWrapper.class);
		} catch (Exception e) {
			// Any failure leaves resultWrapper null, and onPostExecute reports that as an invalid
			// server response.
			Crashlytics.logException(e);
            Crashlytics.log("Exception in doPostFeedback(), PostFeedback " + (e.getMessage() != null ? e.getMessage() : ""));
            AMGUtils.doLogError("AMG ERROR",e.getMessage());
		}
	}

	/**
	 * On Success: Displays the feedback portal message to user.
	 * On Failure: Displays the alert to user according to the error code.
	 */
	@Override
	protected void onPostExecute(Void aVoid) {
		// Dismissed on every outcome, before any alert is shown.
		dialog.dismiss();
		if(resultWrapper!=null && resultWrapper.hasStatus()){
			HashMap<String, String>resultMap= resultWrapper.getResult();
			// A reply without a status is an invalid response. Only an exact "SUCCESS" counts as success.
			String status=resultMap.get("status");
			if(status.equals("SUCCESS")){
				String statusMessage=resultMap.get("status_message");
				// On success, the text shown comes from the server's status_message, not from a
				// local string.
				AMGUtils.showFeedbackOkDialog(activity, statusMessage, R.string.view_alert_oktitle);
				return;
			}else{
				String statusCode=resultMap.get("status_code");
				String statusMessage=resultMap.get("status_message");
				AMGUtils.showServerSideErrorAlertDialog(statusCode,statusMessage, activity, R.string.view_alert_oktitle);
                AMGUtils.doLogError("AMG ERROR",statusMessage);
            }
		}else{
			AMGUtils.showOkDialog(activity, R.string.view_alert_invalidServerResponse, R.string.view_alert_oktitle);
		}
	}

	/**
	 * Shows progress of AsyncTask method
	 */
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
	
}
