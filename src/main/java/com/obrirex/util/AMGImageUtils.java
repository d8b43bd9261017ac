/*
 * Loads bitmaps from asset folders and sizes an ImageView to the display width.
 * getAssetScaledHeaderLogoBitmap asks getStoredScaledAssetRelPathOrCalculate for the header file
 * name. That name comes from shared preferences or, on first use, is chosen for the display size
 * from the files in scaled_images/header and then stored. getAssetImage then decodes the file
 * unscaled, and setBitmapToFitToDisplayWidth places the result, doing nothing when it is null.
 * Decoding errors are logged to Crashlytics and leave a null bitmap instead of throwing.
 */
package com.obrirex.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import ralrinia.utils.RalriNiaCalculateScaledImage;

import java.io.IOException;
import java.io.InputStream;

public class AMGImageUtils {

	// Image loading utilities

	public static class BitmapWithOptions {
		public Bitmap bitmap = null;
		public BitmapFactory.Options options = null;
	}

	/**
	 * The first asset open sits outside the try, so a missing file throws IOException to the
	 * caller. Failures after that point only leave bitmap or options unset.
	 */
	public static BitmapWithOptions getAssetImageWithOptions(AssetManager assetManager,
			String aAssetFolder, String aAssetFileName) throws IOException {
		BitmapWithOptions res = new BitmapWithOptions();
		InputStream inputStream = assetManager.open(aAssetFolder + "/"
				+ aAssetFileName);
		try {
			res.options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeStream returns no bitmap and only fills the size
			// and type fields of res.options.
			res.options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null,
					res.options);
			// the bounds decode has read the stream: the image is decoded from a new one
			inputStream.close();
			inputStream = assetManager.open(aAssetFolder + "/" + aAssetFileName);
			// Decoded with default options instead of res.options, so the bitmap is full size and
			// res.options keeps only the bounds.
			res.bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			Crashlytics.logException(e);
            Crashlytics.log("Exception in getAssetImageWithOptions(), AMGImageUtils " +
                    ((e.getMessage() != null) ? e.getMessage() : ""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Crashlytics.logException(e);
                    Crashlytics.log("Exception in getAssetImageWithOptions(), AMGImageUtils " +
                            ((e.getMessage() != null) ? e.getMessage() : ""));
				}
			}
		}
		return res;
	}

	public static String getStoredScaledAssetRelPathOrCalculate(Activity act,
			String aAssetFolder, String aStoreConstName) throws IOException {
		String aRelPathName;

		aRelPathName = AMGUtils.getSharedStrPreference(act.getApplicationContext(), aStoreConstName);

		// An empty stored value means no choice was saved yet. Once saved, the path is reused on
		// every later call, even if the display size changes.
		if (aRelPathName.equals("")) {
			// Not found, calclate
			AssetManager assetManager = act.getAssets();
			String[] fileListInFolder = assetManager.list(aAssetFolder);

			RalriNiaCalculateScaledImage ci = new RalriNiaCalculateScaledImage();
			ci.FillImageListFromPaths(fileListInFolder);
			Display display = act.getWindowManager().getDefaultDisplay();
			// The choice uses the display's pixel width and height in whatever orientation it has
			// at the time of this first call.
			RalriNiaCalculateScaledImage.ScaledImage si = ci
					.getBestImageForScreen(display.getWidth(),
							display.getHeight());
			if (si == null)
				throw new RuntimeException("Cannot find scaled image in "
						+ aAssetFolder);
			// getAssetImage joins si.path as folder + "/" + path, so the stored path must be
			// relative to aAssetFolder.
			AMGUtils.saveSharedStrPreference(act.getApplicationContext(), aStoreConstName, si.path);
			aRelPathName = si.path;
		}

		return aRelPathName;
	}

	public static Bitmap getAssetImage(AssetManager manager,
			String aAssetFolder, String aAssetFileName, boolean doScale)
			throws IOException {

		Bitmap bitmap = null;
		InputStream localInputStream = manager.open(aAssetFolder + "/"
				+ aAssetFileName);
		try {
			if (doScale)
				bitmap = BitmapFactory.decodeStream(localInputStream, null,
						AMGUtils.getBitmapOptions());
			else
				bitmap = BitmapFactory.decodeStream(localInputStream);
		} catch (Exception e) {
			Crashlytics.logException(e);
            Crashlytics.log("Exception in getAssetImage(), AMGImageUtils " +
                    ((e.getMessage() != null) ? e.getMessage() : ""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		} finally {
			if (localInputStream != null) {
				try {
					localInputStream.close();
				} catch (IOException e) {
					Crashlytics.logException(e);
                    Crashlytics.log("Exception in getAssetImage(), AMGImageUtils " +
                            ((e.getMessage() != null) ? e.getMessage() : ""));
				}
			}
		}
		return bitmap;
	}

	public static Bitmap getAssetScaledHeaderLogoBitmap(Activity aActivity) {
		AssetManager assetManager = aActivity.getAssets();
		Bitmap bm = null;
		// Any failure, including the RuntimeException thrown when no image fits, is logged and
		// leaves bm null.
		try {
			String aRelPathName = getStoredScaledAssetRelPathOrCalculate(
					aActivity, "scaled_images/header",
					"prefAssetHeaderImage");

			bm = getAssetImage(assetManager,
					"scaled_images/header", aRelPathName,
					false);
		} catch (Exception e) {
			Crashlytics.logException(e);
            Crashlytics.log("Exception in getAssetScaledHeaderLogoBitmap(), AMGImageUtils " +
                    ((e.getMessage() != null) ? e.getMessage() : ""));
			AMGUtils.doLogError("AMG ERROR", e.getMessage());
		}
		return bm;
	}

	public static void setBitmapToFitToDisplayWidth(Bitmap aBitmap,
			ImageView aImage, Activity aActivity) {
		if (aBitmap != null) {
			int w = aBitmap.getWidth();
			int h = aBitmap.getHeight();
			LinearLayout.LayoutParams layoutParam;
			Display display = aActivity.getWindowManager().getDefaultDisplay();
			// When the widths match, the layout params are left unchanged and CENTER_CROP shows
			// the bitmap without resizing the view.
			if (display.getWidth() == w) {
				// Case trivial: no scaling
				aImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				Double r;
				// Scale required
				r = ((double) display.getWidth()) / ((double) w);
				r = (double) h * r;
				layoutParam = new LinearLayout.LayoutParams(
						display.getWidth(), r.intValue());
				aImage.setLayoutParams(layoutParam);
				aImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			aImage.setImageBitmap(aBitmap);
		}
	}

}
