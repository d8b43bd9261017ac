package com.obrirex;

import android.app.Activity;
import android.content.Intent;

import com.obrirex.stubs.VideoServerStandIn;
import com.obrirex.stubs.WebStandIn;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): does the host's part, starts the stand-ins, starts the app and
 * shows the screen it opens: its texts on standard output, a picture in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

	@Test
	public void start() throws Exception {
		WebStandIn.start();
		VideoServerStandIn.start();
		Intent next = TestSupport.startApp();
		Activity screen = TestSupport.open(next);
		File png = new File(System.getProperty("screen.file"));
		TestSupport.screenshot(screen, png);
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " (picture: " + png + ")");
		System.out.print(TestSupport.texts(screen.getWindow().getDecorView()));
	}
}
