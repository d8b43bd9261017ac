/*
 * Shows the splash screen, reads the installed version code and, from Android M on, asks for the
 * runtime permissions before anything else runs. After a 1.5 second delay it updates the bundled
 * databases. If that fails, a retry/close dialog is shown; if it succeeds, startup queries run and
 * the locale is applied. callLandingActivity then migrates stats on the first start after an
 * update and routes to catalog selection, home, or the start screen. The static routing methods
 * all act through the static appActivity, so they only work after onCreate has assigned it.
 */
package com.obrirex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import com.obrirex.R;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGApplication;
import com.obrirex.util.AMGConstants;
import com.obrirex.util.AMGDbUtils;
import com.obrirex.util.AMGUtils;
import com.obrirex.util.AMGVideoUtils;
import com.obrirex.vo.ClassVO;
import com.obrirex.vo.ClassVOListWrapper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppActivity extends Activity {
	/**
	 * Set in onCreate and dereferenced by every static routing method, so none of them may run
	 * before this activity has been created.
	 */
	private static AppActivity appActivity;
	public static Dialog dialog;
	private ImageView splashI;
	public static Intent intent = null;

	/**
	 * callLandingActivity compares this with the stored code to detect the first start after an
	 * update, then stores it.
	 */
	private static int versionCode;
	final int PERMISSION_ALL = 201;
	/**
	 * Requested as one batch under PERMISSION_ALL, which is how onRequestPermissionsResult
	 * recognises the answer.
	 */
	String[] PERMISSIONS = {
			Manifest.permission.READ_CONTACTS,
			Manifest.permission.WRITE_CONTACTS,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_SMS,
			Manifest.permission.CAMERA,
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_screen);
		try {
		PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// With 0, callLandingActivity still stores 0 as the current version code.
			versionCode = 0;
			e.printStackTrace();
			Crashlytics.logException(e);
			Crashlytics.log("Exception in onCreate() "+(e.getMessage()!=null ? e.getMessage():""));
		}

		splashI = (ImageView) findViewById(R.id.splash_image);
		splashI.setImageBitmap(AMGUtils.getAssetScaledSplashBitmap(this));

		// Assigned before the delayed database update can reach proceedToApp, which needs it for
		// the locale and routing.
		appActivity = AppActivity.this;

		// Runtime permissions exist only from M on; older versions go straight to the database
		// update.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if(!hasPermissions(this,PERMISSIONS))
			{
				requestPermissions(PERMISSIONS, PERMISSION_ALL);
			}
			else
				databaseUpdateProcessing();
		}
		else
			databaseUpdateProcessing();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Only grantResults[0] is checked, which belongs to the first requested permission,
			// READ_CONTACTS. On M and later every branch calls databaseUpdateProcessing, so
			// startup continues whether access was granted or denied.
			case PERMISSION_ALL: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					databaseUpdateProcessing();
				} else {
					// The app continues even when permissions are denied
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if(!showRationale)
						{
							databaseUpdateProcessing();
						}
						else
						{
							databaseUpdateProcessing();
						}
					}

				}
				return;
			}
		}
	}

	/**
	 * Returns false at the first permission that is not granted. It returns true when all are
	 * granted, or when context or permissions is null. Below M it returns false, but onCreate only
	 * calls it on M and later.
	 */
	public boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (context != null && permissions != null) {
				for (String permission : permissions) {
					if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void databaseUpdateProcessing() {

		/* Database update runs after a short delay while the splash screen is shown */
		Handler handler = new Handler();
		// Runs on the main thread's handler after 1500 ms. A true result from the update utility
		// means the copy failed: the failure is recorded via setIfCopyException and the retry
		// dialog is shown instead of continuing.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					boolean copyException = AMGDbUtils.updateDatabasesInContextDatabaseFolderIfRequiredAndDeleteOldVersions(AppActivity.this);
					if(copyException)
					{
						AMGUtils.setIfCopyException(AppActivity.this, true);
						showDbCopyFailedDialog(AppActivity.this, getString(R.string.error_db_update));
					}
					else
					{
						proceedToApp();
						/* Set shared prefence that copy succeeded */
						AMGUtils.setIfCopyException(AppActivity.this, false);
					}
				}
    			catch (IOException e) {
					Crashlytics.logException(e);
					Crashlytics.log("Exception in databaseUpdateProcessing() , AppActivity "+(e.getMessage()!=null ? e.getMessage():""));
					AMGUtils.doLogDebug("AMG DEBUG", "DB updates failed: "+e.getMessage());
					// An IOException leads to the same retry dialog as a reported copy failure;
					// Retry posts the whole delayed update again.
					showDbCopyFailedDialog(AppActivity.this, getString(R.string.error_db_update));
				}
			}
		},1500);

	}

	/**
	 * The pending-upload table must exist before the startup queries run. A failure is rethrown
	 * unchecked, so the app stops instead of continuing without it.
	 */
	private void proceedToApp() {
		try {
			AMGDbUtils.checkAndCreate_pt_exam_upload_pending();
		}
		catch(Exception e) {
			Crashlytics.logException(e);
			Crashlytics.log("Exception in proceedToApp() "+(e.getMessage()!=null ? e.getMessage():""));
			AMGUtils.doLogDebug("AMG DEBUG", "Failed to create 'pt_exam_upload_pending: "+e.getMessage());
			throw new RuntimeException(e);
		}
		DatabaseManager.getInstance().doAppStartupQueries();
		AMGUtils.setAppLocale(AMGUtils.getSelectedLanguage(appActivity.getApplicationContext()), appActivity);
		callLandingActivity();
	}

	/* Starts the HomeActivity, optionally registering the installed video questions first */
	public static void doStartHomeActivity(boolean updateRegistered){
		// Passing true records the installed video questions before HomeActivity opens;
		// callLandingActivity passes false because videosOKProceed has already done that.
		if(updateRegistered)
		{
			AMGVideoUtils.updateVideoQuesInstalled();
		}

		Intent intent = new Intent(appActivity, HomeActivity.class);
		appActivity.startActivity(intent);
	}
	/* Returns whether proceeding is OK or not; if videos are missing, their download is started */
	public static boolean videosOKProceed(){
		// Returns true when the selected catalog has no video questions, or none are missing.
		// Otherwise it starts the download with a prompt formatted with the missing count and
		// returns false. For example, with 3 missing videos the prompt shows 3, false is returned,
		// and the caller does not open HomeActivity.
		boolean videosOKProceed = true;
		if(AMGVideoUtils.selectedCatalogHasVideoQuestions())
		{
			int totalVideosNeedToDownload = AMGVideoUtils.checkDoNeedUpdateVideos(appActivity);
			if(totalVideosNeedToDownload == 0)
				AMGVideoUtils.updateVideoQuesInstalled();
			else
			{
				videosOKProceed = false;
				AMGUtils.downloadVideosAndStartRelevantAct(appActivity
						, AMGUtils.getFormattedString(AMGApplication.getContext(), R.string.view_downloadVideos_promptDownloadMissing, totalVideosNeedToDownload));

			}
		}
		return videosOKProceed;
	}

	public static void callLandingActivity(){
    	   /* On the first start after an app update the stats data is migrated */
    	   if( AMGUtils.getVersionCode(appActivity.getApplicationContext()) < versionCode) {
    		   createNewTable();
    		   AMGUtils.setCurrentQuestionCatelog(appActivity.getApplicationContext(), "");
    		   AMGUtils.setIsAfterAugust2014BuildDB(appActivity.getApplicationContext(), Boolean.TRUE);
    		   DatabaseManager.getInstance().inserNewQuestionsInStatsAndMigrateData();
    		   String examIds = AMGUtils.getUnpostedStatsExamIds(AMGApplication.getContext());
    		   if(examIds.length()>0) {
    			   examIds.substring(0, examIds.length()-1);
    		   }
    	   }
    	   // Always stored, so the next start compares against this version.
    	   AMGUtils.setVersionCode(appActivity.getApplicationContext(), versionCode);

    	   /* Without a logged in user class B is taken as selected and the start screen is shown */
    	   if(!AMGUtils.getLoggedUserEmail(appActivity.getApplicationContext()).equals("")) {
    		   DatabaseManager.getInstance().updateCurrentClassCombination();
    		   if(AMGUtils.getQuestionCatelog(AMGApplication.getContext()).equals(""))
    		   {
    			   transferToQuestionCatelogSelectionAct();
    		   }
    		   else
    		   {
    			   if(videosOKProceed()) {
    				   doStartHomeActivity(false);
    			   }
    		   }
    		   AMGUtils.startLicenseTask(appActivity, AMGUtils.getLoggedUserEmail(appActivity.getApplicationContext()));
    	   }
    	   else {
    		   // Class B is written into the preferences before the start screen opens, so later
    		   // screens find a saved selection.
    		   setClassBAsDefault();
    		   Intent intent = new Intent(appActivity, StartApplicationActivity.class);
    		   appActivity.startActivity(intent);
    	   }
       }

	/**
	 * Opens the named user database file at version 1 and fills the counter table through the
	 * shared instance, but only when createBatchUseCounterTable reports true.
	 */
	private static void createNewTable() {
		DatabaseManager dbManager = new DatabaseManager(AMGApplication.getContext(), "et_user-v3.sqlite", null, 1);
		if(dbManager.createBatchUseCounterTable()) {
			DatabaseManager.getInstance().insertIntoBatchUseCounterTable();
		}
	}

	private static void transferToQuestionCatelogSelectionAct() {
	   Intent intent = new Intent(appActivity, QuestionCatelogSelectionActivity.class);
	   intent.putExtra("IS_CALL_FROM_TEST_SETTINGS_ACT", Boolean.FALSE);
	    appActivity.startActivity(intent);
	 }

	/* Method is used to set Class-B as default */
	public static void setClassBAsDefault(){

		// Builds class B's fund list from the first-license classes and marks its tabs. Active and
		// selected tabs are set only when that list is non-empty.
		List<ClassVO> classVOList = DatabaseManager.getInstance().getFirstLicenseClasses();
		List<Integer> fundList = new ArrayList<Integer>();
		AMGUtils.refreshFundList(classVOList,fundList, AMGConstants.CLASS_B_ID );
		AMGUtils.processSelectedTabFields(classVOList, AMGConstants.CLASS_B_ID, fundList);
		AMGUtils.resetActiveAndSelectedFields(classVOList);
		if (fundList.size() > 0) {
			AMGUtils.setActiveTabs( DatabaseManager.getInstance()
					.getCombinationsByFundList(fundList, Boolean.TRUE)
					,classVOList);
			AMGUtils.setSelectedTabs(classVOList, fundList);
		}

		// The license flag set to true makes ClassSelectionActivity open in first-license mode.
		AMGUtils.setLicenseFlag(appActivity.getApplicationContext(), true);
		AMGUtils.setSelectedClassId(appActivity.getApplicationContext(), AMGConstants.CLASS_B_ID);

		// The JSON saved here is what ClassSelectionActivity.setSelectionPrerequisite reads back.
		ClassVOListWrapper classVOListWrapper = new ClassVOListWrapper();
	    classVOListWrapper.setClassVOList(classVOList);
	    Gson gson = new Gson();
	    String classVOWrapperJson = gson.toJson(classVOListWrapper);
        AMGUtils.setClassVOWrapperJson(appActivity.getApplicationContext(), classVOWrapperJson);
	    AMGUtils.setSelectedClassId(appActivity.getApplicationContext(), AMGConstants.CLASS_B_ID);
        DatabaseManager.getInstance().updateCurrentClassCombination();
	}

	/**
	 * Retry reruns the whole delayed update; Close finishes this activity, not the activity passed
	 * in.
	 */
	public void showDbCopyFailedDialog(Activity activity, String Message){

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		alertDialog.setMessage(Message);
		alertDialog.setCancelable(Boolean.TRUE);

		alertDialog.setPositiveButton(activity.getResources().getString(R.string.btn_retry),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				databaseUpdateProcessing();
			}
		});


		alertDialog.setNegativeButton(activity.getResources().getString(R.string.btn_close),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AppActivity.this.finish();
			}
		});
		// isDestroyed exists only from API 17, so older versions check isFinishing. Either way the
		// dialog is not shown on a window that is going away.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
    	{
    		if(!activity.isDestroyed())
    			alertDialog.show();
    	}
    	else
    	{
    		if(!activity.isFinishing())
    			alertDialog.show();
    	}

	}


}
