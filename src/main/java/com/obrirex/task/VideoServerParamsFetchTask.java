/*
 * Fetches video server settings for this device from a web service in the background. On the UI
 * thread it then opens either a download info screen or, after a free-space check, the video
 * download screen, passing the server, the decoded user and pass, and the folder as extras. The
 * resultWrapper field carries the parsed reply from the worker thread to onPostExecute; null there
 * means the request or parsing failed and leads to an alert whose OK button opens the home screen.
 * The three Boolean flags, fixed at construction, choose the target screen, are copied into
 * extras, and decide whether the calling activity is finished.
 */
package com.obrirex.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.ContextThemeWrapper;

import com.obrirex.R;
import com.obrirex.activity.DownloadVideoActivity;
import com.obrirex.activity.HomeActivity;
import com.obrirex.activity.VideoDownloadInfoActivity;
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

public class VideoServerParamsFetchTask extends AsyncTask <Void,Void,Void> {
	private Activity activity;
	private Dialog dialog;
	private WSResultWrapper resultWrapper;
	/**
	 * True sends the user to VideoDownloadInfoActivity with no space check; false checks free
	 * space first and opens DownloadVideoActivity.
	 */
	private Boolean isTransferToVideoDownloadInfoScreen;
	/**
	 * When true, the caller is finished with a slide transition before the new screen starts; it
	 * is also sent as the IS_CALL_FROM_TEST_SETTINGS_ACT extra on the info-screen path.
	 */
	private Boolean isCallFromQCSAct;
	private Boolean isCallFromHomeMenuPagerActivity;
	@Override
	protected Void doInBackground(Void... params) {
		getVideoServerParams();
		return null;
	}


	public VideoServerParamsFetchTask(Activity activity, 
			Dialog dialog, 
			Boolean isTransferToVideoDownloadInfoScreen, 
			Boolean isCallFromQCSAct, 
			Boolean isCallFromHomeMenuPagerActivity) {
		this.activity = activity;
		this.dialog = dialog;
		this.isTransferToVideoDownloadInfoScreen = isTransferToVideoDownloadInfoScreen;
		this.isCallFromQCSAct = isCallFromQCSAct;
		this.isCallFromHomeMenuPagerActivity = isCallFromHomeMenuPagerActivity;
	}
	
	protected void getVideoServerParams(){
		try{
			HttpClient httpClient = new DefaultHttpClient();
			String android_id = Settings.Secure.getString(activity.getContentResolver(),Settings.Secure.ANDROID_ID); 
			String mb_size = AMGUtils.getDeviceSize(activity);
			// The device's Android ID and size string go into the request URL built by
			// AMGWebServerUtils.
			HttpGet videoServerParamsGet = new HttpGet(AMGWebServerUtils.getVideoServerParamsFetchURL(android_id,mb_size));
			videoServerParamsGet.setHeader("Accept", "application/json");
			HttpResponse response = httpClient.execute(videoServerParamsGet);
			String JSONStr = EntityUtils.toString(response.getEntity());
			Gson gson = new Gson();
			// A failure above is only logged, so resultWrapper stays null and onPostExecute shows
			// the invalid-response alert.
			resultWrapper = gson.fromJson(JSONStr, WSResultWrapper.class);	
		}catch(Exception e){
			// Log the Exception
			Crashlytics.logException(e);
			Crashlytics.log("Exception in getVideoServerParams(), VideoServerParamsFetchTask " + ((e.getMessage()!= null)?e.getMessage():""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
	}
	
	@Override
	protected void onPostExecute(Void result) {
		try{
		   if(dialog != null && dialog.isShowing()){
			   dialog.dismiss();
		   }
		   if(resultWrapper != null){
			    // A reply without video_server data makes the get calls below throw; the outer
			    // catch then only logs it, and neither a screen nor an alert appears.
			    HashMap<String,String> videoServer = resultWrapper.getVideo_server();
			    Intent intent = null;
			    if(isTransferToVideoDownloadInfoScreen){	
			    	intent = new Intent(activity,VideoDownloadInfoActivity.class);
					intent.putExtra("IS_CALL_FROM_TEST_SETTINGS_ACT", isCallFromQCSAct);
			    	intent.putExtra("IS_CALL_FROM_HOME_MENU_PAGER_ACT", isCallFromHomeMenuPagerActivity);
			    	intent.putExtra("mb_size", videoServer.get("mb_size"));
			    	
			    }else{
			    	// Long.valueOf throws NumberFormatException for a missing or non-numeric
			    	// mb_size, which is caught and logged below.
			    	long mb_size_required = Long.valueOf(videoServer.get("mb_size"));
			    	long mb_size_remaining = AMGUtils.getAvailableSpace(mb_size_required,activity);
			    	// Strictly greater: if getAvailableSpace returns 500 for 500 required, the
			    	// not-enough-space dialog is shown, while 501 opens the download screen.
			    	if(mb_size_remaining > mb_size_required){
						intent = new Intent(activity,DownloadVideoActivity.class);
					}else{
						Resources res = activity.getResources();
						String msg = res.getString(R.string.prompt_downloadVideos_notEnoughSpace);
						String title = res.getString(R.string.view_alert_oktitle);
						AMGUtils.showOkDialogAndTransferToHomeAct(activity, msg, title);
					}	
			    }
				// Stays null only on the not-enough-space branch, which has already shown its own
				// dialog.
				if(intent != null){		
					intent.putExtra("server",videoServer.get("server"));
					intent.putExtra("user",AMGUtils.getDecodedCredentials(videoServer.get("user")));
					intent.putExtra("pass", AMGUtils.getDecodedCredentials(videoServer.get("pass")));
					intent.putExtra("folder", videoServer.get("folder"));
					// Only this path finishes the caller; otherwise the calling activity stays on
					// the back stack beneath the new screen.
					if(isCallFromQCSAct){
						//Close the current activity
						activity.finish();
						activity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
					}
					activity.startActivity(intent);
				}
							   
		   }else{
			   	// The builder wraps the activity in the Holo dialog theme; its OK button starts
			   	// HomeActivity without finishing the current activity.
			   	final AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
				Resources res = activity.getResources();
				alertDialog.setMessage(res.getString(R.string.view_alert_invalidServerResponse));
				alertDialog.setPositiveButton(res.getString(R.string.view_alert_oktitle), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Show the home page
						Intent intent = new Intent(activity,HomeActivity.class);
						activity.startActivity(intent);
					}
				});
				alertDialog.show();
		   }
		}catch (Exception e) {
			// Any exception in this method, including one from unboxing a null flag, is logged
			// here and the user sees nothing further.
			String errorMsg = "";
			if(e != null){
				errorMsg = e.getMessage();
			}else{
				errorMsg = "Error while onPostExecute of VideoServerParamsFetchTask";
			}
			// Log the Exception
			Crashlytics.logException(e);
			Crashlytics.log("Exception in onPostExecute(), VideoServerParamsFetchTask " + ((e.getMessage()!= null)?e.getMessage():""));
			AMGUtils.doLogError("AMG ERROR", errorMsg);
		}
		
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
	

}
