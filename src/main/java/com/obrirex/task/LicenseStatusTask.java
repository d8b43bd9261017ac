/*
 * Requests the license status for an email from the web service on a background thread and parses
 * the JSON reply with Gson into resultWrapper. Afterwards onPostExecute shows the
 * invalid-server-response alert on the activity and guards against the activity's window having
 * gone away.
 */
package com.obrirex.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.obrirex.R;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.AMGWebServerUtils;
import com.obrirex.vo.WSResultWrapper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * AsyncTask for License Status service.
 * 
 */
public class LicenseStatusTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Null when the request or the parse throws.
	 */
	private WSResultWrapper resultWrapper;
	private Activity activity;
	private String email;
	
	/**
	 * Fetches the data from License Status 
	 */
	@Override
	protected Void doInBackground(Void... arg0) {
		retrieveLicenseStatus(email);
		return null;
	}
	
	/**
	 * Both values are kept for doInBackground, which passes email to retrieveLicenseStatus.
	 */
	public LicenseStatusTask(Activity activit,String email2) {
		super();
		activity=activit;
		email=email2;
	}
	/**
	 * Creates new HTTP client and hit the "License Status" service using
	 * GET method and deserializes the response.
	 *
	 * @param email
     */
	public  void retrieveLicenseStatus(String email) {
		try {
			HttpClient httpclient=new DefaultHttpClient();
			// Network, read and parse errors are all logged and leave resultWrapper unset.
			HttpGet request=new HttpGet(AMGWebServerUtils.getLicenseStatusUrl(email));
			request.setHeader("Accept","application/json");
			HttpResponse httpResponse=httpclient.execute(request);
			String JSONStr=EntityUtils.toString(httpResponse.getEntity());
			Gson gson=new Gson();
			resultWrapper=gson.fromJson(JSONStr, WSResultWrapper.class);
		} catch (Exception e) {
			Crashlytics.logException(e);
            Crashlytics.log("Exception in retrieveLicenseStatus(), LicenseStatusTask " + (e.getMessage() != null ? e.getMessage() : ""));
            AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
	}

	/**
	 * shows the respective alert message
	 */
	@Override
	protected void onPostExecute(Void aVoid) {
		// Showing a dialog whose activity window token is no longer valid, as after the activity
		// closed during the request, raises BadTokenException, which is logged instead of
		// crashing.
		try{
			AMGUtils.showOkDialog(activity, R.string.view_alert_invalidServerResponse, R.string.view_alert_oktitle);
		}catch (WindowManager.BadTokenException e) {
			Crashlytics.logException(e);
            Crashlytics.log("Exception in onPostExecute(), LicenseStatusTask " + (e.getMessage() != null ? e.getMessage() : ""));
            e.printStackTrace();
		}
	}
	
}
