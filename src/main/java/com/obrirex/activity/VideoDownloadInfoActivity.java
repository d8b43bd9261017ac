/*
 * Shows how much space the video download needs against the space available, then on Next either
 * opens DownloadVideoActivity or warns that space is short. It opens DownloadVideoActivity only
 * when availableSpace is strictly greater than totalVideoSize, and it passes on the server, user,
 * pass and folder extras from its own intent. Otherwise the warning's OK button leads to
 * TestSettingsActivity. The back key depends on which caller flag the intent carried. Each move to
 * another screen finishes this activity before starting the next one.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.util.AMGUtils;

public class VideoDownloadInfoActivity extends Activity 
{
	
	private Button nextB;
	private TextView spaceAvailableT;
	private long availableSpace,totalVideoSize;
	private VideoDownloadInfoActivity videoDownloadInfoActivity;
	private Boolean isCallFromTestSettingsAct;
	private Boolean isCallFromHomeMenuPagerActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_download_info_screen);
		videoDownloadInfoActivity = this;
		nextB = (Button) findViewById(R.id.vdi_next_button);
		spaceAvailableT = (TextView) findViewById(R.id.qcs_space_availabe_text);
		// The mb_size extra must be a numeric string: Long.valueOf throws NumberFormatException
		// when it is absent or not a number, and the activity then fails during creation.
		totalVideoSize = Long.valueOf(getIntent().getStringExtra("mb_size"));
		// This result and totalVideoSize are kept in fields because the Next click handler
		// compares them later.
		availableSpace = AMGUtils.getAvailableSpace(totalVideoSize,videoDownloadInfoActivity);
		Resources res = getResources();
		spaceAvailableT.setText(Html.fromHtml(AMGUtils.getSpaceAvailableText(res.getString(R.string.view_selectCatalog_sizeInfoText),totalVideoSize,availableSpace)));
		// Both caller flags default to false when the extra is missing, and only onBackPressed
		// reads them.
		isCallFromTestSettingsAct = getIntent().getBooleanExtra("IS_CALL_FROM_TEST_SETTINGS_ACT",false);
		isCallFromHomeMenuPagerActivity = getIntent().getBooleanExtra("IS_CALL_FROM_HOME_MENU_PAGER_ACT", false);
		nextB.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The test is strict, so equal values count as not enough space: a size of 500
				// with 500 available shows the alert.
				if(availableSpace > totalVideoSize)
				{
					Intent downloadIntent = new Intent(videoDownloadInfoActivity,DownloadVideoActivity.class);
					// Only the home-menu flag is passed on; the test-settings flag is not
					// forwarded to DownloadVideoActivity.
					downloadIntent.putExtra("IS_CALL_FROM_HOME_MENU_PAGER_ACT", isCallFromHomeMenuPagerActivity);
					downloadIntent.putExtra("server",videoDownloadInfoActivity.getIntent().getStringExtra("server"));
					downloadIntent.putExtra("user", videoDownloadInfoActivity.getIntent().getStringExtra("user"));
					downloadIntent.putExtra("pass", videoDownloadInfoActivity.getIntent().getStringExtra("pass"));
					downloadIntent.putExtra("folder", videoDownloadInfoActivity.getIntent().getStringExtra("folder"));		
					videoDownloadInfoActivity.finish();
					videoDownloadInfoActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
					videoDownloadInfoActivity.startActivity(downloadIntent);
				}
				else
				{
					// The builder is wrapped in a Holo dialog theme, so the alert's look does not
					// depend on this activity's theme.
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(videoDownloadInfoActivity, android.R.style.Theme_Holo_Dialog));	
					Resources res = videoDownloadInfoActivity.getResources();
					alertDialog.setMessage(res.getString(R.string.view_selectCatalog_noSpaceAlertText));
					alertDialog.setPositiveButton(res.getString(R.string.view_alert_oktitle),new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							transferToTSAct(); 
						}
					});
					alertDialog.show();
				}
			}
		});
	}
	
	/**
	 * Starts TestSettingsActivity with no extras and finishes this screen. Both the no-space alert
	 * and the back key use it.
	 */
	protected void transferToTSAct() 
	{
		Intent intent = new Intent(videoDownloadInfoActivity,TestSettingsActivity.class);
		videoDownloadInfoActivity.finish();
		videoDownloadInfoActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		videoDownloadInfoActivity.startActivity(intent);	
	}

	@Override
	public void onBackPressed() 
	{
		// The test-settings flag wins when both flags are set. When neither is set, the back press
		// does nothing, because super.onBackPressed is never called.
		if(isCallFromTestSettingsAct)
		{
			transferToTSAct();
		}
		else if(isCallFromHomeMenuPagerActivity)
		{
			finish();
		}
	}
}
