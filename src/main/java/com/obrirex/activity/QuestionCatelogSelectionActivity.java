/*
 * Lets the user pick one of two question catalogues and stores the choice through AMGUtils. With a
 * network available, it then starts a VideoServerParamsFetchTask behind a wait dialog. Offline, it
 * shows a non-cancelable no-connection alert whose OK button goes to TestSettingsActivity. The
 * IS_CALL_FROM_TEST_SETTINGS_ACT extra decides whether the back key does anything.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;

import com.obrirex.R;
import com.obrirex.task.VideoServerParamsFetchTask;
import com.obrirex.util.AMGUtils;

public class QuestionCatelogSelectionActivity extends Activity {
	private Button newCatelogB, oldCatelogB;
	/**
	 * Each click replaces the dialog with the wait dialog that is then handed to the fetch task.
	 */
	private Dialog dialog;
	/**
	 * False when the extra is missing; only true lets the back key leave this screen.
	 */
	private Boolean isCallFromTestSettingsAct;
	private QuestionCatelogSelectionActivity questionCatelogSelectionActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_catelog_selection_screen);
		questionCatelogSelectionActivity = this;
		newCatelogB = (Button) findViewById(R.id.qcs_new_catelog_button);
		oldCatelogB = (Button) findViewById(R.id.qcs_old_catelog_button);
		isCallFromTestSettingsAct = getIntent().getBooleanExtra(
				"IS_CALL_FROM_TEST_SETTINGS_ACT", false);

		newCatelogB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons set the same flag to true and differ only in the catalogue code
				// they store, which is saved before the network check so the choice persists even
				// when offline.
				AMGUtils.setIsAfterAugust2014Build(questionCatelogSelectionActivity.getApplicationContext(), true);
				AMGUtils.setCurrentQuestionCatelog(questionCatelogSelectionActivity,"NEWC");
				if(AMGUtils.isNetworkAvailable(questionCatelogSelectionActivity)){
					// The wait dialog is shown through AMGUtils before the task is started, so it
					// is already visible while the task works.
					dialog = new Dialog(new ContextThemeWrapper(questionCatelogSelectionActivity, android.R.style.Theme_Holo_Dialog));
					AMGUtils.showServerCallWaitDialog(dialog);
					VideoServerParamsFetchTask paramsFetchTask = new VideoServerParamsFetchTask(questionCatelogSelectionActivity,
							dialog, true, true, false);
					paramsFetchTask.execute();
				}else{
					showOkDialogAndTransferToTSActivity();
				}
				
			}
		});

		oldCatelogB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AMGUtils.setIsAfterAugust2014Build(questionCatelogSelectionActivity.getApplicationContext(), true);
				AMGUtils.setCurrentQuestionCatelog(questionCatelogSelectionActivity,"OLDC");
				if(AMGUtils.isNetworkAvailable(questionCatelogSelectionActivity)){
					dialog = new Dialog(new ContextThemeWrapper(questionCatelogSelectionActivity, android.R.style.Theme_Holo_Dialog));
					AMGUtils.showServerCallWaitDialog(dialog);
					VideoServerParamsFetchTask paramsFetchTask = new VideoServerParamsFetchTask(questionCatelogSelectionActivity,
							dialog, true, true, false);
					paramsFetchTask.execute();
				}else{
					showOkDialogAndTransferToTSActivity();
				}
			}
		});

	}

	/**
	 * Finishes this screen before starting TestSettingsActivity, with slide animations instead of
	 * the default transition; both the back key and the offline alert's OK button end here.
	 */
	protected void transferToTSAct(){
		Intent i = new Intent(questionCatelogSelectionActivity,
				TestSettingsActivity.class);
		questionCatelogSelectionActivity.finish();
		questionCatelogSelectionActivity.overridePendingTransition(
				R.anim.slide_right, R.anim.slide_left);
		questionCatelogSelectionActivity.startActivity(i);		
	}
	@Override
	public void onBackPressed() {
		// When the flag is false the back key is swallowed, and the user stays here until a
		// catalogue is chosen.
		if (isCallFromTestSettingsAct) {
			transferToTSAct();
		}
	}
	
	private void showOkDialogAndTransferToTSActivity() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(questionCatelogSelectionActivity,
						android.R.style.Theme_Holo_Dialog));
		// Non-cancelable, so the OK button is the only way to close the alert, and it always moves
		// on to TestSettingsActivity.
		alertDialog.setCancelable(false);
		Resources resources = this.questionCatelogSelectionActivity
				.getResources();
		alertDialog.setMessage(resources
				.getString(R.string.view_alert_noConnection));
		alertDialog.setPositiveButton(
				resources.getString(R.string.view_alert_oktitle),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						transferToTSAct();
					}
				});
		alertDialog.show();
	}
}
