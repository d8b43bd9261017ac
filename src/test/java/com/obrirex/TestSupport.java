package com.obrirex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrirex.activity.AppActivity;
import com.obrirex.stubs.WebStandIn;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app under Robolectric as the host does: permissions, start, screens, dialogs. */
public class TestSupport {

	public static void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_SMS, Manifest.permission.CAMERA);
		// a device has an ANDROID_ID (sent as deviceID); Robolectric's is null until set
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
	}

	/** Starts the launcher, lets its delayed database step run and returns the intent it started. */
	public static Intent startApp() {
		return shadowOf(launch()).getNextStartedActivity();
	}

	/**
	 * Starts the launcher as a new process does (the DatabaseManager singleton of an earlier test
	 * holds that test's folder, so it is dropped) and lets its delayed database step run.
	 */
	public static AppActivity launch() {
		// Background steps of an earlier test's tasks would otherwise reach this test's database.
		java.util.concurrent.FutureTask<Void> drained = new java.util.concurrent.FutureTask<>(() -> null);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(drained);
		try {
			drained.get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		grantPermissions();
		org.robolectric.util.ReflectionHelpers.setStaticField(com.obrirex.manager.DatabaseManager.class, "self", null);
		AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return app;
	}

	/** Starts the app and signs in the stand-in account with the new catalogue (class B), as login does. */
	public static android.content.Context signedIn() {
		startApp();
		android.content.Context context = RuntimeEnvironment.getApplication();
		com.obrirex.util.AMGUtils.setLoggedUserEmail(context, "driver@mail.example");
		com.obrirex.util.AMGUtils.setCurrentQuestionCatelog(context, "NEWC");
		com.obrirex.manager.DatabaseManager.getInstance().updateCurrentClassCombination();
		return context;
	}

	/** Creates and shows the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds (background tasks post back to it). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached in time");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits until some screen of the app starts an activity; returns that intent. */
	public static Intent nextStarted() {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Stops the web stand-in and answers every request on its address with this JSON text instead. */
	public static HttpServer serverReplying(String json) throws IOException {
		WebStandIn.stop();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(WebStandIn.HOST), 80), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			WebStandIn.send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		return server;
	}

	/** Switches the device's network off (AMGUtils.isNetworkAvailable then gives false). */
	public static void networkOff() {
		shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Types the text into the activity's field with this id. */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks the row or button that shows exactly this text, then runs what the click posted. */
	public static void tap(View root, String text) {
		View view = withText(root, text);
		if (view == null)
			throw new AssertionError("\"" + text + "\" is not shown in\n" + texts(root));
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // with the next layout pass
	}

	/** The visible TextView of the view tree with exactly this text, or null. */
	public static TextView withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return (TextView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The visible texts of a view tree, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** The texts of the dialog shown last, or "" when none is showing. */
	public static String dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
	}

	/** Draws the activity's window into a PNG file (needs native graphics). */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
