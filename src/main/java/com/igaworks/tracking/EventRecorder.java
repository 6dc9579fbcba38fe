/*
 * Contract for recording per-package data: a counter bump and a string write, both chosen by
 * preferenceType.
 */
package com.igaworks.tracking;

import android.content.Context;

public abstract class EventRecorder {
	
	public abstract void incrementCount(final Context context, final int preferenceType, final String packageName, final String key);
	public abstract void storeValue(final Context context, final int preferenceType, final String packageName, final String key, final String value);
}
