package com.obrirex.zoomableview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view for the image preview. setImageBitmap(Bitmap, Point) fits the image centred into the
 * given area; two fingers zoom it (from that fit up to MAX_ZOOM times) and one finger moves it.
 */
public class PinchZoomableImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float fitScale = 1f;
	private float currentScale = 1f;
	private float lastX, lastY;

	public PinchZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float newScale = Math.max(fitScale, Math.min(currentScale * detector.getScaleFactor(), fitScale * MAX_ZOOM));
				float factor = newScale / currentScale;
				currentScale = newScale;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	/**
	 * Shows the bitmap scaled to fit into size (the display size) and centred there. A null bitmap
	 * clears the image.
	 */
	public void setImageBitmap(Bitmap bitmap, Point size) {
		setImageBitmap(bitmap);
		matrix.reset();
		if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			fitScale = Math.min((float) size.x / bitmap.getWidth(), (float) size.y / bitmap.getHeight());
			matrix.postScale(fitScale, fitScale);
			matrix.postTranslate((size.x - bitmap.getWidth() * fitScale) / 2f, (size.y - bitmap.getHeight() * fitScale) / 2f);
		}
		currentScale = fitScale;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays down carries on the move.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
			break;
		}
		return true;
	}
}
