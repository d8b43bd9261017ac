/*
 * Main hub screen. Four tiles open HomeMenuPagerActivity at item indexes 0 to 3, and the settings
 * icon or the hardware MENU key switches to TestSettingsActivity. A side drawer lists the menu
 * entries. An upload row is shown while DatabaseManager reports an exam to upload; it posts
 * statistics through AMGUtils and hides itself when statisticsSycedSuccessfully is called.
 * onCreate starts a license task for the logged-in email. Each onResume reapplies the locale, runs
 * the header task at most once per instance when online, and refreshes the upload row.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.obrirex.R;
import com.obrirex.adapters.HomeSideMenuAdapter;
import com.obrirex.callback.StatisticsSyncListner;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.task.HomeHeaderTask;
import com.obrirex.util.AMGUtils;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class HomeActivity extends Activity implements StatisticsSyncListner {
	private HomeActivity homeActivity;
	private LinearLayout settingsImageLL, menuImageLL, practiceModeLL,
			testModeLL, statisticsLL, extrasLL, uploadTestResultLL;
	private DrawerLayout drawerLayout;
	private View flyoutLL;
	private ListView flyoutL;
	private ImageView logoI;

	private HomeHeaderTask headerTask;

	/**
	 * Set only when the header task actually starts, so a resume without network leaves it false
	 * and a later resume can try again.
	 */
	private boolean didCheckHeader = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_screen);

		homeActivity = this;

		settingsImageLL = (LinearLayout) findViewById(R.id.settings_image_view_linear_layout);
		menuImageLL = (LinearLayout) findViewById(R.id.menu_image_view_linear_layout);
		practiceModeLL = (LinearLayout) findViewById(R.id.practice_mode_linear_layout);
		testModeLL = (LinearLayout) findViewById(R.id.test_mode_linear_layout);
		statisticsLL = (LinearLayout) findViewById(R.id.statistics_linear_layout);
		extrasLL = (LinearLayout) findViewById(R.id.extras_linear_layout);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		uploadTestResultLL = (LinearLayout) findViewById(R.id.upload_linear_layout);
		flyoutLL = findViewById(R.id.flyout_linear_layout);
		flyoutL = (ListView) flyoutLL.findViewById(R.id.hs_side_menu_list);
		logoI = (ImageView) findViewById(R.id.hm_logo_image);

		AMGUtils.setLogo(this, logoI);

		// The drawer width comes from AMGUtils. START gravity makes the drawer open from the
		// layout's leading edge.
		DrawerLayout.LayoutParams flyoutParentLinearLayoutLP = new DrawerLayout.LayoutParams(
				AMGUtils.getDrawerWidth(this), DrawerLayout.LayoutParams.MATCH_PARENT);
		flyoutParentLinearLayoutLP.gravity = Gravity.START;
		flyoutLL.setLayoutParams(flyoutParentLinearLayoutLP);

		flyoutL.setAdapter(new HomeSideMenuAdapter(this));

		// Sets the initial visibility; onResume repeats this so the row follows database changes
		// made on other screens.
		displayUploadTestResultView();

		uploadTestResultLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a fresh themed dialog for AMGUtils.postStats.
				Dialog dialog = new Dialog(new ContextThemeWrapper(
						homeActivity, android.R.style.Theme_Holo_Dialog));
				AMGUtils.postStats(homeActivity, dialog);
			}
		});

		settingsImageLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transferToTSAct();
			}
		});

		menuImageLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu icon toggles the drawer: it closes it if open and opens it otherwise.
				if (drawerLayout.isDrawerOpen(flyoutLL)) {
					drawerLayout.closeDrawer(flyoutLL);
				} else {
					drawerLayout.openDrawer(flyoutLL);
				}
			}
		});
		practiceModeLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(homeActivity,
						HomeMenuPagerActivity.class);
				// Item index 0 is used for practice mode; test mode, statistics and extras use 1,
				// 2 and 3.
				intent.putExtra("HOME_SCREEN_ITEM_NUMBER", 0);
				homeActivity.startActivity(intent);
			}
		});
		testModeLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(homeActivity,
						HomeMenuPagerActivity.class);
				intent.putExtra("HOME_SCREEN_ITEM_NUMBER", 1);
				homeActivity.startActivity(intent);
			}
		});
		statisticsLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(homeActivity,
						HomeMenuPagerActivity.class);
				intent.putExtra("HOME_SCREEN_ITEM_NUMBER", 2);
				homeActivity.startActivity(intent);
			}
		});
		extrasLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(homeActivity,
						HomeMenuPagerActivity.class);
				intent.putExtra("HOME_SCREEN_ITEM_NUMBER", 3);
				homeActivity.startActivity(intent);
			}
		});

		// Runs on every creation of this activity, using the email stored for the logged-in user.
		AMGUtils.startLicenseTask(homeActivity,
				AMGUtils.getLoggedUserEmail(homeActivity
						.getApplicationContext()));
	}

	/**
	 * The MENU key is consumed and returns true after opening test settings. Every other key goes
	 * to the default handling, and its result is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			transferToTSAct();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Finishes this screen before starting test settings, so it is no longer in the back stack at
	 * that point.
	 */
	private void transferToTSAct() {
		Intent intent = new Intent(homeActivity, TestSettingsActivity.class);
		homeActivity.finish();
		homeActivity.overridePendingTransition(R.anim.slide_right,
				R.anim.slide_left);
		homeActivity.startActivity(intent);
	}

	@Override
	public void onBackPressed() {

		// Back only asks for confirmation. Yes runs the inherited back behaviour, which finishes
		// the activity, and No just dismisses the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(homeActivity,
						android.R.style.Theme_Holo_Dialog));
		alertDialog
				.setMessage(getResources().getString(R.string.view_app_close_prompt));
		alertDialog.setPositiveButton(
				getResources().getString(R.string.view_app_prompt_yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HomeActivity.super.onBackPressed();
					}
				});
		alertDialog.setNegativeButton(
				getResources().getString(R.string.view_app_prompt_no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		alertDialog.show();

	}

	/**
	 * Copies the database file named dbName into the root of external storage under the same name,
	 * then shows the target path in a toast and returns true. Any exception is logged to
	 * Crashlytics, its message is shown in a toast, and false is returned. The context argument is
	 * used only for the toasts.
	 */
	public boolean backUpDataBase(Context context, String dbName) {
		try {
			File sd = Environment.getExternalStorageDirectory();
			Environment.getDataDirectory();

			File currentDB = this.getApplicationContext().getDatabasePath(
					dbName);

			File backupDB = new File(sd, dbName);

			// try-with-resources closes both channels even if the copy throws. transferFrom copies
			// src.size() bytes starting at position 0 of the destination.
			try (FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
				dst.transferFrom(src, 0, src.size());
			}
			Toast.makeText(context, backupDB.toString(), Toast.LENGTH_LONG)
					.show();
		} catch (Exception e) {
			Crashlytics.logException(e);
			// A null exception message is logged as an empty string so the log line never ends in
			// null.
			Crashlytics.log("Exception in backUpDataBase() , HomeActivity "
					+ (e.getMessage() != null ? e.getMessage() : ""));
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applies the stored language every time the screen comes to the foreground.
		AMGUtils.setAppLocale(AMGUtils.getSelectedLanguage(homeActivity
				.getApplicationContext()), homeActivity);
		doCheckHeader();
		displayUploadTestResultView();
	}

	private void doCheckHeader() {
		// Network is checked only while the header has not yet been checked. For example, the
		// first resume when online starts the task, and every later resume skips it.
		if (!didCheckHeader && AMGUtils.isNetworkAvailable(homeActivity)) {
			didCheckHeader = true;
			headerTask = new HomeHeaderTask();
			headerTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Hides the upload row once a statistics sync succeeds.
	 */
	@Override
	public void statisticsSycedSuccessfully() {
		uploadTestResultLL.setVisibility(View.GONE);
	}

	private void displayUploadTestResultView() {
		if (DatabaseManager.getInstance().isExamAvailableToUpload()) {
			uploadTestResultLL.setVisibility(View.VISIBLE);
		} else {
			uploadTestResultLL.setVisibility(View.GONE);
		}
	}
}
