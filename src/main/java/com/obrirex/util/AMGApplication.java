package com.obrirex.util;

import android.app.Application;
import android.content.Context;

/**
 * Application class (manifest name .util.AMGApplication). Keeps the application context for code
 * that has no activity at hand; getContext returns null until onCreate has run.
 */
public class AMGApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
