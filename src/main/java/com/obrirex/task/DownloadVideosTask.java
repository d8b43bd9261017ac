/*
 * Runs a video sync from a server on a background thread and shows its progress in a progress bar
 * and text views that other code puts into the public static fields. doInBackground hands this
 * task and the server settings to AMGVideoDownload. The public doProgress method forwards per-file
 * reports through publishProgress to onProgressUpdate on the UI thread, and adds downloaded bytes
 * to a static running total. When the work ends, onPostExecute reads the bar's maximum and
 * progress and the cancel flag. From these it shows an up-to-date or error dialog, or leaves the
 * screen by finishing the activity or opening TestSettingsActivity.
 */
package com.obrirex.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.activity.TestSettingsActivity;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.AMGVideoDownload;
import com.obrirex.util.AMGVideoUtils;
import com.crashlytics.android.Crashlytics;

import java.util.Locale;

public class DownloadVideosTask extends AsyncTask<Void, Integer, Void> {
    /**
     * Static so that the static dialog and navigation helpers can reach the activity; each new
     * task replaces it.
     */
    private static Activity activity;
    /**
     * Never assigned here; callers must set the bar and the text views before any progress or
     * completion callback runs.
     */
    public static ProgressBar downloadVideosPB;
	public static TextView videoDownloadCancelT,videoDownloadProgressT,videoDownloadPercentProgressT;
	private String serverIP, username, password,serverDownloadFolder;
	/**
	 * Printed as the MB total in the progress text and assigned outside this class.
	 */
	public static Long totalVideoSize;
	/**
	 * Bytes counted so far across all files; reset at the start of doInBackground.
	 */
	private static double totalDownloadedSize;
	/**
	 * When true, onPostExecute treats a bar that stopped short as a normal exit instead of an
	 * error.
	 */
	public static Boolean isCancelVideoDownloadPressed;
    /**
     * When true, every exit path only finishes the activity; otherwise it opens
     * TestSettingsActivity.
     */
    Boolean isCallFromHomeMenuPagerActivity;

    public DownloadVideosTask(Activity activity,String  serverIP,String username,String password,String serverDownloadFolder,Boolean isCallFromHomeMenuPagerActivity) {
		super();
		DownloadVideosTask.activity = activity;
        this.serverIP=serverIP;
        this.username=username;
        this.password=password;
        this.serverDownloadFolder=serverDownloadFolder;
        this.isCallFromHomeMenuPagerActivity=isCallFromHomeMenuPagerActivity;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Resetting here clears a cancel left from an earlier run and keeps onPostExecute from
		// unboxing a null Boolean.
		isCancelVideoDownloadPressed=false;
	}

	
	@Override
	protected Void doInBackground(Void... arg0) { 
		totalDownloadedSize=0.0;
        try {
            final AMGVideoDownload videoDownload =new AMGVideoDownload();
            // Any exception from setup or sync is logged and the task still ends normally, so
            // onPostExecute judges the outcome from the progress bar alone.
            videoDownload.init(DownloadVideosTask.this);
            videoDownload.initServer(serverIP, username, password,serverDownloadFolder);
            videoDownload.syncFolder(AMGUtils.getActualVideoFolder());
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log("Exception in doInBackground(), DownloadVideosTask " + (e.getMessage() != null ? e.getMessage() : ""));
            e.printStackTrace();
        }
        return null;
	}
	
	/**
	 * A nonzero value moves the bar to count, and only value 1 also adds currentFileSize bytes to
	 * the total. Value 0 refreshes the status text instead.
	 */
	public  void doProgress(int value,int count, int currentFileSize) {
		publishProgress(value,count);
        //add current file size to the total downloaded
        if(value==1)
            totalDownloadedSize+=currentFileSize;
	}
	
	/** when doInBackground complete**/
	@Override
	protected void onPostExecute(Void result) {
        AMGVideoUtils.updateVideoQuesInstalled();
		String downloadResult="";
		// A maximum of 0 means nothing was queued, so the sync is reported as up to date.
		if(downloadVideosPB.getMax()==0){
			downloadResult=activity.getResources().getString(R.string.view_downloadVideos_videosAreUptoDate);
            showOkDialogAndTransferToTSAct(downloadResult,isCallFromHomeMenuPagerActivity);
		}
		else if(!isCancelVideoDownloadPressed && downloadVideosPB.getMax()!=downloadVideosPB.getProgress()){
			// Reached when the run was not cancelled yet the bar stopped short, e.g. max 5 with
			// progress 3.
			downloadResult=activity.getResources().getString(R.string.prompt_generalVideoDownloadError);
            showOkDialogAndTransferToTSAct(downloadResult,isCallFromHomeMenuPagerActivity);
		}
		else{
            // Both full completion and cancellation leave without a dialog.
            if(isCallFromHomeMenuPagerActivity)
                activity.finish();
            else
			    transferToTSA();
		}
	}

	private static void transferToTSA(){
        Intent intent=new Intent(activity, TestSettingsActivity.class);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
        activity.startActivity(intent);
	}
	
	/**
	 * On success: if downloadVideosPB.getMax()==0, videos are upto date
	 * On fail: check isCancelVideoDownloadPressed or not
	 * @param result
	 */
	private static void showOkDialogAndTransferToTSAct(String result,final Boolean isCallFromHomeMenuPagerActivity){
        try{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
            // Not cancelable, so only OK dismisses it, and OK takes the same exit as a completed
            // run.
            alertDialog.setCancelable(false);
            alertDialog.setMessage(result);
            alertDialog.setPositiveButton(activity.getResources().getString(R.string.view_alert_oktitle), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(isCallFromHomeMenuPagerActivity)
                        activity.finish();
                    else
                        transferToTSA();
                }

			});
            // Activity.isDestroyed exists only from API 17; older versions fall back to
            // isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                //Don't show the dialog if the activity is finished
                if (!activity.isDestroyed()) {
                    alertDialog.show();
                }
            } else if (!activity.isFinishing()) {
                alertDialog.show();
            }
        }catch (Exception e){
            String errorMsg=e!=null ? e.getMessage() : "Error while showOkDialogAndTransferToTSAct of DownloadVideoTask ";
            Crashlytics.logException(e);
            Crashlytics.log(errorMsg + (e.getMessage() != null ? e.getMessage() : ""));
            AMGUtils.doLogError("AMG ERROR", errorMsg);
        }
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
        // A value 0 tick shows files and MB downloaded so far, along with a warning that the
        // download is busy.
        if (values[0] == 0) {
            videoDownloadProgressT.setText(getVideoDownloadProgressText(false,values));
            videoDownloadCancelT.setText(R.string.view_video_download_busy_warning);
        } else {
			downloadVideosPB.setProgress(values[1]);
			videoDownloadPercentProgressT.setText(AMGUtils.getVideoDownloadPercentProgress(downloadVideosPB.getMax(),values[1])+"%");
			// On the last file both sizes use totalVideoSize, e.g. "8/8 (120 / 120 MB)...".
			if (values[1] == downloadVideosPB.getMax()) {
                videoDownloadProgressT.setText(getVideoDownloadProgressText(true, values));
			}
		}
	}

    private  String getVideoDownloadCancelText(Integer[] values){
        String videoDownloadCancelStatus ="";
        // Passes values[1]-1 with the bar maximum, so a report of file 4 of 10 formats as 3 and
        // 10.
        videoDownloadCancelStatus += AMGUtils.getFormattedString(activity.getApplicationContext(), R.string.view_downloadVideos_infoCancelDownloadLater, values[1]-1, downloadVideosPB.getMax());
        return videoDownloadCancelStatus;
    }

    /**
     * Builds text such as "<loading label> 2/5 (12.50 / 120 MB)...", with values[1] as the file
     * count and the bar maximum as the total.
     */
    private String getVideoDownloadProgressText(boolean isLastCall,Integer... values){
        StringBuilder progressText=new StringBuilder();
        progressText.append(activity.getResources().getString(R.string.view_donwloadVideos_videoLoading));
        progressText.append(" ");
        progressText.append(values[1]);
        progressText.append("/");
        progressText.append(downloadVideosPB.getMax());
        progressText.append(" ");
        progressText.append("(");
        // Mid-run, bytes become MB with two decimals, e.g. 13107200 / 1048576 = 12.50. The replace
        // turns a locale's decimal comma into a dot.
        if(isLastCall)
            progressText.append(totalVideoSize);
        else
            progressText.append(String.format(Locale.getDefault(),"%.2f",(totalDownloadedSize/(1024*1024))).replace(",","."));
        progressText.append(" ");
        progressText.append("/");
        progressText.append(" ");
        progressText.append(totalVideoSize);
        progressText.append(" ");
        progressText.append("MB");
        progressText.append(")");
        progressText.append("...");
        return progressText.toString();
    }
}
