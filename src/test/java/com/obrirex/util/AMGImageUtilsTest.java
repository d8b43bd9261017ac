/*
 * Decodes the first image under question_images together with its decode options. The bitmap's
 * width matching outWidth shows it was decoded without scaling.
 */
package com.obrirex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Robolectric decode the real pixels, so the sizes come from the image
 * file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AMGImageUtilsTest {

	@Test
	public void sizeAndImageOfAnAsset() throws Exception {
		AMGImageUtils.BitmapWithOptions image = AMGImageUtils.getAssetImageWithOptions(RuntimeEnvironment.getApplication().getAssets(),
				"question_images", RuntimeEnvironment.getApplication().getAssets().list("question_images")[0]);
		assertNotNull(image.bitmap);
		assertEquals(image.options.outWidth, image.bitmap.getWidth());
	}
}
