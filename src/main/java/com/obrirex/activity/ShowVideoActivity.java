/*
 * Plays one video file from the app's video folder and, when playback ends or the user leaves,
 * records the play for the calling screen and closes. onCreate reads the caller code, exam id,
 * view order and play count from the intent, sizes the view to the video's proportions and starts
 * playback, or shows a not-found dialog when the file is absent. onPause and onResume save and
 * restore the playback position through a static field. returnPrequisites is the shared exit path
 * that writes to the database before finishing.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.obrirex.R;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGConstants;
import com.obrirex.util.AMGUtils;

import java.io.File;

public class ShowVideoActivity extends Activity {

	private VideoView previewVV;
	private ShowVideoActivity showVideoActivity;
	private Integer callingActivityCode, examId, viewOrder, currentVideoPlayCount;
	/**
	 * Static, so the saved position outlives the view; onCreate resets it to 0 so each newly
	 * opened video starts from the beginning.
	 */
	private static int currentPlayDuration = 0;
	private String videoPath, videoName;
	private int videoViewHeight, videoViewWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_video_screen);
		previewVV = (VideoView) findViewById(R.id.preview_video_view);
		showVideoActivity = this;
		currentPlayDuration = 0;

		callingActivityCode = getIntent().getIntExtra("showvideocallingactivity", 0);
		examId = getIntent().getIntExtra("showvideoexamid", 0);
		viewOrder = getIntent().getIntExtra("showvideovieworder", 0);
		currentVideoPlayCount = getIntent().getIntExtra("currentvideoplaycount", 0);

		videoName = getIntent().getStringExtra("VIDEO NAME");

		// Only the PPM caller code sets the toast flag; returnPrequisites also treats this code
		// specially.
		if (callingActivityCode.equals(AMGConstants.PPMActivityVideoActivityCode))
			AMGUtils.setToastFlag();

        videoPath = AMGUtils.getActualVideoFolder() + videoName;
		File file = new File(videoPath);

		if(file.exists()) {
			previewVV.setVideoURI(Uri.parse(videoPath));
			previewVV.setFocusable(false);
            calculateVideoViewLP();
			// onResume runs after onCreate, seeks to the saved position (0 on a fresh start) and
			// starts again.
			previewVV.start();
		} else {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(showVideoActivity, android.R.style.Theme_Holo_Dialog));
			alertDialog.setMessage(AMGUtils.getFormattedString(showVideoActivity.getApplicationContext(), R.string.prompt_exam_videoNotFound, videoName));
			alertDialog.setPositiveButton(showVideoActivity.getResources().getString(R.string.view_alert_oktitle), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// OK uses the same exit path, so for LTM and PPM callers the play count is
					// still written even though nothing played.
					returnPrequisites();
				}
			});
			alertDialog.show();
		}

		previewVV.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Exit waits 1000 ms after completion, so the last frame stays on screen for a
				// second before the activity closes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						returnPrequisites();
					}
				}, 1000L);
			}
		});
	}

    /**
     * Portrait fills the device width and derives the height from the video file; landscape fills
     * the device height and derives the width. This keeps the video's proportions in both
     * orientations.
     */
    private void calculateVideoViewLP() {

        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
            videoViewWidth = AMGUtils.getDeviceWidth(showVideoActivity);
            videoViewHeight = AMGUtils.getVideoViewHeightBasedOnWidth(videoViewWidth, videoPath);
            setVideoViewLP();
        }
        else{
            videoViewHeight = AMGUtils.getDeviceHeight(showVideoActivity);
            videoViewWidth =  AMGUtils.getVideoViewWidthBasedOnHeight(videoViewHeight, videoPath);
            setVideoViewLP();
        }
    }

    private void setVideoViewLP() {
        // The cast requires the view's parent to be a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewVV.getLayoutParams();
        layoutParams.height = videoViewHeight;
        layoutParams.width = videoViewWidth;
        previewVV.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateVideoViewLP();
    }
    
	@Override
	public void onBackPressed() {
		// super finishes the activity first; returnPrequisites then still writes the counts and
		// sets the exit animation.
		super.onBackPressed();
		returnPrequisites();
	}

	/**
	 * LTM and PPM callers both store the play count passed in the intent, and only PPM callers
	 * also update the show-video options. Every caller then finishes with the slide transition.
	 */
	private void returnPrequisites() {
		if(callingActivityCode.equals(AMGConstants.LTMActivityVideoActivityCode) || callingActivityCode.equals(AMGConstants.PPMActivityVideoActivityCode)) {
			DatabaseManager.getInstance().updateVideoPlayCount(examId, viewOrder, currentVideoPlayCount);
		}

		if(callingActivityCode.equals(AMGConstants.PPMActivityVideoActivityCode)) {
			DatabaseManager.getInstance().updateShowVideoOptions(examId, viewOrder);
		}

		showVideoActivity.finish();
		showVideoActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
	}

	@Override
	protected void onResume() {
		super.onResume();
		previewVV.seekTo(currentPlayDuration);
		previewVV.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The position is read before pausing so onResume can seek back to it, e.g. pausing at
		// 12000 ms resumes at 12000 ms.
		currentPlayDuration = previewVV.getCurrentPosition();
		previewVV.pause();
	}
}
