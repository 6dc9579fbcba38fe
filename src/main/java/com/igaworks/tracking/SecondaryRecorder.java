/*
 * Mirrors PrimaryRecorder's structure with its own three preference files, its own static fields
 * and its own class lock, so the two recorders never share state. incrementCount works the same
 * way, but its separator, default and suffix come from different decoded strings. storeValue has
 * an empty body, so values routed here are not stored. A preferenceType outside 0 to 2 gives null
 * from both getters.
 */
package com.igaworks.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import lorvolin.StringDecoder;

public class SecondaryRecorder extends EventRecorder {
	public static EventRecorder instance;
	public static SharedPreferences prefsMain;
	public static SharedPreferences prefsCount;
	public static SharedPreferences prefsExtra;
	public static SharedPreferences.Editor editorMain;
	public static SharedPreferences.Editor editorCount;
	public static SharedPreferences.Editor editorExtra;
	
	private SecondaryRecorder(){}
	
	/**
	 * Files are created on first use per type, and the first Context passed decides each handle.
	 */
	private SharedPreferences getPrefs(final Context context, final int preferenceType){
		switch(preferenceType){
		case 0:
			if(prefsMain == null)
				prefsMain = context.getSharedPreferences(StringDecoder.decode(13121), Context.MODE_PRIVATE);
			return prefsMain;
		case 1:
			if(prefsCount == null)
				prefsCount = context.getSharedPreferences(StringDecoder.decode(13120), Context.MODE_PRIVATE);
			return prefsCount;
		case 2:
			if(prefsExtra == null)
				prefsExtra = context.getSharedPreferences(StringDecoder.decode(13119), Context.MODE_PRIVATE);
			return prefsExtra;
		}
		return null;
	}
	
	public static EventRecorder getInstance(){
		if(instance == null)
			instance = new SecondaryRecorder();
		return instance;
	}
	
	/**
	 * One editor per file is reused by every call for that type.
	 */
	private SharedPreferences.Editor getEditor(final Context context, final int preferenceType){
		switch(preferenceType){
		case 0:
			if(editorMain == null)
				editorMain = getPrefs(context, preferenceType).edit();
			return editorMain;
		case 1:
			if(editorCount == null)
				editorCount = getPrefs(context, preferenceType).edit();
			return editorCount;
		case 2:
			if(editorExtra == null)
				editorExtra = getPrefs(context, preferenceType).edit();
			return editorExtra;
		}
		return null;
	}

	@Override
	public void incrementCount(final Context context, final int preferenceType, final String packageName, final String key) {
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				// The shared editor is read, counted up and committed under one lock, so no
				// increment is lost.
				synchronized (SecondaryRecorder.class) {
					SharedPreferences prefs = accessPrefs(SecondaryRecorder.this, context, preferenceType);
					SharedPreferences.Editor editor = accessEditor(SecondaryRecorder.this, context, preferenceType);
					String separator = StringDecoder.decode(14952);
					String prop;
					// Reads the count as text under packageName + separator + key, or the decoded
					// default when it is absent. Non-numeric text makes Integer.parseInt throw,
					// which ends the thread without a write.
					prop = prefs.getString(packageName+separator+key, StringDecoder.decode(14953));
					int count = Integer.parseInt(prop);
					prop = String.valueOf(count + 1);
					// Writes count + 1 followed by the decoded suffix and commits while still
					// holding the lock.
					editor.putString(packageName+separator+key, prop + StringDecoder.decode(14954));
					editor.commit();				
				}
			}			
		});
		thread.start();
	}

	/**
	 * Does nothing, so values sent to this recorder are dropped.
	 */
	@Override
	public void storeValue(final Context context, final int preferenceType, final String packageName, final String key,
			final String value) {
	}	
	
	/**
	 * Static bridges for the runnable in incrementCount.
	 */
	public static SharedPreferences accessPrefs(SecondaryRecorder recorder, Context context, int preferenceType){
		return recorder.getPrefs(context, preferenceType);
	}
	
	public static SharedPreferences.Editor accessEditor(SecondaryRecorder recorder, Context context, int preferenceType){
		return recorder.getEditor(context, preferenceType);
	}
}
