/*
 * Shows one bundled question image in a pinch-zoom view, fitted to the current display size.
 * onCreate applies the saved language, picks a background colour from the exam type extra, decodes
 * the image from assets using the "IMAGE NAME" extra, and hands bitmap and screen size to the
 * view. onConfigurationChanged repeats the last step with the new size. Both methods keep the
 * static orientation flag in step with the current orientation.
 */
package com.obrirex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;

import com.obrirex.R;
import com.obrirex.util.AMGUtils;
import com.obrirex.zoomableview.PinchZoomableImageView;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.io.InputStream;

public class ShowImagePreviewActivity extends Activity {

	private PinchZoomableImageView previewW;
	private ShowImagePreviewActivity showImagePreview;
	/**
	 * Public and static, so one value is shared across instances; it holds the orientation seen by
	 * the most recent create or configuration change, with true meaning portrait.
	 */
	public static boolean orientation = true;
	/**
	 * Decoded once in onCreate and reused on each configuration change, so rotation does not
	 * reread the asset.
	 */
	Bitmap bitmap;
	Point size;

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_preview_screen);
		showImagePreview = this;

		int language=AMGUtils.getSelectedLanguage(showImagePreview.getApplicationContext());
		AMGUtils.setAppLocale(language, showImagePreview);

		previewW = (PinchZoomableImageView) findViewById(R.id.preview_queston_image_web_view);

		// Only the exact string "TEST" selects mode 1 with the test background; any other value
		// gives mode 0, which also sets the toast flag.
		int viewMode = getIntent().getStringExtra("EXAM_TYPE").equals("TEST") ? 1 : 0;
		if (viewMode == 1) {
			previewW.setBackgroundColor(getResources().getColor(R.color.landscape_test_background));
		} else {
			AMGUtils.setToastFlag();
			previewW.setBackgroundColor(showImagePreview.getResources().getColor(R.color.screen_background));
		}
		
		InputStream inputStream = null;
		try 
		{
			// Path is relative to the assets folder, e.g. extra "q12.png" opens
			// "question_images/q12.png".
			inputStream = getAssets().open("question_images/"+getIntent().getStringExtra("IMAGE NAME"));
			bitmap=BitmapFactory.decodeStream(inputStream);
		}
		 catch (IOException e) {
			 Crashlytics.logException(e);
			 Crashlytics.log("Exception in onCreate(), ShowImagePreviewActivity " + (e.getMessage() != null ? e.getMessage() : ""));
				AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
		finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Crashlytics.logException(e);
					Crashlytics.log("Exception in onCreate(), ShowImagePreviewActivity " + (e.getMessage() != null ? e.getMessage() : ""));
				}
			}
		}

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = true;
		} else {
			orientation = false;
		}

		Display display = getWindowManager().getDefaultDisplay();
		size = new Point();
		display.getSize(size);
		// When the open threw, bitmap was not assigned above and is passed on as it stands.
		previewW.setImageBitmap(bitmap,size);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = true;
		} else {
			orientation = false;
		}
		Display display = getWindowManager().getDefaultDisplay();
		size = new Point();
		display.getSize(size);
		previewW.setImageBitmap(bitmap,size);
		super.onConfigurationChanged(newConfig);
	}

}
