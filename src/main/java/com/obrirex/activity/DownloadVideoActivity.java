/*
 * Downloads video files by running a DownloadVideosTask built from the intent's server, user, pass
 * and folder extras, with this screen's progress views wired into the task. Before starting, it
 * checks for a network connection and, on API 23 and above, the external-storage write permission.
 * A denied request leads either to a rationale dialog or to the app's system settings page.
 * Returning from settings re-runs the whole check. A cancel button, hidden at start, asks for
 * confirmation through AMGUtils and passes along the task most recently started.
 */
package com.obrirex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.task.DownloadVideosTask;
import com.obrirex.util.AMGUtils;

/**
 * Activity used for downloading the video files
 */
public class DownloadVideoActivity extends Activity {

	/**
	 * Static so the task outlives this instance. It is replaced by every StartDownloading call and
	 * stays null until the first one. The cancel listener reads it at click time, so it always
	 * gets the latest task.
	 */
	public static DownloadVideosTask downloadVideosTask;
	private ProgressBar downloadVideosPB;
	private TextView videoDownloadProgressT, videoDownloadPercentProgressT,
			videoDownloadCancelT;
	private DownloadVideoActivity downloadVideoActivity;
	/**
	 * Read from the intent with a default of false. It is passed unchanged to both the task and
	 * the cancel confirmation dialog.
	 */
	private Boolean isCallFromHomeMenuPagerActivity;
	private Button videoDownloadCancelB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_video_screen);

		isCallFromHomeMenuPagerActivity = getIntent().getBooleanExtra(
				"IS_CALL_FROM_HOME_MENU_PAGER_ACT", false);

		// Kept so the anonymous listeners below can reach the activity without a qualified this.
		downloadVideoActivity = this;

		/* UI Objects */
		downloadVideosPB = (ProgressBar) findViewById(R.id.download_videos_progress_bar);
		videoDownloadProgressT = (TextView) findViewById(R.id.download_video_progress_text);
		videoDownloadPercentProgressT = (TextView) findViewById(R.id.download_videos_percent_progress_text);
		videoDownloadCancelT = (TextView) findViewById(R.id.download_video_cancel_text);
		videoDownloadCancelB = (Button) findViewById(R.id.download_video_cancel_button);

		// Hidden initially; nothing in this class makes it visible again.
		videoDownloadCancelB.setVisibility(View.GONE);

		// The task reads its views from static fields, so they must be assigned before
		// checkPermissionAndDownload, which may create and run the task straight away.
		DownloadVideosTask.downloadVideosPB = downloadVideosPB;
		DownloadVideosTask.videoDownloadProgressT = videoDownloadProgressT;
		DownloadVideosTask.videoDownloadPercentProgressT = videoDownloadPercentProgressT;
		DownloadVideosTask.videoDownloadCancelT = videoDownloadCancelT;

		checkPermissionAndDownload();

		videoDownloadCancelB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AMGUtils.showOkCancelDialogForVideoDownloadCancel(
						downloadVideoActivity,
						downloadVideoActivity.getResources().getString(
								R.string.view_downloadVideos_promptDownloadCancel),
						downloadVideoActivity.getResources().getString(
								R.string.view_alert_oktitle),
						downloadVideoActivity.getResources().getString(
								R.string.view_alert_canceltitle),
						downloadVideosTask, isCallFromHomeMenuPagerActivity);
			}
		});
	}

	/**
	 * Network availability is tested first, so with no connection no permission prompt appears.
	 * Below API 23 the storage permission is granted at install time, so the download starts
	 * directly. From API 23 it starts only if checkSelfPermission reports it granted; otherwise
	 * the request result arrives in onRequestPermissionsResult under code 101.
	 */
	private void checkPermissionAndDownload() {

		if (AMGUtils.isNetworkAvailable(downloadVideoActivity)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int hasWriteStoragePermission = downloadVideoActivity
						.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							MY_PERMISSIONS_REQUEST_EXTERNAL_STORGE);

				} else {
					StartDownloading();
				}
			} else {
				StartDownloading();
			}
		} else {
			// Shows the missing-internet message. No download or retry is started from this
			// branch.
			AMGUtils.showOkDialog(downloadVideoActivity,
					R.string.view_video_download_internet_missing,
					R.string.view_video_download_refresh, false);
		}
	}

	/**
	 * Request codes that route the callbacks: 101 for the permission request, 102 for the return
	 * from the app settings screen.
	 */
	private static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORGE = 101;
	private static final int REQUEST_PERMISSION_SETTING = 102;

	/**
	 * Only code 101 is handled; results for any other code are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_EXTERNAL_STORGE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					StartDownloading();
				} else {
					// shouldShowRequestPermissionRationale exists only from API 23, hence the
					// version guard.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// True after an ordinary denial, which leads to the rationale dialog.
						// False when the user has chosen not to be asked again, which leads to the
						// settings dialog instead.
						if (shouldShowRequestPermissionRationale(
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							showRationale(
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									R.string.alert_permission_denied_storage);
						} else {
							openSettingDialog();
						}
					}
				}
			}
		}
	}

	/**
	 * OK opens this app's system details page via startActivityForResult with code 102, and
	 * onActivityResult re-checks when the user returns. Cancel starts the download even though the
	 * permission is still not granted.
	 */
	private void openSettingDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(this,
						android.R.style.Theme_Holo_Dialog));
		Resources mResources = getResources();
		alertDialog.setMessage(R.string.alert_open_setting_for_permission_message);
		alertDialog.setPositiveButton(
				mResources.getString(R.string.view_alert_oktitle),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// Produces a package-scheme URI with this app's package name, so the
						// settings screen opens on this app.
						Uri uri = Uri.fromParts("package", getPackageName(),
								null);
						i.setData(uri);
						startActivityForResult(i, REQUEST_PERMISSION_SETTING);
					}
				});
		alertDialog.setNegativeButton(
				mResources.getString(R.string.view_alert_canceltitle),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						StartDownloading();
					}
				});

		alertDialog.show();
	}

	/**
	 * Retry runs checkPermissionAndDownload again, including the network test. Yes starts the
	 * download without the permission.
	 */
	private void showRationale(final String permission, int message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(this,
						android.R.style.Theme_Holo_Dialog));
		Resources mResources = getResources();
		alertDialog.setTitle(mResources.getString(message));
		alertDialog.setMessage(R.string.alert_rationale_message);
		alertDialog.setNegativeButton(R.string.alert_btn_permission_retry,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						checkPermissionAndDownload();
					}
				});
		alertDialog.setPositiveButton(R.string.view_app_prompt_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						StartDownloading();
					}
				});
		alertDialog.show();
	}

	/**
	 * Each call creates and executes a new task and overwrites the static field. A missing extra
	 * arrives as null, because getStringExtra returns null for absent keys.
	 */
	public void StartDownloading() {
		downloadVideosTask = new DownloadVideosTask(downloadVideoActivity,
				downloadVideoActivity.getIntent().getStringExtra("server"),
				downloadVideoActivity.getIntent().getStringExtra("user"),
				downloadVideoActivity.getIntent().getStringExtra("pass"),
				downloadVideoActivity.getIntent().getStringExtra("folder"),
				isCallFromHomeMenuPagerActivity);

		downloadVideosTask.execute();
	}

	/**
	 * The result code is not consulted; checkPermissionAndDownload reads the current permission
	 * state afresh.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PERMISSION_SETTING) {
			checkPermissionAndDownload();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
