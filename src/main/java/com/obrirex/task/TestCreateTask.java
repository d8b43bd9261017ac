/*
 * Runs the database manager's createTest on a background thread, then on the UI thread dismisses
 * the waiting dialog and replaces the calling activity with the landscape test screen.
 */
package com.obrirex.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.obrirex.R;
import com.obrirex.activity.LandscapeTestModeActivity;
import com.obrirex.manager.DatabaseManager;

public class TestCreateTask extends AsyncTask <Void,Void,Void> {
	private  Activity activity;
	private Dialog dialog;
	public TestCreateTask (Activity activity,Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		DatabaseManager.getInstance().createTest();
		return null;
	}
	
	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(Void result) {
		// Dismisses only while the dialog is still shown, so one already closed is left alone.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Without an activity there is nothing to finish or start, and the task ends after the
		// database work.
		if (activity != null) {
			Intent intent = new Intent(activity.getApplicationContext(), LandscapeTestModeActivity.class);
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
			activity.startActivity(intent);
		}
	}
}
