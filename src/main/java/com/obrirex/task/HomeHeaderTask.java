/*
 * Fetches the home header settings for the logged-in user and this device from the web service in
 * the background. When the server's header time differs from the stored one, it downloads the
 * header image into a hidden folder on external storage. getHomeHeaderService sends the request
 * and parses it with Gson, then calls saveCustomHeader and stores the new header time and the
 * custom-logo flag through AMGUtils. Failures in both methods are logged to Crashlytics and
 * swallowed.
 */
package com.obrirex.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;

import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.AMGWebServerUtils;
import com.obrirex.vo.HeaderImageWrapper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * AsyncTask for Fetch Header service.
 *
 */
public class HomeHeaderTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Read only inside getHomeHeaderService, right after parsing.
	 */
	private HeaderImageWrapper resultWrapper;
	
	/**
	 * Fetches the data from Header service
	 */
	@Override
	protected Void doInBackground(Void... arg0) {
		getHomeHeaderService();
		return null;
	}
	/**
	 * Creates new HTTP client and hit the "Fetch Header" service using
	 * GET method and deserializes the response.
	 */
	protected  void getHomeHeaderService() {
		try {
			HttpClient httpclient=new DefaultHttpClient();
			// ANDROID_ID identifies the device in the request URL alongside the user's email.
			String android_id=Settings.Secure.getString(AMGApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			String headerUrl = AMGWebServerUtils.getHeaderHomeURL(AMGUtils.getLoggedUserEmail(AMGApplication.getContext()),android_id);
			System.out.println(headerUrl);
			HttpGet request=new HttpGet(headerUrl);
			request.setHeader("Accept","application/json");
			HttpResponse httpResponse=httpclient.execute(request);
			String JSONStr = EntityUtils.toString(httpResponse.getEntity());
			Gson gson=new Gson();
			resultWrapper=gson.fromJson(JSONStr, HeaderImageWrapper.class);

			// Each level is checked, so a reply without result or custom_resources leaves the
			// stored state unchanged.
			if(resultWrapper!=null && resultWrapper.getResult() != null && resultWrapper.getResult().get("custom_resources")!= null){

				HashMap<String, Object> customResources = resultWrapper.getResult().get("custom_resources");
				String apiTimeStamp = AMGUtils.getHeaderAPITimeStamp(AMGApplication.getContext());
				// Both sides are compared as strings, and String.valueOf turns a missing
				// home_header_time into "null". The same String.valueOf form is stored afterwards,
				// so an unchanged server value skips the download on the next run.
				if(!apiTimeStamp.equals(String.valueOf(customResources.get("home_header_time")))){
					saveCustomHeader(customResources.get("home_header").toString());

					AMGUtils.setHeaderAPITimeStamp(AMGApplication.getContext(), String.valueOf(customResources.get("home_header_time")));
					AMGUtils.setIsCustomLogo(AMGApplication.getContext(), true);
				}

			}
        } catch (Exception e) {
			Crashlytics.logException(e);
			Crashlytics.log("Exception in getHomeHeaderService(), HomeHeaderTask " + (e.getMessage() != null ? e.getMessage() : ""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
	}

	/**
	 * Decodes the image at the URL and re-encodes it as a full-quality PNG named logo.png in
	 * .custom_images, replacing any earlier file. The save time in milliseconds is recorded only
	 * after compress returns.
	 */
	private void saveCustomHeader(String customLogoUrl){
		FileOutputStream out = null;
		try {
			URL url = null;
			try {
				url = new URL(customLogoUrl);
				// If the stream is not a decodable image, decodeStream returns null and compress
				// throws. The inner catch then logs it, leaving logo.png empty and the save time
				// unchanged.
				Bitmap bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
				String extStorage = Environment.getExternalStorageDirectory().toString();
				File folder = new File(extStorage + File.separator + ".custom_images");
				// The mkdirs result is not checked; if the folder is missing, the FileOutputStream
				// constructor throws into the inner catch.
				folder.mkdirs();
				File pictr_file =  new File(folder, "logo.png");
				out = new FileOutputStream(pictr_file);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				AMGUtils.setHeaderTimeStamp(AMGApplication.getContext(), new Date().getTime());
			}catch(Exception e){
				Crashlytics.logException(e);
				Crashlytics.log("Exception in saveCustomHeader(), HomeHeaderTask " + (e.getMessage() != null ? e.getMessage() : ""));
				e.printStackTrace();
			}
		} finally {
			// out stays null when the failure came before the stream opened, so nothing is flushed
			// or closed then.
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch(IOException e) {
				Crashlytics.logException(e);
				Crashlytics.log("Exception in saveCustomHeader(), HomeHeaderTask " + (e.getMessage() != null ? e.getMessage() : ""));
			}
		}
	}
	
}
