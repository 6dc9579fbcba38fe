package com.keepercustomerapp;

import android.app.Application;

/**
 * The app's application class; StartupApplication builds on it.
 */
public class MainApplication extends Application {
}
