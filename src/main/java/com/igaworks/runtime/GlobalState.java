/*
 * Holds process-wide state as public static fields on an abstract class that has only static
 * members: flags, identifiers, timing values, lists and the application Context. Other code reads
 * and writes these fields directly. HttpRequestTask reads debugLogging to decide whether to log
 * responses, and it calls getContext for logging.
 */
package com.igaworks.runtime;

import android.content.Context;

import com.igaworks.network.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import lorvolin.StringDecoder;

public abstract class GlobalState {
	/**
	 * Filled with two decoded entries when the class loads; the list itself stays mutable.
	 */
	public static final List<String> keys = new ArrayList<String>();
	static {
		keys.add(StringDecoder.decode(1145));
		keys.add(StringDecoder.decode(1146));
	}

	public static boolean enabled = false;
	public static boolean initialized = false;
	private final static Object lock = new Object();

	public static boolean debugLogging = false;
	private static boolean started = false;
	public static boolean paused = false;
	public static String appKey = null;
	public static String userId = null;
	public static String sessionId = null;
	public static String deviceId = null;
	public static boolean retryEnabled = false;

	public static boolean sessionActive = false;
	public static long startTime = 0;
	public static long lastTime = 0;
	public static long elapsed = 0;
	/**
	 * 60 * 1000 = 60000 milliseconds, which is one minute.
	 */
	public static long timeoutMillis = 60*1000;
	public static boolean firstRun = false;
	public static int count = 0;

	public static List<JSONObject> pendingEvents = new ArrayList<JSONObject>();
	public static String version = StringDecoder.decode(1147);
	/**
	 * Copies version's value at class load, so assigning version later does not change
	 * versionName.
	 */
	public static String versionName = version;

	public static List<String> queue = new ArrayList<String>();
	private static List<Integer> codes = new ArrayList<Integer>();

	private static boolean locked = false;
	public static List<String> urls = new ArrayList<String>();

	public static ServerConfig config = null;
	/**
	 * Returns the static context field, which is null until some code assigns it.
	 */
	public static Context getContext() {
		return context;
	}

	public static Context context;


	/**
	 * Boxed, so it holds null until set, a third state beside true and false.
	 */
	public static Boolean cachedFlag = null;
}
